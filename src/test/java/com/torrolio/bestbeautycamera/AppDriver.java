package com.torrolio.bestbeautycamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user would for the tests: photos on the emulated external storage, the
 * home screen, a tile, and the editor that the home screen opens with the picked photos.
 */
final class AppDriver {

    private AppDriver() {
    }

    /** Writes a JPEG of one colour, with a white square in its top-left quarter, under DCIM/Camera. */
    static File photo(String name, int width, int height, int color) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 4, height / 4);
        canvas.drawColor(0xFFFFFFFF);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The home screen, as the splash screen opens it. */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the home tile, answers the gallery picker it opens with the given photos, and starts
     * the screen that the home screen then opens.
     */
    static SubActivity openFromTile(int tileId, File... photos) {
        grantAll();
        MainActivity home = home();
        home.findViewById(tileId).performClick();
        settle();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getPath());
        }
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_images", paths).putExtra("position", 0));
        settle();
        return start(SubActivity.class, shadowOf(home).getNextStartedActivity());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Runs the main looper while background work (tasks, loaders, threads) finishes. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** One touch event of the given action at (x, y), in view's own coordinates. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Sets the slider to progress and lets it go, as a drag that ends there does. */
    static void letGo(SeekBar bar, int progress) throws Exception {
        bar.setProgress(progress);
        Field field = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        field.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) field.get(bar)).onStopTrackingTouch(bar);
    }

    /** Taps the toolbar's Done and lets the work run. */
    static void done(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_done);
        settle();
    }

    /** The view under root that shows text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
