package com.beautymakeup;

import android.content.Context;

import com.beautymakeup.utils.AppUtils;

/**
 * Connection checks used before leaving for the exit page or opening the privacy policy; both
 * ask the ConnectivityManager's active network.
 */
public class ConnectionHelper {

    public static boolean isConnected(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }
}
