// Stand-in for Google Mobile Ads, which is not served here and is an ad service: it only lets the
// app's code run. No ad is ever fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
