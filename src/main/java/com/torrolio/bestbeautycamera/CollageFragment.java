/*
 * Shows two to six photos in one of nine collage arrangements and saves the arranged screen area
 * as an image. onViewCreated reads the image paths and a layout type from the arguments.
 * loadCollageImages and showCollageLayout then reveal the matching LinearLayout, bind its
 * ImageViews and decode each file into them. startSaveTask runs SaveTask, which snapshots
 * mainLayout on the UI thread, crops the snapshot to its non-transparent area and saves it in the
 * background, then opens ShareImage with the saved path. onDestroy and finishCollage both set
 * CameraActivity.pendingRefresh to 1.
 */
package com.torrolio.bestbeautycamera;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CollageFragment extends android.support.v4.app.Fragment
{
    /**
     * Selects the arrangement: type k shows collageLayouts[k - 2]. It starts at 2 and is replaced
     * from the "clickcheck" argument in onViewCreated.
     */
    int collageType;
    /**
     * Image file paths from the "path" argument. Entry i is decoded into imageViews[i], so there
     * must be at least as many entries as the chosen layout has slots.
     */
    String[] imagePaths;
    RelativeLayout mainLayout;
    /**
     * Slots of the visible arrangement, reallocated on each load by loadCollageImages and filled
     * in by showCollageLayout.
     */
    ImageView[] imageViews;
    View rootView;
    /**
     * One container per arrangement, indexed by collageType minus 2 and filled in onViewCreated.
     */
    LinearLayout[] collageLayouts;
    /**
     * Shared by every decode in one load. An inSampleSize of 2 decodes at half width and half
     * height, a quarter of the pixels.
     */
    BitmapFactory.Options decodeOptions;
    /**
     * Shown while SaveTask runs and dismissed when it ends. It is created in onViewCreated, so
     * startSaveTask needs the view to exist first.
     */
    ProgressDialog progressDialog;


    public CollageFragment() {
        this.collageType = 2;
        this.collageLayouts = new LinearLayout[9];
    }

    /**
     * Allocates n slots, lets showCollageLayout bind them, then decodes array[i] into slot i on
     * the calling thread. n must equal the number of slots showCollageLayout binds for the current
     * type, and array must hold at least n paths.
     */
    private void loadCollageImages(final String[] array, final int n) {
        this.imageViews = new ImageView[n];
        this.showCollageLayout();
        for (int i = 0; i < n; ++i) {
            this.imageViews[i].setImageBitmap(BitmapFactory.decodeFile(array[i], this.decodeOptions));
        }
    }

    /**
     * Makes one arrangement visible (0 is View.VISIBLE) and binds its ImageViews in order. For
     * example, type 6 shows collageLayouts[4] and binds collageimage51 to 54, four slots, which
     * matches the count onViewCreated passes for that type. A type outside 2 to 10 shows nothing
     * and binds nothing.
     */
    private void showCollageLayout() {
        if (this.collageType == 2) {
            this.collageLayouts[0].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage11);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage12);
        }
        else if (this.collageType == 3) {
            this.collageLayouts[1].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage21);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage22);
        }
        else if (this.collageType == 4) {
            this.collageLayouts[2].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage31);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage32);
            this.imageViews[2] = (ImageView)this.rootView.findViewById(R.id.collageimage33);
        }
        else if (this.collageType == 5) {
            this.collageLayouts[3].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage41);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage42);
            this.imageViews[2] = (ImageView)this.rootView.findViewById(R.id.collageimage43);
        }
        else if (this.collageType == 6) {
            this.collageLayouts[4].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage51);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage52);
            this.imageViews[2] = (ImageView)this.rootView.findViewById(R.id.collageimage53);
            this.imageViews[3] = (ImageView)this.rootView.findViewById(R.id.collageimage54);
        }
        else if (this.collageType == 7) {
            this.collageLayouts[5].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage61);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage62);
            this.imageViews[2] = (ImageView)this.rootView.findViewById(R.id.collageimage63);
            this.imageViews[3] = (ImageView)this.rootView.findViewById(R.id.collageimage64);
            this.imageViews[4] = (ImageView)this.rootView.findViewById(R.id.collageimage65);
            this.imageViews[5] = (ImageView)this.rootView.findViewById(R.id.collageimage66);
        }
        else if (this.collageType == 8) {
            this.collageLayouts[6].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage71);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage72);
            this.imageViews[2] = (ImageView)this.rootView.findViewById(R.id.collageimage73);
        }
        else if (this.collageType == 9) {
            this.collageLayouts[7].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage81);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage82);
            this.imageViews[2] = (ImageView)this.rootView.findViewById(R.id.collageimage83);
        }
        else if (this.collageType == 10) {
            this.collageLayouts[8].setVisibility(0);
            this.imageViews[0] = (ImageView)this.rootView.findViewById(R.id.collageimage91);
            this.imageViews[1] = (ImageView)this.rootView.findViewById(R.id.collageimage92);
            this.imageViews[2] = (ImageView)this.rootView.findViewById(R.id.collageimage93);
            this.imageViews[3] = (ImageView)this.rootView.findViewById(R.id.collageimage94);
            this.imageViews[4] = (ImageView)this.rootView.findViewById(R.id.collageimage95);
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, as in finishCollage, so the flag is raised however the
        // fragment goes away.
        CameraActivity.pendingRefresh = 1;
        super.onDestroy();
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels; null if all are transparent.
    public Bitmap cropToAlpha(Bitmap source) {
        // The bounds start inverted (left at the width, right at -1), so any opaque pixel pulls
        // them in; if none is found, right stays below left. Example: in a 10x10 bitmap whose only
        // opaque pixels are at (2,3) and (5,7), the result is the 4x5 region starting at (2,3).
        int left = source.getWidth();
        int top = source.getHeight();
        int right = -1;
        int bottom = -1;

        for (int y = 0; y < source.getHeight(); ++y) {
            for (int x = 0; x < source.getWidth(); ++x) {
                // Bits 24 to 31 of the ARGB color hold alpha, and any value above 0 counts as
                // content. Each pixel is read with getPixel, so the cost grows with width times
                // height.
                if (((source.getPixel(x, y) >> 24) & 0xFF) > 0) {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }

        if (right < left || bottom < top) {
            return null;
        }

        // The +1 is needed because right and bottom are inclusive pixel indexes.
        return Bitmap.createBitmap(source, left, top,
                right - left + 1, bottom - top + 1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // host must be a HostActivity for the action bar and menu calls that follow.
        this.rootView = inflater.inflate(R.layout.collagelayout, group, false);
        ((HostActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((HostActivity)getActivity()).updateDoneVisible(true);
        ((HostActivity)getActivity()).setSettingsVisible(true);
        ((HostActivity)getActivity()).getSupportActionBar().setTitle(this.getResources().getString(R.string.collage));
        return this.rootView;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // The host must also be a SubActivity for the network check below.
        super.onCreate(bundle);
        ((SubActivity)getActivity()).isNetworkConnected();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.progressDialog = new ProgressDialog(getActivity(), 4);
        this.mainLayout = (RelativeLayout)view.findViewById(R.id.mainlayout);
        // These nine lookups must come before loadCollageImages, because showCollageLayout reads
        // collageLayouts.
        this.collageLayouts[0] = (LinearLayout)view.findViewById(R.id.collage1);
        this.collageLayouts[1] = (LinearLayout)view.findViewById(R.id.collage2);
        this.collageLayouts[2] = (LinearLayout)view.findViewById(R.id.collage3);
        this.collageLayouts[3] = (LinearLayout)view.findViewById(R.id.collage4);
        this.collageLayouts[4] = (LinearLayout)view.findViewById(R.id.collage5);
        this.collageLayouts[5] = (LinearLayout)view.findViewById(R.id.collage6);
        this.collageLayouts[6] = (LinearLayout)view.findViewById(R.id.collage7);
        this.collageLayouts[7] = (LinearLayout)view.findViewById(R.id.collage8);
        this.collageLayouts[8] = (LinearLayout)view.findViewById(R.id.collage9);
        this.imagePaths = this.getArguments().getStringArray("path");
        // With no argument the type falls back to 2, a two-image layout.
        this.collageType = this.getArguments().getInt("clickcheck", 2);
        this.decodeOptions = new BitmapFactory.Options();
        // Types 2 and 3 keep the default inSampleSize, which BitmapFactory treats as 1 (full
        // size).
        if (this.collageType == 2 || this.collageType == 3) {
            this.loadCollageImages(this.imagePaths, 2);
            return;
        }
        if (this.collageType == 4 || this.collageType == 5 || this.collageType == 8 || this.collageType == 9) {
            this.decodeOptions.inSampleSize = 1;
            this.loadCollageImages(this.imagePaths, 3);
            return;
        }

        if (this.collageType == 6) {
            this.decodeOptions.inSampleSize = 1;
            this.loadCollageImages(this.imagePaths, 4);
            return;
        }
        else {
            if (this.collageType == 7) {
                this.decodeOptions.inSampleSize = 2;
                this.loadCollageImages(this.imagePaths, 6);
                return;
            }
            // Every remaining type reaches here and loads five images at half size, the slot count
            // of type 10.
            this.decodeOptions.inSampleSize = 2;
            this.loadCollageImages(this.imagePaths, 5);
        }
    }

    public void startSaveTask() {
        // Must be called on the UI thread, because AsyncTask runs onPreExecute on the calling
        // thread and that method reads views.
        new SaveTask().execute(new Void[0]);
    }


    /**
     * A raw AsyncTask: doInBackground and onPostExecute forward to buildCollage and showResult,
     * passing the Void result through as null.
     */
    public class SaveTask extends AsyncTask
    {
        String resultPath;
        /**
         * Set from the snapshot in onPreExecute, then replaced by the cropped copy in
         * buildCollage.
         */
        Bitmap collageBitmap;

        /**
         * Runs on the worker thread. It trims the transparent margins from the snapshot and saves
         * the result through BitmapUtils. resultPath holds the saved path, which showResult treats
         * as possibly null.
         */
        protected Void buildCollage(final Void... array) {
            this.collageBitmap = cropToAlpha(this.collageBitmap);
            this.resultPath = BitmapUtils.getInstance()
                    .saveBitmapToFile(CollageFragment.this.getActivity(), this.collageBitmap);
            return null;
        }


        protected void showResult(final Void void1) {
            super.onPostExecute((Object)void1);
            // The dialog is dismissed before the result is used, whether or not the save produced
            // a path.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            BitmapUtils.getInstance().notifyMediaScanner(CollageFragment.this.getActivity(), this.resultPath);
            // Only a saved file opens ShareImage, which gets the path under the same "path" key
            // this fragment reads.
            if (this.resultPath != null) {
                final Bundle args = new Bundle();
                args.putString("path", this.resultPath);
                ((HostActivity)CollageFragment.this.getActivity()).startSubActivity(ShareImage.class.getName(), args);
            }
        }

        @Override
        protected Object doInBackground(final Object[] array) {
            return this.buildCollage((Void[])array);
        }

        @Override
        protected void onPostExecute(final Object o) {
            this.showResult((Void)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);
            mainLayout.setDrawingCacheEnabled(true);
            // createBitmap copies the cache, because disabling the drawing cache on the next line
            // releases the cached bitmap. The snapshot is taken here because views must be read on
            // the UI thread.
            this.collageBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
            mainLayout.setDrawingCacheEnabled(false);
        }
    }

    public void finishCollage() {
        // Sets the same flag as onDestroy, then ends the activity with its exit transition.
        CameraActivity.pendingRefresh = 1;
        getActivity().supportFinishAfterTransition();
    }
}
