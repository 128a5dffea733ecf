package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Where saved images go and how they are written: image size (0 = 80%, 1 = 90%, other = full
 * size) and JPEG quality (0 = best, other = smaller file), kept in the app's preferences.
 */
public class AppSettings {
    private static final String PREFS_NAME = "app_settings";
    private static final String KEY_IMAGE_SIZE = "image_size";
    private static final String KEY_IMAGE_QUALITY = "image_quality";
    /** Full size. */
    private static final int DEFAULT_IMAGE_SIZE = 2;
    /** Best quality. */
    private static final int DEFAULT_IMAGE_QUALITY = 0;

    private static AppSettings instance;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /** The app's folder on external storage, created if it does not exist yet. */
    public String getSaveDirectory(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public int getImageSize(Context context) {
        return getPreferences(context).getInt(KEY_IMAGE_SIZE, DEFAULT_IMAGE_SIZE);
    }

    public int getImageQuality(Context context) {
        return getPreferences(context).getInt(KEY_IMAGE_QUALITY, DEFAULT_IMAGE_QUALITY);
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
