package com.torrolio.bestbeautycamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.beautymakeup.AppDataLoaded;
import com.beautymakeup.mylibrary.ExitActivity;
import com.beautymakeup.server.AppDataServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starting the app: the splash screen, the app data it fetches, the home screen and its tiles,
 * Back on the home screen, and the toolbar routing of the screens the tiles open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void store(String key, String value) {
        AppDataLoaded.editor.putString(key, value).commit();
    }

    /** Waits in real time (the splash timer is a java.util.Timer) until the activity starts another. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int waited = 0; waited < 6000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static ShadowActivity.IntentForResult clickTile(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        AppDriver.settle();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Drops the started intents recorded so far (the system's permission requests among them). */
    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Job 1: the splash screen counts launches and, after 3 s, opens the exit page (online, exit_page
    // not "0"), whose start goes on to main_class, or the home screen when offline.
    @Test
    public void splashCountsLaunchesAndOpensTheNextScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(1, AppDataLoaded.preferences.getInt("send_notyification", 0));
        assertEquals(MainActivity.class.getName(), AppDataLoaded.preferences.getString("main_class", null));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = waitForNext(splash);
        assertEquals(ExitActivity.class.getName(), className(next));
        assertTrue(splash.isFinishing());
        ExitActivity exitPage = Robolectric.buildActivity(ExitActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), className(shadowOf(exitPage).getNextStartedActivity()));

        offline();
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(2, AppDataLoaded.preferences.getInt("send_notyification", 0));
        assertEquals(MainActivity.class.getName(), className(waitForNext(splash)));
    }

    // Job 1: an interstitial shown over the splash opens the next screen once it is closed, and the
    // splash's resume after it opens no second one.
    @Test
    public void aClosedAdOpensTheNextScreenOnce() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        controller.pause();
        splash.new InterstitialListener().onAdClosed();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExitActivity.class.getName(), className(shadowOf(splash).getNextStartedActivity()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // Job 2: the splash screen fetches the app data from the address of its setting into the
    // application's preferences; a served exit_page "0" takes it straight home.
    @Test
    public void splashFetchesAndStoresTheAppData() throws Exception {
        File data = File.createTempFile("app-data", ".json");
        Files.write(data.toPath(), "{\"exit_page\":\"0\",\"privacy_policy\":\"http://127.0.0.1/policy\"}"
                .getBytes(StandardCharsets.UTF_8));
        HttpServer server = AppDataServer.start(AppDriver.app().getString(R.string.app_data_url), data);
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), className(waitForNext(splash)));
            assertEquals("http://127.0.0.1/policy", AppDataLoaded.preferences.getString("privacy_policy", null));
        } finally {
            server.stop(0);
        }
    }

    // Job 3: the home screen stores the screen size, asks for its permissions and shows the tiles.
    @Test
    public void homeStoresScreenSizeAsksPermissionsAndShowsTiles() {
        MainActivity home = AppDriver.home();
        assertEquals(720, CollageTempFile.screenWidth);
        assertEquals(1280, CollageTempFile.screenHeight);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(200, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertNotNull(home.getSupportActionBar());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).isVisible());
        for (int tile : new int[]{R.id.editlayout, R.id.cameralayout, R.id.beautify, R.id.collagelayout,
                R.id.folderlayout, R.id.rate, R.id.privacy_policy}) {
            assertTrue(home.findViewById(tile).isShown());
        }
    }

    // Job 3: with the permissions granted each tile starts its flow; the picker tiles ask the gallery
    // for result 2 with their limits.
    @Test
    public void tilesStartTheirFlows() throws Exception {
        AppDriver.grantAll();
        MainActivity home = AppDriver.home();
        int[] tiles = {R.id.editlayout, R.id.beautify, R.id.collagelayout};
        int[] limits = {1, 1, 9};
        for (int i = 0; i < tiles.length; i++) {
            ShadowActivity.IntentForResult picker = clickTile(home, tiles[i]);
            assertEquals(GalleryActivity.class.getName(), className(picker.intent));
            assertEquals(2, picker.requestCode & 0xffff);
            assertEquals(limits[i], picker.intent.getIntExtra("max_select_images", 0));
        }
        home.findViewById(R.id.cameralayout).performClick();
        assertEquals(CameraActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        home.findViewById(R.id.folderlayout).performClick();
        Intent folder = shadowOf(home).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), className(folder));
        assertEquals(FolderFragment.class.getName(), folder.getAction());
    }

    // Job 3: turned while the gallery is open, the home screen still opens the editor on the pick;
    // the blinking of the screen it replaced stops.
    @Test
    public void homeRecreatedWhileTheGalleryIsOpenStillOpensTheEditor() throws Exception {
        File photo = AppDriver.photo("turn.jpg", 300, 400, 0xFF3060A0);
        AppDriver.grantAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent gallery = clickTile(controller.get(), R.id.editlayout).intent;
        controller.recreate();
        Thread.sleep(600);
        AppDriver.settle();
        MainActivity home = controller.get();
        drain(home);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", paths));
        assertEquals(EditFragment.class.getName(), shadowOf(home).getNextStartedActivity().getAction());
    }

    // Job 3: Rate and Privacy policy open their pages online and show a Toast offline.
    @Test
    public void rateAndPrivacyOpenPagesOnlineAndToastOffline() {
        AppDriver.grantAll();
        store("privacy_policy", "http://127.0.0.1/policy");
        MainActivity home = AppDriver.home();
        home.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.torrolio.bestbeautycamera", rate.getDataString());
        home.findViewById(R.id.privacy_policy).performClick();
        assertEquals("http://127.0.0.1/policy", shadowOf(home).getNextStartedActivity().getDataString());

        offline();
        home.findViewById(R.id.rate).performClick();
        assertEquals("Internet Not Connected..", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.privacy_policy).performClick();
        assertEquals("Internet Not Available...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // Job 3: a denied permission shows the Snackbar; a grant, passed on by the home activity, replays
    // the chosen tile (Edit: the picker; Camera: the camera permission, then the camera).
    @Test
    public void deniedPermissionShowsSnackbarAndGrantReplaysTile() {
        MainActivity home = AppDriver.home();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        home.findViewById(R.id.editlayout).performClick();
        assertEquals(PermissionHelper.MY_PERMISSIONS_REQUEST_STORAGE, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(PermissionHelper.MY_PERMISSIONS_REQUEST_STORAGE, storage,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.settle();
        assertTrue(showsText(home.getWindow().getDecorView(), "Please give permission to accesss."));
        drain(home);

        shadowOf(AppDriver.app()).grantPermissions(storage);
        home.onRequestPermissionsResult(PermissionHelper.MY_PERMISSIONS_REQUEST_STORAGE, storage,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), className(picker.intent));
        assertEquals(1, picker.intent.getIntExtra("max_select_images", 0));

        home.findViewById(R.id.cameralayout).performClick();
        assertEquals(PermissionHelper.MY_PERMISSIONS_REQUEST_CAMERA, shadowOf(home).getLastRequestedPermission().requestCode);
        drain(home);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(PermissionHelper.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
    }

    // Job 4: Back on home opens the exit page in exit mode when online and exit_page is not "0" (and
    // a later launch still gets home); otherwise (here offline) the "Exit App" dialog, whose Yes
    // moves the task back.
    @Test
    public void backOnHomeOpensExitPageOrExitDialog() throws Exception {
        AppDriver.grantAll();
        MainActivity home = AppDriver.home();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), className(exit));
        ExitActivity exitPage = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertTrue(exitPage.isFinishing());
        assertNull(shadowOf(exitPage).getNextStartedActivity());

        // The next launch in the same process goes through the exit page to home again.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent entry = waitForNext(splash);
        assertEquals(ExitActivity.class.getName(), className(entry));
        exitPage = Robolectric.buildActivity(ExitActivity.class, entry).setup().get();
        assertEquals(MainActivity.class.getName(), className(shadowOf(exitPage).getNextStartedActivity()));

        offline();
        home.onBackPressed();
        AppDriver.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // Job 5: Done shows for an editor (EditorTest follows it to the share screen); Up goes down the
    // back chain (the editor with no panel open closes); the folder screen hides Done and Back
    // closes it.
    @Test
    public void toolbarRoutesDoneAndUpToTheShownFragment() throws Exception {
        File photo = AppDriver.photo("route.jpg", 300, 400, 0xFF3060A0);
        SubActivity editor = AppDriver.openFromTile(R.id.editlayout, photo);
        assertTrue(editor.toolbar.getMenu().findItem(R.id.action_done).isVisible());
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());

        Intent folder = new Intent(AppDriver.app(), SubActivity.class).setAction(FolderFragment.class.getName());
        SubActivity folderScreen = AppDriver.start(SubActivity.class, folder);
        assertFalse(folderScreen.toolbar.getMenu().findItem(R.id.action_done).isVisible());
        folderScreen.onBackPressed();
        assertTrue(folderScreen.isFinishing());
    }
}
