package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Background loader that runs one BitmapUtils operation picked by mode and returns the new bitmap,
 * recycling the previous output.
 */
public class ImageProcessLoader extends AsyncTaskLoader<Bitmap>
{
    private int mode;
    private Context context;
    private Bitmap sourceBitmap;
    private BitmapUtils processor;
    private Bitmap outputBitmap;
    private int offsetX;
    private int offsetY;
    private int sizeOption;
    private int widthParam;
    private int heightParam;
    private int extraA;
    private int extraB;
    private int widthParam2;
    private int heightParam2;
    private int extraC;
    private int extraD;
    private Bitmap result;

    public ImageProcessLoader(final Context context, final int mode, final Bitmap bitmap, final Bitmap bitmap2, final int offsetX, final int offsetY, final int sizeOption) {
        super(context);
        this.context = context;
        this.processor = BitmapUtils.getInstance();
        this.mode = mode;
        this.sourceBitmap = bitmap;
        this.outputBitmap = bitmap2;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.sizeOption = sizeOption;
    }

    /**
     * The fifth argument becomes offsetX; offsetY and sizeOption are left at 0 because modes 1 to
     * 3 do not read them.
     */
    public ImageProcessLoader(final Context context, final int n, final Bitmap bitmap, final Bitmap bitmap2, final int n2, final int widthParam, final int heightParam, final int extraA, final int extraB) {
        this(context, n, bitmap, bitmap2, n2, 0, 0);
        this.widthParam = widthParam;
        this.heightParam = heightParam;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    /**
     * Adds a second width, height and pair of extras for the second pass of mode 3.
     */
    public ImageProcessLoader(final Context context, final int n, final Bitmap bitmap, final Bitmap bitmap2, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9, final int n10) {
        this(context, n, bitmap, bitmap2, n2, n3, n4, n5, n6);
        this.widthParam2 = n7;
        this.heightParam2 = n8;
        this.extraC = n9;
        this.extraD = n10;
    }

    private Bitmap applyFilter() {
        if (this.mode == 0) {
            // The old output is recycled only if it is a different object from the source, so the
            // source bitmap stays usable.
            if (this.outputBitmap != null && !this.outputBitmap.isRecycled() && this.outputBitmap != this.sourceBitmap) {
                this.outputBitmap.recycle();
            }
            // In mode 0 the old output is recycled before the new bitmap is built; modes 1 to 3
            // build first and recycle afterwards.
            return this.outputBitmap = this.processor.extendHeight(this.sourceBitmap, this.offsetX, this.offsetY, this.sizeOption);
        }
        else if (this.mode == 1) {
            this.result = this.processor.smoothEdges(this.sourceBitmap, this.offsetX, this.widthParam, this.heightParam, this.extraA, this.extraB);
            if (this.outputBitmap != null && !this.outputBitmap.isRecycled() && this.outputBitmap != this.sourceBitmap) {
                this.outputBitmap.recycle();
            }
        }
        else if (this.mode == 2) {
            this.result = this.processor.smoothEdgesReverse(this.sourceBitmap, this.offsetX, this.widthParam, this.heightParam, this.extraA, this.extraB);
            if (this.outputBitmap != null && !this.outputBitmap.isRecycled() && this.outputBitmap != this.sourceBitmap) {
                this.outputBitmap.recycle();
            }
        }
        else {
            // Any mode other than 0 to 3 returns null and leaves outputBitmap unchanged.
            if (this.mode != 3) {
                return null;
            }
            // Mode 3 runs smoothCircleEdges twice: first with the first width, height and extras,
            // then on that result with the second set. Both passes share offsetX.
            this.result = this.processor.smoothCircleEdges(this.processor.smoothCircleEdges(this.sourceBitmap, this.offsetX, this.widthParam, this.heightParam, this.extraA, this.extraB), this.offsetX, this.widthParam2, this.heightParam2, this.extraC, this.extraD);
            if (this.outputBitmap != null && !this.outputBitmap.isRecycled() && this.outputBitmap != this.sourceBitmap) {
                this.outputBitmap.recycle();
            }
        }
        return this.outputBitmap = this.result;
    }

    @Override
    public Bitmap loadInBackground() {
        return this.process();
    }

    public Bitmap process() {
        return this.applyFilter();
    }
}
