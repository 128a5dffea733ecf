/*
 * Builds a collage from the chosen template with one zoomable photo view per tile, each placed at
 * the tile's scaled position inside a wrapper that carries the margin and the selection border.
 * onFrameChanged rebuilds the container, applies the template's overlay drawable and the
 * background, adds each tile through addItemLayer, then reapplies the stored margin and corner
 * radius to every tile. Tapping a tile stores it in activeItem2 and draws a red outline, with a
 * GradientDrawable on Lollipop and later and a bitmapUtils drawable below it; a second tap, or a
 * tap on the frame, clears it. The edit, filter, scene and sticker launchers pass activeItem2
 * through HostActivity.sharedPhoto, and applyPickedBitmap or replaceImagePath write results back
 * into it.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class LegacyCollageFrameFragment extends BaseCollageFragment {

    /**
     * Oversampling factor: loadItemImage decodes at up to three times the tile's scaled size.
     */
    private final float initialScale = 3f;

    private ArrayList<PhotoItem> templates;
    private BackgroundAdapter solidBgAdapter;
    private BackgroundAdapter gradientBgAdapter;
    private boolean navigating;
    /**
     * Selected tile, or null when none; clearForeground resets it, while applyPickedBitmap and
     * replaceImagePath dereference it and so need a selection.
     */
    private EditSession activeItem2;
    /**
     * Background resource id, which may be a colour or a drawable; applyFrameForeground first
     * tries to read it as a colour.
     */
    private int bgColorRes;
    private ImageLoader imageLoader;
    private ImageLoadingListener loadingListener;
    private CollageTabFragment tabFragment;
    /**
     * Pixel inset between each tile's outer layout and its image wrapper; it is kept so every
     * rebuilt template gets the same margin.
     */
    private int frameMargin = 5;
    /**
     * Corner radius shared by the selection border and, on Lollipop and later, the photo clipping.
     */
    private int frameCornerRadius = 0;
    /**
     * Horizontal scale of the current template; loadItemImage uses it for both the width and the
     * height bounds.
     */
    private float fitScale = 1f;
    private String action;
    private BitmapCallback backgroundCallback;

    public LegacyCollageFrameFragment() {
        backgroundCallback = new BackgroundColorCallback();
    }

    /**
     * A live cached bitmap is shown directly. Otherwise http(s) paths go to the universal image
     * loader, and local paths are displayed by Glide while a separate decode caches a bitmap on
     * the item.
     */
    private void loadItemImage(final EditSession item) {
        if (item.bitmap != null && !item.bitmap.isRecycled()) {
            item.imageView.setImageBitmap(item.bitmap);
        } else {
            // Example: width 100, height 150 and fitScale 2 give bounds of 600 by 900.
            item.maxWidth = (int) (item.width * fitScale * initialScale);
            item.maxHeight = (int) (item.height * fitScale * initialScale);
            int texture_size = Math.max(item.maxWidth, item.maxHeight);
            if (item.imagePath.startsWith("http")) {
                imageLoader.displayImage(item.imagePath, item.imageView, loadingListener);
            } else {
                Glide.with(getActivity()).load(item.imagePath).into(item.imageView);
                // A decode still running for a replaced photo is cancelled, so it cannot store
                // the old image.
                if (item.loadTask != null) {
                    item.loadTask.cancel(true);
                }
                // Load image.
                item.loadTask = bitmapUtils.loadBitmapAsync(new BitmapCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (result != null && getActivity() != null) {
                            item.bitmap = (Bitmap) result;
                        }
                    }
                }, item.imagePath, item.maxWidth, item.maxHeight);
            }
        }
    }

    /**
     * Per-tile hierarchy is outer layout (positioned and sized from tile × scale), then the
     * foreground wrapper (margin inset and selection border), then the TouchImageView.
     * setFrameMargin, setFrameCornerRadius and clearForeground reach the wrapper through
     * imageView.getParent(), so this nesting must stay.
     */
    private void addItemLayer(final EditSession item, float scaleX, float scaleY, String path, final FrameLayout container) {
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams((int) (item.width * scaleX), (int) (item.height * scaleY));
        final FrameLayout layout = new FrameLayout(getActivity());
        final ImageView photo = new TouchImageView(getActivity());
        item.setFileAndImageView(path, photo);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photo.setLayoutParams(imageParams);

        // Example: x 20 with scaleX 2 places the tile 40 px from the container's left edge.
        layout.setX(item.x * scaleX);
        layout.setY(item.y * scaleY);
        layout.setLayoutParams(photoParams);
        final FrameLayout foreground = new FrameLayout(getActivity());
        foreground.setLayoutParams(imageParams);
        foreground.addView(photo);
        layout.addView(foreground);

        container.addView(layout);
        // Runs after setFileAndImageView, because loading reads item.imagePath and item.imageView.
        loadItemImage(item);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveText(null);
                // A second tap on the selected tile deselects it instead of reselecting.
                if (item == activeItem2) {
                    clearSelection();
                    return;
                }

                tabFragment.showPanel(tabFragment.bottomBarEditImage);
                // The previous tile's border is cleared while activeItem2 still points at it,
                // before the new tile takes its place.
                clearForeground();
                activeItem2 = item;
                // Set foregound drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    foreground.setForeground(createRoundedBorder(frameCornerRadius));
                } else {
                    applyFrameForeground(frameCornerRadius, activeItem2, true);
                }
            }
        });
    }

    /**
     * Besides removing the tile border and activeItem2, this returns to the main bar and takes
     * stickers and text out of edit mode.
     */
    private void clearSelection() {
        clearForeground();
        tabFragment.showPanel(tabFragment.contBottomBar);
        if (stickers != null && stickers.size() > 0) {
            activeSticker.setInEdit(false);
        }
        if (activeOverlay != null && overlays.size() > 0) {
            activeOverlay.setInEdit(false);
        }
    }

    /**
     * Before Lollipop the foreground is drawn by bitmapUtils: a red 5px border when selected, and a
     * near-zero border in the background colour when not. When bgColorRes cannot be read as a
     * colour, the drawable is built from the resource instead.
     */
    private void applyFrameForeground(int radius, EditSession item, boolean selected) {
        // Set foregound drawable.
        FrameLayout curr = ((FrameLayout) (item.imageView).getParent());
        Drawable foreground = null;
        if (selected) {
            try {
                int color = ContextCompat.getColor(getActivity(), bgColorRes);
                // Drawable sized to the tile's unscaled template width and height, truncated to
                // int, with a 5 px red border.
                foreground = bitmapUtils.createBorderedDrawable(getResources(), radius,
                        color, Color.RED,
                        5, (int) item.width.floatValue(), (int) item.height.floatValue());
            } catch (Exception e) {
                foreground = bitmapUtils.createBorderedDrawableFromRes(getResources(), radius,
                        bgColorRes, Color.RED,
                        5, (int) item.width.floatValue(), (int) item.height.floatValue());
            }
        } else {
            try {
                int color = ContextCompat.getColor(getActivity(), bgColorRes);
                foreground = bitmapUtils.createBorderedDrawable(getResources(), radius,
                        color, color,
                        0.01f, (int) item.width.floatValue(), (int) item.height.floatValue());
            } catch (Exception e) {
                foreground = bitmapUtils.createBorderedDrawableFromRes(getResources(), radius,
                        bgColorRes, 0,
                        0.01f, (int) item.width.floatValue(), (int) item.height.floatValue());
            }
        }
        if (foreground != null)
            curr.setForeground(foreground);
    }

    /**
     * Transparent rounded rectangle with a 5 px red stroke. It serves both as the selection
     * foreground and, in setFrameCornerRadius, as the image background whose outline clips the
     * photo.
     */
    @SuppressLint("WrongConstant")
    private Drawable createRoundedBorder(int radius) {
        final GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setShape(GradientDrawable.RECTANGLE);
        border.setCornerRadius(radius);
        border.setStroke(5, Color.RED);
        return border;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((HostActivity) getActivity()).setDoneVisible(true);
        View contentView = inflater.inflate(R.layout.frag_photo_collage, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Because the bitmap is set first, loadItemImage shows it directly without loading.
     */
    public void applyPickedBitmap(Bitmap bitmap) {
        activeItem2.bitmap = bitmap;
        if (action != null && action.equals("ACTION_EDIT")) {
            activeItem2.edited = true;
            action = null;
        }
        loadItemImage(activeItem2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SubActivity) getActivity()).isNetworkConnected();
        ProjectData group = FrameRepository.getInstance().getFramesByCategory(getActivity(),
                selectedImagePaths.size());
        // Uses the collagePhotos list for the number of photos picked, and starts on a white
        // background.
        templates = group.collagePhotos;
        bgColorRes = R.color.white;

        // Image loader and listener used only for http paths in loadItemImage.
        loadingListener = new PhotoLoadingListener();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabFragment = (CollageTabFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CollageTabFragment.class.getName());
        rvFrames = tabFragment.rvFrames;
        super.onViewCreated(view, savedInstanceState);
        tabFragment.onClick(tabFragment.txtStyles);
        // First creation uses the first template; a recreated view rebuilds the kept layout with
        // forced set, bypassing the same-template guard.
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
        releaseLayout();
        // Hook that does nothing here; it is also called from onStop and on frame clicks.
        onTemplateReset();
        currentLayout = item;
        // Clear views.
        frameLayout.removeAllViews();

        final RelativeLayout.LayoutParams layoutParams = computeLayoutParams(item);
        container = new FrameLayout(getActivity());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The template's own drawable sits above the tiles as the container foreground.
        Drawable foreground = item.getDrawable(getResources());
        if (foreground != null) {
            container.setForeground(foreground);
        }
        frameLayout.addView(container);
        frameLayout.setBackgroundResource(bgColorRes);
        float scaleX = layoutParams.width / item.aspectWidth;
        float scaleY = layoutParams.height / item.aspectHeight;
        // Only the horizontal scale is kept for decode bounds; with unequal scales the height
        // bound ignores scaleY.
        fitScale = scaleX;

        for (int i = 0; i < item.tiles.size(); ++i) {
            EditSession tile = item.tiles.get(i);
            // Tiles beyond the number of photos reuse the first photo: with 2 photos and 3 tiles,
            // index 2 gets photo 0.
            String path = selectedImagePaths.size() - 1 < i ? selectedImagePaths.get(0) : selectedImagePaths.get(i);
            addItemLayer(tile, scaleX, scaleY, path, container);
        }
        container.setOnClickListener(new FrameClickListener());
        // Must follow the loop, because both setters walk currentLayout.tiles and reach each
        // freshly created view.
        setFrameMargin(frameMargin);
        setFrameCornerRadius(frameCornerRadius);
    }

    @Override
    public void saveCollage() {
        // Clears text and tile selection first so no border or edit state is present when the base
        // class saves.
        setActiveText(null);
        clearSelection();
        super.saveCollage();
    }

    protected void onTemplateReset() {
    }

    /**
     * Both adapters are created once and share backgroundCallback. Landscape or square templates,
     * or none, get the gradient list; portrait templates get the solid list. An adapter already
     * shown is not set again.
     */
    public void refreshAdapters() {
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

    public void reloadTemplates() {
        setLayouts(templates);
    }

    /**
     * On Lollipop and later the border is removed outright; below it, the tile is redrawn with the
     * unselected foreground, since that path always sets a drawable.
     */
    public void clearForeground() {
        if (activeItem2 == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((FrameLayout) activeItem2.imageView.getParent()).setForeground(null);
        } else {
            applyFrameForeground(frameCornerRadius, activeItem2, false);
        }
        activeItem2 = null;
    }

    /**
     * Uses request code 3, unlike the 101 used by the other launchers.
     */
    public void openStickerPicker() {
        if (!navigating) {
            navigating = true;
            action = action;
            HostActivity.sharedPhoto = activeItem2;
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoSaveFrag.class.getName(), PhotoSaveFrag.createArguments(action), 3);
        }
    }

    /**
     * Releases every sticker and overlay edit state before marking the given text; null clears
     * them all.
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
     * action is kept so applyPickedBitmap can mark the tile as edited on an "ACTION_EDIT" result.
     */
    public void openEditor(String action) {
        if (!navigating) {
            navigating = true;
            this.action = action;
            HostActivity.sharedPhoto = activeItem2;
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoEditFrag.class.getName(), PhotoEditFrag.createArguments(action), 101);
        }
    }

    /**
     * Recycling the old bitmap makes loadItemImage load the new path, cancelling any decode still
     * pending. Only the first entry in selectedImagePaths equal to the tile's old path is swapped,
     * in place, keeping the order.
     */
    public void replaceImagePath(ArrayList<String> imagePaths) {

        if (activeItem2.bitmap != null && !activeItem2.bitmap.isRecycled()) {

            activeItem2.bitmap.recycle();
            activeItem2.bitmap = null;
            activeItem2.edited = false;
        }
        for (int i = 0; i < selectedImagePaths.size(); i++) {

            if (selectedImagePaths.get(i).equals(activeItem2.imagePath)) {

                selectedImagePaths.remove(i);
                selectedImagePaths.add(i, imagePaths.get(0));
                break;
            }
        }
        activeItem2.imagePath = imagePaths.get(0);

        loadItemImage(activeItem2);
    }

    public void openFilter(String action) {
        if (!navigating) {
            navigating = true;
            this.action = action;
            HostActivity.sharedPhoto = activeItem2;
            ((HostActivity) getActivity()).startSubActivityForResult(PhotoFilterFrag.class.getName(), PhotoFilterFrag.createArguments(action), 101);
        }
    }

    /**
     * Starts the scene editor with no arguments while still recording action.
     */
    public void openScene(String action) {
        if (!navigating) {
            navigating = true;
            this.action = action;
            HostActivity.sharedPhoto = activeItem2;
            ((HostActivity) getActivity()).startSubActivityForResult(EditFragment2.class.getName(), null, 101);
        }
    }

    /**
     * Replaces each wrapper's layout params with a uniform inset; for example, margin 5 on a 200
     * px tile leaves 190 px for the image. It needs currentLayout to be set.
     */
    public void setFrameMargin(int margin) {
        this.frameMargin = margin;
        for (int i = 0; i < currentLayout.tiles.size(); ++i) {
            ImageView imageView = currentLayout.tiles.get(i).imageView;
            View foreground = (View) imageView.getParent();
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageParams.setMargins(frameMargin, frameMargin, frameMargin, frameMargin);
            foreground.setLayoutParams(imageParams);
        }
    }

    /**
     * On Lollipop and later, the rounded border becomes the image background and clipToOutline
     * rounds the photo's corners; the selected tile also gets the same drawable as its foreground
     * so its outline matches. Below Lollipop, each tile is redrawn with the unselected foreground
     * at the new radius.
     */
    public void setFrameCornerRadius(int radius) {
        this.frameCornerRadius = radius;
        for (int i = 0; i < currentLayout.tiles.size(); ++i) {
            EditSession item = currentLayout.tiles.get(i);
            ImageView imageView = currentLayout.tiles.get(i).imageView;
            FrameLayout foreground = (FrameLayout) imageView.getParent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable background = createRoundedBorder(radius);
                imageView.setBackground(background);
                imageView.setClipToOutline(true);
                if (item == activeItem2) {
                    foreground.setForeground(background);
                }
            } else {
                applyFrameForeground(radius, item, false);
            }
        }
    }

    @Override
    public void onStop() {
        // Runs the reset hook before the base stop handling.
        onTemplateReset();
        super.onStop();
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
            // Before Lollipop the tile foregrounds are painted in the background colour, so they
            // are redrawn here to follow the new background.
            bgColorRes = (Integer) obj;
            frameLayout.setBackgroundResource(bgColorRes);
            setFrameCornerRadius(frameCornerRadius);
        }
    }

    // Font Selected Listener
    class FontSelectedListener implements FontAdapter.OnFontClickListener {

        @Override
        public void onFontSelected(FontAdapter adapter, int position) {
            // Text styling applies only while some overlay is selected.
            selectedFontIndex = position;
            if (overlays.size() > 0 && activeOverlay != null) {
                activeOverlay.setTypeface(tabFragment.fonts.get(selectedFontIndex));
            }
        }
    }

    // Color selected listener
    class ColorSelectedListener implements ItemAdapter.OnItemClickListener {
        @Override
        public void onItemClick(ItemAdapter adapter, int position) {
            // The index is stored on the tab fragment, where TextColorListener reads it for new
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
            // A tap on empty frame space clears the text and tile selection and returns to the
            // main bar.
            setActiveText(null);
            onTemplateReset();
            clearSelection();
        }
    }
}
