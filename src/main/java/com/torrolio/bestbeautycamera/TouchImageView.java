package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A photo in its grid cell. Each new image or cell size fills the cell (centre crop); one finger
 * then pans the photo and two fingers zoom it, up to MAX_ZOOM times the fill, and the photo always
 * covers the whole cell. A touch that does not move is a click. A cell clipped to the outline of
 * its rounded background is also clipped while drawn on a software canvas (the saved collage),
 * which ignores outline clipping.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix photoMatrix = new Matrix();
    private final float touchSlop;
    private float fillScale = 1f;
    private float lastX, lastY, downX, downY;
    private float pinchDistance;
    private boolean pinching;
    private boolean moved;

    public TouchImageView(Context context) {
        super(context);
        touchSlop = 6 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fillCell();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getClipToOutline() || !(getBackground() instanceof GradientDrawable)) {
            super.draw(canvas);
            return;
        }
        float radius = ((GradientDrawable) getBackground()).getCornerRadius();
        Path outline = new Path();
        outline.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(outline);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fillCell();
    }

    /** Scales the photo to cover the cell and centres it. */
    private void fillCell() {
        Drawable drawable = getDrawable();
        // The field is still null while the ImageView constructor runs.
        if (photoMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        fillScale = Math.max(getWidth() / dw, getHeight() / dh);
        photoMatrix.setScale(fillScale, fillScale);
        photoMatrix.postTranslate((getWidth() - dw * fillScale) / 2f, (getHeight() - dh * fillScale) / 2f);
        setImageMatrix(photoMatrix);
    }

    /** Keeps the zoom between the fill and MAX_ZOOM times it, and leaves no gap in the cell. */
    private void keepInCell() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float[] values = new float[9];
        photoMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float target = Math.max(fillScale, Math.min(fillScale * MAX_ZOOM, scale));
        if (scale > 0f && target != scale) {
            photoMatrix.postScale(target / scale, target / scale, getWidth() / 2f, getHeight() / 2f);
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        photoMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        photoMatrix.postTranslate(dx, dy);
        setImageMatrix(photoMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    moved = true;
                    pinchDistance = spacing(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float distance = spacing(event);
                    if (pinchDistance > 1f && distance > 1f) {
                        float midX = (event.getX(0) + event.getX(1)) / 2f;
                        float midY = (event.getY(0) + event.getY(1)) / 2f;
                        photoMatrix.postScale(distance / pinchDistance, distance / pinchDistance, midX, midY);
                    }
                    pinchDistance = distance;
                } else if (!pinching) {
                    photoMatrix.postTranslate(x - lastX, y - lastY);
                    if (Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                }
                lastX = x;
                lastY = y;
                keepInCell();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                pinching = false;
                return true;
            default:
                pinching = false;
                return true;
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
