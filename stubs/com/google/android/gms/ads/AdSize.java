// Stand-in for Google Mobile Ads, which is not served here and is an ad service: an ad's size.
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
