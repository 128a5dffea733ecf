/*
 * Serializable description of a photo or frame: its aspect ratio and the orientation derived from
 * it, its tiles as EditSession objects, and its image source. That source is a drawable resource,
 * a file path, a URL or a placeholder. The decoded bitmap and its drawable wrapper are transient;
 * getBitmap and getDrawable build them lazily and release drops them, so after deserialization
 * they are rebuilt on first use. getFitSize and centerInScreen size and place a view in the screen
 * area left after status bars and HostActivity.reservedHeight.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoItem implements Serializable {
    public Float aspectWidth;
    public Float aspectHeight;
    public Orientation orientation;
    public Integer sampleSize;
    public Integer type;
    public List<String> tags = new ArrayList<String>();
    public List<EditSession> tiles = new ArrayList<EditSession>();
    public String path;

    public String url;

    public boolean locked;

    private int resourceId;
    public int placeholderRes;

    /**
     * Transient fields are not serialized, so a deserialized item starts with both caches empty.
     */
    private transient android.graphics.drawable.Drawable drawableCache;
    private transient Bitmap bitmapCache;


    public enum Orientation {
        PORTRAIT,
        SQUARE,
        LANDSCAPE
    }

    /**
     * Orientation is computed here from the two aspect values, so callers that change those values
     * later must call updateOrientation.
     */
    private PhotoItem(int type, ArrayList<EditSession> tiles, float aspectWidth, float aspectHeight, int sampleSize) {
        this.type = type;
        this.tiles = tiles;
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        this.sampleSize = sampleSize;
        this.updateOrientation();
    }

    public PhotoItem(ArrayList<EditSession> tiles, int resId, int placeholderRes, float aspectWidth, float aspectHeight, int sampleSize) {
        this(0, tiles, aspectWidth, aspectHeight, sampleSize);
        this.resourceId = resId;
        this.placeholderRes = placeholderRes;
    }

    /**
     * Treats width as the longer side. For width 600, a 4:3 landscape item gives a 600x450 view, a
     * 3:4 portrait item gives 450x600, and a square one gives 600x600.
     */
    private void applySize(PhotoItem p, int width, final ImageView v) {
        float ratio = p.aspectWidth / p.aspectHeight;
        if (p.orientation == null) {
            // Refreshes this item's orientation; loadInto passes this item as p, so both refer to
            // the same object there.
            updateOrientation();
        }
        if (p.orientation == Orientation.LANDSCAPE) {
            
            v.getLayoutParams().width = width;
            v.getLayoutParams().height = (int) (v.getLayoutParams().width / ratio);
        } else if (p.orientation == Orientation.PORTRAIT) {
            
            v.getLayoutParams().height = width;
            v.getLayoutParams().width = (int) (v.getLayoutParams().height * ratio);
            
        } else if (p.orientation == Orientation.SQUARE) {
            
            v.getLayoutParams().width = width;
            v.getLayoutParams().height = width;
        }
    }

    private void recycleBitmap() {
        if (bitmapCache != null) {
            bitmapCache.recycle();
            bitmapCache = null;
        }
    }

    /**
     * Fills the screen width, then caps the height at screen height minus three status bars and
     * HostActivity.reservedHeight. For example, width 1080 with ratio 0.75 gives height 1440, and if
     * only 1500 - 3*50 - 0 = 1350 is available, the result is 1012x1350.
     */
    public android.graphics.Point getFitSize(Context context) {
        DisplayHelper displayHelper = DisplayHelper.getInstance();
        DisplayMetrics metrics = displayHelper.getDisplayMetrics(context);
        int statusbar = displayHelper.getStatusBarHeight(context);
        float ratio = aspectWidth / aspectHeight;
        float finalH = metrics.widthPixels / ratio;
        float finalW = metrics.widthPixels;

        if (finalH > metrics.heightPixels - 3 * statusbar - HostActivity.reservedHeight) {
            finalH = metrics.heightPixels - 3 * statusbar - HostActivity.reservedHeight;
            finalW = finalH * ratio;
        }
        return new android.graphics.Point((int) finalW, (int) finalH);
    }

    public android.graphics.drawable.Drawable getDrawable(Resources resources) {
        if (drawableCache == null) {
            Bitmap b = getBitmap(resources);
            // When no bitmap can be made, the cache stays null and the next call tries again.
            if (b != null) {
                drawableCache = new android.graphics.drawable.BitmapDrawable(resources, b);
            }
        }
        return drawableCache;
    }

    public void updateOrientation() {
        // A ratio of exactly 1 is square, above 1 landscape and below 1 portrait; for example, 16
        // by 9 gives about 1.78 and LANDSCAPE.
        orientation = (aspectWidth / aspectHeight) == 1f ? Orientation.SQUARE : (aspectWidth / aspectHeight) > 1f ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    public void centerInScreen(Context context, RelativeLayout.LayoutParams params) {
        DisplayHelper displayHelper = DisplayHelper.getInstance();
        DisplayMetrics metrics = displayHelper.getDisplayMetrics(context);
        int statusbar = displayHelper.getStatusBarHeight(context);
        int x = 0, y = 0;
        // Centers horizontally only when the view is narrower than the screen. Width 1012 on a
        // 1080 screen gives a left margin of 34, while a wider view keeps 0.
        if (params.width < metrics.widthPixels) {
            x = (int) ((metrics.widthPixels - params.width) / 2);
        }
        // Uses the same available height as getFitSize, so a size from getFitSize is centered
        // within that area.
        float h = metrics.heightPixels - 3 * statusbar - HostActivity.reservedHeight;
        if (params.height < h) {
            y = (int) ((h - params.height) / 2);
        }
        params.setMargins(x, y, 0, 0);
    }

    public void loadInto(ImageView target, Context context, int width) {
        applySize(this, width, target);

        // A placeholder resource takes priority over the URL. Otherwise url must be set, since it
        // is read at once.
        if (placeholderRes != 0) {
            target.setImageResource(placeholderRes);
        } else {
            // Addresses starting with "http" go through Universal Image Loader; anything else,
            // such as a local path, goes through Glide.
            if (url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, target);
            } else {
                Glide.with(context).load(url).into(target);
            }
        }
    }

    public Bitmap getBitmap(Resources resources) {
        if (bitmapCache == null) {
            // A resource id takes precedence over the file path. inScaled false keeps the decoded
            // image at its stored pixel size with no density scaling.
            if (resourceId != 0) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inScaled = false;
                bitmapCache = BitmapFactory.decodeResource(resources, resourceId, opt);
            } else if (path != null) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inScaled = false;
                bitmapCache = BitmapFactory.decodeFile(path, opt);
            }
        }
        // Returns null when neither source is set or decoding fails, and the next call tries
        // again.
        return bitmapCache;
    }

    public void release() {
        // After release the caches are empty, so getBitmap and getDrawable decode again if called.
        recycleBitmap();
        if (drawableCache != null)
            drawableCache = null;

        for (int i = 0; i < tiles.size(); i++) {
            EditSession et = tiles.get(i);

            // Tile bitmaps that are already recycled are skipped.
            if (et.bitmap != null && !et.bitmap.isRecycled()) {
                et.bitmap.recycle();
            }

            // Pending tile loads are cancelled and their references cleared.
            if (et.loadTask != null) {
                et.loadTask.cancel(true);
                et.loadTask = null;
            }
        }
    }
}
