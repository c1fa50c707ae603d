/*
 * A design tab fragment that only inflates its layout, records its host activity, and hides the
 * keyboard once that activity is created. Its message methods show a short toast, or a snackbar
 * parsed from HTML and anchored to the tab's root view. Its reloadDesignPreview does nothing, so
 * this tab never changes the shared preview or the stored design state.
 */
package com.rentetro.multibanner.fragment.bannerdesign.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.util.DesignPreview;
import com.rentetro.multibanner.util.UserMessage;

public class SampleUnUseTab extends Fragment implements UserMessage, DesignPreview {
    private Activity mActivity;
    private View view;

    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_bannerdesign_tab_sample_un_use,null);
        // Must be set here, before onActivityCreated uses it to reach the input method service.
        this.mActivity = this.getActivity();

        return this.view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes the soft keyboard using this tab's window token; the null check covers a missing
        // service.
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
        Toast.makeText(this.getActivity(),message,Toast.LENGTH_SHORT).show();
        return true;
    }


    @Override
    public boolean showSnackBar(String message) {
        // The message is parsed as HTML; the snackbar is anchored to this tab's root view, so it
        // needs onCreateView to have run.
        Snackbar.make(this.view, Html.fromHtml(message), Snackbar.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Design Preview Panel
     */
    @Override
    public void reloadDesignPreview() {

    }


}
