/*
 * Builds a collage by turning each slot of the chosen template into a StickerView inside a shared
 * container. Each slot's photo is loaded asynchronously and positioned through the sticker's
 * matrix once its bitmap arrives. onFrameChanged clears the frame, derives scaleX and scaleY from
 * the template's aspect size, and calls addStickerLayer for each slot; only the last slot's
 * callback hides the progress bar. Selecting a sticker records its slot in currentItem, which the
 * editor, filter, scene and sticker launchers publish through HostActivity.sharedPhoto before
 * starting a sub-activity. applyPickedBitmap and replaceImagePath later write results back into
 * that slot, and the navigating flag blocks a second launch until onResume clears it.
 */
package com.torrolio.bestbeautycamera;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class CollageFrameFragment extends BaseCollageFragment {

    /**
     * Oversampling factor for decoding: each slot's photo is decoded at up to three times its
     * on-screen size.
     */
    private final float initialScale = 3f;

    private ArrayList<PhotoItem> templates;
    private BackgroundAdapter solidBgAdapter;
    private BackgroundAdapter gradientBgAdapter;
    private boolean autoFit;
    private boolean navigating;
    /**
     * Slot of the sticker selected last, set only in onStickerSelected; applyPickedBitmap and
     * replaceImagePath dereference it, so they need a prior selection.
     */
    private FrameSlot currentItem;
    /**
     * Background drawable resource for frameLayout; onFrameChanged reapplies it, so a chosen
     * background survives template changes.
     */
    private int backgroundRes;
    private CollageTabFragment tabFragment;
    /**
     * Pixels per template unit, set by onFrameChanged and read later by addStickerLayer and by the
     * load callbacks that finish after it returns.
     */
    private float scaleX = 1f, scaleY = 1f;
    /**
     * Action passed to the last editor launch; "ACTION_EDIT" makes applyPickedBitmap mark the slot
     * as edited and then clears it.
     */
    private String action;
    private BitmapCallback backgroundCallback;

    public CollageFrameFragment() {

        backgroundCallback = new BackgroundColorCallback();
        autoFit = true;
    }

    /**
     * Makes the slot's view fill its parent and shows the slot's bitmap. It decodes synchronously
     * from imagePath at maxWidth×maxHeight only when no bitmap is cached or the cached one was
     * recycled, which replaceImagePath relies on after it recycles the old one.
     */
    private void showItem(final FrameSlot item) {
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        item.imageView.setLayoutParams(photoParams);
        if (item.bitmap == null || item.bitmap.isRecycled()) {
            item.bitmap = bitmapUtils.loadBitmapResized(item.imagePath, item.maxWidth, item.maxHeight);
        }
        item.imageView.setImageBitmap(item.bitmap);
    }

    /**
     * Creates the slot's StickerView, wires selection and tap handling, then starts an async
     * decode. The sticker joins the container only when its decode succeeds, so container order
     * follows completion order rather than slot index.
     */
    private void addStickerLayer(final FrameSlot slot, String path, final FrameLayout container, final boolean isLast) {
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams((int) (slot.width * scaleX), (int) (slot.height * scaleY));
        final FrameLayout photoLayout = new FrameLayout(getActivity());

        final StickerView sticker = new StickerView(getActivity());
        sticker.setMaxScale(1f);
        sticker.setMinScale(0.04f);
        slot.setFileAndImageView(path, sticker);

        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerSelected(StickerView stickerView) {
                // Keeps a single item in edit mode: the previous sticker and text overlay are both
                // released before the tapped sticker is marked and its slot becomes currentItem.
                if (activeItem != null) {
                    activeItem.setInEdit(false);
                }
                if (activeOverlay != null) {
                    activeOverlay.setInEdit(false);
                }
                activeItem = stickerView;
                activeItem.setInEdit(true);
                currentItem = slot;
            }

            @Override
            public void onStickerTapped(StickerView stickerView) {
                // Toggles panels: when the image-edit bar is fully shown (visible and not
                // translated), a tap returns to the main bar; otherwise it opens the image-edit
                // bar.
                if (tabFragment.bottomBarEditImage.getTranslationY() == 0 && tabFragment.bottomBarEditImage.getVisibility() == View.VISIBLE) {
                    tabFragment.showPanel(tabFragment.contBottomBar);
                } else {
                    tabFragment.showPanel(tabFragment.bottomBarEditImage);
                }
            }
        });

        // Decode bounds: a 100×80 slot with scaleX 2 and scaleY 1.5 gives 100·2·3 = 600 by
        // 80·1.5·3 = 360.
        slot.maxWidth = (int) (slot.width * scaleX * initialScale);
        slot.maxHeight = (int) (slot.height * scaleY * initialScale);
        // The callback can run after the fragment has detached, hence the getActivity checks
        // before touching the sticker or the progress bar.
        slot.loadTask = bitmapUtils.loadBitmapAsync(new BitmapCallback() {
            @Override
            public void onResult(Object result) {
                // A null result or a detached fragment leaves the slot without a sticker; a null
                // result for the last slot still hides the progress bar.
                if (result != null && getActivity() != null) {
                    slot.bitmap = (Bitmap) result;
                    // Set photo.
                    showItem(slot);
                    sticker.setAdjustViewBounds(true);
                    // 0.33333334f is one third, undoing the threefold oversampling so the image is
                    // drawn near slot size.
                    float diff = 0.33333334f;
                    PointF center = sticker.getCenter();
                    // Order matters: scale about the current centre, translate onto the slot, then
                    // rotate about the new centre so the rotation happens in place at the slot
                    // position.
                    sticker.matrix.postScale(diff, diff, center.x, center.y);
                    PointF delta = computeStickerOffset(slot, scaleX, scaleY);
                    sticker.matrix.postTranslate(delta.x, delta.y);
                    center = sticker.getCenter();
                    sticker.matrix.postRotate((float) slot.rotation, center.x, center.y);
                    sticker.setInEdit(false);
                    container.addView(sticker);
                    if (isLast) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (isLast && getActivity() != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, slot.imagePath, slot.maxWidth, slot.maxHeight);
    }

    /**
     * Returns the slot origin in pixels minus half of how much the bitmap exceeds the scaled slot,
     * which centres a bitmap-sized box on the slot. Example: x 10, scaleX 2, bitmap width 300,
     * slot width 100 gives 20 − (300 − 200)/2 = −30. slot.bitmap must already be set.
     */
    public PointF computeStickerOffset(FrameSlot slot, float scaleX, float scaleY) {
        float dx = slot.x * scaleX - (slot.bitmap.getWidth() - slot.width * scaleX) / 2;
        float dy = slot.y * scaleY - ((slot.bitmap.getHeight() - slot.height * scaleY) / 2);
        return new PointF(dx, dy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((HostActivity) getActivity()).setDoneVisible(true);
        View contentView = inflater.inflate(R.layout.frag_photo_collage, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Needs a selected slot. Because the bitmap is set first, showItem displays it without
     * decoding from the path.
     */
    public void applyPickedBitmap(Bitmap bitmap) {
        currentItem.bitmap = bitmap;
        if (action != null && action.equals("ACTION_EDIT")) {
            currentItem.edited = true;
            action = null;
        }
        showItem(currentItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity) getActivity()).isNetworkConnected();
        // The template list is chosen by how many photos were picked.
        ProjectData group = FrameRepository.getInstance().getFramesByCategory(getActivity(),
                selectedImagePaths.size());
        templates = group.photos;
        backgroundRes = R.mipmap.bg1s;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabFragment = (CollageTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CollageTabFragment.class.getName());
        rvFrames = tabFragment.rvFrames;
        super.onViewCreated(view, savedInstanceState);
        tabFragment.onClick(tabFragment.txtStyles);
        // First creation starts on the first template; when the view is recreated, the kept layout
        // is rebuilt with forced set, because the same-template guard would otherwise skip it.
        if (currentLayout == null) {
            onFrameChanged(templates.get(0), false);
        } else {
            onFrameChanged(currentLayout, true);
        }

        tabFragment.colorrecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ItemAdapter adapter = new ItemAdapter(getActivity(), tabFragment.colors);
        adapter.setOnItemClickListener(new ColorSelectedListener());
        tabFragment.colorrecycle.setAdapter(adapter);
        tabFragment.textstyle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        FontAdapter adpt = new FontAdapter(getActivity(), tabFragment.fonts);
        adpt.setOnFontClickListener(new FontSelectedListener());
        tabFragment.textstyle.setAdapter(adpt);
        tabFragment.setCallback(new TextColorListener());
    }

    @Override
    protected void onFrameChanged(PhotoItem item, boolean forced) {
        // Reselecting the current template does nothing unless forced.
        if (item == currentLayout && !forced) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        releaseLayout();
        currentLayout = item;

        // Clear views.
        frameLayout.removeAllViews();

        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setBackgroundResource(backgroundRes);

        final RelativeLayout.LayoutParams layoutParams = computeLayoutParams(item);
        container = new FrameLayout(getActivity());
        container.setLayoutParams(containerParams);
        frameLayout.addView(container);
        // Example: a 900 px wide layout for aspectWidth 3 gives scaleX 300.
        scaleX = layoutParams.width / item.aspectWidth;
        scaleY = layoutParams.height / item.aspectHeight;

        for (int i = 0; i < item.tiles.size(); ++i) {
            FrameSlot slot = (FrameSlot) item.tiles.get(i);
            // Slots beyond the number of photos reuse the first photo: with 2 photos and 3 slots,
            // index 2 gets photo 0.
            String path = selectedImagePaths.size() - 1 < i ? selectedImagePaths.get(0) : selectedImagePaths.get(i);
            // Only the final index is flagged, so the progress bar hides when that slot's load
            // finishes, even if earlier slots are still loading.
            addStickerLayer(slot, path, container, i == item.tiles.size() - 1);
        }
        container.setOnClickListener(new FrameClickListener());
    }

    /**
     * Passing null deselects every sticker and text overlay without selecting a new one.
     */
    protected void setActiveSticker(StickerView item) {
        if (activeItem != null) {
            activeItem.setInEdit(false);
        }
        if (activeOverlay != null) {
            activeOverlay.setInEdit(false);
        }
        activeItem = item;
        if (activeItem != null) {
            activeItem.setInEdit(true);
        }
    }

    @Override
    public void saveCollage() {
        // No text or sticker is left in edit mode when the base class saves.
        setActiveText(null);
        setActiveSticker(null);
        super.saveCollage();
    }

    /**
     * Both background adapters are created once and share backgroundCallback. Landscape or square
     * templates, or no template yet, show the gradient list; portrait templates show the solid
     * list. The early returns avoid re-setting an adapter that is already shown.
     */
    public void updateRecyclerAdapter() {
        if (solidBgAdapter == null) {

            solidBgAdapter = new BackgroundAdapter(getActivity(), false, backgroundCallback);
        }
        if (gradientBgAdapter == null) {

            gradientBgAdapter = new BackgroundAdapter(getActivity(), true, backgroundCallback);
        }
        if (currentLayout == null || currentLayout.aspectWidth >= currentLayout.aspectHeight) {
            if (rvFrames.getAdapter() == gradientBgAdapter) {
                return;
            }
            rvFrames.setAdapter(gradientBgAdapter);
        } else {
            if (rvFrames.getAdapter() == solidBgAdapter) {
                return;
            }
            rvFrames.setAdapter(solidBgAdapter);
        }
    }

    public void refreshTemplates() {
        setLayouts(templates);
    }

    /**
     * Uses request code 3, unlike the 101 used by the editor, filter and scene launchers.
     */
    public void openStickerPicker() {
        if (!navigating) {
            navigating = true;
            action = action;
            HostActivity.sharedPhoto = currentItem;
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoSaveFrag.class.getName(), PhotoSaveFrag.createArguments(action), 3);
        }
    }

    /**
     * Also releases activeSticker, so selecting text leaves exactly one overlay in edit mode; null
     * clears all.
     */
    protected void setActiveText(BubbleItem item) {
        if (activeItem != null) {
            activeItem.setInEdit(false);
        }
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (activeOverlay != null) {
            activeOverlay.setInEdit(false);
        }
        activeOverlay = item;
        if (activeOverlay != null) {
            activeOverlay.setInEdit(true);
        }
    }

    /**
     * The slot travels through the static HostActivity.sharedPhoto; action is kept so
     * applyPickedBitmap can tell an edit result apart.
     */
    public void openEditor(String action) {
        if (!navigating) {
            navigating = true;
            this.action = action;
            HostActivity.sharedPhoto = currentItem;
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoEditFrag.class.getName(), PhotoEditFrag.createArguments(action), 101);
        }
    }

    /**
     * Recycling the old bitmap forces showItem to decode the new file. The edited flag resets only
     * when a live bitmap existed. In selectedImagePaths only the first entry equal to the slot's
     * old path is swapped, in place, keeping the order.
     */
    public void replaceImagePath(ArrayList<String> imagePaths) {
        if (currentItem.bitmap != null && !currentItem.bitmap.isRecycled()) {
            currentItem.bitmap.recycle();
            currentItem.bitmap = null;
            currentItem.edited = false;
        }
        for (int i = 0; i < selectedImagePaths.size(); i++) {
            if (selectedImagePaths.get(i).equals(currentItem.imagePath)) {
                selectedImagePaths.remove(i);
                selectedImagePaths.add(i, imagePaths.get(0));
                break;
            }
        }
        currentItem.imagePath = imagePaths.get(0);
        showItem(currentItem);
    }

    public void openFilter(String action) {
        if (!navigating) {
            navigating = true;
            this.action = action;
            HostActivity.sharedPhoto = currentItem;
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoFilterFrag.class.getName(), PhotoFilterFrag.createArguments(action), 101);
        }
    }

    /**
     * Starts the scene editor with no arguments; action is still recorded for applyPickedBitmap.
     */
    public void openScene(String action) {
        if (!navigating) {
            navigating = true;
            this.action = action;
            HostActivity.sharedPhoto = currentItem;
            ((HostActivity) getActivity()).startSubActivityForResult(EditFragment2.class.getName(), null, 101);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a sub-activity re-enables the launchers.
        navigating = false;
    }

    // Apply background color to layout.
    class BackgroundColorCallback implements BitmapCallback {
        @Override
        public void onResult(Object obj) {
            // Adapters deliver an Integer resource id; storing it lets onFrameChanged reapply it
            // to later templates.
            backgroundRes = (Integer) obj;
            frameLayout.setBackgroundResource(backgroundRes);
        }
    }

    // Font Selected Listener
    class FontSelectedListener implements FontAdapter.OnFontClickListener {
        @Override
        public void onFontSelected(FontAdapter adapter, int position) {
            selectedFontIndex = position;
            // activeOverlay is null after a text was deselected, even when overlays is not empty.
            if (overlays.size() > 0 && activeOverlay != null) {
                activeOverlay.setTypeface(tabFragment.fonts.get(selectedFontIndex));
            }
        }
    }

    // Color selected listener
    class ColorSelectedListener implements ItemAdapter.OnItemClickListener {
        @Override
        public void onItemClick(ItemAdapter adapter, int position) {
            // The colour index lives on the tab fragment, where TextColorListener reads it for new
            // text.
            tabFragment.selectedColorIndex = position;
            if (overlays.size() > 0 && activeOverlay != null) {
                activeOverlay.setColor(ContextCompat.getColor(getActivity(), tabFragment.colorResIds[tabFragment.selectedColorIndex]));
            }
        }
    }

    class TextColorListener implements CollageTabFragment.OnTextSelectedListener {
        @Override
        public void onTextSelected() {
            // New text takes the current colour and font selections.
            addText(getActivity(), ContextCompat.getColor(getActivity(), tabFragment.colorResIds[tabFragment.selectedColorIndex]), tabFragment.fonts.get(selectedFontIndex));
        }
    }

    // Click listener on frame
    class FrameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A tap on empty frame space deselects everything and returns to the main bar.
            setActiveText(null);
            setActiveSticker(null);
            tabFragment.showPanel(tabFragment.contBottomBar);
        }
    }
}
