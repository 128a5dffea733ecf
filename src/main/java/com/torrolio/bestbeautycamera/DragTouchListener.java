/*
 * Turns touch drags on a view into vertical movement of that view, limited by the height of a
 * target image. onTouch records where the first finger went down. On each move it passes the
 * offset from that point to moveView, which maps it through the view's matrix and applies only the
 * Y part if the result stays in range. Clearing enabled pauses dragging, and lifting the tracked
 * finger hands tracking to another finger.
 */
package com.torrolio.bestbeautycamera;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DragTouchListener implements View.OnTouchListener {
    /**
     * Id of the finger being followed. Up or cancel resets it to invalid, so later moves are
     * ignored until the next down.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Touch point of the down event. Moves are measured from here, not from the previous move.
     */
    private float startX, startY;
    public boolean enabled = true;

    /**
     * Image whose height sets the lower limit for the dragged view.
     */
    public ImageView target;

    public DragTouchListener(ImageView target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (enabled) {
            final int action = ev.getAction();
            // getActionMasked is the low byte of getAction, so the AND yields the masked code and
            // pointer-up events match whatever their pointer index.
            switch (action & ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    final float y = ev.getY();

                    startX = x;
                    startY = y;

                    activePointerId = ev.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    // findPointerIndex gives -1 when the tracked finger is not in this event, for
                    // example after up has reset the id.
                    if (pointerIndex != -1) {
                        final float x = ev.getX(pointerIndex);
                        final float y = ev.getY(pointerIndex);
                        final float dx = x - startX;
                        final float dy = y - startY;

                        moveView(view, dx, dy);
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Index of the finger that lifted, taken from the high bits of the action.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int _activePointerId = ev.getPointerId(pointerIndex);
                    if (_activePointerId == activePointerId) {
                        // Only indexes 0 and 1 are considered: if finger 0 lifted, finger 1 takes
                        // over, otherwise finger 0 does. Its position becomes the new start.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        startX = ev.getX(newPointerIndex);
                        startY = ev.getY(newPointerIndex);
                        activePointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }

        }
        // Returns true even when disabled, so the view consumes every touch sequence.
        return true;
    }

    // ##Private##----------------------------------------------------------------------------------

    private void moveView(View view, float dx, float dy) {
        // A move is applied whole or not at all. With zero padding, target height 1000 and view
        // height 200, translation must stay in [0, 800), so a step from 790 by 20 is dropped
        // instead of stopping at 800.
        float[] xy = new float[]{dx, dy};
        // Converts the offset through the view's matrix, so rotation or scale on the view is taken
        // into account.
        view.getMatrix().mapVectors(xy);

        // Only vertical dragging, kept within the bounds of the target image
        if (view.getTranslationY() + xy[1] >= -view.getPaddingTop() && view.getTranslationY() + xy[1] < target.getHeight() - view.getHeight() + view.getPaddingBottom()) {
            view.setTranslationY(view.getTranslationY() + xy[1]);
        }
    }

}
