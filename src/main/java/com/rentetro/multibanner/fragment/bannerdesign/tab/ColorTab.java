/*
 * Lets the user pick the text color and the panel color of the banner preview. Color strings are
 * read from R.array.user_colors. Each of the two buttons opens a five-column ColorPicker dialog
 * built fresh on every click, with the current stored color as its default. A chosen color is
 * applied to the shared preview in BannerDesignFragment and to the button's background, then
 * stored in DesignBannerUtil as "#" plus its hex. reloadDesignPreview repaints the full preview
 * from the stored design when the view is created.
 */
package com.rentetro.multibanner.fragment.bannerdesign.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.fragment.bannerdesign.BannerDesignFragment;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.DesignPreview;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.UserMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import petrov.kristiyan.colorpicker.ColorPicker;

public class ColorTab extends Fragment implements UserMessage, DesignPreview, LogMessages {
    /**
     * Activity Variable
     */
    private Activity mActivity;
    /**
     * Views
     */
    private View view;


    /**
     * Colors
     */
    private List<String> stringArrayList;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Initialize Views
         */
        view = inflater.inflate(R.layout.fragment_bannerdesign_tab_color, null);

        mActivity = getActivity();

        // Runs after mActivity is set, because the typeface is loaded from the activity's assets.
        reloadDesignPreview();

        // Must run before the listeners below, which hand this list to each picker.
        readColors();

        // Color.parseColor throws IllegalArgumentException if a stored color string is not in a
        // form it accepts.
        BannerDesignFragment.design_preview_text.setTextColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR));
        BannerDesignFragment.design_preview_panel.setBackgroundColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR));

        Button color_tab_text_color = view.findViewById(R.id.color_tab_text_color);
        Button color_tab_panel_color = view.findViewById(R.id.color_tab_panel_color);

        // Each button's background shows the color it controls.
        color_tab_text_color.setBackgroundColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR));
        color_tab_panel_color.setBackgroundColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR));

        // The picker is recreated on each click, so its default button reflects the most recent
        // stored text color.
        color_tab_text_color.setOnClickListener(v -> new ColorPicker(mActivity).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                showLog("Color Code Text: " + color);
                // A color value of 0 leaves the preview, the button and the stored value
                // unchanged.
                if (color != 0) {
                    BannerDesignFragment.design_preview_text.setTextColor(color);
                    color_tab_text_color.setBackgroundColor(color);
                    // Integer.toHexString gives the ARGB digits: 0xFFFF0000 becomes "ffff0000",
                    // stored as "#ffff0000", which Color.parseColor reads as opaque red.
                    DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR = "#" + Integer.toHexString(color);
                }
            }

            @Override
            public void onCancel() {
            }
        }).disableDefaultButtons(false)
                .setColumns(5)
                .setTitle("Set Color for Text")
                .setColors((ArrayList<String>) stringArrayList)
                .setColorButtonTickColor(0)
                .setDefaultColorButton(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR))
                .show());

        // Same flow as the text picker, but it writes the panel background and
        // DESIGN_BANNER_PANEL_COLOR.
        color_tab_panel_color.setOnClickListener(v -> new ColorPicker(mActivity).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                showLog("Color Code Panel: " + color);
                if (color != 0) {
                    BannerDesignFragment.design_preview_panel.setBackgroundColor(color);
                    color_tab_panel_color.setBackgroundColor(color);
                    // Stored in the same "#" plus ARGB hex form that reloadDesignPreview and the
                    // next picker's default parse back.
                    DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR = "#" + Integer.toHexString(color);
                }
            }

            @Override
            public void onCancel() {
            }
        }).disableDefaultButtons(false)
                .setColumns(5)
                .setColorButtonTickColor(0)
                .setDefaultColorButton(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR))
                .setTitle("Set Color for Panel")
                .setColors((ArrayList<String>) stringArrayList)
                .show());

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Hiding Soft Keyborad
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Closes any open keyboard; this relies on view and mActivity from onCreateView.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reading Colors
     */
    private void readColors() {
        // On API 24 and above, duplicate colors are removed in first-occurrence order; older
        // devices keep every entry.
        stringArrayList = new ArrayList<>();
        // Reads the array through the application context's resources.
        String[] user_colors = mActivity.getApplicationContext().getResources().getStringArray(R.array.user_colors);
        stringArrayList.addAll(Arrays.asList(user_colors));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stringArrayList = stringArrayList.stream().distinct().collect(Collectors.toList());
        }
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String message) {
        // The message is rendered as HTML on this tab's root view.
        Snackbar.make(view, Html.fromHtml(message), Snackbar.LENGTH_SHORT).show();
        return true;
    }

    /**
     * The same full repaint as in the animation tab. The stored text is trimmed and written back,
     * so DESIGN_BANNER_TEXT must not be null, and the font is loaded from "user_fonts/" plus the
     * stored family.
     */
    @Override
    public void reloadDesignPreview() {
        /**
         * Set Text
         */
        DesignBannerUtil.DESIGN_BANNER_TEXT = DesignBannerUtil.DESIGN_BANNER_TEXT.trim();
        BannerDesignFragment.design_preview_text.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);

        /**
         * Set Color
         */
        BannerDesignFragment.design_preview_text.setTextColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR));

        /**
         * Set Font Family
         */
        String FontPath = "user_fonts/" + DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY;
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), FontPath);
        BannerDesignFragment.design_preview_text.setTypeface(tf);

        /**
         * Set Text Size
         */
        BannerDesignFragment.design_preview_text.setTextSize(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE);

        /**
         * Set Panel Color
         */
        BannerDesignFragment.design_preview_panel.setBackgroundColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR));

        /**
         * Animation Preview
         */
        if (DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE) {
            /**
             * Initialize Animation
             * Animation resource list from resource -> animation
             */
            try {
                int[] animation_list = {R.anim.blink, R.anim.bounce, R.anim.flip, R.anim.marquee, R.anim.right_in, R.anim.right_out, R.anim.rotate, R.anim.sequential};
                // The stored type minus one picks the animation, so type 1 plays R.anim.blink.
                // Type 0 with animation enabled gives index -1, which is caught and logged.
                Animation animationObjectDesign = AnimationUtils.loadAnimation(mActivity, animation_list[DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE - 1]);

                BannerDesignFragment.design_preview_text.startAnimation(animationObjectDesign);
            } catch (Exception e) {
                showLog("Errors: " + e.getMessage());
            }
        }
    }
}
