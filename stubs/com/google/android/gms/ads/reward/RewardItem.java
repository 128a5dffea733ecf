/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads.reward;

/** The reward handed to the listener when a video was watched (never, in the stand-in). */
public interface RewardItem {
}
