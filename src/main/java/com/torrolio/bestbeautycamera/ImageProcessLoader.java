/*
 * Runs one of four BitmapUtils edits on a source bitmap inside a loader, returning the new bitmap
 * and recycling the caller's previous output. The mode picks the edit: 0 is extendHeight with
 * amount, firstPart and secondPart; 1 is smoothEdges and 2 is smoothEdgesReverse, each on one
 * region; 3 is smoothCircleEdges on two regions. The constructors chain, each one adding region
 * fields. loadInBackground does the work on the loader's worker thread, while process does it on
 * the caller's thread.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.AsyncTaskLoader;

public class ImageProcessLoader extends AsyncTaskLoader<Bitmap>
{
    private int mode;
    private Context context;
    private Bitmap sourceBitmap;
    private BitmapUtils processor;
    /**
     * Output of the previous run, passed in by the caller. It is recycled here once a new output
     * exists, unless it is the source bitmap.
     */
    private Bitmap outputBitmap;
    private int amount;
    /**
     * firstPart and secondPart are read only by mode 0, which passes them to extendHeight together
     * with amount.
     */
    private int firstPart;
    private int secondPart;
    private int regionLeft;
    private int regionTop;
    private int regionWidth;
    private int regionHeight;
    /**
     * The second-region fields are read only by mode 3's second pass and stay zero unless the
     * 13-argument constructor is used.
     */
    private int region2Left;
    private int region2Top;
    private int region2Width;
    private int region2Height;
    private Bitmap result;

    public ImageProcessLoader(final Context context, final int mode, final Bitmap source, final Bitmap previousOutput, final int amount, final int firstPart, final int secondPart) {
        super(context);
        this.context = context;
        this.processor = BitmapUtils.getInstance();
        this.mode = mode;
        this.sourceBitmap = source;
        this.outputBitmap = previousOutput;
        this.amount = amount;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }

    /**
     * The fifth argument becomes amount; firstPart and secondPart are left at 0 because modes 1 to
     * 3 do not read them.
     */
    public ImageProcessLoader(final Context context, final int mode, final Bitmap source, final Bitmap previousOutput, final int amount, final int regionLeft, final int regionTop, final int regionWidth, final int regionHeight) {
        this(context, mode, source, previousOutput, amount, 0, 0);
        this.regionLeft = regionLeft;
        this.regionTop = regionTop;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
    }

    /**
     * Adds a second region for the second pass of mode 3.
     */
    public ImageProcessLoader(final Context context, final int mode, final Bitmap source, final Bitmap previousOutput, final int amount, final int regionLeft, final int regionTop, final int regionWidth, final int regionHeight, final int region2Left, final int region2Top, final int region2Width, final int region2Height) {
        this(context, mode, source, previousOutput, amount, regionLeft, regionTop, regionWidth, regionHeight);
        this.region2Left = region2Left;
        this.region2Top = region2Top;
        this.region2Width = region2Width;
        this.region2Height = region2Height;
    }

    /**
     * Any mode other than 0 to 3 returns null and leaves outputBitmap unchanged.
     */
    private Bitmap applyFilter() {
        if (this.mode == 0) {
            // Mode 0 recycles the old output before building the new one. The guard skips the
            // recycle when the old output is null, already recycled or the same object as the
            // source, which is still read below.
            if (this.outputBitmap != null && !this.outputBitmap.isRecycled() && this.outputBitmap != this.sourceBitmap) {
                this.outputBitmap.recycle();
            }
            return this.outputBitmap = this.processor.extendHeight(this.sourceBitmap, this.amount, this.firstPart, this.secondPart);
        }
        else if (this.mode == 1) {
            this.result = this.processor.smoothEdges(this.sourceBitmap, this.amount, this.regionLeft, this.regionTop, this.regionWidth, this.regionHeight);
            // Modes 1 to 3 recycle the old output only after the new bitmap has been made.
            if (this.outputBitmap != null && !this.outputBitmap.isRecycled() && this.outputBitmap != this.sourceBitmap) {
                this.outputBitmap.recycle();
            }
        }
        else if (this.mode == 2) {
            this.result = this.processor.smoothEdgesReverse(this.sourceBitmap, this.amount, this.regionLeft, this.regionTop, this.regionWidth, this.regionHeight);
            if (this.outputBitmap != null && !this.outputBitmap.isRecycled() && this.outputBitmap != this.sourceBitmap) {
                this.outputBitmap.recycle();
            }
        }
        else {
            if (this.mode != 3) {
                return null;
            }
            // Mode 3 runs smoothCircleEdges twice: first on the first region, then on that result
            // on the second region. Both passes share amount.
            this.result = this.processor.smoothCircleEdges(this.processor.smoothCircleEdges(this.sourceBitmap, this.amount, this.regionLeft, this.regionTop, this.regionWidth, this.regionHeight), this.amount, this.region2Left, this.region2Top, this.region2Width, this.region2Height);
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

    /**
     * Synchronous, so callers can invoke it directly instead of going through the loader.
     */
    public Bitmap process() {
        return this.applyFilter();
    }
}
