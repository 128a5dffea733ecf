/*
 * Holds no state: one lazily created instance gives screen measures, opens this app's store page
 * and builds share intents. Every share goes through createShareIntent, which exposes the image as
 * a FileProvider content URI and grants read access to it. shareTo narrows that intent to one app
 * package and shows a toast when that app cannot take it. shareGeneric leaves the choice of app to
 * the system chooser.
 */
package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Screen measures (metrics, status bar height, dp to px), the store page of this app, and
 * sharing a saved image to one app or through the chooser.
 */
public class DisplayHelper {
    private static DisplayHelper instance;

    private DisplayHelper() {
    }

    public static DisplayHelper getInstance() {
        if (instance == null) {
            instance = new DisplayHelper();
        }
        return instance;
    }

    /** Size and density of the default display. */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** Height of the system status bar in pixels, 0 when the system does not define it. */
    public int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimen, and that becomes a
        // height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public int dpToPx(Context context, float dp) {
        // The cast truncates: 10 dp at density 2.625 is 26.25 px and becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Opens this app's page in the store app, or on the web when no store app is installed. */
    public void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme is handled only by a store app; without one, startActivity throws
            // ActivityNotFoundException and the web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void shareToFacebook(Activity activity, String imagePath, ImageView image) {
        // Each of these share methods hands the image to one fixed app package through shareTo.
        shareTo(activity, imagePath, "com.facebook.katana");
    }

    public void shareToInstagram(Activity activity, String imagePath, ImageView image) {
        shareTo(activity, imagePath, "com.instagram.android");
    }

    public void shareToTwitter(Activity activity, String imagePath, ImageView image) {
        shareTo(activity, imagePath, "com.twitter.android");
    }

    public void shareToWhatsapp(Activity activity, String imagePath, ImageView image) {
        shareTo(activity, imagePath, "com.whatsapp");
    }

    public void shareToAllo(Activity activity, String imagePath, ImageView image) {
        shareTo(activity, imagePath, "com.google.android.apps.fireball");
    }

    public void shareToPinterest(Activity activity, String imagePath, ImageView image) {
        shareTo(activity, imagePath, "com.pinterest");
    }

    public void shareToSnapchat(Activity activity, String imagePath, ImageView image) {
        shareTo(activity, imagePath, "com.snapchat.android");
    }

    /** Lets the user choose any app that takes an image. */
    public void shareGeneric(Activity activity, String imagePath, ImageView image) {
        activity.startActivity(Intent.createChooser(createShareIntent(activity, imagePath), activity.getString(R.string.share)));
    }

    private Intent createShareIntent(Context context, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // getUriForFile throws IllegalArgumentException when no provider is declared with the
        // authority package name plus .fileprovider, or when the file lies outside that provider's
        // configured paths.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(imagePath)));
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void shareTo(Activity activity, String imagePath, String packageName) {
        Intent intent = createShareIntent(activity, imagePath);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "App not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
