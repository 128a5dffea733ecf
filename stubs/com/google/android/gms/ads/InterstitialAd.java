/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: isLoaded() stays false and show() does nothing. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No request is sent, so the listener hears nothing. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
