package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over a photo: shows one bitmap that the user moves by dragging, scales and
 * rotates with the bottom-right handle or two fingers, brings to the top with the top-right handle
 * and deletes with the top-left handle. The handles and a border show only while it is in edit
 * state. The view fills its parent; touches outside the bitmap fall through to the views below.
 * Drawing the parent (for example onto a Canvas) burns the sticker in at its current matrix.
 */
public class StickerImageView extends View {
    /** Scaling and turning with the bottom-right handle, beside StickerGesture's modes. */
    private static final int MODE_HANDLE = 3;

    protected Bitmap bitmap;
    /** Maps the bitmap's own coordinates onto this view. */
    protected final Matrix matrix = new Matrix();
    private boolean inEdit;
    private boolean placed;
    private OperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final StickerGesture gesture;
    /** The last touch while the handle is dragged. */
    private float lastX, lastY;
    private boolean wasInEdit;

    public StickerImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        gesture = new StickerGesture(matrix, density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Centers the bitmap the first time the view has a size, at most 60% of the view. */
    private void placeIfNeeded() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(getWidth() * 0.6f / bitmap.getWidth(), getHeight() * 0.6f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /** The four corners on the view: top-left, top-right, bottom-right, bottom-left. */
    protected float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean nearHandle(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        placeIfNeeded();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], borderPaint);
        }
        float r = handleRadius / 2f;
        // Delete: a red handle with a cross.
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, markPaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, markPaint);
        // To top: a blue handle with an upward arrow.
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(c[2], c[3], handleRadius, handlePaint);
        canvas.drawLine(c[2], c[3] - r, c[2], c[3] + r, markPaint);
        canvas.drawLine(c[2] - r, c[3], c[2], c[3] - r, markPaint);
        canvas.drawLine(c[2] + r, c[3], c[2], c[3] - r, markPaint);
        // Scale and rotate: a green handle with a diagonal.
        handlePaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, markPaint);
    }

    /** Draws over the bitmap in the bitmap's own coordinates; a sticker has nothing more. */
    protected void drawContent(Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        placeIfNeeded();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture.mode = StickerGesture.MODE_NONE;
                float[] c = corners();
                if (inEdit && nearHandle(x, y, c[0], c[1])) {
                    notifyDelete();
                    return true;
                }
                if (inEdit && nearHandle(x, y, c[2], c[3])) {
                    bringToFront();
                    notifyMoveToTop();
                    return true;
                }
                if (inEdit && nearHandle(x, y, c[4], c[5])) {
                    gesture.mode = MODE_HANDLE;
                    lastX = x;
                    lastY = y;
                    return true;
                }
                if (!contains(x, y)) {
                    return false;
                }
                wasInEdit = inEdit;
                gesture.startDrag(x, y);
                if (!inEdit) {
                    notifySelect();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                gesture.pointerDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (gesture.mode == MODE_HANDLE) {
                    float[] mid = center();
                    float oldDistance = (float) Math.hypot(lastX - mid[0], lastY - mid[1]);
                    float newDistance = (float) Math.hypot(x - mid[0], y - mid[1]);
                    if (oldDistance > 1f && newDistance > handleRadius) {
                        float scale = newDistance / oldDistance;
                        float rotation = (float) Math.toDegrees(Math.atan2(y - mid[1], x - mid[0]) - Math.atan2(lastY - mid[1], lastX - mid[0]));
                        matrix.postScale(scale, scale, mid[0], mid[1]);
                        matrix.postRotate(rotation, mid[0], mid[1]);
                        lastX = x;
                        lastY = y;
                    }
                } else {
                    gesture.move(event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                gesture.pointerUp();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap, without moving, on an item that was already in edit state asks to edit it.
                if (gesture.end() && wasInEdit) {
                    notifyEdit();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                gesture.mode = StickerGesture.MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    protected void notifyDelete() {
        if (operationListener != null) {
            operationListener.onDelete();
        }
    }

    protected void notifySelect() {
        if (operationListener != null) {
            operationListener.onSelect(this);
        }
    }

    protected void notifyMoveToTop() {
        if (operationListener != null) {
            operationListener.onMoveToTop(this);
        }
    }

    /** A sticker has no text to edit. */
    protected void notifyEdit() {
    }

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerImageView stickerView);

        void onMoveToTop(StickerImageView stickerView);
    }
}
