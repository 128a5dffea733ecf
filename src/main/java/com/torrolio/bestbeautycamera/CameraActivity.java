/*
 * Runs a camera screen with a live filtered preview that takes either single photos or a series of
 * collage shots. A single photo is copied into an album folder and handed to a share screen. A
 * collage shot fills one slot of a chosen layout, and the collage screen opens once the last slot
 * is filled. onCreate sizes the GL preview and builds the MagicCameraDisplay before wiring the
 * buttons, so filterCamera exists when CameraPreviewSetup receives it. A shutter press checks
 * storage permission, captures into a per-slot temp file and, in onSaved, branches on clickMode:
 * mode 1 copies and shares, while modes 2 to 10 go through addSelectedPath, which records the
 * path, advances slotIndex and highlights the next slot. clickMode, slotIndex, selectedPaths and
 * imageSlots are shared state that a collage cell tap sets together, and onResume resets it when
 * the static pendingRefresh flag is 1.
 */
package com.torrolio.bestbeautycamera;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seu.magicfilter.display.MagicCameraDisplay;
import com.seu.magicfilter.utils.SaveTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for the ten collage cells through its own onClick, while the other
 * buttons receive dedicated listener objects in bindViews.
 */
public class CameraActivity extends HostActivity implements OnClickListener {

    /**
     * Tag used by the gallery listener's log lines; the other log calls pass literal tags.
     */
    private static final String TAG = "CameraActivity";
    FrameLayout snackbarAnchor;
    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 2;
    /**
     * Both storage permissions are requested together, so one answer covers reading and writing.
     */
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static flag checked in onResume: when it is 1, the next resume clears the collage progress
     * and sets it back to 0; nothing in this class sets it to 1.
     */
    public static int pendingRefresh = 0;
    /**
     * Created in setupCamera and null until then, which is why the lifecycle methods and onSaved
     * check it before use.
     */
    private MagicCameraDisplay filterCamera;
    /**
     * Panel slid in and out by the open and close filter listeners; it is looked up near the end
     * of bindViews.
     */
    private LinearLayout filterPanel;
    /**
     * Tracks whether collageScroll is shown, so CollageToggleListener knows which way to flip it;
     * the shutter and filter listeners set it to false.
     */
    boolean collageStripOpen;
    HorizontalScrollView collageScroll;
    /**
     * Folder Tempforcollage under the public Pictures directory, created in onCreate; its plain
     * files are deleted whenever a collage cell is chosen or onResume handles a pending refresh.
     */
    File tempDir;
    /**
     * Window size in pixels read in onCreate and passed to onTakePicture with each capture.
     */
    int screenHeight, screenWidth;
    /**
     * Capture mode: 1 takes a single photo that is copied and shared, and 2 to 10 each select one
     * collage layout. The collage cell taps in onClick set it, and onSaved compares it with
     * defaultMode.
     */
    public int clickMode = 1;
    private final int defaultMode = 1;
    /**
     * Position in the four-step filter cycle driven by filterCycleListener, starting at 0.
     */
    int filterIndex = 0;
    /**
     * One layout per collage mode, where collageLayouts[k] belongs to clickMode k + 2; filled in
     * onCreate.
     */
    LinearLayout[] collageLayouts = new LinearLayout[9];
    /**
     * Index of the collage slot the next shot fills. It chooses the temp file in the shutter
     * listener and the array entry in addSelectedPath, and it goes back to 0 when a collage cell
     * is chosen or a pending refresh runs.
     */
    public int slotIndex = 0;
    /**
     * Slot views of the current collage layout, rebuilt by the taps on collage2 to collage10 with
     * one view per shot; the slot to fill next is painted colorAccent and the rest white.
     */
    RelativeLayout[] imageSlots;
    /**
     * The ten tappable layout choices in the collage strip; collageCells[k] selects clickMode k +
     * 1.
     */
    RelativeLayout[] collageCells = new RelativeLayout[10];
    /**
     * Paths of the shots taken for the current layout, passed under "path" to the collage screen.
     */
    String[] selectedPaths = new String[1];

