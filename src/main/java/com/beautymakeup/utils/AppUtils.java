package com.beautymakeup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers of the maker's library: a launch counter the splash screen resets, and the
 * network check that decides whether app data is fetched.
 */
public class AppUtils {

    public static int counter = 0;

    /** True when the ConnectivityManager's active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
