package com.beautymakeup.utils;

import android.content.Context;

/**
 * Network checks used by the home and editing screens; both ask the ConnectivityManager's
 * active network.
 */
public class NetworkUtils {

    /** True when the active network is connected (the home screen's "more apps" parts show). */
    public static boolean isOnline(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    /** True when the active network is connected (the rewarded ad may be requested). */
    public static boolean isConnected(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }
}
