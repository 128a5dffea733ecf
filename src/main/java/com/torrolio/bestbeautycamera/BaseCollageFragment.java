/*
 * Base fragment for collage screens: it holds the collage frame, the horizontal list of layout
 * templates, and the stickers and text bubbles placed on the frame. onCreate reads the selected
 * image paths and creates the sticker and overlay lists, and onViewCreated creates the text
 * dialogs, so overlays and the editor dialog need both steps to have run. Selecting a sticker or
 * bubble turns off edit mode on the previously active item, so the active sticker or bubble is the
 * one marked as being edited. saveCollage captures the frame as a bitmap and either returns it to
 * the calling activity or writes it to a file and opens the share screen. Subclasses react to a
 * template choice by overriding onFrameChanged.
 */
package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;

/**
* Base class to implement layout saving & sticker management
*
*/
public class BaseCollageFragment extends android.support.v4.app.Fragment {
    public PhotoItem defaultLayout;
    /**
     * Must be set by a subclass before saveCollage, which passes it to computeLayoutParams;
     * onDestroy releases it.
     */
    protected PhotoItem currentLayout;

    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;

    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    protected FrameLayout container;

    @BindView(R.id.frame)
    protected FrameLayout frameLayout;

    /**
     * At most one of activeOverlay and activeSticker is in edit mode after a select call, because
     * each select method switches the others off first.
     */
    protected BubbleItem activeOverlay;
    protected StickerView activeItem;
    protected BubbleInputDialog textEditor;
    protected StickerImageView activeSticker;
    /**
     * Ordered lists of placed items; onMoveToTop moves an item to the end, so the last element
     * counts as the top one.
     */
    protected ArrayList<View> stickers;
    protected ArrayList<View> overlays;

    protected BitmapUtils bitmapUtils;

    protected DisplayMetrics metrics;

    protected DisplayHelper displayHelper;

    protected ArrayList<String> selectedImagePaths;

    protected TextInputDialog textInputDialog;

    private TextView styleText;


    int selectedFontIndex = 0;
    /**
     * When true, saveCollage hands the bitmap back to the calling activity instead of saving it to
     * storage.
     */
    public boolean returnResult = false;

    private LayoutDefAdapter layoutAdapter;

    /**
     * Indexed directly by addSticker's position, so valid positions are 0..39.
     */
    public Integer[] stickerIds = {

            R.drawable.big1, R.drawable.big2,
            R.drawable.big3, R.drawable.big4,
            R.drawable.big5, R.drawable.big6,
            R.drawable.big7, R.drawable.big8,
            R.drawable.big9, R.drawable.big10,
            R.drawable.big11, R.drawable.big12,
            R.drawable.big13, R.drawable.big14,
            R.drawable.big15, R.drawable.big16,
            R.drawable.big17, R.drawable.big18,
            R.drawable.big19, R.drawable.big20,
            R.drawable.big21, R.drawable.big22,
            R.drawable.big23, R.drawable.big24,
            R.drawable.big25, R.drawable.big26,
            R.drawable.big27, R.drawable.big28,
            R.drawable.big29, R.drawable.big30,
            R.drawable.big31, R.drawable.big32,
            R.drawable.big33, R.drawable.big34,
            R.drawable.big35, R.drawable.big36,
            R.drawable.big37,R.drawable.big38,
            R.drawable.big39,
            R.drawable.big40,
    };

