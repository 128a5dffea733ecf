/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not rebuilt): no ad request is
 * ever sent and no ad ever loads. Names are the ones the app's callers use.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.c;

/** The Mobile Ads entry point (written "i" by the callers): setup and the rewarded-video ad. */
public class i {

    /** Initialises the SDK with the app id; nothing to set up in the stand-in. */
    public static void a(Context context, String applicationId) {
    }

    /** The rewarded-video ad of this context. */
    public static c a(Context context) {
        return new c();
    }
}
