/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** The rewarded-video ad. It never loads: isLoaded() stays false, so the app never calls show(). */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    /** Loads an ad for the unit id; no request is sent. */
    public void loadAd(String adUnitId, AdRequest request) {
    }

    /** Sets the listener for the ad's events. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is ready to show. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad. */
    public void show() {
    }

    /** Pause with the activity. */
    public void pause(Context context) {
    }

    /** Resume with the activity. */
    public void resume(Context context) {
    }

    /** Release with the activity. */
    public void destroy(Context context) {
        listener = null;
    }
}
