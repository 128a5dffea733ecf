/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * The rewarded-video ad (written "c" by the callers). It never loads: a() (is loaded) stays
 * false, so b() (show) is never reached by the app.
 */
public class c {

    private d listener;

    /** Loads an ad for the unit id; no request is sent. */
    public void a(String adUnitId, AdRequest request) {
    }

    /** Sets the listener for the ad's events. */
    public void a(d listener) {
        this.listener = listener;
    }

    /** Whether an ad is ready to show. */
    public boolean a() {
        return false;
    }

    /** Shows the ad. */
    public void b() {
    }

    /** Pause with the activity. */
    public void a(Context context) {
    }

    /** Resume with the activity. */
    public void b(Context context) {
    }

    /** Release with the activity. */
    public void c(Context context) {
        listener = null;
    }
}
