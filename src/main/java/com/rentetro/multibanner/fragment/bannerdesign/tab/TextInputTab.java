/*
 * Edits the banner text. When the view is created, the preview is first repainted from the stored
 * design state, and the stored text is then put into an EditText. Every later edit writes the
 * field's full content to DesignBannerUtil.DESIGN_BANNER_TEXT and to the preview text held
 * statically by BannerDesignFragment, and a clear button empties both. Stored text is trimmed only
 * when the preview reloads, not while typing, so edge spaces are kept until the next reload.
 */
package com.rentetro.multibanner.fragment.bannerdesign.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.fragment.bannerdesign.BannerDesignFragment;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.DesignPreview;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.UserMessage;

public class TextInputTab extends Fragment implements UserMessage, DesignPreview, LogMessages {
    private Activity mActivity;
    private View view;
    /**
     * Kept as a field so the text watcher and the clear button both work on the same EditText.
     */
    private EditText type_on_your_mind;

    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_bannerdesign_tab_text_input,null);
        this.mActivity = this.getActivity();
        // Runs before the field is filled, so the EditText shows the already trimmed text.
        this.reloadDesignPreview();

        this.type_on_your_mind = this.view.findViewById(R.id.type_on_your_mind);
        final Button clear_type_on_your_mind = this.view.findViewById(R.id.clear_type_on_your_mind);

        // Set before the watcher is added, so this initial fill does not count as an edit.
        type_on_your_mind.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);
        type_on_your_mind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Reads the whole field on each change, so the stored text is the full content and
                // not just the changed part.
                DesignBannerUtil.DESIGN_BANNER_TEXT = TextInputTab.this.type_on_your_mind.getText().toString();
                BannerDesignFragment.design_preview_text.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);
            }
        });

        clear_type_on_your_mind.setOnClickListener(v -> {
            DesignBannerUtil.DESIGN_BANNER_TEXT = "";
            // With the watcher attached, this setText also fires afterTextChanged, which writes
            // the same empty string to the stored text and the preview.
            this.type_on_your_mind.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);
            BannerDesignFragment.design_preview_text.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);
        });


        return this.view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard using this tab's window token once the host activity exists; the
        // null check covers a missing service.
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        }
    }

    /**
     * Design Preview Panel
     */
    @Override
    public void reloadDesignPreview() {
        // The trimmed value is written back, so reloading drops edge whitespace that typing had
        // kept.
        DesignBannerUtil.DESIGN_BANNER_TEXT = DesignBannerUtil.DESIGN_BANNER_TEXT.trim();
        BannerDesignFragment.design_preview_text.setText(DesignBannerUtil.DESIGN_BANNER_TEXT);
        BannerDesignFragment.design_preview_text.setTextColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR));
        Typeface tf = Typeface.createFromAsset(this.mActivity.getAssets(), "user_fonts/" + DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
        BannerDesignFragment.design_preview_text.setTypeface(tf);
        BannerDesignFragment.design_preview_text.setTextSize(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE);
        BannerDesignFragment.design_preview_panel.setBackgroundColor(Color.parseColor(DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR));

        if(DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE) {
            try {
                int[] animation_list = {R.anim.blink, R.anim.bounce, R.anim.flip, R.anim.marquee, R.anim.right_in, R.anim.right_out,
                        R.anim.rotate, R.anim.sequential};
                // The type is 1-based: 1 gives blink and 8 gives sequential. Any other value
                // throws an index error, which is caught and logged, so no animation plays.
                Animation animation = AnimationUtils.loadAnimation(this.mActivity, animation_list[DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE - 1]);
                BannerDesignFragment.design_preview_text.startAnimation(animation);
            }catch (Exception ex) {
                showLog("Errors: " + ex.getMessage());
            }
        }
    }

    /**
     *  Notification User Message
     */

    @Override
    public boolean showToast(String message) {
        // Always returns true, whatever happens to the toast.
        Toast.makeText(this.getActivity(),message,Toast.LENGTH_SHORT).show();
        return true;
    }


    @Override
    public boolean showSnackBar(String message) {
        // The message is parsed as HTML, so markup styles the snackbar text.
        Snackbar.make(this.view, Html.fromHtml(message), Snackbar.LENGTH_SHORT).show();
        return true;
    }



}
