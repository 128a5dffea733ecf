/*
 * Lets the user tune brightness, contrast, saturation, a colour overlay and a vignette on the
 * session photo, then commits the result back to the host. Tapping a tool button in onClick sets
 * selectedAdjustment and loads that tool's stored value into the seek bars. Releasing a seek bar
 * starts an ApplyFilterTask, which rebuilds the preview from sourceBitmap on a background thread
 * and writes the new value into adjustValues or portraitValues. Those two lists are the shared
 * record of every setting, so each pass reapplies all five effects in a fixed order instead of
 * stacking on the previous preview. onCreate builds editSession and the lists that onCreateView
 * needs, and confirmEdit copies the last preview into the session and the host's shared photo
 * before finishing.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.util.ArrayList;
import java.util.Collections;

public class EditFragment2 extends android.support.v4.app.Fragment implements View.OnClickListener
{

    /**
     * Latest pass started by a seek bar release; each release replaces it, and onDestroy cancels
     * whichever one is held here.
     */
    private ApplyFilterTask filterTask;
    /**
     * Overlay colour channels passed to doColorOverlay as red, green and blue, each stored as 0–10
     * and divided by 10, so a stored 7 becomes 0.7f.
     */
    ArrayList<Integer> portraitValues;
    ArrayList<Integer> redValues;
    ArrayList<Integer> blueValues;
    ArrayList<Integer> greenValues;
    ArrayList<Integer> masterValues;

    RelativeLayout mainLayout;
    ImageView previewImage;
    LinearLayout saturationButton;
    LinearLayout brightnessButton;
    LinearLayout contrastButton;
    LinearLayout portraitButton;

    LinearLayout vignetteButton;

    /**
     * Which bar was last released: 0 for the main scene bar, 1–3 for the three channel bars;
     * passed to ApplyFilterTask as seekIndex and only read in overlay mode.
     */
    int activeSeekBar = 0;
    SeekBar firstSeekBar;
    SeekBar secondSeekBar;
    SeekBar thirdSeekBar;
    SeekBar sceneSeekBar;
    LinearLayout seekBarLayout;
    /**
     * Per-tool settings by index: 0 brightness, 1 contrast, 2 saturation, 3 overlay depth, 5
     * vignette strength.
     */
    ArrayList<Integer> adjustValues;

    /**
     * Output of the latest pass; shown in previewImage and committed by applyPreview.
     */
    Bitmap filteredBitmap;
    /**
     * Input to every pass, reset to the session bitmap on each release, so effects are never
     * applied on top of an earlier preview.
     */
    Bitmap sourceBitmap;

    /**
     * Active tool set by onClick: 1 brightness, 2 contrast, 3 saturation, 4 overlay, 6 vignette;
     * ApplyFilterTask receives it as mode.
     */
    int selectedAdjustment;
    LinearLayout sceneLayout;
    ProgressBar progressBar;
    EditSession editSession;

    static {
        // Loads the native library that the photofilters ImageProcessor calls rely on; a static
        // initializer runs once, when the class is first used, before any pass.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Reloads the photo from imagePath, downsampled to the session's maximum size, when the
     * session has no bitmap or it has been recycled; otherwise leaves it alone.
     */
    private void ensureBitmap() {
        if (editSession.bitmap == null || editSession.bitmap.isRecycled()) {
            editSession.bitmap = BitmapUtils.getInstance().loadSampledOriented(editSession.imagePath,
                    editSession.maxWidth, editSession.maxHeight);
        }
    }

    /**
     * Drives the main seek bar, whose meaning depends on selectedAdjustment; only the end of a
     * drag triggers work, so one pass runs per gesture rather than per progress tick.
     */
    class SceneSeekListener implements SeekBar.OnSeekBarChangeListener
    {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Each pass restarts from the session bitmap and reapplies all stored settings.
            sourceBitmap = editSession.bitmap;
            activeSeekBar = 0;
            // Contrast is never applied with 0: releasing at 0 snaps the bar to 1, the same as the
            // starting contrast value set in onCreate.
            if (selectedAdjustment == 2 && seekBar.getProgress() == 0)
            {
                seekBar.setProgress(1);
            }
            // In overlay mode seekIndex 0 makes this bar set the overlay depth rather than a
            // colour channel.
            filterTask = new ApplyFilterTask(getActivity(), seekBar.getProgress(), selectedAdjustment, activeSeekBar, adjustValues, portraitValues);
            filterTask.execute();
        }
    }

    /**
     * Red channel bar of the overlay tool; a release outside overlay mode only records
     * activeSeekBar.
     */
    class Seekbar1Listener implements SeekBar.OnSeekBarChangeListener
    {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            sourceBitmap = editSession.bitmap;
            activeSeekBar = 1;
            // These bars are shown only by the portrait button, so outside mode 4 no pass is
            // started.
            if (selectedAdjustment == 4)
            {
                filterTask = new ApplyFilterTask(getActivity(), seekBar.getProgress(), selectedAdjustment, activeSeekBar, adjustValues, portraitValues);
                filterTask.execute();
            }
        }
    }

    /**
     * Green channel bar; same pattern as Seekbar1Listener with seekIndex 2.
     */
    class Seekbar2Listener implements SeekBar.OnSeekBarChangeListener
    {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            sourceBitmap = editSession.bitmap;
            activeSeekBar = 2;
            if (selectedAdjustment == 4)
            {
                filterTask = new ApplyFilterTask(getActivity(), seekBar.getProgress(), selectedAdjustment, activeSeekBar, adjustValues, portraitValues);
                filterTask.execute();
            }
        }
    }

    /**
     * Blue channel bar; same pattern as Seekbar1Listener with seekIndex 3.
     */
    class Seekbar3Listener implements SeekBar.OnSeekBarChangeListener
    {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            sourceBitmap = editSession.bitmap;
            activeSeekBar = 3;
            if (selectedAdjustment == 4)
            {
                filterTask = new ApplyFilterTask(getActivity(), seekBar.getProgress(), selectedAdjustment, activeSeekBar, adjustValues, portraitValues);
                filterTask.execute();
            }
        }
    }

    // apply image filters on thread

    private class ApplyFilterTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * The released value and tool are copied at release time, so a later tap on another tool
         * does not change what this pass does.
         */
        int progress;
        int mode;
        Context context;
        int seekIndex;
        /**
         * These are the fragment's own lists, passed by reference, so the pass writes the new
         * value straight into the shared settings.
         */
        ArrayList<Integer> adjustValues;
        ArrayList<Integer> portraitValues;

        public ApplyFilterTask(Context context, int progress, int mode,
                               int seekIndex, ArrayList<Integer> adjustValues,
                               ArrayList<Integer> portraitValues)
        {
            this.context = context;
            this.progress = progress;
            this.mode = mode;
            this.seekIndex = seekIndex;
            this.adjustValues = adjustValues;
            this.portraitValues = portraitValues;
        }

        /**
         * Runs on the worker thread: starts from sourceBitmap and applies brightness, contrast,
         * saturation, colour overlay and vignette in that order, taking the changed setting from
         * progress and all others from the lists, then stores progress in its slot. Example: in
         * mode 3 with stored brightness 40, contrast 1 and a released value 6, the chain uses
         * brightness 40, contrast 1, saturation 6, then the stored overlay and vignette, and
         * adjustValues[2] becomes 6.
         */
        protected Void processFilter(Void... params)
        {
            if (mode == 1)
            {
                // Brightness is stored before the chain runs; the other modes store their value
                // after it.
                adjustValues.set(0, progress);
                filteredBitmap = ImageProcessor.doBrightness(progress, sourceBitmap);
                filteredBitmap = ImageProcessor.doContrast(adjustValues.get(1), filteredBitmap);
                filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, adjustValues.get(2));
                // Overlay depth comes from slot 3 and the three channels are scaled from 0–10 to
                // 0.0–1.0.
                filteredBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), (float) (portraitValues.get(0) / 10.0f), (float) (portraitValues.get(1) / 10.0f), (float) (portraitValues.get(2) / 10.0f), filteredBitmap);
                filteredBitmap = new VignetteSubFilter(context, adjustValues.get(5)).process(filteredBitmap);
            }
            else if (mode == 2)
            {
                filteredBitmap = ImageProcessor.doBrightness(adjustValues.get(0), sourceBitmap);
                filteredBitmap = ImageProcessor.doContrast(progress, filteredBitmap);
                filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, adjustValues.get(2));
                filteredBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), (float) (portraitValues.get(0) / 10.0f), (float) (portraitValues.get(1) / 10.0f), (float) (portraitValues.get(2) / 10.0f), filteredBitmap);
                filteredBitmap = new VignetteSubFilter(context, adjustValues.get(5)).process(filteredBitmap);
                adjustValues.set(1, progress);
            }
            else if (mode == 3)
            {
                filteredBitmap = ImageProcessor.doBrightness(adjustValues.get(0), sourceBitmap);
                filteredBitmap = ImageProcessor.doContrast(adjustValues.get(1), filteredBitmap);
                filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, progress);
                filteredBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), (float) (portraitValues.get(0) / 10.0f), (float) (portraitValues.get(1) / 10.0f), (float) (portraitValues.get(2) / 10.0f), filteredBitmap);
                filteredBitmap = new VignetteSubFilter(context, adjustValues.get(5)).process(filteredBitmap);
                adjustValues.set(2, progress);
            }
            else if (mode == 4)
            {
                // In overlay mode the bar that moved picks which overlay input is replaced: 0
                // depth, 1 red, 2 green, 3 blue.
                if (seekIndex == 0)
                {
                    filteredBitmap = ImageProcessor.doBrightness(adjustValues.get(0), sourceBitmap);
                    filteredBitmap = ImageProcessor.doContrast(adjustValues.get(1), filteredBitmap);
                    filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, adjustValues.get(2));
                    filteredBitmap = ImageProcessor.doColorOverlay(progress, (float) (portraitValues.get(0) / 10.0f), (float) (portraitValues.get(1) / 10.0f), (float) (portraitValues.get(2) / 10.0f), filteredBitmap);
                    filteredBitmap = new VignetteSubFilter(context, adjustValues.get(5)).process(filteredBitmap);
                    adjustValues.set(3, progress);
                }
                else if (seekIndex == 1)
                {
                    filteredBitmap = ImageProcessor.doBrightness(adjustValues.get(0), sourceBitmap);
                    filteredBitmap = ImageProcessor.doContrast(adjustValues.get(1), filteredBitmap);
                    filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, adjustValues.get(2));
                    filteredBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), (float) (progress / 10.0f), (float) (portraitValues.get(1) / 10.0f), (float) (portraitValues.get(2) / 10.0f), filteredBitmap);
                    filteredBitmap = new VignetteSubFilter(context, adjustValues.get(5)).process(filteredBitmap);
                    portraitValues.set(0, progress);
                }
                else if (seekIndex == 2)
                {
                    filteredBitmap = ImageProcessor.doBrightness(adjustValues.get(0), sourceBitmap);
                    filteredBitmap = ImageProcessor.doContrast(adjustValues.get(1), filteredBitmap);
                    filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, adjustValues.get(2));
                    filteredBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), (float) (portraitValues.get(0) / 10.0f), (float) (progress / 10.0f), (float) (portraitValues.get(2) / 10.0f), filteredBitmap);
                    filteredBitmap = new VignetteSubFilter(context, adjustValues.get(5)).process(filteredBitmap);
                    portraitValues.set(1, progress);
                }
                else if (seekIndex == 3)
                {
                    filteredBitmap = ImageProcessor.doBrightness(adjustValues.get(0), sourceBitmap);
                    filteredBitmap = ImageProcessor.doContrast(adjustValues.get(1), filteredBitmap);
                    filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, adjustValues.get(2));
                    filteredBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), (float) (portraitValues.get(0) / 10.0f), (float) (portraitValues.get(1) / 10.0f), (float) (progress / 10.0f), filteredBitmap);
                    filteredBitmap = new VignetteSubFilter(context, adjustValues.get(5)).process(filteredBitmap);
                    portraitValues.set(2, progress);
                }
            }
            else
            {
                // Reached for any mode other than 1–4, which onClick only sets as 6 for vignette;
                // progress becomes the vignette strength.
                filteredBitmap = ImageProcessor.doBrightness(adjustValues.get(0), sourceBitmap);
                filteredBitmap = ImageProcessor.doContrast(adjustValues.get(1), filteredBitmap);
                filteredBitmap = ImageProcessor.doSaturation(filteredBitmap, adjustValues.get(2));
                filteredBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), (float) (portraitValues.get(0) / 10.0f), (float) (portraitValues.get(1) / 10.0f), (float) (portraitValues.get(2) / 10.0f), filteredBitmap);
                filteredBitmap = new VignetteSubFilter(context, progress).process(filteredBitmap);
                adjustValues.set(5, progress);
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        protected void showResult(Void param)
        {
            super.onPostExecute(param);
            // The views are touched only while getActivity() is non-null, i.e. while the fragment
            // is still attached.
            if (getActivity() != null)
            {
                // 0 is View.VISIBLE; the progress bar is hidden only if onPreExecute showed it.
                if (progressBar.getVisibility() == 0)
                {
                    progressBar.setVisibility(View.GONE);
                }
                previewImage.setImageBitmap(filteredBitmap);
                // Re-enables the bars that onPreExecute disabled.
                sceneSeekBar.setEnabled(true);
                firstSeekBar.setEnabled(true);
                secondSeekBar.setEnabled(true);
                thirdSeekBar.setEnabled(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            return processFilter(params);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void param)
        {
            showResult(param);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // While attached, all four bars are disabled for the length of the pass, so no further
            // release can start another pass over the same bitmaps and lists.
            if (getActivity() != null)
            {
                if (progressBar != null)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
                sceneSeekBar.setEnabled(false);
                firstSeekBar.setEnabled(false);
                secondSeekBar.setEnabled(false);
                thirdSeekBar.setEnabled(false);
            }
        }
    }

    Point[] brightnessCurve;
    Point[] contrastCurve;
    Point[] saturationCurve;
    Point[] portraitCurve;

    View rootView;
    private RelativeLayout adContainer;
    boolean enabled = true;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (filterTask != null) {
            // cancel(true) keeps onPostExecute from running; the status check below decides
            // whether resources are released now.
            filterTask.cancel(true);
            // A pass still running goes on using the bitmaps and lists below, so they are left to
            // the garbage collector.
            if (filterTask.getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }
        }
        // The session bitmap is never recycled here, since saveAndExit may have handed it to the
        // host's shared photo.
        if (sourceBitmap != null && sourceBitmap != editSession.bitmap && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (filteredBitmap != null && filteredBitmap != editSession.bitmap && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        // Each list is cleared and dropped only when non-empty; onCreate creates all six with
        // fixed sizes.
        if (!portraitValues.isEmpty()) {
            portraitValues.clear();
            portraitValues = null;
        }
        if (!redValues.isEmpty()) {
            redValues.clear();
            redValues = null;
        }
        if (!blueValues.isEmpty()) {
            blueValues.clear();
            blueValues = null;
        }
        if (!greenValues.isEmpty()) {
            greenValues.clear();
            greenValues = null;
        }
        if (!masterValues.isEmpty()) {
            masterValues.clear();
            masterValues = null;
        }
        if (!adjustValues.isEmpty()) {
            adjustValues.clear();
            adjustValues = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Shows the host's done action while this view exists; onDestroyView hides it again.
        HostActivity act = (HostActivity) getActivity();
        act.setDoneVisible(true);
        rootView = inflater.inflate(R.layout.frag_edit, container, false);
        // bindViews has to run first, because the seek bar setup below uses the bars it finds.
        bindViews(rootView);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout);
        previewImage = (ImageView) rootView.findViewById(R.id.mainimageview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Loads the photo on demand if the session came without one; source and preview both start
        // as this same bitmap.
        if (editSession.bitmap == null) {
            ensureBitmap();
        }
        sourceBitmap = editSession.bitmap;
        filteredBitmap = editSession.bitmap;
        previewImage.setImageBitmap(editSession.bitmap);
        // The screen opens on the brightness tool, matching the brightness branch of onClick.
        selectedAdjustment = 1;
        sceneSeekBar.setMax(150);
        sceneSeekBar.setProgress(adjustValues.get(0));
        adContainer = (RelativeLayout) rootView.findViewById(R.id.adView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SubActivity) getActivity()).isNetworkConnected();
        // The session is built from the host's static shared photo, so the host must have set it
        // before this fragment is created.
        editSession = new EditSession(HostActivity.sharedPhoto);
        // Six setting slots start at 0, except contrast and saturation, which start at 1.
        adjustValues = new ArrayList<>(Collections.nCopies(6, 0));
        adjustValues.set(1, 1);
        adjustValues.set(2, 1);
        // Overlay channels start at 0, which is 0.0f each once scaled.
        portraitValues = new ArrayList<>(Collections.nCopies(3, 0));
        redValues = new ArrayList<>(Collections.nCopies(4, 0));
        greenValues = new ArrayList<>(Collections.nCopies(4, 0));
        blueValues = new ArrayList<>(Collections.nCopies(4, 0));
        masterValues = new ArrayList<>(Collections.nCopies(4, 0));
        redValues.set(2, 255);
        redValues.set(3, 255);
        greenValues.set(2, 255);
        greenValues.set(3, 255);
        blueValues.set(2, 255);
        blueValues.set(3, 255);
        masterValues.set(2, 255);
        masterValues.set(3, 255);
        // Each curve is the identity line from (0,0) to (255,255).
        brightnessCurve = new Point[2];
        brightnessCurve[0] = new Point(0.0F, 0.0F);
        brightnessCurve[1] = new Point(255.0F, 255.0F);
        contrastCurve = new Point[2];
        contrastCurve[0] = new Point(0.0F, 0.0F);
        contrastCurve[1] = new Point(255.0F, 255.0F);
        saturationCurve = new Point[2];
        saturationCurve[0] = new Point(0.0F, 0.0F);
        saturationCurve[1] = new Point(255.0F, 255.0F);
        portraitCurve = new Point[2];
        portraitCurve[0] = new Point(0.0F, 0.0F);
        portraitCurve[1] = new Point(255.0F, 255.0F);
    }

    /**
     * Saves the last filtered result. If no filter has run, filteredBitmap is still the session
     * bitmap, which is saved unchanged.
     */
    public void confirmEdit()
    {
        applyPreview();
        saveAndExit();
    }

    private void applyPreview() {
        // Makes the latest preview the session's bitmap so saveAndExit hands on the edited image.
        editSession.bitmap = filteredBitmap;
        previewImage.setImageBitmap(editSession.bitmap);
    }

    @SuppressLint("WrongConstant")
    public void bindViews(View rootView)
    {
        sceneLayout = (LinearLayout) rootView.findViewById(R.id.scenelayout);
        seekBarLayout = (LinearLayout) rootView.findViewById(R.id.seekbarlay);
        sceneLayout.setVisibility(View.VISIBLE);
        brightnessButton = (LinearLayout) rootView.findViewById(R.id.brightness);
        contrastButton = (LinearLayout) rootView.findViewById(R.id.contrast);
        saturationButton = (LinearLayout) rootView.findViewById(R.id.saturation);
        portraitButton = (LinearLayout) rootView.findViewById(R.id.portrait);
        vignetteButton = (LinearLayout) rootView.findViewById(R.id.vignette);
        sceneSeekBar = (SeekBar) rootView.findViewById(R.id.seekbarScene);
        firstSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar1);
        secondSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar2);
        thirdSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar3);
        // Channel bars stay hidden until the portrait tool is chosen.
        firstSeekBar.setVisibility(View.GONE);
        secondSeekBar.setVisibility(View.GONE);
        thirdSeekBar.setVisibility(View.GONE);
        brightnessButton.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        saturationButton.setOnClickListener(this);
        portraitButton.setOnClickListener(this);
        vignetteButton.setOnClickListener(this);
        // Each bar gets its own listener so a release knows which overlay input it controls.
        sceneSeekBar.setOnSeekBarChangeListener(new SceneSeekListener());
        firstSeekBar.setOnSeekBarChangeListener(new Seekbar1Listener());
        secondSeekBar.setOnSeekBarChangeListener(new Seekbar2Listener());
        thirdSeekBar.setOnSeekBarChangeListener(new Seekbar3Listener());
    }

    public void handleBack()
    {
        // Back first closes an open tool panel and only finishes the activity when no panel is
        // open.
        if (seekBarLayout.getVisibility() == View.VISIBLE)
        {
            seekBarLayout.setVisibility(View.GONE);
        }
        else
        {
            getActivity().supportFinishAfterTransition();
        }
    }

    private void hideSeekBars() {
        firstSeekBar.setVisibility(View.GONE);
        secondSeekBar.setVisibility(View.GONE);
        thirdSeekBar.setVisibility(View.GONE);
    }

    private void showSeekBars() {
        firstSeekBar.setVisibility(View.VISIBLE);
        secondSeekBar.setVisibility(View.VISIBLE);
        thirdSeekBar.setVisibility(View.VISIBLE);
    }

    private void saveAndExit() {
        // Recycles the host's current bitmap before replacing it with the edited one; the null and
        // isRecycled checks keep it from being recycled twice.
        if (HostActivity.sharedPhoto != null && HostActivity.sharedPhoto.bitmap != null &&
                !HostActivity.sharedPhoto.bitmap.isRecycled()) {
            HostActivity.sharedPhoto.bitmap.recycle();
        }
        HostActivity.sharedPhoto.bitmap = editSession.bitmap;
        // -1 is Activity.RESULT_OK, telling the caller an edit was saved.
        getActivity().setResult(-1, new Intent());
        getActivity().supportFinishAfterTransition();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HostActivity act = (HostActivity) getActivity();
        // Undoes setDoneVisible(true) from onCreateView.
        act.setDoneVisible(false);
    }

    static public int lastAdjustment;

    @SuppressLint("WrongConstant")
    public void onClick(View view)
    {
        // Each tool button picks its mode, hides or shows the channel bars, opens the panel, and
        // sets the main bar's maximum before restoring the stored value; setting the value first
        // would clamp it to the previous tool's range, e.g. a stored brightness of 120 would
        // become 10 after contrast. Ranges: brightness 0–150, contrast and saturation 0–10,
        // overlay depth and vignette 0–255.
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.saturation:
                selectedAdjustment = 3;
                hideSeekBars();
                seekBarLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(10);
                sceneSeekBar.setProgress(adjustValues.get(2));
                break;
            case R.id.brightness:
                selectedAdjustment = 1;
                hideSeekBars();
                seekBarLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(150);
                sceneSeekBar.setProgress(adjustValues.get(0));
                break;
            case R.id.contrast:
                selectedAdjustment = 2;
                hideSeekBars();
                seekBarLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(10);
                sceneSeekBar.setProgress(adjustValues.get(1));
                break;
            case R.id.portrait:
                selectedAdjustment = 4;
                showSeekBars();
                seekBarLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(255);
                sceneSeekBar.setProgress(adjustValues.get(3));
                // Channel bars run 0–10, the stored form of the 0.0–1.0 overlay channels.
                firstSeekBar.setMax(10);
                firstSeekBar.setProgress(portraitValues.get(0));
                secondSeekBar.setMax(10);
                secondSeekBar.setProgress(portraitValues.get(1));
                thirdSeekBar.setMax(10);
                thirdSeekBar.setProgress(portraitValues.get(2));
                break;
            case R.id.vignette:
                // Vignette uses mode 6, which ApplyFilterTask handles in its final else branch.
                selectedAdjustment = 6;
                hideSeekBars();
                seekBarLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(255);
                sceneSeekBar.setProgress(adjustValues.get(5));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
