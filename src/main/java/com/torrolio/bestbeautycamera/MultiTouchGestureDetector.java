/*
 * Turns raw touch events into a two-finger scale gesture through a small state machine in
 * onTouchEvent. A second finger down starts the gesture, a move reports a step, and dropping below
 * two fingers (or an up or cancel) ends it. Each branch first calls update to refresh the focus,
 * span vector and current span from the event, and only then calls the listener. The getters
 * therefore read the values update last wrote and are meant to be used inside the callbacks. The
 * span vector is one mutable object, shared with callers and overwritten on every update.
 */
package com.torrolio.bestbeautycamera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector: reports the focus (midpoint of the first two fingers), the span
 * vector between them and the scale factor against the span at the last accepted step. A listener
 * that returns false from onScale keeps the previous step as the reference.
 */
public class MultiTouchGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScaleBegin(View view, MultiTouchGestureDetector detector);

        boolean onScale(View view, MultiTouchGestureDetector detector);

        void onScaleEnd(View view, MultiTouchGestureDetector detector);
    }

    public static class SimpleListener implements OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(View view, MultiTouchGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(View view, MultiTouchGestureDetector detector) {
        }
    }

    private final OnScaleGestureListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private final Vector2D currentSpanVector = new Vector2D();
    private float previousSpan;
    private float currentSpan;

    public MultiTouchGestureDetector(OnScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The check on inProgress means a third finger going down does not restart a
                // gesture that is already running.
                if (!inProgress && event.getPointerCount() >= 2) {
                    update(event, -1);
                    // The baseline is set equal to the current span, so getScaleFactor returns 1
                    // inside onScaleBegin.
                    previousSpan = currentSpan;
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    update(event, -1);
                    // If onScale returns true, the step is accepted and its span becomes the new
                    // baseline. If it returns false, the old baseline stays. Example: baseline
                    // 100, then spans of 120 and 130 report 1.2 and 1.3 when both are rejected,
                    // but 1.2 and about 1.08 when both are accepted.
                    if (listener.onScale(view, this)) {
                        previousSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // During ACTION_POINTER_UP the pointer count still includes the finger being
                // lifted, so one is subtracted. Example: with two fingers down, 2 - 1 = 1, which
                // ends the gesture.
                if (inProgress && event.getPointerCount() - 1 < 2) {
                    // Only one finger remains, so update finds no second pointer and keeps the
                    // values from the last move. onScaleEnd therefore sees the final step.
                    update(event, event.getActionIndex());
                    listener.onScaleEnd(view, this);
                    inProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onScaleEnd(view, this);
                    inProgress = false;
                }
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the touch
        // stream.
        return true;
    }

    /**
     * Takes the first two pointers, skipping the one at index skip (a finger being lifted).
     */
    private void update(MotionEvent event, int skip) {
        int first = -1;
        int second = -1;
        for (int i = 0; i < event.getPointerCount() && second == -1; i++) {
            if (i == skip) {
                continue;
            }
            if (first == -1) {
                first = i;
            } else {
                second = i;
            }
        }
        // With fewer than two usable pointers, focus and span keep their previous values.
        if (second == -1) {
            return;
        }
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        focusX = (x0 + x1) / 2.0f;
        focusY = (y0 + y1) / 2.0f;
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = currentSpanVector.length();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * The same instance is returned each time, and the next update overwrites it.
     */
    public Vector2D getCurrentSpanVector() {
        return currentSpanVector;
    }

    /**
     * Current span over the span at the last accepted step; 1 when either is zero.
     */
    public float getScaleFactor() {
        // This guard avoids dividing by zero when the two fingers coincide.
        if (previousSpan <= 0 || currentSpan <= 0) {
            return 1.0f;
        }
        return currentSpan / previousSpan;
    }
}
