package com.torrolio.bestbeautycamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.beautymakeup.AppDataLoaded;
import com.beautymakeup.server.AppDataServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a device would, with Robolectric as the host: the application class,
 * then the manifest's launcher activity, then each activity that the shown one starts. It saves a
 * PNG of each screen under target/screens/ and prints the activity and fragments showing, then the
 * app data in the preferences, fetched by the splash screen from the app-data server's stand-in,
 * which runs at the address of the setting app_data_url meanwhile. It does the host's part only and asserts nothing.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int MAX_SCREENS = 5;
    private static final File APP_DATA = new File("stubs/com/beautymakeup/server/app-data.json");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = AppDataServer.start(app.getString(R.string.app_data_url), APP_DATA);
        try {
            launch(app);
        } finally {
            server.stop(0);
        }
        System.out.println("App data: " + AppDataLoaded.preferences.getAll());
    }

    private static void launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; launch != null && screen <= MAX_SCREENS; screen++) {
            if (launch.getComponent() == null) {
                // A request to the system itself, such as the permission dialog: the start ends here.
                System.out.println("The app asks the system: " + launch.getAction());
                break;
            }
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            save(activity, png);
            System.out.println("Showing " + type.getName() + fragments(activity) + " -> " + png);
            launch = waitForNextActivity(app, activity);
        }
    }

    /** Lets the shown activity run its course (timers included) until it starts another one. */
    private static Intent waitForNextActivity(Application app, Activity activity) throws InterruptedException {
        for (int waited = 0; waited < 10000; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static String fragments(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        List<Fragment> list = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (Fragment f : list) {
            if (f != null && f.isVisible()) {
                names.append(names.length() == 0 ? " with " : ", ").append(f.getClass().getName());
            }
        }
        return names.toString();
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
