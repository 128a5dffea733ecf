package com.torrolio.bestbeautycamera;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.seu.magicfilter.display.MagicImageDisplay;

import java.io.Serializable;

/**
 * One photo being edited: a template tile (position and size in template units), the file it
 * shows, the bounds it is decoded within, and whether an editor changed it. It is the photo the
 * editor screens share through HostActivity.sharedPhoto, and the tiles of PhotoItem, which
 * FrameRepository serializes; bitmaps, views and tasks are transient.
 */
public class EditSession implements Serializable {
    public Float x;
    public Float y;
    public Float width;
    public Float height;
    /** Set once an editor screen has changed this photo. */
    public boolean edited;
    public int index;

    public String imagePath;
    /** Bounds the file is decoded within. */
    public int maxWidth;
    public int maxHeight;

    public transient Bitmap bitmap;
    /** The bitmap the editing started from, so an editor can tell whether anything changed. */
    public transient Bitmap originalBitmap;
    public transient ImageView imageView;
    /** Glide target that shows a loaded image in imageView. */
    public transient GlideDrawableImageViewTarget imageTarget;
    public transient AsyncTask<String, Void, Bitmap> loadTask;
    /** Filter renderer that shows this photo, and the mode it was attached with. */
    public transient MagicImageDisplay renderer;
    public transient int renderMode;

    public EditSession() {
    }

    public EditSession(float x, float y, float width, float height, boolean edited, int index) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.edited = edited;
        this.index = index;
    }

    /**
     * Copies the tile, path, bounds and flag; the copy gets its own copy of the bitmap, which is
     * also its originalBitmap, so the source stays untouched while the copy is edited.
     */
    public EditSession(EditSession source) {
        x = source.x;
        y = source.y;
        width = source.width;
        height = source.height;
        edited = source.edited;
        index = source.index;
        imagePath = source.imagePath;
        maxWidth = source.maxWidth;
        maxHeight = source.maxHeight;
        if (source.bitmap != null && !source.bitmap.isRecycled()) {
            Bitmap.Config config = source.bitmap.getConfig() != null ? source.bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = source.bitmap.copy(config, true);
            originalBitmap = bitmap;
        }
    }

    /**
     * Binds the session to a file and the view that shows it (view may be null); nothing is
     * decoded here: the caller decodes within maxWidth/maxHeight or loads into imageTarget.
     */
    public void setFileAndImageView(String path, ImageView view) {
        imagePath = path;
        imageView = view;
        imageTarget = view != null ? new GlideDrawableImageViewTarget(view) : null;
    }

    /** Binds the session to a file shown by a filter renderer. */
    public void load(String path, MagicImageDisplay renderer, int renderMode) {
        imagePath = path;
        this.renderer = renderer;
        this.renderMode = renderMode;
    }

    /** Starts the session from a bitmap already in memory, with the given decode bounds. */
    public void load(Bitmap bitmap, int maxWidth, int maxHeight) {
        this.bitmap = bitmap;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
