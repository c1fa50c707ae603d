/*
 * Collects app-wide constants: the app name, database name and version, REST endpoint URLs built
 * from a site root plus an API prefix, and fragment resource ids. It also holds mutable static
 * session values such as the ad count, page title and device id. isInternetOn checks connectivity
 * and, when offline, shows a dismissible alert before returning false. The Context it receives
 * must therefore be able to show a dialog.
 */
package com.rentetro.multibanner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentetro.multibanner.R;

public class MultiBannerUtil {
    public static final String APP_NAME = "MultiBanner";
    public static final boolean DEVELOPMENT_MODE = false;
    private static final String APP_SITE = "http://www.appsite.example";
    private static final String API = "/api/v1/";
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "MultiBannerDatabase";

    /**
     * Resolves to the site root, then "/api/v1/", then "multibanner"; PUBLIC_BANNER_DATA differs
     * only by a trailing "s".
     */
    public static final String MANAGE_BANNER_DATA = APP_SITE+API+"multibanner";
    public static final String PUBLIC_BANNER_DATA = APP_SITE+API+"multibanners";
    public static final String APP_SITE_SUGGEST = APP_SITE+API+"suggestions";

    public static int AD_COUNT = 0;
    public static String pageTitle = "Home";
    public static String DEVICE_UNIQUE_ID = null;
    public static String DEVICE_UNIQUE_NAME = null;
    /**
     * Unlike the ids below, this one is a plain 0 rather than a generated resource id.
     */
    public static int __Default_ID = 0;
    public static int __BannerDesign_ID = R.id.fragment_bannerdesign_id;
    public static int __FAQ_ID = R.id.fragment_about_app_faq_id;
    public static int __PrivacyPolicy_ID = R.id.fragment_about_app_privacy_policy_id;
    public static int __TermsAndConditions_ID = R.id.fragment_about_app_terms_conditions_id;
    public static int __MyBanner_ID = R.id.fragment_my_banner_id;
    public static int __PublicBanner_ID = R.id.fragment_public_banner_id;

    public static final String ANDROID_ASSET = "file:///android_asset/";


    public static final String [] ADMIN_USER_IDS = {"dafd33f95352fa64","277c516f8a9c4e36"};


    public static boolean isInternetOn(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays null when the connectivity service is unavailable, and the check below treats that
        // as offline.
        NetworkInfo netInfo = null;
        if(connec != null) {
            netInfo = connec.getActiveNetworkInfo();
        }
        // No active network, or one that exists but is not connected, counts as offline.
        if(netInfo == null || !netInfo.isConnected()){
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Connection Error");
            alertDialog.setMessage("Check your Internet Connection");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
            // By the time false is returned, the alert has already been shown.
            return false;
        }
        return true;
    }


}
