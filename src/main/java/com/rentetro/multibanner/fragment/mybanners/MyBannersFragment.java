/*
 * Shows the locally stored banners in a RecyclerView. onCreateView captures the Activity, resets
 * DesignBannerUtil's banner attributes, inflates the layout and calls loadBanners. loadBanners
 * reads the list from SQLiteHandlerMultiBanner, drops null entries and hands the rest to the
 * static reLoadBanner. The RecyclerView sits in a static field so reLoadBanner can also be called
 * from outside, as the adapter does after a delete, which means a view must have been created
 * first. onActivityCreated hides the soft keyboard.
 */
package com.rentetro.multibanner.fragment.mybanners;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.bean.DesignAttributeBean;
import com.rentetro.multibanner.fragment.mybanners.adapter.MyBannersAdapter;
import com.rentetro.multibanner.helper.SQLiteHandlerMultiBanner;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.LogMessages;
import com.rentetro.multibanner.util.UserMessage;

import java.util.ArrayList;
import java.util.List;

public class MyBannersFragment extends Fragment implements UserMessage, LogMessages {

    private Activity mActivity;
    private View view;

    /**
     * Static so reLoadBanner can reach it without a fragment instance. Each loadBanners call
     * replaces it, so it refers to the most recently created view.
     */
    @SuppressLint("StaticFieldLeak")
    private static RecyclerView recyclerView;

    /**
     * Builds a new layout manager, animator and adapter on every call instead of updating the
     * existing adapter. The list passed in becomes the new adapter's backing list. Calling this
     * before any view exists fails on the null field.
     */
    public static void reLoadBanner(Activity activity, List<DesignAttributeBean> designAttributeBeanList) {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        MyBannersAdapter mAdapter = new MyBannersAdapter(activity, designAttributeBeanList);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        setHasOptionsMenu(false);
        mActivity = getActivity();
        DesignBannerUtil.resetBannerAttributes();

        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        view = inflater.inflate(R.layout.fragment_my_banners, null);
        loadBanners();
        return view;
    }




    private void loadBanners() {
        SQLiteHandlerMultiBanner db = new SQLiteHandlerMultiBanner(mActivity);
        List<DesignAttributeBean> designAttributeBeanList = new ArrayList<>();

        // Must be assigned before reLoadBanner runs, since that method only uses the static field.
        recyclerView = view.findViewById(R.id.recycler_view);

        List<DesignAttributeBean> myBannerList = db.getMyBannerList();
        for (DesignAttributeBean designAttributeBean : myBannerList) {
            // Null rows from the database are skipped so the adapter never binds a null bean.
            if (designAttributeBean != null) {
                designAttributeBeanList.add(designAttributeBean);
            }
        }

        reLoadBanner(mActivity, designAttributeBeanList);
    }

    @Override
    public boolean showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String message) {
        // The message is parsed as HTML, so tags in it format the snackbar text.
        Snackbar.make(view, Html.fromHtml(message), Snackbar.LENGTH_LONG).show();
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // mActivity was set in onCreateView, which runs before this callback. The token of this
        // fragment's view is used to close the keyboard.
        InputMethodManager inputMethodManager =
                (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
