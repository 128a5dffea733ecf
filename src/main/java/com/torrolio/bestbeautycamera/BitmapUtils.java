/*
 * Singleton bitmap helpers for the camera app. They load photos from file paths with the EXIF
 * orientation applied and optional downsampling, and they flip, rotate and resize with the aspect
 * ratio kept. They also shift pixels around a rectangular or circular region, build rounded
 * bordered drawables, and save JPEGs and announce them to the media scanner. Path loading runs
 * from loadBitmapFit, loadBitmapResized or the background task into loadSampledOriented. That
 * method turns the EXIF orientation into degrees and passes them to decodeSampled, which sizes its
 * decode with calculateInSampleSize. Every resize ends in drawScaled. The two rectangular edge
 * passes keep their right-hand row index in the instance field cursorY, so they hold state on the
 * shared instance.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reached only through getInstance; the private constructor below blocks any other construction.
 */
public class BitmapUtils {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static BitmapUtils instance = null;
    /**
     * Row counter for the right-hand loops of smoothEdgesReverse and smoothEdges; as a field, its
     * last value outlives each call.
     */
    private int cursorY;

    /**
     * saveBitmapToFile builds its file name with its own ".jpg" literal, not with this field.
     */
    public final String photoExtension = ".jpg";
    public final String videoExtension = ".mp4";

    // can't instantiate this class
    private BitmapUtils() {
    }

