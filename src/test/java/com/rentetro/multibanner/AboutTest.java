/*
 * Robolectric tests of the About page. They check the version text, then tap list items and follow
 * the started activity to its WebView, checking the toolbar title and the HTML loaded against the
 * asset base URL. Item 0 opens the FAQ only for one device id; on others it shows a snackbar and
 * starts nothing.
 */
package com.rentetro.multibanner;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersionAndOpensTermsAndPrivacyPages() {
        MainActivity activity = App.start();
        App.page(activity, R.id.fragment_about_app_id);
        TextView version = activity.findViewById(R.id.fragment_app_about_current_version_textview);
        assertEquals("Current Version: 1.1", version.getText().toString());

        // Item 1 is Terms & Conditions and item 2 App Privacy; the terms HTML carries the
        // ampersand escaped as &amp;.
        assertTrue(page(activity, 1, "Terms & Conditions", R.id.webViewTermsConditions).contains("Terms &amp; Conditions"));
        assertTrue(page(activity, 2, "App Privacy", R.id.webViewPrivacyPolicy).contains("Privacy Policy"));
    }

    @Test
    public void faqOpensOnAnAdminDeviceOnly() {
        // Started on a device id other than App.DEVICE_ID; only this id gets the FAQ page.
        MainActivity activity = App.start("277c516f8a9c4e36");
        App.page(activity, R.id.fragment_about_app_id);
        assertTrue(page(activity, 0, "FAQ", R.id.webViewFAQ).contains("Frequently Asked Questions"));

        MainActivity other = App.start();
        App.page(other, R.id.fragment_about_app_id);
        about(other).performItemClick(null, 0, 0);
        assertEquals("Coming Soon..", App.snackbar(other));
        // Null here proves the tap started no activity.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /**
     * Taps the About list's item and returns the HTML that the page it opens shows.
     */
    private static String page(MainActivity activity, int item, String title, int webViewId) {
        // A null view still reaches the list's item-click listener.
        about(activity).performItemClick(null, item, 0);
        MainActivity page = App.next(activity);
        assertEquals(title, ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        WebView webView = page.findViewById(webViewId);
        // Relative links in the HTML resolve against this asset folder.
        assertEquals("file:///android_asset/html/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static ListView about(MainActivity activity) {
        return activity.findViewById(R.id.fragment_app_about_ListView);
    }
}
