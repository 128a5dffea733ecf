/*
 * Runs a rotate, flip and crop screen over the photo held in HostActivity.sharedPhoto, or shows
 * only the filter container when the action is "ACTION_FILTER". An EditSession copied from the
 * shared photo keeps an untouched original bitmap and a working bitmap. Each flip or rotation
 * replaces the working bitmap through updatePreview, and the crop tool runs asynchronously through
 * CropCallback. When the host calls saveCollage, a changed bitmap goes into sharedPhoto with
 * RESULT_OK; otherwise both bitmaps are recycled and the activity finishes with RESULT_CANCELED.
 * Arguments must come from createArguments.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.isseiaoki.simplecropview.CropImageView;

public class PhotoEditFrag extends BaseCollageFragment {

    @BindView(R.id.contEdit)
    View contEdit;
    @BindView(R.id.rotationBar)
    View rotationBar;
    @BindView(R.id.cropBar)
    View cropBar;
    @BindView(R.id.btnRotate)
    View btnRotate;
    @BindView(R.id.btnCrop)
    View btnCrop;
    @SuppressLint("ResourceType")
    @BindView(R.id.contFilter)
    View contFilter;
    @BindView(R.id.img)
    ImageView imageView;

    @BindView(R.id.cropImageView)
    CropImageView mCropView;

    /**
     * Created in onCreate from the shared photo; holds the path, the size limits, the original
     * bitmap and the working bitmap that every edit reads and replaces.
     */
    private EditSession imageState;
    /**
     * Value of the "action" argument; onViewCreated compares it with "ACTION_FILTER" to choose
     * which container stays visible.
     */
    private String actionName;

    /**
     * Swaps in a new working bitmap. The old one is recycled first unless it is the original,
     * which saveAndFinish needs for its no-change test and cancelEdit recycles itself. For
     * example, two right rotations make two new bitmaps, and the first is recycled when the second
     * arrives. A null argument recycles the old bitmap, leaves the session without one and does
     * not update the image view.
     */
    private void updatePreview(Bitmap b) {
        if (imageState.bitmap != null && !imageState.bitmap.isRecycled() && imageState.bitmap != imageState.originalBitmap)
            imageState.bitmap.recycle();
        imageState.bitmap = b;
        if (b != null)
            imageView.setImageBitmap(imageState.bitmap);
    }

    /**
     * Decodes a working bitmap from the image path, sampled to the session's maximum width and
     * height, when there is none or it was recycled; each flip and rotation calls this first.
     */
    private void ensureEditBitmap() {
        if (imageState.bitmap == null || imageState.bitmap.isRecycled()) {
            imageState.bitmap = BitmapUtils.getInstance().loadSampledOriented(imageState.imagePath, imageState.maxWidth, imageState.maxHeight);
        }
    }

    /**
     * Slides the bar down by its own height, out of view; the check avoids starting a new
     * animation when it already sits there.
     */
    private void hideRotationBar() {
        if (rotationBar.getTranslationY() != rotationBar.getHeight()) {
            rotationBar.animate().translationY(rotationBar.getHeight());
        }
    }

    /**
     * Same slide-out as hideRotationBar, for the crop ratio bar.
     */
    private void hideCropBar() {
        if (cropBar.getTranslationY() != cropBar.getHeight()) {
            cropBar.animate().translationY(cropBar.getHeight());
        }
    }

    /**
     * The working bitmap differs from the original only after a flip, a rotation or a crop. In
     * that case the original and the bitmap sharedPhoto held before are recycled, the working
     * bitmap becomes the shared one, and the activity finishes with RESULT_OK. The isRecycled
     * check skips the shared bitmap if it was the same object as the original just recycled. With
     * no change, or no original, the edit is handled as cancelled.
     */
    private void saveAndFinish() {
        if (imageState.originalBitmap != null && !imageState.originalBitmap.isRecycled() && imageState.bitmap != imageState.originalBitmap) {
            imageState.originalBitmap.recycle();
            if (HostActivity.sharedPhoto.bitmap != null && !HostActivity.sharedPhoto.bitmap.isRecycled())
                HostActivity.sharedPhoto.bitmap.recycle();
            HostActivity.sharedPhoto.bitmap = imageState.bitmap;
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().supportFinishAfterTransition();
        } else {
            cancelEdit();
        }
    }

    /**
     * Builds the bundle that onCreate reads; the action string is stored under the key "action".
     */
    public static Bundle createArguments(String action) {
        Bundle b = new Bundle();
        b.putString("action", action);
        return b;
    }

    /**
     * Shows the host's done button, inflates the layout and binds the annotated views; binding
     * must happen here, before onViewCreated touches any of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        ((HostActivity) getActivity()).setDoneVisible(true);
        View v = inflater.inflate(R.layout.frag_photo_edit, viewGroup, false);

        ButterKnife.bind(this, v);

        return v;
    }

    /**
     * The session is copied from the shared photo before any view exists. getArguments must return
     * the bundle from createArguments: a missing "action" leaves actionName null, and the equals
     * call in onViewCreated then throws.
     */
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
        // Exactly one container is hidden: the edit tools for a filter action, the filter panel
        // for anything else.
        if (actionName.equals("ACTION_FILTER"))
            contEdit.setVisibility(View.GONE);
        else
            contFilter.setVisibility(View.GONE);

        //load the image
        imageState.setFileAndImageView(HostActivity.sharedPhoto.imagePath, imageView);
        // Without a bitmap, Glide loads the file into the session's image target for display, and
        // a separate sampled copy is decoded for editing.
        if (imageState.bitmap == null) {
            Glide.with(getActivity()).load(imageState.imagePath).into(imageState.imageTarget);
            ensureEditBitmap();
        } else
            imageView.setImageBitmap(imageState.bitmap);

        // Called directly rather than through a click, this opens the rotation tool as the
        // starting state and hides the crop bar.
        onClick(btnRotate);
    }

    /**
     * Called when the user confirms. While the crop view is showing, the crop runs asynchronously
     * and CropCallback finishes the screen, with the progress bar covering the wait; otherwise the
     * current working bitmap is saved at once.
     */
    @Override
    public void saveCollage() {
        if (mCropView.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            mCropView.startCrop(null, new CropCallback(), null);
        } else {
            saveAndFinish();
        }
    }

    /**
     * Recycles both bitmaps of the session, the original included, and finishes with
     * RESULT_CANCELED; sharedPhoto.bitmap is not reassigned here.
     */
    public void cancelEdit() {
        if (imageState.originalBitmap != null && !imageState.originalBitmap.isRecycled())
            imageState.originalBitmap.recycle();
        if (imageState.bitmap != null && !imageState.bitmap.isRecycled())
            imageState.bitmap.recycle();
        getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
        getActivity().supportFinishAfterTransition();
    }

    /**
     * Single handler for every bound button, dispatched by view id. Each flip or rotation builds a
     * new bitmap from the working one and passes it to updatePreview, which releases the previous
     * bitmap; -90 turns left and 90 turns right. The ratio buttons only change the crop frame and
     * touch no bitmap until the crop runs.
     */
    @OnClick
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                cancelEdit();
                break;
            case R.id.btnFlipH:
                ensureEditBitmap();
                updatePreview(BitmapUtils.getInstance().flipHorizontal(imageState.bitmap));
                break;
            case R.id.btnFlipV:
                ensureEditBitmap();
                updatePreview(BitmapUtils.getInstance().flipVertical(imageState.bitmap));
                break;
            case R.id.btnRotate:
                selectTool(rotationBar);
                break;
            case R.id.btnCrop:
                selectTool(cropBar);
                break;
            case R.id.buttonShowCircleButCropAsSquare:
                mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                break;
            case R.id.btnRotateLeft:
                ensureEditBitmap();
                updatePreview(BitmapUtils.getInstance().rotate(imageState.bitmap, -90));
                break;
            case R.id.btnRotateRight:
                ensureEditBitmap();
                updatePreview(BitmapUtils.getInstance().rotate(imageState.bitmap, 90));
                break;
            case R.id.buttonFree:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.buttonFitImage:
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.button1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            // Fixed 7:5 frame, set through setCustomRatio rather than through a crop mode
            // constant.
            case R.id.buttonCustom:
                mCropView.setCustomRatio(7, 5);
                break;
            case R.id.buttonCircle:
                mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
        }
    }

    /**
     * Switches between the two tools. Choosing crop hides the plain image view, loads the current
     * working bitmap into the crop view, highlights the crop button and slides the rotation bar
     * away; choosing rotation does the reverse.
     */
    private void selectTool(View v) {
        if (v == cropBar) {
            imageView.setVisibility(View.GONE);
            mCropView.setVisibility(View.VISIBLE);
            mCropView.setImageBitmap(imageState.bitmap);
            btnRotate.setBackgroundResource(R.color.transparent);
            btnCrop.setBackgroundResource(R.color.grey_alpha);
            hideRotationBar();
        } else if (v == rotationBar) {
            imageView.setVisibility(View.VISIBLE);
            mCropView.setVisibility(View.GONE);
            btnRotate.setBackgroundResource(R.color.grey_alpha);
            btnCrop.setBackgroundResource(R.color.transparent);
            hideCropBar();
        }

        // The chosen bar is then made visible and slid back to translation 0, which undoes the
        // hide animation.
        if (v.getVisibility() != View.VISIBLE)
            v.setVisibility(View.VISIBLE);
        if (v.getTranslationY() != 0)
            v.animate().translationY(0);

    }

    /**
     * Receives the result of the asynchronous crop started in saveCollage.
     */
    class CropCallback implements com.isseiaoki.simplecropview.callback.CropCallback {
        /**
         * The cropped bitmap becomes the working one, so saveAndFinish finds it differs from the
         * original and commits it.
         */
        @Override
        public void onSuccess(Bitmap cropped) {
            progressBar.setVisibility(View.GONE);
            updatePreview(cropped);
            saveAndFinish();
        }

        /**
         * On failure the working bitmap is dropped, the original is recycled and the screen is
         * left through the activity's back handling, so no result is set here.
         */
        @Override
        public void onError(Throwable e) {
            progressBar.setVisibility(View.GONE);
            updatePreview(null);
            if (imageState.originalBitmap != null && !imageState.originalBitmap.isRecycled()) {
                imageState.originalBitmap.recycle();
            }
            getActivity().onBackPressed();
        }
    }
}
