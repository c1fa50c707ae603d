// Stand-in for Google Mobile Ads, which is not served here and is an ad service: the callbacks the
// app overrides. The stand-in's ads never load, so none of them is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
