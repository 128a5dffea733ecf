/*
 * Checks the camera screen: single shots, the two-slot collage round, the filter strip and album
 * button, switching cameras, and the storage permission flow. Tests build CameraActivity, click
 * its buttons, advance the main looper's clock with idle, and read results from started intents,
 * from files under Pictures/Tempforcollage and from the save folder. The private display that
 * filterCamera holds is read by reflection. The collage tests share startCollageOfTwo, which
 * leaves the collage intent as the activity's next started one.
 */
package com.torrolio.bestbeautycamera;

import static com.torrolio.bestbeautycamera.AppDriver.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The camera screen's jobs, with the magicfilter stand-in as the camera display. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * Both storage permissions, granted together and used as the permission list in the results
     * below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private File tempDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tempDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tempforcollage");
        // pendingRefresh is static, so it is zeroed before each test to keep one test's value out
        // of the next.
        CameraActivity.pendingRefresh = 0;
    }

    @Test
    public void singleShotIsCopiedToTheSaveFolderAndShared() {
        shadowOf(app).grantPermissions(STORAGE);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        activity.findViewById(R.id.btn_camera_shutter).performClick();
        // 300 ms of looper time lets the shot write Temp0.jpg and start the share screen.
        idle(300);

        BitmapFactory.Options bounds = jpegBounds(new File(tempDir, "Temp0.jpg"));
        assertEquals(activity.screenWidth, bounds.outHeight);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getAction());
        File copy = new File(share.getStringExtra("path"));
        assertEquals(AppSettings.getInstance().getSaveDirectory(app), copy.getParent());
        // Copies are named img_ followed by digit groups of 8, 6 and 3; the copy must keep the
        // temporary shot's width.
        assertTrue(copy.getName().matches("img_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertEquals(bounds.outWidth, jpegBounds(copy).outWidth);
    }

    @Test
    public void collageShotsFillTheSlotsAndOpenTheCollage() {
        CameraActivity activity = startCollageOfTwo();
        Intent collage = shadowOf(activity).getNextStartedActivity();

        assertEquals(CollageFragment.class.getName(), collage.getAction());
        // clickcheck carries the slot count, and each path is the shot file of its slot, in order.
        assertEquals(2, collage.getIntExtra("clickcheck", 0));
        String[] paths = collage.getStringArrayExtra("path");
        assertEquals(new File(tempDir, "Temp0.jpg").getPath(), paths[0]);
        assertEquals(new File(tempDir, "Temp1.jpg").getPath(), paths[1]);
        assertTrue(new File(paths[1]).isFile());
    }

    @Test
    public void collageResultSavesOnDoneAndRestartsTheRoundOnBack() throws Exception {
        // The controller is kept so the camera can be paused and resumed after the collage closes.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class);
        CameraActivity activity = startCollageOfTwo(camera);
        Intent collage = shadowOf(activity).getNextStartedActivity();

        SubActivity sub = Robolectric.buildActivity(SubActivity.class, collage).setup().get();
        idle(0);
        CollageFragment fragment = (CollageFragment) sub.getSupportFragmentManager()
                .findFragmentByTag(CollageFragment.class.getName());
        assertTrue(fragment.isVisible());
        View grid = fragment.getView().findViewById(R.id.collage1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertNotNull(((ImageView) grid.findViewById(R.id.collageimage12)).getDrawable());

        shadowOf(sub).clickMenuItem(R.id.action_done);
        Intent share = null;
        // Polls up to 100 times with 50 ms real sleeps, 5 seconds at most, draining the looper
        // each round, because the share start only comes after work that needs real time.
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            idle(0);
            share = shadowOf(sub).getNextStartedActivity();
        }
        assertEquals(ShareImage.class.getName(), share.getAction());
        assertTrue(new File(share.getStringExtra("path")).isFile());

        sub.onBackPressed();
        assertTrue(sub.isFinishing());
        // Resuming after the collage closes starts a new round: slot index back to 0, the temp
        // folder emptied, and only the first slot highlighted.
        camera.pause().resume();
        assertEquals(0, activity.slotIndex);
        assertEquals(0, tempDir.listFiles().length);
        assertEquals(color(R.color.colorAccent), background(activity, R.id.collageimage11));
        assertEquals(color(R.color.white), background(activity, R.id.collageimage12));
    }

    @Test
    public void filterStripSetsTheDisplayFilterAndAlbumCyclesFilters() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        View panel = activity.findViewById(R.id.layout_filter);
        View shutter = activity.findViewById(R.id.btn_camera_shutter);

        activity.findViewById(R.id.btn_camera_filter).performClick();
        idle(300);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While the filter panel shows, the shutter takes no clicks; closing the panel restores
        // it.
        assertFalse(shutter.isClickable());
        RecyclerView strip = (RecyclerView) panel.findViewById(R.id.filter_listView);
        strip.getChildAt(2).performClick();
        // The third strip entry sets the display's filterType to 52.
        assertEquals(52, displayField(activity, "filterType"));

        activity.findViewById(R.id.btn_camera_closefilter).performClick();
        idle(300);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertTrue(shutter.isClickable());

        View album = activity.findViewById(R.id.btn_camera_album);
        // Starting from the 52 the strip set, each album press moves filterType on to the next
        // value in this order.
        int[] expected = {51, 52, 6, 0};
        for (int filter : expected) {
            album.performClick();
            assertEquals(filter, displayField(activity, "filterType"));
        }
    }

    @Test
    public void rotateButtonSwitchesTheCamera() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        activity.findViewById(R.id.camerarotate).performClick();

        assertEquals(true, displayField(activity, "frontCamera"));
    }

    @Test
    public void storagePermissionIsAskedWithRationaleAndEitherAnswerRearmsTheShutter() {
        // With the rationale flag on for read access, the first shutter press shows the
        // explanation dialog instead of asking straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        View shutter = activity.findViewById(R.id.btn_camera_shutter);

        shutter.performClick();
        idle(0);
        // The shutter's listener is removed while permission is pending, so no shot is written and
        // repeated presses do nothing.
        assertFalse(shutter.hasOnClickListeners());
        assertFalse(new File(tempDir, "Temp0.jpg").exists());
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "READ and Write permissions are needed to demonstrate access."));
        findText(root, "OK").performClick();
        // OK on the dialog sends the request with code 2, the code the results below use.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Denied answers show the refusal text and put the listener back; granted answers re-arm
        // it too.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(0);
        assertNotNull(findText(root, "Storage permission not granted!"));
        assertTrue(shutter.hasOnClickListeners());

        shutter.performClick();
        idle(0);
        assertFalse(shutter.hasOnClickListeners());
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(shutter.hasOnClickListeners());
    }

    private CameraActivity startCollageOfTwo() {
        return startCollageOfTwo(Robolectric.buildActivity(CameraActivity.class));
    }

    /** Opens the collage strip, picks the two-slot mode and takes both shots. */
    private CameraActivity startCollageOfTwo(ActivityController<CameraActivity> controller) {
        // Storage is granted first, so the shutter writes shots without the permission flow.
        shadowOf(app).grantPermissions(STORAGE);
        CameraActivity activity = controller.setup().get();
        activity.findViewById(R.id.collage).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collageview).getVisibility());
        activity.findViewById(R.id.collage2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collagelayout1).getVisibility());
        // The accent background marks the slot the next shot fills; after the first shot it moves
        // to the second slot, and nothing starts until both are taken.
        assertEquals(color(R.color.colorAccent), background(activity, R.id.collageimage11));

        activity.findViewById(R.id.btn_camera_shutter).performClick();
        idle(0);
        assertEquals(color(R.color.colorAccent), background(activity, R.id.collageimage12));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_camera_shutter).performClick();
        idle(300);
        return activity;
    }

    private static void idle(long millis) {
        // idleFor advances the looper clock by millis and runs the tasks due in that time; idle
        // then runs what is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BitmapFactory.Options jpegBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads size and MIME type without pixels, and the MIME check makes
        // sure the file is a JPEG.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        return options;
    }

    private int color(int id) {
        return app.getResources().getColor(id);
    }

    private static int background(CameraActivity activity, int id) {
        // The slot backgrounds must be plain ColorDrawables, or the cast throws.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** A field of the camera display the activity drives. */
    private static Object displayField(CameraActivity activity, String name) throws Exception {
        // filterCamera is private on the activity, so it is read by reflection.
        Field camera = CameraActivity.class.getDeclaredField("filterCamera");
        camera.setAccessible(true);
        Object display = camera.get(activity);
        Class<?> type = display.getClass();
        // Walks up the display's class chain until a class declares the field; if none does,
        // getSuperclass reaches null and the next lookup throws.
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(display);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }
}
