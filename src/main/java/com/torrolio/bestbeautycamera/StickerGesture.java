package com.torrolio.bestbeautycamera;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * The touch moves that StickerImageView and StickerView share on their matrix: one finger drags
 * the item; a second finger, while a gesture runs, starts a pinch that scales the item about the
 * fingers' midpoint (through scale(), which a view may bound) and turns it with them, until one
 * finger lifts. A drag further than the touch slop, or any pinch, counts as moved.
 */
class StickerGesture {
    static final int MODE_NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_PINCH = 2;

    private final Matrix matrix;
    private final float touchSlop;
    /** MODE_NONE, MODE_DRAG, MODE_PINCH, or a view's own mode that this class leaves alone. */
    int mode = MODE_NONE;
    private float lastX, lastY, downX, downY;
    private float pinchDistance, pinchAngle;
    private boolean moved;

    StickerGesture(Matrix matrix, float density) {
        this.matrix = matrix;
        touchSlop = 6 * density;
    }

    /** A finger down on the item starts a drag. */
    void startDrag(float x, float y) {
        moved = false;
        mode = MODE_DRAG;
        downX = lastX = x;
        downY = lastY = y;
    }

    /** A second finger down while a gesture runs starts a pinch. */
    void pointerDown(MotionEvent event) {
        if (event.getPointerCount() == 2 && mode != MODE_NONE) {
            mode = MODE_PINCH;
            moved = true;
            pinchDistance = spacing(event);
            pinchAngle = angle(event);
        }
    }

    /** One step of a drag or a pinch; other modes are left to the view. */
    void move(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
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
                scale(distance, pinchDistance, midX, midY);
                matrix.postRotate(rotation - pinchAngle, midX, midY);
            }
            pinchDistance = distance;
            pinchAngle = rotation;
        }
    }

    /** Scales the matrix by distance / previousDistance about (px, py). */
    protected void scale(float distance, float previousDistance, float px, float py) {
        matrix.postScale(distance / previousDistance, distance / previousDistance, px, py);
    }

    /** A finger lifts: a pinch ends. */
    void pointerUp() {
        if (mode == MODE_PINCH) {
            mode = MODE_NONE;
        }
    }

    /** Ends the gesture; true when it was a tap, a drag that never moved. */
    boolean end() {
        boolean tap = mode == MODE_DRAG && !moved;
        mode = MODE_NONE;
        return tap;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