    /**
     * Copies the pixel at (newX, newY) onto (x, y) in place. It returns false, printing both
     * points, when either point falls outside the open range 1..size-1. Column 0 and row 0 are
     * therefore never read or written: on a 10x10 bitmap x=0 and x=10 are refused, while x=9 is
     * accepted. Callers react to false by breaking out of the current row loop. setPixel needs a
     * mutable bitmap, which is why each caller works on a mutable copy.
     */
    private boolean copyPixel(Bitmap bitmap, int x, int y, int newX, int newY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!(x > 0 && newX > 0 && y > 0 && newY > 0 &&
                width > x && width > newX && height > y && height > newY)) {
            System.out.println("(" + x + "," + y + ")" + "(" + newX + "," + newY + ")");
            return false;
        } else {
            bitmap.setPixel(x, y, bitmap.getPixel(newX, newY));
            return true;
        }
    }

    /**
     * Euclidean distance truncated toward zero: (0,0)-(3,4) gives 5, and (0,0)-(1,1) gives 1, not
     * 1.41.
     */
    private int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Pulls pixels toward the middle on both sides of the box (left, top, w, h) and returns a
     * mutable copy; bmpSrc is not changed. The left strip is walked right to left, so each pixel
     * takes its left neighbour before that neighbour changes, and the strip shifts right by one.
     * The right strip mirrors this. Example: left=top=100, w=h=20, d=4 gives mid 110 and an inner
     * box 106..114. Stage 0 keeps startX at 106, cuts rightGraphic to 110 and widens the rows to
     * 102..118. Stage 1 cuts rightGraphic to 106.
     */
    public Bitmap smoothEdgesReverse(Bitmap bmpSrc, int d, int left, int top, int w, int h) {
        // d    - distance where there is something to smooth
        // left - X position of graphic object
        // top  - Y position of graphic object
        // right, w - width of graphic object
        // bottom, h - height of graphic object

        int right = left + w;
        int bottom = top + h;
        float midX = (left + right) / 2.0f;
        float midY = (top + bottom) / 2.0f;
        // A mutable copy, because copyPixel writes with setPixel.
        Bitmap bmpOut = bmpSrc.copy(bmpSrc.getConfig(), true);
        float dist = d;
        int leftGraphic = (int) (midX - dist);
        int rightGraphic = (int) (dist + midX);
        int topGraphic = (int) (midY - dist);
        int bottomGraphic = (int) (midY + dist);

        boolean correct;
        // Runs d/2 stages, so a d below 2 runs none and returns an unchanged copy.
        for (int stage = 0; stage < d / 2; stage++) {
            // dist is never changed, so step equals d in every stage.
            int step = (int) (1.0f * dist);
            int startX = leftGraphic + step;
            // startX moves inward by step only while it stays left of the centre; otherwise it
            // stays at leftGraphic.
            if (!(midX > startX)) {
                startX = leftGraphic;
            }
            if (midX < rightGraphic + step) {
                rightGraphic -= step;
            }
            // The vertical band that is always processed grows by step at each end on every stage.
            topGraphic -= step;
            bottomGraphic += step;

            // Now do the left, going from right to left.

            correct = true;
            // Walking from startX down to left keeps each source pixel x-1 unmodified when it is
            // read.
            for (int x = startX; x >= left; x--) {
                // Rows run step beyond the box above and below; rows outside the bitmap make
                // copyPixel fail and end the column.
                for (int y = top - step; y < bottom + step; y++) {
                    // Rows above or below the band are shifted only on alternate columns, when
                    // correct is true. A row exactly equal to topGraphic or bottomGraphic matches
                    // no branch and is left alone.
                    if (y < topGraphic) {
                        if (correct && !copyPixel(bmpOut, x, y, x - 1, y)) {
                            // A failed copy abandons the rest of this column, not the whole pass.
                            break;
                        }
                    } else if (y > topGraphic && y < bottomGraphic) {
                        if (!copyPixel(bmpOut, x, y, x - 1, y)) {
                            break;
                        }
                    } else if (y > bottomGraphic && correct) {
                        if (!copyPixel(bmpOut, x, y, x - 1, y)) {
                            break;
                        }
                    }
                }
                // Alternating correct gives the rows outside the band a shift on every second
                // column only.
                correct = !correct;
            }

            // Now do the right, going from left to right.

            correct = true;
            // Walking from rightGraphic up to right keeps each source pixel px+1 unmodified when
            // it is read, so the right strip moves left by one.
            for (int px = rightGraphic; px <= right; px++) {
                for (cursorY = top - step; cursorY < bottom + step; cursorY++) {
                    if (cursorY < topGraphic) {
                        if (correct && !copyPixel(bmpOut, px, cursorY, px + 1, cursorY)) {
                            break;
                        }
                    } else if (cursorY > topGraphic && cursorY < bottomGraphic) {
                        if (!copyPixel(bmpOut, px, cursorY, px + 1, cursorY)) {
                            break;
                        }
                    } else if (cursorY > bottomGraphic && correct) {
                        if (!copyPixel(bmpOut, px, cursorY, px + 1, cursorY)) {
                            break;
                        }
                    }
                }
                correct = !correct;
            }
            // The next stage starts its left strip from this stage's startX.
            leftGraphic = startX;
        }

        return bmpOut;
    }

    /**
     * Same staging and row rules as smoothEdgesReverse, but the copies push pixels outward. On the
     * left, walking from left to startX, each pixel x-1 takes the value at x. On the right,
     * walking from right down to rightGraphic, each pixel px+1 takes the value at px. Every read
     * happens before that pixel is overwritten, so each strip shifts one pixel away from the
     * centre. Because the target is x-1, a box with left=1 fails its first copy at column 0.
     */
    public Bitmap smoothEdges(Bitmap bmpSrc, int d, int left, int top, int w, int h) {
        int right = left + w;
        int bottom = top + h;
        float midX = (left + right) / 2.0f;
        float midY = (top + bottom) / 2.0f;
        Bitmap bmpOut = bmpSrc.copy(bmpSrc.getConfig(), true);
        float dist = d;
        int leftGraphic = (int) (midX - dist);
        int rightGraphic = (int) (dist + midX);
        int topGraphic = (int) (midY - dist);
        int bottomGraphic = (int) (midY + dist);

        boolean correct;
        // d/2 stages with a step of d each, as in smoothEdgesReverse.
        for (int stage = 0; stage < d / 2; stage++) {
            int step = (int) (1.0f * dist);
            int startX = leftGraphic + step;
            if (!(midX > startX)) {
                startX = leftGraphic;
            }
            if (midX < rightGraphic + step) {
                rightGraphic -= step;
            }
            topGraphic -= step;
            bottomGraphic += step;

            // Now do the left, going from left to right.

            correct = true;
            // Left to right so that x is read before the loop reaches and rewrites it.
            for (int x = left; x <= startX; x++) {
                for (int y = top - step; y < bottom + step; y++) {
                    if (y < topGraphic) {
                        if (correct && !copyPixel(bmpOut, x - 1, y, x, y)) {
                            break;
                        }
                    } else if (y > topGraphic && y < bottomGraphic) {
                        if (!copyPixel(bmpOut, x - 1, y, x, y)) {
                            break;
                        }
                    } else if (y > bottomGraphic && correct) {
                        if (!copyPixel(bmpOut, x - 1, y, x, y)) {
                            break;
                        }
                    }
                }
                correct = !correct;
            }

            // Now do the right, going from right to left.

            correct = true;
            // Right to left so that px is read before the loop reaches and rewrites it.
            for (int px = right; px >= rightGraphic; px--) {
                for (cursorY = top - step; cursorY < bottom + step; cursorY++) {
                    if (cursorY < topGraphic) {
                        if (correct && !copyPixel(bmpOut, px + 1, cursorY, px, cursorY)) {
                            break;
                        }
                    } else if (cursorY > topGraphic && cursorY < bottomGraphic) {
                        if (!copyPixel(bmpOut, px + 1, cursorY, px, cursorY)) {
                            break;
                        }
                    } else if (cursorY > bottomGraphic && correct) {
                        if (!copyPixel(bmpOut, px + 1, cursorY, px, cursorY)) {
                            break;
                        }
                    }
                }
                correct = !correct;
            }
            leftGraphic = startX;
        }

        return bmpOut;
    }

    /**
     * Shifts each pixel diagonally outward, toward its nearest corner, but only where it lies
     * within w/2 of the centre. Only w sets the radius; h sets only the bottom edge. Rows from the
     * top down to topGraphic copy up and to the side, and rows from the bottom up to bottomGraphic
     * copy down and to the side. Example: left=top=100, w=h=40, d=4 gives centre (120,120), radius
     * 20 and an inner box 115..123. Stage 0 keeps startX at 119 and moves rightGraphic, topGraphic
     * and bottomGraphic to 119.
     */
    public Bitmap smoothCircleEdges(Bitmap bmpSrc, int d, int left, int top, int w, int h) {
        // d    - distance where there is something to smooth
        // left - X position of graphic object
        // top  - Y position of graphic object
        // right, w - width of graphic object
        // bottom, h - height of graphic object

        int radiusCircle = w / 2;
        int right = left + w;
        int bottom = top + h;
        Point center = new Point();
        center.x = (int) ((left + right) / 2.0f);
        center.y = (int) ((top + bottom) / 2.0f);
        Bitmap bmpOut = bmpSrc.copy(bmpSrc.getConfig(), true);

        // The inner box is offset by -1 on every side, so it is not symmetric about the centre.
        int leftGraphic = center.x - d - 1;
        int rightGraphic = center.x + d - 1;
        int topGraphic = center.y - d - 1;
        int bottomGraphic = center.y + d - 1;

        // As in the rectangular passes, there are d/2 stages and step is d in each.
        for (int stage = 0; stage < d / 2; stage++) {
            int step = (int) (d * 1.0f);
            int startX = leftGraphic + step;
            if (center.x <= startX) {
                startX = leftGraphic;
            }
            if (center.x < rightGraphic + step) {
                rightGraphic -= step;
            }
            // Unlike the rectangular passes, the top and bottom limits move toward the centre, and
            // only while they stay short of it.
            if (center.y > topGraphic + step) {
                topGraphic += step;
            }
            if (center.y < bottomGraphic + step) {
                bottomGraphic -= step;
            }

            // deal with the left side of the graphic, top and bottom parts.

            for (int x = left; x <= startX; x++) {
                for (int y = top; y <= topGraphic; y++) {
                    if (distance(center.x, center.y, x, y) <= radiusCircle) {
                        if (y < topGraphic) {
                            // The target is up and to the left of (x, y), so the content moves
                            // diagonally outward at the upper-left.
                            if (!copyPixel(bmpOut, x - 1, y - 1, x, y)) {
                                break;
                            }
                        } else if (y > topGraphic && y < bottomGraphic) {
                            if (!copyPixel(bmpOut, x - 1, y - 1, x, y)) {
                                break;
                            }
                        } else if (y > bottomGraphic) {
                            if (!copyPixel(bmpOut, x - 1, y - 1, x, y)) {
                                break;
                            }
                        }
                    }
                }
                // The bottom rows are walked upward and copied one row down, so each read comes
                // before that row is rewritten.
                for (int y = bottom; y >= bottomGraphic; y--) {
                    if (distance(center.x, center.y, x, y) <= radiusCircle) {
                        if (y < topGraphic) {
                            if (!copyPixel(bmpOut, x - 1, y + 1, x, y)) {
                                break;
                            }
                        } else if (y > topGraphic && y < bottomGraphic) {
                            if (!copyPixel(bmpOut, x - 1, y + 1, x, y)) {
                                break;
                            }
                        } else if (y > bottomGraphic) {
                            if (!copyPixel(bmpOut, x - 1, y + 1, x, y)) {
                                break;
                            }
                        }
                    }
                }
            }

            // deal with the right side of the graphic, top and bottom parts.

            for (int x = right; x >= rightGraphic; x--) {
                for (int y = top; y <= topGraphic; y++) {
                    if (distance(center.x, center.y, x, y) <= radiusCircle) {
                        if (y < topGraphic) {
                            if (!copyPixel(bmpOut, x + 1, y - 1, x, y)) {
                                break;
                            }
                        } else if (y > topGraphic && y < bottomGraphic) {
                            if (!copyPixel(bmpOut, x + 1, y - 1, x, y)) {
                                break;
                            }
                        } else if (y > bottomGraphic) {
                            if (!copyPixel(bmpOut, x + 1, y - 1, x, y)) {
                                break;
                            }
                        }
                    }
                }
                for (int y = bottom; y >= bottomGraphic; y--) {
                    if (distance(center.x, center.y, x, y) <= radiusCircle) {
                        if (y < topGraphic) {
                            if (!copyPixel(bmpOut, x + 1, y + 1, x, y)) {
                                break;
                            }
                        } else if (y > topGraphic && y < bottomGraphic) {
                            if (!copyPixel(bmpOut, x + 1, y + 1, x, y)) {
                                break;
                            }
                        } else if (y > bottomGraphic) {
                            if (!copyPixel(bmpOut, x + 1, y + 1, x, y)) {
                                break;
                            }
                        }
                    }
                }
            }
            // The left limit of the next stage starts from this stage's startX.
            leftGraphic = startX;
        }

        return bmpOut;
    }

    /**
     * Mirrors the bitmap left to right through a scale matrix. createBitmap filters the result and
     * keeps the original width and height.
     */
    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrors the bitmap top to bottom, the same way as flipHorizontal.
     */
    public Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Rotates by degree around the origin. createBitmap sizes the result to the rotated bounds, so
     * 90 swaps width and height, and angles that are not right angles give a larger bitmap with
     * transparent corners.
     */
    public Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Honours only the request for the longer side and derives the other side from the aspect
     * ratio. A 400x300 bitmap asked for 200x200 becomes 200x150, and a 300x400 one becomes
     * 150x200. The derived side can exceed its own request: 400x300 asked for 100x50 becomes
     * 100x75.
     */
    public Bitmap resizeKeepAspect(Bitmap bitmap, int reqWidth, int reqHeight) {
        float aspect = ((float)bitmap.getWidth()) / ((float)bitmap.getHeight());
        if (bitmap.getHeight() > bitmap.getWidth()) {
            reqWidth = (int)(reqHeight * aspect);
        } else {
            reqHeight = (int)(reqWidth / aspect);
        }
        return drawScaled(bitmap, reqWidth, reqHeight);
    }

    /**
     * Uses the same sizing as resizeKeepAspect, but only when force is set or either side is at
     * least its request. Otherwise it returns the same instance unscaled, so a 100x80 bitmap asked
     * for 200x200 comes back as is unless force is true.
     */
    public Bitmap resizeToBounds(Bitmap sizeBitmap, int reqWidth, int reqHeight, boolean force) {
        if (force || sizeBitmap.getHeight() >= reqHeight || sizeBitmap.getWidth() >= reqWidth) {
            float aspect = ((float)sizeBitmap.getWidth()) / ((float)sizeBitmap.getHeight());
            if (sizeBitmap.getHeight() > sizeBitmap.getWidth()) {
                reqWidth = (int)(reqHeight * aspect);
            } else {
                reqHeight = (int)(reqWidth / aspect);
            }
            return drawScaled(sizeBitmap, reqWidth, reqHeight);
        }
        return sizeBitmap;
    }

    /**
     * Always returns a new ARGB_8888 bitmap of exactly width x height. The source is drawn centred
     * on the pivot, and the scale about that pivot stretches it to fill the output, so both axes
     * may be scaled by different factors. FILTER_BITMAP_FLAG gives bilinear filtering. A zero
     * width or height makes createBitmap throw.
     */
    private Bitmap drawScaled(Bitmap bitmap, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        float scaleWidth = ((float) width) / bitmap.getWidth();
        float scaleHeight = ((float) height) / bitmap.getHeight();
        float pivotPointX = width / 2.0f;
        float pivotPointY = height / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight, pivotPointX, pivotPointY);
        Canvas canvas = new Canvas(out);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, pivotPointX - bitmap.getWidth() / 2, pivotPointY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * A BitmapDrawable goes through ThumbnailUtils.extractThumbnail, which scales and centre-crops
     * to width x height. Any other drawable is stretched to fill a new bitmap of that size.
     */
    public Bitmap drawableToThumbnail(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ThumbnailUtils.extractThumbnail(((BitmapDrawable) drawable).getBitmap(), width, height);
        }
        Bitmap icon = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return icon;
    }

    public Bitmap viewToBitmap(View view) {
        // A view that has no size yet, with a width or height of 0, makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The view is laid out at its current size, the size of the bitmap.
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.draw(c);
        return b;
    }

    /**
     * Decodes at full size, rotates without filtering, and returns a fresh mutable ARGB_8888 copy.
     * It recycles every intermediate bitmap that is not the returned one. A file that does not
     * decode gives null.
     */
    private Bitmap loadRotatedBitmap(String path, int orientation) throws IOException {
        File imageFile = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inPurgeable = true;
        FileInputStream in = new FileInputStream(imageFile);
        Bitmap b = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (b == null) {
            return null;
        } else {
            int width = b.getWidth();
            int height = b.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap converted = Bitmap.createBitmap(b, 0, 0, width, height, matrix, false);
            // createBitmap can return the same instance when the rotation changes nothing, and
            // recycling it then would destroy the bitmap still in use.
            if (converted != b) {
                b.recycle();
            }
            // This copy is what makes the result mutable and ARGB_8888 whatever the decoder
            // produced.
            Bitmap copyBitmap = converted.copy(Config.ARGB_8888, true);
            converted.recycle();
            return copyBitmap;
        }
    }

    /**
     * Loads at full size with the EXIF rotation applied. It returns null for a null path, a read
     * failure, an undecodable file, or an orientation that is not a plain rotation, such as a
     * mirrored or transposed one, which the switch maps to -1.
     */
    public Bitmap loadOrientedBitmap(String path) {
        Bitmap b;
        if (path == null) {
            return null;
        }

        File imgFile = new File(path);
        long fileLength = imgFile.length();

        // rotate Image if necessary
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            // A file without an orientation tag counts as ORIENTATION_NORMAL, so it loads
            // unrotated.
            int rotate, orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270: rotate = 270; break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotate = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_90: rotate = 90; break;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED: rotate = 0; break;
                default: rotate = -1; break;
            }
            Log.i("Exif", "Exif:rotation " + rotate);

            if (rotate != -1) {
                b = loadRotatedBitmap(path, rotate);
            } else {
                b = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }

    /**
     * Two decodes: the first reads only the bounds into outWidth and outHeight, and the second
     * decodes with the computed inSampleSize. The rotation comes after the decode, so reqWidth and
     * reqHeight are compared with the unrotated dimensions. Any IOException, including a missing
     * file, gives null.
     */
    public Bitmap decodeSampled(String path, int reqWidth, int reqHeight, int rotate) {
        try {

            File f = new File(path);
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // setting bitmap amount of colors
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Config.ARGB_8888;
            // With inJustDecodeBounds, decodeStream allocates no pixels and only fills outWidth
            // and outHeight; the stream is then spent, so the second decode reopens the file.
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Calculate inSampleSize
            int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            final BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
            decodingOptions.inSampleSize = inSampleSize;
            decodingOptions.inPurgeable = true;
            decodingOptions.inJustDecodeBounds = false;
            decodingOptions.inPreferredConfig = Config.ARGB_8888;
            // inMutable lets the unrotated result be drawn on or edited with setPixel.
            decodingOptions.inMutable = true;

            in = new FileInputStream(f);
            Bitmap b;
            if (rotate == 0) {
                b = BitmapFactory.decodeStream(in, null, decodingOptions);
                in.close();
            } else {
                Bitmap bmp = BitmapFactory.decodeStream(in, null, decodingOptions);
                in.close();
                // A file that cannot be decoded gives null, as without rotation.
                if (bmp == null) {
                    return null;
                }
                Matrix matrix = new Matrix();
                matrix.preRotate(rotate);
                b = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

                // createBitmap returned the source itself, so recycling it would destroy the
                // result.
                if (b == bmp) {
                    return b; // no recycle!
                }

                bmp.recycle();
            }

            return b;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the smallest power of two that brings half of each raw dimension down to its
     * request. The decoded image therefore stays at least about the requested size. Example:
     * 4000x3000 asked for 1000x1000 halves to 2000x1500. A sample of 1 leaves 1500 above 1000, so
     * it becomes 2, giving 1000 and 750, and the loop stops at 2. Zero or negative outWidth and
     * outHeight, as after a failed bounds decode, return 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int inSampleSize = 1;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (width > reqWidth || height > reqHeight) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double the sample size until both halved dimensions fit within the requested size.
            while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Applies the same EXIF mapping as loadOrientedBitmap, then decodes through decodeSampled. A
     * mirrored or transposed orientation, or a failure to read EXIF, leaves the result null.
     */
    public Bitmap loadSampledOriented(String path, int reqWidth, int reqHeight) {
        int rotate;
        Bitmap b = null;
        File imgFile = new File(path);
        long fileLength = imgFile.length();

        try {
            ExifInterface exif = new ExifInterface(path);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270: rotate = 270; break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotate = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_90: rotate = 90; break;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED: rotate = 0; break;
                default: rotate = -1; break;
            }

            if (rotate != -1) {
                b = decodeSampled(path, reqWidth, reqHeight, rotate);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Makes the bitmap taller by moreHeight. It copies the top firstPart rows unchanged and moves
     * the bottom secondPart rows down by moreHeight. The rows between them are stretched to fill
     * the gap, unfiltered because the paint is null. Example: height 100, firstPart 20, secondPart
     * 30, moreHeight 50 gives 150 rows. Rows 0-20 stay, rows 20-70 stretch onto 20-120, and rows
     * 70-100 land on 120-150. It expects firstPart + secondPart to be no more than the height.
     */
    public Bitmap extendHeight(Bitmap originalImage, int moreHeight, int firstPart, int secondPart) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        int newHeight = height + moreHeight;

        Bitmap newBitmap = Bitmap.createBitmap(width, newHeight, Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originalImage, new Rect(0, 0, width, firstPart),
                new Rect(0, 0, width, firstPart), (Paint) null);
        canvas.drawBitmap(originalImage, new Rect(0, firstPart, width, height - secondPart),
                new Rect(0, firstPart, width, height - secondPart + moreHeight), (Paint) null);
        canvas.drawBitmap(originalImage, new Rect(0, height - secondPart, width, height),
                new Rect(0, height - secondPart + moreHeight, width, newHeight), (Paint) null);

        return newBitmap;
    }

    /**
     * Creates the single instance on the first call.
     */
    public static BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    /**
     * The decoded sample is about the requested size or larger, so this step does the final fit.
     * Example: a 1500x1000 sample asked for 1000x1000 becomes 1000x666. The result may be the
     * sample itself, and the sample is recycled only when a new bitmap replaces it.
     */
    public Bitmap loadBitmapFit(String path, int reqWidth, int reqHeight, boolean upscale) {
        Bitmap bitmapSample = loadSampledOriented(path, reqWidth, reqHeight);
        // A sample larger on either side is scaled down to fit the request; a smaller one is
        // enlarged only when upscale is set.
        if (bitmapSample != null && (upscale || bitmapSample.getHeight() > reqHeight || bitmapSample.getWidth() > reqWidth)) {
            Bitmap bitmapScaled = resizeToBounds(bitmapSample, reqWidth, reqHeight, upscale);
            if (bitmapScaled != bitmapSample) {
                bitmapSample.recycle();
            }
            return bitmapScaled;
        }
        return bitmapSample;
    }

    /**
     * Enlarges only when both sides are smaller than requested. Any other sample is returned as
     * decoded, which can leave it larger than the request. Example: an 800x600 sample asked for
     * 1000x1000 becomes 1000x750.
     */
    public Bitmap loadBitmapResized(String path, int reqWidth, int reqHeight) {
        Bitmap bitmapSample = loadSampledOriented(path, reqWidth, reqHeight);
        if (bitmapSample != null && bitmapSample.getHeight() < reqHeight && bitmapSample.getWidth() < reqWidth) {
            Bitmap bitmapScaled = resizeKeepAspect(bitmapSample, reqWidth, reqHeight);
            if (bitmapScaled != bitmapSample) {
                bitmapSample.recycle();
            }
            return bitmapScaled;
        }
        return bitmapSample;
    }

    /**
     * Loads one image off the UI thread and hands the result to the callback. The path comes from
     * the constructor, not from the execute arguments.
     */
    private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private BitmapCallback callback;

        String path;
        int reqWidth;
        int reqHeight;

        BitmapLoadTask(BitmapCallback targetCallback, String p, int width, int height) {
            callback = targetCallback;
            path = p;
            reqWidth = width;
            reqHeight = height;
        }

        /**
         * Cancellation is checked only before loading starts. A request of 0x0 means a full-size
         * load; any other request follows the same rules as loadBitmapResized.
         */
        protected Bitmap loadInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }
            if (reqWidth == 0 && reqHeight == 0) {
                return loadOrientedBitmap(path);
            } else {
                Bitmap bitmapSample = loadSampledOriented(path, reqWidth, reqHeight);
                if (bitmapSample != null && bitmapSample.getHeight() < reqHeight && bitmapSample.getWidth() < reqWidth) {
                    Bitmap bitmapScaled = resizeKeepAspect(bitmapSample, reqWidth, reqHeight);
                    if (bitmapScaled != bitmapSample) {
                        bitmapSample.recycle();
                    }
                    return bitmapScaled;
                }
                return bitmapSample;
            }
        }

        /**
         * A null callback silently drops the result.
         */
        protected void deliverResult(Bitmap bitmap) {
            if (callback != null) {
                callback.onResult(bitmap);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadInBackground(params);
        }

        /**
         * AsyncTask calls this on the main thread, and only when the task was not cancelled, so a
         * cancelled task never reaches the callback.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverResult(bitmap);
        }
    }

    /**
     * Returns the started task so the caller can cancel it. As with any AsyncTask, execute must be
     * called from the main thread.
     */
    public AsyncTask<String, Void, Bitmap> loadBitmapAsync(BitmapCallback callback, String path, int reqWidth, int reqHeight) {
        BitmapLoadTask task = new BitmapLoadTask(callback, path, reqWidth, reqHeight);
        return task.execute(new String[]{path});
    }

    /**
     * The outer radii are all zero and the inner radii are roundRadius, so the shape is a square
     * rectangle with a rounded hole inset by borderSize on every side. The ShapeDrawable's default
     * paint fills the frame, and the hole stays transparent.
     */
    private ShapeDrawable createRoundedShape(int roundRadius, float borderSize) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        RoundRectShape roundedShape = new RoundRectShape(new float[] {0, 0, 0, 0, 0, 0, 0, 0},
                new RectF(borderSize, borderSize, borderSize, borderSize),
                new float[] {roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});

        shapeDrawable.setShape(roundedShape);
        return shapeDrawable;
    }

    /**
     * Starts from the opaque frame of createRoundedShape. SRC_IN keeps the coverage already in b
     * and replaces only its colour, so each draw recolours only pixels that are already opaque
     * inside its rectangle. The first pass paints the whole frame borderColor. The second pass
     * uses bgColor over the area inset by borderSize, which reaches only those frame pixels lying
     * inside the inset.
     */
    public Drawable createBorderedDrawable(Resources resources, int roundRadius, int bgColor, int borderColor, float borderSize, int width, int height) {
        Bitmap b = drawableToThumbnail(createRoundedShape(roundRadius, borderSize), width, height);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        Canvas canvas = new Canvas(b);
        Bitmap redBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        redBitmap.eraseColor(borderColor);
        canvas.drawBitmap(redBitmap, 0, 0, paint);

        // Twice borderSize is truncated to an int for the size, while the draw offset keeps the
        // float, so a fractional borderSize can leave a sub-pixel gap.
        Bitmap yellowBitmap = Bitmap.createBitmap(width - ((int)(2 * borderSize)), height - ((int)(2 * borderSize)), Config.ARGB_8888);
        yellowBitmap.eraseColor(bgColor);
        canvas.drawBitmap(yellowBitmap, borderSize, borderSize, paint);

        return new BitmapDrawable(resources, b);
    }

    /**
     * Treats a borderColor of 0, fully transparent, as no border: the resource is drawn at full
     * size. Otherwise the frame is painted borderColor and the resource is drawn inset by
     * borderSize. Each draw uses SRC_IN, so it shows only where b already has opaque frame pixels.
     */
    public Drawable createBorderedDrawableFromRes(Resources resources, int roundRadius, int drawableId, int borderColor, float borderSize, int width, int height) {
        Bitmap b = drawableToThumbnail(createRoundedShape(roundRadius, borderSize), width, height);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        Canvas canvas = new Canvas(b);
        if (borderColor != 0) {
            Bitmap redBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            redBitmap.eraseColor(borderColor);
            canvas.drawBitmap(redBitmap, 0, 0, paint);

            Drawable drawableYellow = resources.getDrawable(drawableId);
            Bitmap yellowBitmap = drawableToThumbnail(drawableYellow, width - ((int)(2 * borderSize)), height - ((int)(2 * borderSize)));
            canvas.drawBitmap(yellowBitmap, borderSize, borderSize, paint);
        } else {
            Drawable drawableYellow = resources.getDrawable(drawableId);
            Bitmap yellowBitmap = drawableToThumbnail(drawableYellow, width, height);
            canvas.drawBitmap(yellowBitmap, 0, 0, paint);
        }

        return new BitmapDrawable(resources, b);
    }

    /**
     * Writes the bitmap as a JPEG to the directory AppSettings names and returns the full path, or
     * null after any exception. Image size 0 scales to 80 percent and 1 to 90 percent; other
     * values keep the full size. Because both sides meet their reduced request, resizeToBounds
     * always scales in those two cases: 1000x800 at size 0 becomes 800x640. Quality setting 0
     * writes at JPEG quality 100, and anything else at 50. The caller's bitmap is not recycled.
     */
    public String saveBitmapToFile(Context context, Bitmap bitmap) {
        try {
            File appDir = new File(AppSettings.getInstance().getSaveDirectory(context));
            // The name has millisecond resolution, so two saves within the same second keep both files.
            String imageFileName = appDir.getPath() + File.separator + "img_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
            File myFile = new File(imageFileName);
            FileOutputStream out = new FileOutputStream(myFile);
            int imageSize = AppSettings.getInstance().getImageSize(context);
            if (imageSize == 0) {
                bitmap = resizeToBounds(bitmap, (int)(bitmap.getWidth() * 0.8f), (int)(bitmap.getHeight() * 0.8f), false);
            } else if (imageSize == 1) {
                bitmap = resizeToBounds(bitmap, (int)(bitmap.getWidth() * 0.9f), (int)(bitmap.getHeight() * 0.9f), false);
            }

            if (AppSettings.getInstance().getImageQuality(context) == 0) {
                bitmap.compress(CompressFormat.JPEG, 100, out);
            } else {
                bitmap.compress(CompressFormat.JPEG, 50, out);
            }
            out.flush();
            out.close();

            return myFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Broadcasts a scan request for the file so the media store indexes it. mediaPath must not be
     * null, and saveBitmapToFile returns null on failure, so its result needs checking before it
     * is passed here.
     */
    public void notifyMediaScanner(Context context, String mediaPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(mediaPath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
