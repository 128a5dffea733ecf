/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads.reward;

/** Rewarded-video events, which EditFragment implements. The stand-in never raises any. */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
