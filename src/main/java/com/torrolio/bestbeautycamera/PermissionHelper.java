/*
 * Checks the runtime permissions for storage and camera and, when one is missing, requests it from
 * the activity. Each check returns true only if the permission is already held. A false result
 * means a request is pending, and the caller must wait for the result callback with code 101 or
 * 102. The single instance is created on first use.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    private static PermissionHelper instance = null;

    private PermissionHelper() {

    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }
    
    private boolean hasPermission(Context context, String permission ){
        // Below Android 6.0, permissions are granted at install time, so the check passes without
        // asking.
        return ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED));

    }

    static final int MY_PERMISSIONS_REQUEST_STORAGE = 101;
    public boolean checkStoragePermission(Context context) {
        if (hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        } else {
            // The context must be a HostActivity, because it is cast to one to send the request.
            ActivityCompat.requestPermissions(((HostActivity) context),
            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
            MY_PERMISSIONS_REQUEST_STORAGE);
            return false;
        }
    }

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 102;
    public boolean checkCameraPermission(Context context) {
        if (hasPermission(context ,android.Manifest.permission.CAMERA)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(((HostActivity) context),
            new String[]{android.Manifest.permission.CAMERA},
            MY_PERMISSIONS_REQUEST_CAMERA);
            return false;
        }
    }
}
