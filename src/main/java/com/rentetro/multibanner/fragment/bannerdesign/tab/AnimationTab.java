/*
 * Turns the preview animation on or off and chooses which animation plays. The spinner lists
 * labels from R.array.animation_types. On selection, the tag on the row's text view is parsed as
 * an integer type: 0 means no animation, and 1 to 8 pick an entry from an eight-item animation
 * resource array at index type minus one. The switch and spinner write
 * DESIGN_BANNER_PANEL_ANIMATION_ENABLE and DESIGN_BANNER_PANEL_ANIMATION_TYPE in DesignBannerUtil,
 * and they start or clear the animation on BannerDesignFragment's static preview text. When the
 * view is created, reloadDesignPreview repaints the whole preview from the stored design. After
 * that the labels are read, the adapter and stored selection are applied, and only then are the
 * listeners attached.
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
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.fragment.bannerdesign.BannerDesignFragment;
import com.rentetro.multibanner.fragment.bannerdesign.tab.adapter.AnimationTabArrayAdapter;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.DesignPreview;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.UserMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class AnimationTab extends Fragment implements UserMessage, DesignPreview, LogMessages {
    /**
     * Activity Variable
     */
    private Activity mActivity;
    /**
     * Views
     */
    private View view;
    /**
     * Array List For String
     * Animation And Switch Animation
     * And Spinner
     */
    private List<String> stringArrayList;
    /**
     * animationSwitch and the spinner listener both read this switch's checked state.
     */
    private Switch switchAnimation;
    private Spinner animation_tab_spinner;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Initialize Views
         */
        view = inflater.inflate(R.layout.fragment_bannerdesign_tab_animation, null);
        mActivity = getActivity();

        // Runs after mActivity is assigned, because it loads the typeface from the activity's
        // assets.
        reloadDesignPreview();

        switchAnimation = view.findViewById(R.id.animation_switch);
        /**
         * Reading animation Types from resource
         */
        getAnimationTypes();

        animation_tab_spinner = view.findViewById(R.id.animation_tab_spinner);

        // Restored before the change listener is attached at the end of onCreateView, so setting
        // the initial state fires no callback and rewrites no stored value.
        switchAnimation.setChecked(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);

        // stringArrayList must already be filled by getAnimationTypes; the adapter is built from
        // it.
        AnimationTabArrayAdapter animationTabArrayAdapter = new AnimationTabArrayAdapter(mActivity, R.layout.animation_spinner_item, stringArrayList);
        animation_tab_spinner.setAdapter(animationTabArrayAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This setter exists only on API 26 and above, so older devices skip it.
            animation_tab_spinner.setDefaultFocusHighlightEnabled(true);
        }
        // The stored type is used directly as the spinner position; for example, type 2 selects
        // the third row.
        animation_tab_spinner.setSelection(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);

        /**
         * Switching animation on/off using switch
         */
        animationSwitch();

        switchAnimation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The flag is stored before animationSwitch is called, because animationSwitch enables
            // the spinner from this stored flag rather than from the switch itself.
            DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE = isChecked;
            animationSwitch();
        });

        /**
         * If you select from spinner
         * Animation will change
         */

        animation_tab_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row view can be null; in that case the selection is ignored entirely.
                if (view != null) {
                    TextView textView = view.findViewById(R.id.animation_tab_spinner_text_view);
                    // Any running animation is cleared first, so a new choice replaces the old one
                    // instead of adding to it.
                    BannerDesignFragment.design_preview_text.clearAnimation();
                    if (switchAnimation.isChecked()) {
                        try {
                            // A missing or non-numeric tag throws here, and the outer catch drops
                            // it without logging, so nothing is stored.
                            int animation_type = Integer.parseInt(textView.getTag().toString());
                            // Type 0 stops the animation and stores no animation.
                            if (animation_type == 0) {
                                BannerDesignFragment.design_preview_text.clearAnimation();
                                DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = 0;
                            } else {
                                /**
                                 * Initialize Animation
                                 * Animation resource list from resource -> animation
                                 */
                                try {
                                    int[] animation_list = {R.anim.blink, R.anim.bounce, R.anim.flip, R.anim.marquee, R.anim.right_in, R.anim.right_out, R.anim.rotate, R.anim.sequential};
                                    // Type minus one gives the index: type 3 gives index 2, which
                                    // is R.anim.flip. A type of 9 or more falls outside the array,
                                    // and the exception is logged.
                                    Animation animationObjectDesign = AnimationUtils.loadAnimation(mActivity, animation_list[animation_type - 1]);

                                    BannerDesignFragment.design_preview_text.startAnimation(animationObjectDesign);

                                    // The type is stored only after the animation has loaded and
                                    // started.
                                    DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = animation_type;
                                } catch (Exception e) {
                                    showLog("Errors: " + e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // With the switch off, a selection only stops the animation and stores
                        // nothing.
                        BannerDesignFragment.design_preview_text.clearAnimation();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Hiding Soft Keyborad
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * When on, the spinner is shown and returned to the stored type. When off, the spinner is
     * hidden, the stored type is reset to 0, row 0 is selected and the preview animation is
     * cleared. In both branches, enabled follows the stored flag.
     */
    private void animationSwitch() {
        if (switchAnimation.isChecked()) {
            animation_tab_spinner.setEnabled(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
            animation_tab_spinner.setVisibility(View.VISIBLE);
            animation_tab_spinner.setSelection(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
        } else {
            animation_tab_spinner.setEnabled(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
            animation_tab_spinner.setVisibility(View.INVISIBLE);
            DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE = 0;
            animation_tab_spinner.setSelection(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
            BannerDesignFragment.design_preview_text.clearAnimation();
        }
    }

    /**
     * On API 24 and above, duplicate labels are removed while keeping first-occurrence order;
     * older devices keep every entry.
     */
    private void getAnimationTypes() {
        stringArrayList = new ArrayList<>();
        String[] types = mActivity.getResources().getStringArray(R.array.animation_types);
        stringArrayList.addAll(Arrays.asList(types));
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
     * Repaints the whole shared preview from DesignBannerUtil. The stored text is trimmed and
     * written back, so DESIGN_BANNER_TEXT must not be null. Both color strings must be parseable
     * by Color.parseColor, and the font is loaded from the "user_fonts/" assets folder using the
     * stored family name.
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
                // With animation enabled but type 0, the index is -1; that exception is caught and
                // logged, and nothing plays.
                Animation animationObjectDesign = AnimationUtils.loadAnimation(mActivity, animation_list[DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE - 1]);

                BannerDesignFragment.design_preview_text.startAnimation(animationObjectDesign);
            } catch (Exception e) {
                showLog("Errors: " + e.getMessage());
            }
        }
    }
}