    /**
     * Unlike setActiveOverlay, this leaves activeItem untouched; sticker must be non-null.
     */
    private void setActiveSticker(StickerImageView sticker)
    {
        if(activeSticker != null)
            activeSticker.setInEdit(false);

        if(activeOverlay != null)
            activeOverlay.setInEdit(false);

        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    @Override

    public void onDestroy()
    {
        // Frees the current template's resources before the fragment base class finishes tearing
        // down.
        releaseLayout();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without this argument selectedImagePaths stays null.
        if(getArguments() != null && getArguments().containsKey("selected_images")){
            selectedImagePaths = getArguments().getStringArrayList("selected_images");
        }

        displayHelper = DisplayHelper.getInstance();
        bitmapUtils = BitmapUtils.getInstance();

        // Created here, so addSticker and both addText methods must not run before onCreate.
        stickers = new ArrayList<>();
        overlays = new ArrayList<>();

    }

    /**
     * Sizes the frame to the template's fit size for this screen, centres it, applies the params
     * to frameLayout as a side effect and returns them.
     */
    protected RelativeLayout.LayoutParams computeLayoutParams(PhotoItem l)
    {
        Point size = l.getFitSize(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.x, size.y);
        l.centerInScreen(getActivity(), params);

        frameLayout.setLayoutParams(params);
        return params;
    }

    public void addText(Context context, int gravity, Typeface fonts) {
        final BubbleItem bubble = new BubbleItem(getActivity(), gravity, 0L, fonts);

        // The bubble's background is decoded and scaled to a fixed 300x300 px.
        bubble.setBubbleBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.bubble_7_rb), 300, 300, true));

        bubble.setOperationListener(new BubbleItem.OperationListener() {

            @Override
            public void onDelete() {
                // Removes the bubble from both the list and the view tree so saveCollage no longer
                // sees it.
                overlays.remove(bubble);
                frameLayout.removeView(bubble);
            }

            @Override
            public void onSelect(BubbleItem bubbleItem) {

                if(activeItem != null)
                    activeItem.setInEdit(false);

                if(activeSticker != null)
                    activeSticker.setInEdit(false);

                if(activeOverlay != null)
                    activeOverlay.setInEdit(false);

                activeOverlay = bubbleItem;
                activeOverlay.setInEdit(true);
            }

            @Override
            public void onEdit(BubbleItem bubbleItem) {
                // textEditor exists only after onViewCreated; confirming the dialog goes to
                // OverlayTextBinder.
                textEditor.setBubble(bubbleItem);
                textEditor.show();
            }

            @Override
            public void onMoveToTop(BubbleItem bubbleItem) {
                // Moves the bubble to the end of the list only, e.g. [a, b, c] with a selected
                // becomes [b, c, a]; an item already last is left in place.
                int i = overlays.indexOf(bubbleItem);
                if (i != overlays.size() - 1) {
                    overlays.add(overlays.size(), overlays.remove(i));
                }
            }
        });

        // MATCH_PARENT lets the bubble cover the whole frame, then it becomes the item being
        // edited.
        frameLayout.addView(bubble,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        overlays.add(bubble);
        setActiveOverlay(bubble);
    }

    /**
     * Places a text from a text screen's result (SubActivity, request 102) on the frame as a
     * movable label, shown with the item's text, colour and font through applyTextStyle.
     */
    public void addText(TextItem item) {
        // The label carries its own TextStyle as its tag; styleText points at it so applyTextStyle
        // writes into this label.
        TextLabelView label = new TextLabelView(getActivity());
        label.setTag(new TextStyle());
        styleText = label;
        applyTextStyle(item);
        frameLayout.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((HostActivity)getActivity()).getSupportActionBar()
                .setTitle(R.string.app_name);

        super.onViewCreated(view, savedInstanceState);
        // displayHelper is set in the earlier create step, which must run before this one.
        metrics = displayHelper.getDisplayMetrics(getActivity());


        // Not every subclass layout has to lay out templates; when present the list scrolls
        // horizontally.
        if(rvFrames != null)
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        textInputDialog = new TextInputDialog(getActivity());
        textInputDialog.setCallback(new FrameTextBinder());

        // Bubble edits and frame labels use separate dialogs with separate binders.
        textEditor = new BubbleInputDialog(getActivity());
        textEditor.setCallback(new OverlayTextBinder());


    }

    /**
     * Empty hook for subclasses; LayoutSelectListener calls it with newLayout false when a
     * template is tapped.
     */
    protected void onFrameChanged(PhotoItem frameLayout, boolean newLayout)
    {

    }

    /**
     * Requires styleText to be set with a TextStyle tag, as addText(TextItem) does. The tag keeps
     * a copy of the applied style; the typeface is loaded from assets under fonts/ plus fontName.
     */
    public void applyTextStyle(TextStyle selectedStyle)
    {
        ((TextStyle)styleText.getTag()).copyFrom(selectedStyle);

        styleText.setText(selectedStyle.text);
        styleText.setTextColor(selectedStyle.color);
        styleText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + selectedStyle.fontName));

    }


    protected void setActiveOverlay(BubbleItem overlay)
    {
        if(activeItem != null)
            activeItem.setInEdit(false);

        if(activeSticker != null)
            activeSticker.setInEdit(false);

        if(activeOverlay != null)
            activeOverlay.setInEdit(false);

        activeOverlay = overlay;
        activeOverlay.setInEdit(true);
    }

    /**
     * Assumes the dialog returns the BubbleItem it was given through setBubble.
     */
    class OverlayTextBinder implements BubbleInputDialog.BubbleInputCallback{

        @Override
        public void onInputConfirmed(View view, String text) {
            ((BubbleItem)view).setText(text);
        }

    }

    class FrameTextBinder implements TextInputDialog.InputCallback
    {

        @Override
        public void onInputConfirmed(View view, String text)
        {
            ((TextLabelView)view).setText(text);
        }

    }

    /**
     * Defaults to marking the first template as locked.
     */
    protected void setLayouts(ArrayList<PhotoItem> templates)
    {
        setLayouts(templates, 0);
    }

    protected void setLayouts(ArrayList<PhotoItem> templates, int selected){


        // The adapter is rebuilt only when the list object differs by reference, not by content.
        // With selected 2 and 5 templates, item 2 is locked; with -1 or 5, nothing is locked.
        if(layoutAdapter == null || templates != layoutAdapter.items) {

            if(selected >= 0 && templates.size() > selected)
                templates.get(selected).locked = true;

            layoutAdapter = new LayoutDefAdapter(getActivity(),
                    templates, this, new LayoutSelectListener());
        }


        // Reassigning only when different avoids resetting the list's scroll and state on repeated
        // calls.
        if(rvFrames.getAdapter() != layoutAdapter){
            rvFrames.setAdapter(layoutAdapter);
        }

    }

    /**
     * Casts the callback result to PhotoItem, so the layout adapter must report PhotoItem objects.
     */
    class LayoutSelectListener implements BitmapCallback
    {
        @Override
        public void onResult(Object newFrame) {
            onFrameChanged((PhotoItem)newFrame, false);
        }
    }

    /**
     * Edit mode is switched off on the active sticker and bubble first, so the capture happens
     * with no item in edit mode.
     */
    public void saveCollage(){

        if(activeSticker != null && stickers.size() > 0) {
            activeSticker.setInEdit(false);
        }


        if(activeOverlay != null && overlays.size() > 0) {
            activeOverlay.setInEdit(false);
        }


        Bitmap savedImage = bitmapUtils.viewToBitmap(frameLayout);

        // Reapplies the template size to the frame after capture; this runs even when the capture
        // returned null.
        computeLayoutParams(currentLayout);

        if(savedImage == null)
            return;

        if(returnResult)
        {

            // The previous shared bitmap is recycled before being replaced so its pixel memory is
            // released.
            if(HostActivity.sharedPhoto != null && HostActivity.sharedPhoto.bitmap != null &&
                    !HostActivity.sharedPhoto.bitmap.isRecycled())
            {
                HostActivity.sharedPhoto.bitmap.recycle();
            }

            HostActivity.sharedPhoto.bitmap = savedImage;


            // Returns an empty Intent; the caller reads the image from HostActivity.sharedPhoto
            // instead.
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().supportFinishAfterTransition();
        }
        else
        {
            // The media scanner is notified with the returned path before it is checked; the share
            // screen opens only when saving produced a path.
            String savePath = bitmapUtils.saveBitmapToFile(getActivity(), savedImage);
            bitmapUtils.notifyMediaScanner(getActivity(), savePath);

            if(savePath != null){

                Bundle actBundle = new Bundle();
                actBundle.putString("path", savePath);

                ((HostActivity)getActivity()).showFragment(ShareImage.class.getName(), getTag(), actBundle);
            }
        }
    }

    protected void releaseLayout(){
        if(currentLayout != null)
            currentLayout.release();
    }

    /**
     * Adds a full-frame sticker from stickerIds[position] and makes it the active one.
     */
    public void addSticker(final int position)
    {
        final StickerImageView sticker = new StickerImageView(getActivity());
        sticker.setImageResource(stickerIds[position]);

        sticker.setOperationListener(new StickerImageView.OperationListener() {
            @Override
            public void onDelete() {
                stickers.remove(sticker);
                frameLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerImageView stickerView) {
                // Does not clear activeItem, unlike the bubble's onSelect.
                if (activeOverlay != null) {
                    activeOverlay.setInEdit(false);
                }

                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }

                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onMoveToTop(StickerImageView stickerView) {
                // Same reordering as for bubbles: the sticker moves to the end of the list, e.g.
                // [a, b, c] becomes [b, c, a] for a.
                int i = stickers.indexOf(stickerView);
                if (i != stickers.size() - 1) {
                    stickers.add(stickers.size(), stickers.remove(i));
                }
            }
        });

        frameLayout.addView(sticker,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        stickers.add(sticker);
        setActiveSticker(sticker);
    }

    /**
     * Hides the host's done action when this view goes away.
     */
    @Override
    public void onDestroyView() {
        ((HostActivity)getActivity()).setDoneVisible(false);
        super.onDestroyView();
    }
}
