/*
 * Shows the shared photo from HostActivity.sharedPhoto in a GL surface and lets the user adjust
 * skin smoothing and whitening with two seek bars. A radio group chooses which of the two panels
 * is visible. Beauty processing in MagicSDK is set up on a background thread when the view is
 * created or the fragment is shown again, and torn down when it is hidden. When the host's Done
 * item calls saveAndExit, the filter is committed if needed and the image is saved to a temporary
 * JPEG. PhotoSavedCallback then decodes that file back into sharedPhoto, sets RESULT_OK and
 * finishes the activity.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.MagicSDK;
import com.seu.magicfilter.utils.SaveTask;

import java.io.File;

public class BeautyFragment extends BaseFragment {
    private RadioGroup typeGroup;
    private BubbleSeekBar skinSeekBar;
    private BubbleSeekBar whiteSeekBar;
    private RelativeLayout skinLayout;
    private RelativeLayout colorLayout;
    private MagicSDK magicSdk;
    private int selectedIndex = -1;
    /**
     * Set when the smoothing bar is released at a nonzero progress. Together with whitenAdjusted,
     * isFilterModified reads it to decide whether saveAndExit commits the filter.
     */
    private boolean smoothAdjusted = false;
    private boolean whitenAdjusted = false;

    /**
     * Its onEnd does nothing, so completion notices from MagicSDK have no effect in this fragment.
     */
    private MagicSDK.MagicSDKListener skinCallback = new EmptyFilterListener();
    private BubbleSeekBar.OnBubbleSeekBarChangeListener smoothCallback = new SkinSeekListener();
    private BubbleSeekBar.OnBubbleSeekBarChangeListener whiteCallback = new WhiteSeekListener();
    private FragmentCallback fragmentCallback = new EmptyFragmentCallback();
    /**
     * Holds the JPEG written by saveAndExit. PhotoSavedCallback deletes it after decoding, and
     * onDestroy deletes it if it still exists.
     */
    File tempFile;

    int gridCheck = 0;
    int screenWidth;
    int screenHeight;
    /**
     * When true, cancelAndExit does nothing and saveAndExit skips the commit step but still saves.
     */
    boolean isChecked;
    View rootView;


    /**
     * Builds the arguments read in onCreate: the grid check value defaults to 1 and the checker
     * flag to false when missing.
     */
    public static Bundle createArguments(String action, int i, boolean b) {

        Bundle args = new Bundle();
        args.putString("action", action);
        args.putInt("gridcheck", i);
        args.putBoolean("checker", b);

        return args;
    }

    /**
     * Calls initMagicBeauty off the UI thread. startFilterTask runs it from onViewCreated and
     * again each time the fragment is un-hidden.
     */
    class FilterRunnable implements Runnable {
        @Override
        public void run() {
            magicSdk.initMagicBeauty();
        }
    }

    private void startFilterTask() {
        new Thread(new FilterRunnable()).start();
    }

    /**
     * Uses add rather than replace, so any fragment already in the banner container stays there.
     */
    private void showBannerFragment(android.support.v4.app.Fragment fragment) {
        getFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, fragment).commit();
    }

    /**
     * Requires HostActivity.sharedPhoto and its bitmap to be set before the view is created; a
     * null either way throws here.
     */
    private void initGlSurface(View root) {
        GLSurfaceView glSurfaceView = (GLSurfaceView) root.findViewById(R.id.glsurfaceview_image);
        imageDisplay = new MagicImageDisplay(getActivity(),
                glSurfaceView);
        int i;
        i = gridCheck;
        Bitmap b;
        b = HostActivity.sharedPhoto.bitmap;
        Point point = new Point(HostActivity.sharedPhoto.bitmap.getWidth(),
                HostActivity.sharedPhoto.bitmap.getHeight());

        // The cast requires the surface's parent to be a RelativeLayout. The view is sized to the
        // bitmap's pixel size, not the screen, so a 1080x1440 bitmap gives a 1080x1440 px view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
        layoutParams.height = point.y;
        layoutParams.width = point.x;
        glSurfaceView.setLayoutParams(layoutParams);
        imageDisplay.setImageBitmap(b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a temp file left behind when the save callback never ran before the fragment was
        // destroyed.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if(imageDisplay!=null)
            imageDisplay.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Casts the activity to HostActivity and shows its Done item, which is how HostActivity
        // routes Done to saveAndExit.
        rootView = inflater.inflate(R.layout.beautyfragment, container,
                false);

        ((HostActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(
                true);
        ((HostActivity) getActivity()).updateDoneVisible(true);
        ((HostActivity) getActivity()).setSettingsVisible(false);
        ((HostActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.beauty));

        showBannerFragment(new com.beautymakeup.ads.BannerFragment());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity) getActivity()).isNetworkConnected();
        // Arguments must be set, as createArguments does; a fragment created without them fails on
        // this read.
        Bundle b = getArguments();
        gridCheck = b.getInt("gridcheck", 1);
        isChecked = b.getBoolean("checker", false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        initGlSurface(view);
        skinLayout = (RelativeLayout) getView().findViewById(R.id.fragment_beauty_skin);
        colorLayout = (RelativeLayout) getView().findViewById(R.id.fragment_beauty_color);
        typeGroup = (RadioGroup) getView().findViewById(R.id.fragment_beauty_radiogroup);
        typeGroup.setOnCheckedChangeListener(new BeautyTypeListener());
        // MagicSDK is a singleton. The listener is registered before startFilterTask so it is in
        // place when initialization runs.
        magicSdk = MagicSDK.getInstance();
        magicSdk.setMagicSDKListener(skinCallback);
        skinSeekBar = (BubbleSeekBar) view.findViewById(R.id.fragment_beauty_skin_seekbar);
        skinSeekBar.setOnBubbleSeekBarChangeListener(smoothCallback);

        whiteSeekBar = (BubbleSeekBar) view.findViewById(R.id.fragment_beauty_white_seekbar);
        whiteSeekBar.setOnBubbleSeekBarChangeListener(whiteCallback);
        // Initialization runs on its own thread, so onViewCreated returns before beauty setup
        // completes.
        startFilterTask();
    }

    public void cancelAndExit() {
        if (!isChecked) {
            finishEdit();
            getActivity().supportFinishAfterTransition();
        }
    }

    @Override
    protected boolean isFilterModified() {
        // True if either seek bar was last released at a nonzero position.
        return this.whitenAdjusted || this.smoothAdjusted;
    }

    public void saveAndExit() {
        if (!isChecked) {
            if (isFilterModified())
                imageDisplay.commit();
        }
        // The save runs whether or not the commit happened. It writes temp.jpeg at the root of
        // external storage, and PhotoSavedCallback continues from there.
        tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpeg");
        imageDisplay.savaImage(tempFile, new PhotoSavedCallback());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases the beauty engine. Showing again resets both bars to 0 and starts
        // initialization again.
        if (hidden) {
            magicSdk.uninitMagicBeauty();
        } else {
            skinSeekBar.setProgress(0);
            whiteSeekBar.setProgress(0);
            startFilterTask();
        }
    }

    /**
     * onResume and onPause pass the fragment's resume and pause on to the image display.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imageDisplay != null)
            imageDisplay.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageDisplay != null)
            imageDisplay.onPause();
    }

    class BeautyTypeListener implements RadioGroup.OnCheckedChangeListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves both panels as they were.
            switch (checkedId) {
                case R.id.fragment_beauty_btn_skinsmooth: {
                    skinLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.GONE);
                }
                break;
                case R.id.fragment_beauty_btn_skincolor: {
                    colorLayout.setVisibility(View.VISIBLE);
                    skinLayout.setVisibility(View.GONE);
                }
                break;
                default:
            }
        }
    }

    class EmptyFilterListener implements MagicSDK.MagicSDKListener {
        @Override
        public void onEnd() {
        }
    }

    class SkinSeekListener implements BubbleSeekBar.OnBubbleSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // Set here, so that Done right after the release still applies the filter.
            smoothAdjusted = seekBar.getProgress() != 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Progress is divided by 10, so a progress of 5 gives 0.5. The value is
                    // applied on a new thread.
                    float skinValue = seekBar.getProgress() / 10.0f;
                    if (skinValue < 0) skinValue = 0.0f;
                    magicSdk.onStartSkinSmooth(skinValue);
                }
            }).start();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
    }

    class WhiteSeekListener implements BubbleSeekBar.OnBubbleSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is divided by 20 and then raised to at least 1. For example, progress 10
            // gives 0.5, which becomes 1, and progress 40 gives 2.0.
            float skinValue = seekBar.getProgress() / 20.0f;
            if (skinValue < 1) {
                skinValue = 1;
            }
            // Unlike smoothing, this call runs directly on the UI thread that delivers the release
            // event. The flag is set only after it returns.
            magicSdk.onStartWhiteSkin(skinValue);
            whitenAdjusted = seekBar.getProgress() != 0;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
    }

    class PhotoSavedCallback implements SaveTask.onPictureSaveListener {

        @Override
        public void onSaved(String filename) {

            // The file is decoded before it is deleted. The decoded bitmap replaces
            // sharedPhoto.bitmap, so the screen that started this activity sees the edited image
            // along with RESULT_OK.
            Bitmap b = BitmapFactory.decodeFile(tempFile.toString());
            if (tempFile.exists()) {
                tempFile.delete();
            }
            int i;
            i = gridCheck;
            getActivity().setResult(Activity.RESULT_OK);
            HostActivity.sharedPhoto.bitmap = b;
            getActivity().supportFinishAfterTransition();
        }
    }

    class EmptyFragmentCallback implements FragmentCallback {
    }

}
