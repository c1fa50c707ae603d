/*
 * Lets the user pick the banner text's font and size, storing each choice in static fields of
 * DesignBannerUtil and applying it at once to the preview text view that BannerDesignFragment
 * holds statically. When the view is created, it first repaints the whole preview from the stored
 * design state. It then fills a spinner with the file names found in the assets folder user_fonts,
 * preselects the stored font, and wires up the spinner and two size buttons. Fonts are always
 * loaded from "user_fonts/" plus a file name, so the stored font family must be a file name in
 * that folder. The preview view and panel in BannerDesignFragment must already exist before this
 * tab builds its view.
 */
package com.rentetro.multibanner.fragment.bannerdesign.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.fragment.bannerdesign.BannerDesignFragment;
import com.rentetro.multibanner.fragment.bannerdesign.tab.adapter.FontTabArrayAdapter;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.DesignPreview;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.UserMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontTab extends Fragment implements UserMessage, DesignPreview, LogMessages {
    /**
     * Host activity, captured in onCreateView; asset and system-service calls go through it, so
     * they need onCreateView to have run first.
     */
    private Activity mActivity;
    /**
     * Root of the inflated layout; it anchors snackbars and gives the window token used to hide
     * the keyboard.
     */
    private View view;

    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_bannerdesign_tab_font,null);
        this.mActivity = this.getActivity();
        // Must come after mActivity is set on the line above, because the reload reads font assets
        // through it.
        this.reloadDesignPreview();
        final Button buttonDecrease = this.view.findViewById(R.id.font_size_decrease);
        final Button buttonIncrease = this.view.findViewById(R.id.font_size_increase);

        final Spinner spinner = this.view.findViewById(R.id.font_tab_spinner);

        // Starts as an empty array, so if listing the assets throws, the spinner is built with no
        // entries instead of failing on null.
        String[] fileName = {};
        try {
            fileName = mActivity.getAssets().list("user_fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Copied into a resizable list, which the adapter receives and in which the saved font is
        // looked up by name.
        List<String> spinnerArray = new ArrayList<>(Arrays.asList(fileName));

        FontTabArrayAdapter adapter = new FontTabArrayAdapter(mActivity, R.layout.font_spinner_item, spinnerArray);

        spinner.setAdapter(adapter);


        // setDefaultFocusHighlightEnabled exists only from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            spinner.setDefaultFocusHighlightEnabled(true);
        }

        // Preselects the saved font. The saved name must equal an entry of the asset listing to be
        // found. Selected at once, before the listener is set, so that this is not taken for a
        // choice that resets the size.
        spinner.setSelection(spinnerArray.indexOf(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent , View view, int position, long id) {
                // The item view can be null when this fires; in that case the choice is ignored
                // and nothing changes.
                if(view != null) {
                    TextView selectedOption = view.findViewById(R.id.font_tab_spinner_text_view);
                    try {
                        // The tag of the item's text view is taken as the font file name. Any
                        // exception here or below, such as a missing tag or an unreadable font,
                        // silently stops the remaining steps.
                        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "user_fonts/" + selectedOption.getTag().toString());
                        BannerDesignFragment.design_preview_text.setTypeface(tf);
                        // The preview's tag records the file name of the font it now shows.
                        BannerDesignFragment.design_preview_text.setTag(selectedOption.getTag().toString());
                        // Choosing a font resets the size to 30, so the stored size and the
                        // preview agree; for example, a size of 42 becomes 30 after a new pick.
                        DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE = 30;
                        BannerDesignFragment.design_preview_text.setTextSize(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE);
                        DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY =  selectedOption.getTag().toString();
                    }catch (Exception e) {
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        buttonDecrease.setOnClickListener(v -> {
            // Each click lowers the size by one (for example 30 to 29) with no bound in this code,
            // and the preview follows at once.
            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE-- ;
            BannerDesignFragment.design_preview_text.setTextSize(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE);
        });

        buttonIncrease.setOnClickListener(v -> {
            // Each click raises the size by one, for example 30 to 31, with no upper bound here.
            DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE++;
            BannerDesignFragment.design_preview_text.setTextSize(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE);

        });


        return this.view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard, using this tab's window token, once the host activity exists;
        // the null check covers a missing service.
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        }
    }


    /**
     *  Notification User Message
     */

    @Override
    public boolean showToast(String message) {
        // Always reports true, whatever happens to the toast.
        Toast.makeText(this.getActivity(),message,Toast.LENGTH_SHORT).show();
        return true;
    }


    @Override
    public boolean showSnackBar(String message) {
        // The message is parsed as HTML, so markup such as bold tags styles the snackbar text.
        Snackbar.make(this.view, Html.fromHtml(message), Snackbar.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Design Preview Panel
     */
    @Override
    public void reloadDesignPreview() {
        // The trimmed text is written back, so every reload drops leading and trailing whitespace
        // from the stored text.
        DesignBannerUtil.DESIGN_BANNER_TEXT = DesignBannerUtil.DESIGN_BANNER_TEXT.trim();
        BannerDesignFragment.design_preview_text.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);
        // Color.parseColor throws on an unparseable color string, and nothing here catches that.
        BannerDesignFragment.design_preview_text.setTextColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR));
        Typeface tf = Typeface.createFromAsset(this.mActivity.getAssets(), "user_fonts/" + DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        BannerDesignFragment.design_preview_text.setTypeface(tf);
        BannerDesignFragment.design_preview_text.setTextSize(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE);
        BannerDesignFragment.design_preview_panel.setBackgroundColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR));

        if(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE) {
            try {
                int[] animation_list = {R.anim.blink, R.anim.bounce, R.anim.flip, R.anim.marquee, R.anim.right_in, R.anim.right_out,
                        R.anim.rotate, R.anim.sequential};
                // The animation type is 1-based: 1 selects blink and 8 selects sequential. A value
                // outside 1 to 8 throws an index error, which the catch logs.
                Animation animation = AnimationUtils.loadAnimation(this.mActivity, animation_list[DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE - 1]);
                BannerDesignFragment.design_preview_text.startAnimation(animation);
            }catch (Exception ex) {
                showLog("Errors: " + ex.getMessage());
            }
        }
    }



}
