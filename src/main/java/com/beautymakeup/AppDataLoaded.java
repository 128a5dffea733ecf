package com.beautymakeup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * The application of the maker's library: it opens the app-data preferences that every screen
 * reads (ad ids, exit page, privacy policy ...) and refreshes them from the maker's server.
 */
public class AppDataLoaded extends Application {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(preferencesName(this), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * "admanager_" plus the last part of the package name, the same file the editing screen
     * opens ("admanager_bestbeautycamera" for this app).
     */
    static String preferencesName(Context context) {
        String pkg = context.getPackageName();
        return "admanager_" + pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /**
     * Fetches url on a background thread; the answer is a JSON object whose values are stored
     * as strings under their keys. Any failure (no network, bad answer) leaves the preferences
     * as they were.
     */
    public static void fetchAppData(final String url, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(download(url));
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        editor.putString(key, data.optString(key));
                    }
                    editor.commit();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    private static String download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