    /**
     * Written with 1 by the shutter and collage toggle paths and with 2 by the gallery button;
     * this class does not read it.
     */
    public static int permissionSource = 0;

    /**
     * Opens the system image picker when both storage permissions are granted, and otherwise
     * starts the permission request.
     */
    private View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                Log.i(TAG, "Contact permissions have already been granted. Displaying"
                        + " contact details.");
                permissionSource = 2;
                // Storage permissions have already been granted, open the gallery.
                openGallery();

            } else {

                // Storage permissions have not been granted yet. Request them.
                Log.i(TAG, "Contact permissions has NOT been granted. Requesting permissions.");
                permissionSource = 2;
                requestStoragePermission();
            }
        }
    };

    /**
     * Hands the camera switch to filterCamera.
     */
    private View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterCamera.switchCamera();
        }
    };

    /**
     * Slides the filter panel from one panel height below its place up to its resting position
     * over 200 ms.
     */
    private View.OnClickListener openFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            collageStripOpen = false;
            // The panel is hidden here and made visible again in onAnimationStart, once the
            // translation already starts from below.
            filterPanel.setVisibility(View.GONE);
            ObjectAnimator filterAnim = ObjectAnimator.ofFloat(
                    filterPanel,
                    "translationY",
                    filterPanel.getHeight(),
                    0
            );
            filterAnim.setDuration(200);
            filterAnim.addListener(new ShowFilterPanelListener());
            filterAnim.start();
        }

        // Disables the shutter while the panel is open; HideFilterPanelListener makes it clickable
        // again.
        class ShowFilterPanelListener implements Animator.AnimatorListener {
            @Override
            public void onAnimationStart(Animator animation) {
                findViewById(R.id.btn_camera_shutter).setClickable(false);
                filterPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
        }
    };

    /**
     * Reverses the open animation, sliding the panel from 0 down by its own height over 200 ms.
     */
    private View.OnClickListener closeFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            collageStripOpen = false;
            filterPanel.setVisibility(View.GONE);
            ObjectAnimator filterAnim = ObjectAnimator.ofFloat(
                    filterPanel,
                    "translationY",
                    0,
                    filterPanel.getHeight()
            );
            filterAnim.setDuration(200);
            filterAnim.addListener(new HideFilterPanelListener());
            filterAnim.start();
        }

        // Hides the panel and re-enables the shutter on both end and cancel, so a cancelled slide
        // does not leave the shutter disabled.
        class HideFilterPanelListener implements Animator.AnimatorListener {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                filterPanel.setVisibility(View.INVISIBLE);
                findViewById(R.id.btn_camera_shutter).setClickable(true);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                filterPanel.setVisibility(View.INVISIBLE);
                findViewById(R.id.btn_camera_shutter).setClickable(true);
            }
        }
    };

    private View.OnClickListener filterCycleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap cycles through four filter settings, 0 → 1 → 2 → 3 → 0. Each state passes
            // its own argument to filterCamera.setFilter.
            if (filterIndex == 0) {
                filterIndex = 1;
                filterCamera.setFilter(51);
            } else if (filterIndex == 1) {
                filterIndex = 2;
                filterCamera.setFilter(52);
            } else if (filterIndex == 2) {
                filterIndex = 3;
                filterCamera.setFilter(6);
            } else if (filterIndex == 3) {
                filterIndex = 0;
                filterCamera.setFilter(0);
            }
        }
    };


    /**
     * Kept in a field so the same instance can be reattached to the shutter after onSaved,
     * addSelectedPath or a permission answer.
     */
    private View.OnClickListener shutterClickListener = new ShutterClickListener();

    /**
     * Captures a photo into the temp file for the current slot, then finishes the single-shot or
     * the collage path depending on clickMode.
     */
    class ShutterClickListener implements OnClickListener {

        @Override
        public void onClick(final View v) {
            collageStripOpen = false;
            // Closes the collage strip while a capture runs.
            collageScroll.setVisibility(View.GONE);
            // The listener is cleared before capture so repeated taps cannot queue overlapping
            // saves. It is restored in the save callback or when the permission request is
            // answered.
            findViewById(R.id.btn_camera_shutter).setOnClickListener(null);

            // Check if the READ Write has been granted
            if (android.support.v4.content.ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i("REA PERMISSION", "READ Write permissions have already been granted.");

                //Get the filename as per the requirement
                final File tempFile = CollageTempFile.getTempFile(slotIndex);

                //Request the camera to save the picture to the file
                filterCamera.onTakePicture(tempFile,new SaveTask.onPictureSaveListener() {
                    // Called once the picture has been written to tempFile; the result string is
                    // not used.
                    @Override
                    public void onSaved(String result) {
                        permissionSource = 1;
                        if (filterCamera != null) {
                            filterCamera.onResume();
                        }
                        //Change the Listener for it to default behaviour again
                        if (clickMode == defaultMode) {
                            // In single-shot mode the shutter is reattached here, while in collage
                            // modes addSelectedPath does it.
                            findViewById(R.id.btn_camera_shutter).setOnClickListener(shutterClickListener);

                            runOnUiThread(new PostSaveDelayTask());

                        } else {
                            //Collage case
                            addSelectedPath(tempFile.toString());
                        }
                    }

                    // new Handler() binds to the looper of the thread it is created on, which
                    // runOnUiThread makes the main thread, so the copy runs 300 ms later there.
                    class PostSaveDelayTask implements Runnable {

                        @Override
                        public void run() {
                            new Handler().postDelayed(new ShareSavedImageTask(),300);
                        }

                        /**
                         * Copies tempFile into the album and opens ShareImage with the copy's path
                         * under "path"; if copyToAlbum throws, the trace is printed, copyResult
                         * stays null and no share screen opens.
                         */
                        class ShareSavedImageTask implements Runnable {

                            @Override
                            public void run() {

                                String copyResult = null;
                                try {
                                    copyResult = copyToAlbum(tempFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Bundle bundle = null;

                                if (copyResult != null) {
                                    bundle = new Bundle();
                                    bundle.putString("path", copyResult);
                                    startSubActivity(ShareImage.class.getName(), bundle);
                                }
                            }
                        }

                    }

                }, null, screenHeight, screenWidth);
            } else {
                // Storage permissions have not been granted yet. Request them.
                Log.i("READ", "READ WRITE permissions has NOT been granted. Requesting permissions.");
                permissionSource = 1;
                requestStoragePermission();

            }
        }
    }

    /**
     * Shows or hides the collage strip when storage permissions are granted, keeping
     * collageStripOpen in step with its visibility; otherwise it starts the permission request
     * instead of toggling.
     */
    class CollageToggleListener implements OnClickListener {
        @Override
        public void onClick(final View v) {

            // Check if the READ Storage has been granted
            if (android.support.v4.content.ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                if (collageStripOpen) {
                    collageStripOpen = false;
                    collageScroll.setVisibility(View.GONE);
                } else {
                    collageStripOpen = true;
                    collageScroll.setVisibility(View.VISIBLE);
                }

            } else {
                // Storage permissions have not been granted yet. Request them.
                Log.i("READ", "READ WRITE permissions has NOT been granted. Requesting permissions.");
                permissionSource = 1;
                requestStoragePermission();

            }
        }
    }

    /**
     * Paints each given slot white, clearing the accent from a slot filled earlier; callers then
     * repaint the current slot.
     */
    private void whitenLayouts(RelativeLayout[] layouts) {
        for (RelativeLayout layout : layouts) {
            layout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * Deletes the plain files directly inside dir and leaves subfolders and their contents alone.
     * listFiles returns null when dir is missing or not a folder, and then nothing is deleted;
     * failed deletes are ignored.
     */
    private void deleteFilesIn(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file: files) {
                if ( !file.isDirectory() ) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Stores the captured image path in the current collage slot and highlights the
     * next slot, or opens the collage screen once the last slot is filled.
     * @param path path of the captured image
     */
    private void addSelectedPath(String path) {
        // The shutter is reattached first, so the next tap works whichever branch follows.
        findViewById(R.id.btn_camera_shutter).setOnClickListener(shutterClickListener);
        // Each mode ends at a fixed last index, one less than its slot count: 1 for modes 2 and 3;
        // 2 for 4, 5, 8 and 9; 3 for 6; 5 for 7; 4 for 10. Filling that index opens the collage
        // screen, and any other index stores the path, advances slotIndex and highlights the next
        // slot. In mode 4, for example, the first two shots move slotIndex to 1 and then 2, and
        // the third opens the screen.
        if (clickMode == 2) {
            if (slotIndex == 1) {
                selectedPaths[slotIndex] = path;
                // slotIndex stays at its last value here; it returns to 0 when a collage cell is
                // chosen or onResume handles a pending refresh.
                openShareScreen();
            } else {
                // At the first slot the array is replaced by a fresh one, so paths from an earlier
                // round are dropped; the length check holds for any array this class builds.
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[3];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                // SecondCellHighlightA paints imageSlots[1], which is where slotIndex points after
                // the first shot of mode 2.
                runOnUiThread(new SecondCellHighlightA());
            }
        } else if (clickMode == 3) {
            if (slotIndex == 1) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[3];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                runOnUiThread(new SecondCellHighlightB());
            }
        } else if (clickMode == 4) {
            if (slotIndex == 2) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[3];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                // The runnable reads slotIndex when it runs on the UI thread, after the increment
                // above, so it paints the slot the next shot fills.
                runOnUiThread(new CurrentCellHighlightA());
            }
        } else if (clickMode == 5) {
            if (slotIndex == 2) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[3];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                runOnUiThread(new CurrentCellHighlightB());
            }
        } else if (clickMode == 6) {
            if (slotIndex == 3) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[4];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                runOnUiThread(new CurrentCellHighlightC());
            }
        } else if (clickMode == 7) {
            if (slotIndex == 5) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[6];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                runOnUiThread(new CurrentCellHighlightD());
            }
        } else if (clickMode == 8) {
            if (slotIndex == 2) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[3];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                runOnUiThread(new CurrentCellHighlightE());
            }
        } else if (clickMode == 9) {
            if (slotIndex == 2) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[3];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                // Same highlight as CurrentCellHighlightA, written inline for mode 9.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageSlots[slotIndex].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    }
                });
            }
        } else if (clickMode == 10) {
            if (slotIndex == 4) {
                selectedPaths[slotIndex] = path;
                openShareScreen();
            } else {
                if (slotIndex == 0 && selectedPaths.length > 0) {
                    selectedPaths = new String[5];
                }
                selectedPaths[slotIndex] = path;
                slotIndex++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageSlots[slotIndex].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    }
                });
            }
        }
    }

    /**
     * Fixed-index highlight posted after the first shot of mode 2.
     */
    class SecondCellHighlightA implements Runnable {

        @Override
        public void run() {
            imageSlots[1].setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }
    /**
     * Same as SecondCellHighlightA, posted after the first shot of mode 3.
     */
    class SecondCellHighlightB implements Runnable {

        @Override
        public void run() {
            imageSlots[1].setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }
    /**
     * Paints the slot at slotIndex as read when the runnable runs; posted for mode 4.
     */
    class CurrentCellHighlightA implements Runnable {

        @Override
        public void run() {
            imageSlots[slotIndex].setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }
    /**
     * Paints the slot at slotIndex as read at run time; posted for mode 5.
     */
    class CurrentCellHighlightB implements Runnable {

        @Override
        public void run() {
            imageSlots[slotIndex].setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }
    /**
     * Paints the slot at slotIndex as read at run time; posted for mode 6.
     */
    class CurrentCellHighlightC implements Runnable {

        @Override
        public void run() {
            imageSlots[slotIndex].setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }
    /**
     * Paints the slot at slotIndex as read at run time; posted for mode 7.
     */
    class CurrentCellHighlightD implements Runnable {

        @Override
        public void run() {
            imageSlots[slotIndex].setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }
    /**
     * Paints the slot at slotIndex as read at run time; posted for mode 8.
     */
    class CurrentCellHighlightE implements Runnable {

        @Override
        public void run() {
            imageSlots[slotIndex].setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Looks up the ten collage cells and registers this activity as their listener, then attaches
     * the button listeners and finally hands filterCamera to CameraPreviewSetup and runs its init.
     */
    private void bindViews() {
        collageCells[0] = (RelativeLayout) findViewById(R.id.collage1);
        collageCells[0].setOnClickListener(this);
        collageCells[1] = (RelativeLayout) findViewById(R.id.collage2);
        collageCells[1].setOnClickListener(this);
        collageCells[2] = (RelativeLayout) findViewById(R.id.collage3);
        collageCells[2].setOnClickListener(this);
        collageCells[3] = (RelativeLayout) findViewById(R.id.collage4);
        collageCells[3].setOnClickListener(this);
        collageCells[4] = (RelativeLayout) findViewById(R.id.collage5);
        collageCells[4].setOnClickListener(this);
        collageCells[5] = (RelativeLayout) findViewById(R.id.collage6);
        collageCells[5].setOnClickListener(this);
        collageCells[6] = (RelativeLayout) findViewById(R.id.collage7);
        collageCells[6].setOnClickListener(this);
        collageCells[7] = (RelativeLayout) findViewById(R.id.collage8);
        collageCells[7].setOnClickListener(this);
        collageCells[8] = (RelativeLayout) findViewById(R.id.collage9);
        collageCells[8].setOnClickListener(this);
        collageCells[9] = (RelativeLayout) findViewById(R.id.collage10);
        collageCells[9].setOnClickListener(this);
        collageScroll = (HorizontalScrollView) findViewById(R.id.collageview);

        findViewById(R.id.btn_camera_filter).setOnClickListener(openFilterListener);
        findViewById(R.id.btn_camera_closefilter).setOnClickListener(closeFilterListener);
        // The shutter starts with shutterClickListener, the same instance the capture path removes
        // and reattaches.
        findViewById(R.id.btn_camera_shutter).setOnClickListener(shutterClickListener);
        findViewById(R.id.btn_camera_album).setOnClickListener(filterCycleListener);
        findViewById(R.id.collage).setOnClickListener(new CollageToggleListener());
        findViewById(R.id.camerarotate).setOnClickListener(rotateClickListener);
        findViewById(R.id.gallery).setOnClickListener(galleryClickListener);
        filterPanel = (LinearLayout) findViewById(R.id.layout_filter);
        final CameraPreviewSetup setup = new CameraPreviewSetup(this, filterCamera);
        setup.init();
    }

    /**
     * Sizes the preview view first and then builds filterCamera on it.
     */
    private void setupCamera() {

        GLSurfaceView cameraView = (GLSurfaceView) findViewById(R.id.glsurfaceview_camera);
        // The preview size comes from CollageTempFile.screenWidth and screenHeight. setupCamera
        // must run before bindViews, because bindViews hands filterCamera to CameraPreviewSetup.
        cameraView.setLayoutParams(new FrameLayout.LayoutParams(CollageTempFile.screenWidth
                , CollageTempFile.screenHeight));
        filterCamera =  new MagicCameraDisplay(this, cameraView);

    }

    /**
     * Container of the collage layouts, hidden in mode 1 and shown for modes 2 to 10 by onClick.
     */
    RelativeLayout mainLayout;
/**------------------------------------ Collage Functions ----------------------**/

    private void clearCollageHighlights() {
        // Resets the ten cells to transparent so that only the cell onClick paints black
        // afterwards stands out.
        collageCells[0].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[1].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[2].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[3].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[4].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[5].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[6].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[7].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[8].setBackgroundColor(getResources().getColor(R.color.transparent));
        collageCells[9].setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void hideCollageLayouts() {
        // Hides the nine layouts; onClick then shows the one for the chosen mode.
        collageLayouts[0].setVisibility(View.GONE);
        collageLayouts[1].setVisibility(View.GONE);
        collageLayouts[2].setVisibility(View.GONE);
        collageLayouts[3].setVisibility(View.GONE);
        collageLayouts[4].setVisibility(View.GONE);
        collageLayouts[5].setVisibility(View.GONE);
        collageLayouts[6].setVisibility(View.GONE);
        collageLayouts[7].setVisibility(View.GONE);
        collageLayouts[8].setVisibility(View.GONE);
    }

    /**
     * Opens the collage screen 300 ms after the last slot is filled; runOnUiThread makes the new
     * Handler bind to the main looper.
     */
    private void openShareScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new OpenShareScreenTask(), 300);
            }

            class OpenShareScreenTask implements Runnable {
                @Override
                public void run() {
                    // selectedPaths and clickMode are read when the delayed task runs, not when
                    // openShareScreen was called.
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("path", selectedPaths);
                    bundle.putInt("clickcheck", clickMode);
                        startSubActivity(CollageFragment.class.getName(), bundle);
                }
            }
        });
    }

/**--------------------- Copy file to Custom Directory ----------------------------**/

    /**
     * Copies the given image into the album directory and returns the path of the copy.
     * @param file image to copy
     * @throws IOException if reading or writing fails
     */
    public String copyToAlbum (File file) throws IOException {
        // The file name uses the current time to the millisecond, so two copies in the same
        // second keep both files.
        String storagePath = AppSettings.getInstance().getSaveDirectory(this);
        // getSaveDirectory supplies the folder path, and the copy goes directly inside it.
        File albumDir = new File(storagePath);
        // For a copy made at 14:03:09.045, the name ends in _140309_045.jpg after the eight-digit
        // day.
        File destination = new File(albumDir.getPath() + File.separator + "img_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg");

        InputStream in = new FileInputStream(file);

        // The album folder is not created here; if it is missing, this constructor throws
        // FileNotFoundException, an IOException the caller catches.
        OutputStream out = new FileOutputStream(destination);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;

        // read returns -1 at end of file, which ends the loop, and each pass writes only the len
        // bytes just read. A 2500-byte image takes reads of 1024, 1024 and 452 bytes.
        while ((len = in.read(buf)) > 0) {

            out.write(buf, 0, len);

        }
        in.close();
        out.close();

        // Returns the copy's full path, which ShareSavedImageTask passes on to ShareImage.
        return destination.toString();
    }


    /**
     * Reads the display size, prepares the temp folder and collects the nine collage layouts, then
     * builds the camera and wires the views, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.activity_camera);

        // mkdirs is only tried when the path is not already a folder, and its result is not
        // checked.
        tempDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Tempforcollage");
        if (!tempDir.isDirectory()) {
            tempDir.mkdirs();
        }

        // These are the window metrics kept for onTakePicture, while setupCamera sizes the preview
        // from CollageTempFile instead.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // Anchor view for the snackbars.
        snackbarAnchor = (FrameLayout) findViewById(R.id.mLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        // collageLayouts must be filled before any collage cell tap, since onClick hides all nine
        // through hideCollageLayouts.
        collageLayouts[0] = (LinearLayout) findViewById(R.id.collagelayout1);
        collageLayouts[1] = (LinearLayout) findViewById(R.id.collagelayout2);
        collageLayouts[2] = (LinearLayout) findViewById(R.id.collagelayout3);
        collageLayouts[3] = (LinearLayout) findViewById(R.id.collagelayout4);
        collageLayouts[4] = (LinearLayout) findViewById(R.id.collagelayout5);
        collageLayouts[5] = (LinearLayout) findViewById(R.id.collagelayout6);
        collageLayouts[6] = (LinearLayout) findViewById(R.id.collagelayout7);
        collageLayouts[7] = (LinearLayout) findViewById(R.id.collagelayout8);
        collageLayouts[8] = (LinearLayout) findViewById(R.id.collagelayout9);


        // Open the camera
        setupCamera();
        // Setup the views of the activity
        bindViews();
    }

/**------------------------------ Open Gallery ---------------------------------------**/

    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");

        startActivityForResult(i, 1);
    }

    // PickImage from Gallery Callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from openGallery and is handled here without calling the superclass; any
        // other code goes to HostActivity's handler.
        switch (requestCode) {
            case 1:

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

/**------------------------------- Permission Management ------------------------------**/

    private void requestStoragePermission() {

        // Permission has not been granted and must be requested.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.

            Log.i("READ", "Displaying contacts permission rationale to provide additional context.");

            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(snackbarAnchor, "READ and Write permissions are needed to demonstrate access.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                // The request starts only when the user taps OK on the indefinite Snackbar.
                @Override
                public void onClick(View view) {
                    // Request the permission
                    android.support.v4.app.ActivityCompat.requestPermissions(CameraActivity.this, permissions,
                            REQUEST_EXTERNAL_STORAGE);
                }
            }).show();
        } else {

            // Storage permissions have not been granted yet. Request them directly.
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE);
        }
    }


    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // After either answer the shutter listener is restored, because a press without permission
        // had cleared it.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            Log.i("READ WRITE", "Received response for READ WRITE permissions request.");

            // Both storage permissions were requested, so both need to be checked.
            if (PermissionHelper.getInstance().checkStoragePermission(this)) {
                // All required permissions have been granted, enable the shutter again.
                findViewById(R.id.btn_camera_shutter).setOnClickListener(shutterClickListener);
            } else {
                Log.i("READ Write", "Contacts permissions were NOT granted.");
                findViewById(R.id.btn_camera_shutter).setOnClickListener(shutterClickListener);
                // A short Snackbar reports the refusal; the next shutter tap goes through the
                // permission check again.
                Snackbar.make(snackbarAnchor, "Storage permission not " +
                        "granted!", Snackbar.LENGTH_SHORT).show();
            }

        } else {
            // Other request codes go to HostActivity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
/*--------------------------------Permission Functions End -----------------------------*/

    @Override
    protected void onResume() {
        super.onResume();
        // Passes on resume, pause and destroy to filterCamera. These are all null-guarded because
        // filterCamera is only set in setupCamera.
        if (filterCamera != null) {
            filterCamera.onResume();
        }
        // A pending refresh returns the collage to its first slot: slots whitened, slot 0
        // highlighted, slotIndex 0 and temp files deleted, using the imageSlots of the layout
        // chosen last in onClick.
        if (pendingRefresh == 1) {
            // The flag is cleared first, so one refresh request is handled once.
            pendingRefresh = 0;
            whitenLayouts(imageSlots);
            imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
            slotIndex = 0;
            deleteFilesIn(tempDir);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (filterCamera != null) {
            filterCamera.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterCamera != null) {
            filterCamera.onDestroy();
        }
    }

    /**
     * Handles taps on the collage cells. For collage2 to collage10 each case resets the cell
     * highlights, marks the chosen cell black, shows its layout, rebuilds imageSlots, resets
     * slotIndex, deletes the temp files and sizes selectedPaths for the mode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collage1:
                // collage1 returns to single-shot mode: mainLayout and the collage layouts are
                // hidden, clickMode becomes 1 and selectedPaths holds one entry, while imageSlots
                // and slotIndex are left as they were.
                clearCollageHighlights();
                collageCells[0].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.GONE);
                hideCollageLayouts();
                clickMode = 1;
                deleteFilesIn(tempDir);
                selectedPaths = new String[1];
                break;
            case R.id.collage2:
                clearCollageHighlights();
                // The other cases follow this pattern: clickMode is the cell number,
                // collageLayouts[clickMode - 2] is shown, and imageSlots and selectedPaths get one
                // entry per shot, here two.
                clickMode = 2;
                collageCells[1].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[0].setVisibility(View.VISIBLE);
                imageSlots = new RelativeLayout[2];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage11);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage12);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[2];


                break;
            case R.id.collage3:
                clearCollageHighlights();
                clickMode = 3;
                collageCells[2].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[1].setVisibility(View.VISIBLE);
                imageSlots = new RelativeLayout[2];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage21);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage22);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[2];
                break;
            case R.id.collage4:
                clearCollageHighlights();
                clickMode = 4;
                collageCells[3].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[2].setVisibility(View.VISIBLE);
                // Three slots, so addSelectedPath opens the collage screen after the third shot.
                imageSlots = new RelativeLayout[3];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage31);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage32);
                imageSlots[2] = (RelativeLayout) findViewById(R.id.collageimage33);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[3];
                break;
            case R.id.collage5:
                clearCollageHighlights();
                clickMode = 5;
                collageCells[4].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[3].setVisibility(View.VISIBLE);
                imageSlots = new RelativeLayout[3];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage41);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage42);
                imageSlots[2] = (RelativeLayout) findViewById(R.id.collageimage43);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[3];
                break;
            case R.id.collage6:
                clearCollageHighlights();
                clickMode = 6;
                collageCells[5].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[4].setVisibility(View.VISIBLE);
                // Four slots; the last index checked in addSelectedPath is 3.
                imageSlots = new RelativeLayout[4];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage51);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage52);
                imageSlots[2] = (RelativeLayout) findViewById(R.id.collageimage53);
                imageSlots[3] = (RelativeLayout) findViewById(R.id.collageimage54);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[4];
                break;
            case R.id.collage7:
                clearCollageHighlights();
                clickMode = 7;
                collageCells[6].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[5].setVisibility(View.VISIBLE);
                // Six slots, the largest layout here, so the sixth shot fills index 5.
                imageSlots = new RelativeLayout[6];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage61);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage62);
                imageSlots[2] = (RelativeLayout) findViewById(R.id.collageimage63);
                imageSlots[3] = (RelativeLayout) findViewById(R.id.collageimage64);
                imageSlots[4] = (RelativeLayout) findViewById(R.id.collageimage65);
                imageSlots[5] = (RelativeLayout) findViewById(R.id.collageimage66);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[6];
                break;
            case R.id.collage8:
                clearCollageHighlights();
                clickMode = 8;
                collageCells[7].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[6].setVisibility(View.VISIBLE);
                imageSlots = new RelativeLayout[3];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage71);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage72);
                imageSlots[2] = (RelativeLayout) findViewById(R.id.collageimage73);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[3];
                break;
            case R.id.collage9:
                clearCollageHighlights();
                clickMode = 9;
                collageCells[8].setBackgroundColor(getResources().getColor(R.color.black));
                // Here the layouts are hidden before mainLayout is shown, the reverse of the other
                // cases, and the end state is the same.
                hideCollageLayouts();
                mainLayout.setVisibility(View.VISIBLE);
                collageLayouts[7].setVisibility(View.VISIBLE);
                imageSlots = new RelativeLayout[3];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage81);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage82);
                imageSlots[2] = (RelativeLayout) findViewById(R.id.collageimage83);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[3];
                break;
            case R.id.collage10:
                clearCollageHighlights();
                clickMode = 10;
                collageCells[9].setBackgroundColor(getResources().getColor(R.color.black));
                mainLayout.setVisibility(View.VISIBLE);
                hideCollageLayouts();
                collageLayouts[8].setVisibility(View.VISIBLE);
                // Five slots; index 4 is the last.
                imageSlots = new RelativeLayout[5];
                imageSlots[0] = (RelativeLayout) findViewById(R.id.collageimage91);
                imageSlots[1] = (RelativeLayout) findViewById(R.id.collageimage92);
                imageSlots[2] = (RelativeLayout) findViewById(R.id.collageimage93);
                imageSlots[3] = (RelativeLayout) findViewById(R.id.collageimage94);
                imageSlots[4] = (RelativeLayout) findViewById(R.id.collageimage95);
                whitenLayouts(imageSlots);
                imageSlots[0].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                slotIndex = 0;
                deleteFilesIn(tempDir);
                selectedPaths = new String[5];
                break;
            default:
                break;
        };
    }
}
