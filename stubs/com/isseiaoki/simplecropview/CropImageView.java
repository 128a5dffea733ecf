/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * the members its callers use). An ImageView that shows its bitmap fitted to the view with a
 * crop frame over it. The frame follows the crop mode's ratio, moves by dragging inside it and
 * resizes by dragging a corner; startCrop cuts the frame out of the bitmap and hands the result
 * to the callback on the main thread.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.Callback;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;


public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private CropMode mode = CropMode.FREE;
    private int customX = 1, customY = 1;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private int touchTarget = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The style attributes are handed only to ImageView, so this view reads none of
     * SimpleCropView's own scv_ attributes (crop mode, overlay and frame colours, frame stroke
     * width). Those values stay fixed as set here, whatever the layout gives; the library sets
     * them from those attributes.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    /** The frame is reset to the largest centred one of the mode's ratio. */
    public void setCropMode(CropMode mode) {
        this.mode = mode;
        resetFrame();
    }

    /** Crop mode CUSTOM with a ratio of ratioX to ratioY. */
    public void setCustomRatio(int ratioX, int ratioY) {
        customX = ratioX;
        customY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /**
     * Cuts the frame out of the bitmap (a round cut for CIRCLE) and hands it to
     * cropCallback on the main thread; an error goes to its onError. The one caller saves to
     * no Uri, so saveUri and saveCallback go unused.
     */
    public void startCrop(Uri saveUri, final CropCallback cropCallback, SaveCallback saveCallback) {
        final Bitmap cropped;
        try {
            // The cut is made here on the calling thread, and only the callbacks are posted to the
            // main thread. SimpleCropView instead crops on a background thread.
            cropped = crop();
        } catch (final RuntimeException e) {
            post(cropCallback, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cropCallback != null) cropCallback.onSuccess(cropped);
            }
        });
    }

    private void post(final Callback callback, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(e);
            }
        });
    }

    private Bitmap crop() {
        if (bitmap == null || bitmap.isRecycled()) throw new IllegalStateException("no image to crop");
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        Bitmap cut = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (mode != CropMode.CIRCLE) return cut;
        Bitmap round = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cut, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawOval(new RectF(0, 0, width, height), paint);
        return round;
    }

    /** Width over height of the frame for the current mode; 0 means free. */
    private float ratio() {
        switch (mode) {
            case FIT_IMAGE: return bitmap == null ? 0 : (float) bitmap.getWidth() / bitmap.getHeight();
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_9_16: return 9f / 16f;
            case SQUARE:
            case CIRCLE:
            case CIRCLE_SQUARE: return 1f;
            case CUSTOM: return (float) customX / customY;
            default: return 0;
        }
    }

    private void resetFrame() {
        if (bitmap == null) return;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float r = ratio();
        float w = bw, h = bh;
        if (r > 0) {
            if (bw / bh > r) w = bh * r;
            else h = bw / r;
        }
        frame.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        invalidate();
    }

    /** The bitmap-to-view matrix of FIT_CENTER inside the padding. */
    private Matrix toView() {
        Matrix m = new Matrix();
        if (bitmap != null) {
            m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()),
                    Matrix.ScaleToFit.CENTER);
        }
        return m;
    }

    private float scale() {
        float[] v = new float[9];
        toView().getValues(v);
        return v[Matrix.MSCALE_X] > 0 ? v[Matrix.MSCALE_X] : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF(frame);
        Matrix m = toView();
        m.mapRect(image);
        m.mapRect(shown);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE) outside.addOval(shown, Path.Direction.CW);
        else outside.addRect(shown, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = target(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (touchTarget != NONE && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return touchTarget != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == NONE) return false;
                float s = scale();
                float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
                lastX = event.getX();
                lastY = event.getY();
                if (touchTarget == MOVE) moveFrame(dx, dy);
                else resizeFrame(dx, dy);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = NONE;
                return true;
        }
        return false;
    }

    private int target(float x, float y) {
        RectF shown = new RectF(frame);
        toView().mapRect(shown);
        float slop = 24 * getResources().getDisplayMetrics().density;
        if (near(x, y, shown.left, shown.top, slop)) return LEFT_TOP;
        if (near(x, y, shown.right, shown.top, slop)) return RIGHT_TOP;
        if (near(x, y, shown.left, shown.bottom, slop)) return LEFT_BOTTOM;
        if (near(x, y, shown.right, shown.bottom, slop)) return RIGHT_BOTTOM;
        return shown.contains(x, y) ? MOVE : NONE;
    }

    private static boolean near(float x, float y, float px, float py, float slop) {
        return Math.abs(x - px) <= slop && Math.abs(y - py) <= slop;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /** Moves the touched corner; the opposite corner stays, the ratio is kept where it is fixed. */
    private void resizeFrame(float dx, float dy) {
        boolean left = touchTarget == LEFT_TOP || touchTarget == LEFT_BOTTOM;
        boolean top = touchTarget == LEFT_TOP || touchTarget == RIGHT_TOP;
        float min = Math.max(1f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
        float w = frame.width() + (left ? -dx : dx);
        float h = frame.height() + (top ? -dy : dy);
        float maxW = left ? frame.right : bitmap.getWidth() - frame.left;
        float maxH = top ? frame.bottom : bitmap.getHeight() - frame.top;
        float r = ratio();
        if (r > 0) {
            h = w / r;
            float limit = Math.min(maxW, maxH * r);
            w = Math.max(Math.min(min * Math.max(r, 1), limit), Math.min(w, limit));
            h = w / r;
        } else {
            w = Math.max(Math.min(min, maxW), Math.min(w, maxW));
            h = Math.max(Math.min(min, maxH), Math.min(h, maxH));
        }
        if (left) frame.left = frame.right - w;
        else frame.right = frame.left + w;
        if (top) frame.top = frame.bottom - h;
        else frame.bottom = frame.top + h;
    }
}
