/*
 * Hosts the banner designer: it inflates a layout holding a shared preview panel and preview text,
 * pages four tab fragments through a ViewPager, and offers save and upload actions in the options
 * menu. The two preview views are put in public static fields so the tabs can restyle them
 * directly. They are assigned in onCreateView before the pager adapter is attached, so they are in
 * place when the tabs read them. The banner being edited lives in static fields of
 * DesignBannerUtil. saveBanner writes it to SQLite, and saveCloud posts it as JSON through
 * RestFullApiClient; an upload always runs the local save first.
 */
package com.rentetro.multibanner.fragment.bannerdesign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.fragment.bannerdesign.adapter.BannerDesignAdapter;
import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.RestFullApiClient;
import com.rentetro.multibanner.util.UserMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerDesignFragment extends Fragment implements UserMessage, LogMessages {

    /**
     * Absolute View
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout design_preview_panel;
    /**
     * Both static preview views are reassigned on every onCreateView, so they point at the most
     * recently inflated layout; the tabs set text, typeface, size, colors and animation on them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView design_preview_text;
    /**
     * Passed to RestFullApiClient as the tag for its requests.
     */
    private final String TAG = this.getClass().getSimpleName();
    private View view;
    private Activity mActivity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Numbers of Tabs
     */
    public static int int_items = 4;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_bannerdesign, null);

        // Cached here; the save, upload and keyboard-hiding code all use it.
        mActivity = getActivity();

        /**
         * Initialize Views
         */
        tabLayout = view.findViewById(R.id.service_tabs);
        viewPager = view.findViewById(R.id.service_viewpager);
        design_preview_text = view.findViewById(R.id.design_preview_text);
        design_preview_panel = view.findViewById(R.id.design_preview_panel);

        //Defining the View Pager and Adapter
        viewPager.setAdapter(new BannerDesignAdapter(getChildFragmentManager()));

        // Posting defers linking the tabs to the pager until the tab layout's message queue runs
        // after onCreateView; setupWithViewPager creates one tab per page with the titles from the
        // adapter's getPageTitle.
        tabLayout.post(() -> tabLayout.setupWithViewPager(viewPager));

        return view;
    }

    /**
     * Creating Option Menu For Save and Upload
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu resource supplies the data_save_save and data_save_upload items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.data_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Implementing Save and upload on option Menu Item Click
     *
     * @param item MenuItem
     * @return boolean as true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every id, including ids not listed, so each menu click is reported as
        // consumed.
        switch (item.getItemId()) {
            case R.id.data_save_save:
                hideSoftKeyBoard();
                saveBanner();
                break;
            case R.id.data_save_upload:
                hideSoftKeyBoard();
                // When offline, upload does nothing and shows no message. saveBanner runs first so
                // that a banner saved for the first time gets DESIGN_BANNER_UNIQUE_ID from
                // addBanner before saveCloud puts it in the JSON.
                if (MultiBannerUtil.isInternetOn(mActivity)) {
                    saveBanner();
                    saveCloud();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Local Save Into SQLite Database
     */
    private void saveBanner() {
        // A null unique id means the banner has not been stored yet, so it is inserted and the
        // returned id is kept; otherwise the row is updated. Example: the first save of text "Hi"
        // calls addBanner and sets the id, and the next save calls updateBanner. A null or empty
        // text stores nothing and shows "Text Missing".
        SQLiteHandlerMultiBanner db = new SQLiteHandlerMultiBanner(mActivity);
        if (DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID == null) {
            if (DesignBannerUtil.DESIGN_BANNER_TEXT != null && (!DesignBannerUtil.DESIGN_BANNER_TEXT.isEmpty())) {
                DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = db.addBanner();
                showSnackBar("Saved");
            } else {
                showSnackBar("Text Missing");
            }
        } else {
            if (DesignBannerUtil.DESIGN_BANNER_TEXT != null && (!DesignBannerUtil.DESIGN_BANNER_TEXT.isEmpty())) {
                // The id is replaced with whatever updateBanner returns, not kept as it was.
                DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID = db.updateBanner(DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID);
                showSnackBar("Updated");
            } else {
                showSnackBar("Text Missing");
            }
        }

    }

    /**
     * Cloud save
     */
    private void saveCloud() {
        // Null or empty text sends nothing: no dialog, no request and no message.
        if (DesignBannerUtil.DESIGN_BANNER_TEXT != null && (!DesignBannerUtil.DESIGN_BANNER_TEXT.isEmpty())) {
            /**
             *  Sending Progress
             */
            ProgressDialog dialog = new ProgressDialog(mActivity);
            // The dialog is shown here and handed to RestFullApiClient; this method never
            // dismisses it.
            dialog.setMessage("Sending...");
            dialog.show();

            JSONObject postData = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so any null field is left out
                // of the body instead of being sent as null.
                postData.put("unique_id", DesignBannerUtil.DESIGN_BANNER_UNIQUE_ID);
                postData.put("device_id", MultiBannerUtil.DEVICE_UNIQUE_ID);
                // A missing device name is replaced with the literal placeholder text.
                postData.put("device_name", MultiBannerUtil.DEVICE_UNIQUE_NAME == null ? "not fount" : MultiBannerUtil.DEVICE_UNIQUE_NAME);
                postData.put("texts", DesignBannerUtil.DESIGN_BANNER_TEXT);
                // The font size is sent as a string rather than as a JSON number.
                postData.put("texts_font_size", String.valueOf(DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_SIZE));
                postData.put("texts_font_family", DesignBannerUtil.DESIGN_BANNER_TEXT_FONT_FAMILY);
                postData.put("texts_color", DesignBannerUtil.DESIGN_BANNER_TEXT_COLOR);
                postData.put("panel_color", DesignBannerUtil.DESIGN_BANNER_PANEL_COLOR);
                postData.put("panel_animation_enable", DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_ENABLE);
                postData.put("panel_animation_type", DesignBannerUtil.DESIGN_BANNER_PANEL_ANIMATION_TYPE);
            } catch (JSONException e) {
                // The request still goes out after an exception, with whatever keys were added
                // before it.
                e.printStackTrace();
            }
            /**
             *  Initializing and Sending Data Using API Helper
             */
            RestFullApiClient restClient = new RestFullApiClient(TAG, dialog, mActivity);
            restClient.create(postData);
        }
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String message) {
        // The message is parsed as HTML, so markup in it is rendered. The call needs the root view
        // from onCreateView.
        Snackbar.make(view, Html.fromHtml(message), Snackbar.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes any open keyboard once the hosting activity is created.
        hideSoftKeyBoard();
    }

    private void hideSoftKeyBoard() {
        //Hiding Soft Keyborad
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Relies on view and mActivity, which are both assigned in onCreateView.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
