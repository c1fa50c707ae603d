/*
 * Shows the terms and conditions by reading the bundled asset html/terms.html into a string and
 * loading it into a WebView. The WebView has its zoom buttons hidden and long presses consumed.
 * StreamToString, kept at the end of the class, decodes the asset as UTF-8 in chunks of up to 1024
 * characters. Creating the view resets the shared banner design settings, and the soft keyboard is
 * hidden once the activity is created.
 */
package com.rentetro.multibanner.fragment.appabout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.rentetro.multibanner.R;
import com.rentetro.multibanner.util.DesignBannerUtil;
import com.rentetro.multibanner.util.UserMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class TermsAndConditionsFragment extends Fragment implements UserMessage {

    private View view;
    private Activity mActivity;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        DesignBannerUtil.resetBannerAttributes();

        view = inflater.inflate(R.layout.fragment_about_app_terms_conditions, null);
        mActivity = getActivity();

        WebView myWebView = view.findViewById(R.id.webViewTermsConditions);
        WebSettings webSettings = myWebView.getSettings();
        // Only the on-screen zoom buttons are turned off; JavaScript keeps the WebView default.
        webSettings.setDisplayZoomControls(false);

        // Returning true consumes the long press, so no text selection or context menu appears.
        myWebView.setOnLongClickListener(view -> true);
        myWebView.setLongClickable(false);
        myWebView.setHapticFeedbackEnabled(false);

        AssetManager am = mActivity.getAssets();
        try {
            // The asset path is relative to the assets root; ACCESS_BUFFER suits reading the file
            // whole.
            InputStream inputStream = am.open("html/terms.html", AssetManager.ACCESS_BUFFER);
            String contentAsString = StreamToString(inputStream);
            inputStream.close();
            // With this base URL, relative references inside terms.html resolve against the
            // assets' html folder.
            myWebView.loadDataWithBaseURL("file:///android_asset/html/", contentAsString, "text/html", "utf-8", null);
        } catch (IOException e) {
            // A read failure only prints the trace; the blank WebView is still returned.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean showToast(String userMessage) {
        Toast.makeText(getActivity(), userMessage, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean showSnackBar(String userMessage) {
        Snackbar mSnackBar = Snackbar.make(view, Html.fromHtml(userMessage), Snackbar.LENGTH_LONG);
        mSnackBar.show();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard by the fragment view's window token when an input method service is
        // present.
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Appends up to 1024 decoded characters per read until -1 marks the end; a null stream gives
     * an empty string.
     */
    private String StreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } else {
            return "";
        }
    }
}
