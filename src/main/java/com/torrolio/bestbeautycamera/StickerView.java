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
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_PINCH = 2;

    /** Maps the bitmap's own coordinates onto this view. */
    public final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private float minScale = 0f;
    private float maxScale = Float.MAX_VALUE;
    private boolean inEdit;
    private StickerOperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;

    private int mode = MODE_NONE;
    private float lastX, lastY, downX, downY;
    private float pinchDistance, pinchAngle;
    private boolean moved;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 6 * density;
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
                mode = MODE_NONE;
                if (!contains(x, y)) {
                    return false;
                }
                moved = false;
                mode = MODE_DRAG;
                downX = lastX = x;
                downY = lastY = y;
                if (operationListener != null) {
                    operationListener.onStickerSelected(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && mode != MODE_NONE) {
                    mode = MODE_PINCH;
                    moved = true;
                    pinchDistance = spacing(event);
                    pinchAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    if (Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float distance = spacing(event);
                    float rotation = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    if (pinchDistance > 1f && distance > 1f) {
                        float scale = currentScale();
                        // The new scale is kept between minScale and maxScale.
                        float target = Math.max(minScale, Math.min(maxScale, scale * distance / pinchDistance));
                        if (scale > 0f) {
                            matrix.postScale(target / scale, target / scale, midX, midY);
                        }
                        matrix.postRotate(rotation - pinchAngle, midX, midY);
                    }
                    pinchDistance = distance;
                    pinchAngle = rotation;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_PINCH) {
                    mode = MODE_NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DRAG && !moved && operationListener != null) {
                    operationListener.onStickerTapped(this);
                }
                mode = MODE_NONE;
                return true;
            default:
                mode = MODE_NONE;
                return true;
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface StickerOperationListener {
        void onStickerSelected(StickerView stickerView);

        void onStickerTapped(StickerView stickerView);
    }
}
