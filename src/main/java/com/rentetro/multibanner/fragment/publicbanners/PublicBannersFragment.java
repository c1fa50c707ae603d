/*
 * Shows the list of public banners fetched from the banner web service. onCreateView resets the
 * shared design-banner attributes, inflates the layout, prepares a progress dialog and calls
 * loadBanners. loadBanners looks up the RecyclerView and, when the device is online, queues a
 * Volley string request. The response is parsed into DesignAttributeBean objects and passed to
 * reLoadBanner, which installs a fresh PublicBannersAdapter. The RecyclerView sits in a static
 * field so the adapter can call reLoadBanner again after a delete, which works only once
 * loadBanners has stored the view.
 */
package com.rentetro.multibanner.fragment.publicbanners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.rentetro.multibanner.R;
import com.rentetro.multibanner.app.AppController;
import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.fragment.publicbanners.adapter.PublicBannersAdapter;
import com.rentetro.multibanner.fragment.publicbanners.util.ParseJSON;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

import java.util.List;

public class PublicBannersFragment extends Fragment implements UserMessage, LogMessages {

    /**
     * Static so the adapter can reach it through reLoadBanner; it holds the view found by the
     * latest loadBanners call and is null before the first one.
     */
    @SuppressLint("StaticFieldLeak")
    private static RecyclerView mRecyclerView;
    private ProgressDialog pDialog;
    private Activity mActivity;
    private View view;

    /**
     * Builds a new adapter, layout manager and animator on every call instead of updating the old
     * adapter. The adapter keeps this same list, mutates it on delete and passes it back here.
     */
    public static void reLoadBanner(Activity activity, List<DesignAttributeBean> designAttributeBeanList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        PublicBannersAdapter recyclerViewAdapter = new PublicBannersAdapter(activity, designAttributeBeanList);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(false);
        DesignBannerUtil.resetBannerAttributes();
        view = inflater.inflate(R.layout.fragment_public_banners, null);
        mActivity = getActivity();
        pDialog = new ProgressDialog(mActivity);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.setMessage("Fetching Public Banners...");
        // Called after pDialog is built because loadBanners may show it.
        loadBanners();
        return view;
    }

    private void loadBanners() {
        // Stored here, before the request is sent, so the static field already points at this
        // fragment's view when the response reaches reLoadBanner.
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        if (MultiBannerUtil.isInternetOn(mActivity)) {
            showDialog();
            sendRequest();
        } else {
            // Offline: no request is sent and the list stays empty.
            hideDialog();
        }
    }

    private void showDialog() {
        if (!pDialog.isShowing() && pDialog != null)
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing() && pDialog != null)
            pDialog.dismiss();
    }


    private void sendRequest() {
        StringRequest strReq = new StringRequest("http://www.banners.example/api/v1/multibanners", response -> {
            // Volley delivers both callbacks on the main thread, so views can be touched directly;
            // parsing uses the activity captured in onCreateView.
            List<DesignAttributeBean> designAttributeBeanList = new ParseJSON(response, mActivity).parseJSON();
            reLoadBanner(mActivity, designAttributeBeanList);
            hideDialog();
        }, error -> {
            hideDialog();
            showToast("Network Error");
        });
        // Tagged with the class's simple name, which identifies this fragment's requests in the
        // shared queue.
        AppController.getInstance().addToRequestQueue(strReq, getClass().getSimpleName());
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String message) {
        Snackbar.make(view, Html.fromHtml(message), Snackbar.LENGTH_LONG).show();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dismisses any soft keyboard shown for the window that holds this fragment's view; imm is
        // checked because getSystemService may return null.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
