/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** The Mobile Ads entry point: setup and the rewarded-video ad. */
public class MobileAds {

    /** Initialises the SDK with the app id; nothing to set up in the stand-in. */
    public static void initialize(Context context, String applicationId) {
    }

    /** The rewarded-video ad of this context. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
