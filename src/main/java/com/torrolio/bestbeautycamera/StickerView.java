package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The free collage's photo view. It fills its container and draws its bitmap through the public
 * matrix, which CollageFrameFragment sets to the template slot's place, size and turn. One finger
 * moves the photo, two fingers scale it (between minScale and maxScale) and turn it. A touch on
 * the photo selects it; a touch that does not move is reported as a tap. Touches outside the photo
 * fall through to the views below. While in edit state a border is drawn round the photo.
 */
public class StickerView extends ImageView {
    /** Maps the bitmap's own coordinates onto this view. */
    public final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private float minScale = 0f;
    private float maxScale = Float.MAX_VALUE;
    private boolean inEdit;
    private StickerOperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StickerGesture gesture;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        gesture = new StickerGesture(matrix, density) {
            @Override
            protected void scale(float distance, float previousDistance, float px, float py) {
                float scale = currentScale();
                // The new scale is kept between minScale and maxScale.
                float target = Math.max(minScale, Math.min(maxScale, scale * distance / previousDistance));
                if (scale > 0f) {
                    matrix.postScale(target / scale, target / scale, px, py);
                }
            }
        };
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        invalidate();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The bitmap's centre on this view, or the view's centre while there is no bitmap. */
    public PointF getCenter() {
        if (bitmap == null) {
            return new PointF(getWidth() / 2f, getHeight() / 2f);
        }
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Scale of the matrix, whatever its rotation. */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (bitmap == null || !matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(c);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture.mode = StickerGesture.MODE_NONE;
                if (!contains(x, y)) {
                    return false;
                }
                gesture.startDrag(x, y);
                if (operationListener != null) {
                    operationListener.onStickerSelected(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                gesture.pointerDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                gesture.move(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                gesture.pointerUp();
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture.end() && operationListener != null) {
                    operationListener.onStickerTapped(this);
                }
                return true;
            default:
                gesture.mode = StickerGesture.MODE_NONE;
                return true;
        }
    }

    public interface StickerOperationListener {
        void onStickerSelected(StickerView stickerView);

        void onStickerTapped(StickerView stickerView);
    }
}
