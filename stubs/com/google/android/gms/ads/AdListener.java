/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads;

/** Ad events; the stand-in never raises any, so the bodies are empty by default. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
