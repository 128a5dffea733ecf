/*
 * Shows the shared photo on a GL surface with a filter panel. On confirm it writes the filtered
 * result to a temporary JPEG, decodes that back into HostActivity.sharedPhoto and finishes with
 * RESULT_OK. onViewCreated must size the surface and create the MagicImageDisplay before the
 * session loads and the panel is built. The lifecycle callbacks forward resume, pause and destroy
 * to that display once it exists. A banner fragment is added each time the view is created.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beautymakeup.ads.BannerFragment;
import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.SaveTask;

import java.io.File;

public class PhotoFilterFrag extends BaseCollageFragment {

    @SuppressLint("ResourceType")
    @BindView(R.id.contFilter)
    View contFilter;
    @SuppressLint("ResourceType")
    @BindView(R.id.glsurfaceview_image)
    GLSurfaceView glSurfaceView;

    private EditSession imageState;
    private String actionName;
    /**
     * Created in setupSurface; null until onViewCreated runs, which is why the lifecycle forwards
     * check it.
     */
    private MagicImageDisplay filterEngine;

    private CameraPreviewSetup filterPanel;

    /**
     * Sizes the surface to the bitmap's pixel dimensions; a session with only a path is decoded
     * first.
     */
    private void setupSurface() {
        ensureEditBitmap();
        // The surface takes the bitmap's pixel size: a 1080 by 1440 bitmap gives a surface 1080
        // wide and 1440 tall. The cast requires the surface's parent to be a RelativeLayout.
        Point srcDim = new Point(imageState.bitmap.getWidth(), imageState.bitmap.getHeight());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
        params.height = srcDim.y;
        params.width = srcDim.x;
        glSurfaceView.setLayoutParams(params);
        // The display is created only after the new layout params are set, so it works on the
        // resized surface.
        filterEngine = new MagicImageDisplay(getActivity(), glSurfaceView);
    }

    private void ensureEditBitmap() {
        if (imageState.bitmap == null || imageState.bitmap.isRecycled()) {
            imageState.bitmap = BitmapUtils.getInstance().loadSampledOriented(imageState.imagePath, imageState.maxWidth, imageState.maxHeight);
        }
    }

    private void applyFilter() {
        exportAndFinish();
    }

    /**
     * Saving is asynchronous. The file sits at a fixed path in the root of external storage, and
     * the result is handled in onSaved.
     */
    private void exportAndFinish() {

        final File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpeg");

        filterEngine.savaImage(tempFile, new SaveTask.onPictureSaveListener() {
            @Override
            public void onSaved(String path) {
                // The screen was left while the file was written: there is no result to give.
                if (getActivity() == null) return;
                if (HostActivity.sharedPhoto.bitmap != null && !HostActivity.sharedPhoto.bitmap.isRecycled())
                    HostActivity.sharedPhoto.bitmap.recycle();
                // The old shared bitmap is recycled and replaced by the decoded file. decodeFile
                // returns null when the file cannot be decoded, and that null is stored as it is.
                imageState.bitmap = BitmapFactory.decodeFile(tempFile.toString());
                HostActivity.sharedPhoto.bitmap = imageState.bitmap;

                // The temporary file is removed once decoded, so each save writes and then deletes
                // the same path.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }

                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().supportFinishAfterTransition();
            }
        });
    }

    public static Bundle createArguments(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return b;
    }

    /**
     * Frees the display when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterEngine != null)
            filterEngine.onDestroy();
    }

    /**
     * Adds a new banner fragment to its container on each call, through a fresh transaction.
     */
    private void showBannerFragment(android.support.v4.app.Fragment f) {
        getFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, f).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        ((HostActivity) getActivity()).setDoneVisible(true);
        View v = inflater.inflate(R.layout.frag_photo_filter, viewGroup, false);

        ButterKnife.bind(this, v);

        showBannerFragment(new BannerFragment());

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SubActivity) getActivity()).isNetworkConnected();

        imageState = new EditSession(HostActivity.sharedPhoto);

        actionName = getArguments().getString("action");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs first because it decodes the bitmap if needed and creates the filter engine that
        // the following calls use.
        setupSurface();

        contFilter.setVisibility(View.VISIBLE);

        //load the image
        imageState.load(HostActivity.sharedPhoto.imagePath, filterEngine, 1);
        // A session that came with only a path was decoded in setupSurface.
        filterEngine.setImageBitmap(imageState.bitmap);

        // Built after the engine has its bitmap, so the panel works on the loaded image.
        filterPanel = new CameraPreviewSetup(getActivity(), filterEngine);
        filterPanel.setup(view, 1);
    }

    /**
     * Confirming always exports through applyFilter; this screen has no cancel path of its own.
     */
    @Override
    public void saveCollage() {
        applyFilter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (filterEngine != null)
            filterEngine.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (filterEngine != null)
            filterEngine.onPause();
    }
}
