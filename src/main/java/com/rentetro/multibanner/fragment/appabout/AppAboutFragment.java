/*
 * Builds the About screen: a fixed version label and a three-item list whose taps pick the FAQ,
 * terms or privacy page. Navigation goes through shared state: each tap writes a page ID and title
 * into MultiBannerUtil's static fields, then starts MainActivity with no extras in the Intent. The
 * FAQ entry opens only on devices whose ID is in MultiBannerUtil.ADMIN_USER_IDS; other devices get
 * a snackbar. Creating the view also clears the banner design settings, and the soft keyboard is
 * hidden once the activity is created.
 */
package com.rentetro.multibanner.fragment.appabout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetro.multibanner.MainActivity;
import com.rentetro.multibanner.R;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.MultiBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

import java.util.Arrays;

public class AppAboutFragment extends Fragment implements UserMessage {

    private View view;
    private Activity mActivity;

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // Resets the shared banner design values each time this screen's view is built.
        DesignBannerUtil.resetBannerAttributes();

        view = inflater.inflate(R.layout.fragment_about_app, null);
        // The activity captured here is used by the adapter, the click handler, showToast and
        // onActivityCreated, so those rely on onCreateView having run first.
        mActivity = getActivity();

        TextView txt_CurrentVersion = view.findViewById(R.id.fragment_app_about_current_version_textview);
        @SuppressLint("DefaultLocale") String displayVersion = "Current Version: " + "1.1";
        txt_CurrentVersion.setText(displayVersion);

        ListView mAboutApplicationListView = view.findViewById(R.id.fragment_app_about_ListView);
        // List positions follow this array: 0 is FAQ, 1 is terms, 2 is privacy; the switch below
        // depends on this order.
        String[] strAboutApplication = new String[]{"FAQ", "Terms of Condition", "Privacy Policy"};
        ArrayAdapter<String> mAboutApplicationArrayAdapter =
                new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, strAboutApplication);
        mAboutApplicationListView.setAdapter(mAboutApplicationArrayAdapter);

        mAboutApplicationListView.setOnItemClickListener((adapterView, view, i, l) -> {
            switch (i) {
                case 0:
                    // Arrays.asList wraps the admin ID array, and contains compares with equals,
                    // so the device ID must match an entry exactly.
                    if (Arrays.asList(MultiBannerUtil.ADMIN_USER_IDS).contains(MultiBannerUtil.DEVICE_UNIQUE_ID)) {
                        // ID and title are written before startActivity because the launched
                        // activity gets nothing through the Intent itself.
                        MultiBannerUtil.__Default_ID = MultiBannerUtil.__FAQ_ID;
                        MultiBannerUtil.pageTitle = "FAQ";
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        startActivity(intent);
                    } else {
                        // showSnackBar parses its argument as HTML, so plain text like this is
                        // shown unchanged.
                        showSnackBar("Coming Soon..");
                    }
                    break;
                case 1:
                    MultiBannerUtil.__Default_ID = MultiBannerUtil.__TermsAndConditions_ID;
                    MultiBannerUtil.pageTitle = "Terms & Conditions";
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    MultiBannerUtil.__Default_ID = MultiBannerUtil.__PrivacyPolicy_ID;
                    MultiBannerUtil.pageTitle = "App Privacy";
                    Intent intent1 = new Intent(mActivity, MainActivity.class);
                    startActivity(intent1);
                    break;
                case 3:
                    break;
                default:
                    showToast("Not Valid");
                    break;
            }
        });
        return view;
    }

    @Override
    public boolean showToast(String userMessage) {
        // Uses the activity captured in onCreateView rather than looking it up again.
        Toast.makeText(mActivity, userMessage, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String userMessage) {
        // The snackbar is anchored to this fragment's inflated root, and its message is rendered
        // from HTML markup.
        Snackbar mSnackBar = Snackbar.make(view, Html.fromHtml(userMessage), Snackbar.LENGTH_LONG);
        mSnackBar.show();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the keyboard using the window token of the fragment's view; the null check covers
        // a missing input method service.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
