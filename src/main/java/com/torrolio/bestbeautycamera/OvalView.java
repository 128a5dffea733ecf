/*
 * Shows an oval image with a corner handle as a view the user can move, resize and turn inside
 * container. One-finger drags go through onTouch to translateWithinBounds, which limits the
 * position to the container's size. Two-finger gestures go through MultiTouchGestureDetector to
 * GestureListener and applyTransform, and dragging the handle scales the whole view while rotating
 * only the oval image. container must be assigned before any touch arrives, because every bounds
 * check reads its size. setZoom lets other code set the scale and a horizontal shift directly
 * while the handle keeps its on-screen size.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class OvalView extends FrameLayout implements View.OnTouchListener {


    /**
     * Must be set before the first touch: every bounds check reads its width and height to limit
     * translation.
     */
    public ImageView container;
    public int regionHeight;
    public int regionWidth;
    public int regionLeft;
    public int regionTop;
    private MultiTouchGestureDetector scaleDetector;
    private ImageView ovalImage;
    private ImageView scaleHandle;
    /**
     * Two-finger gestures rotate or scale only when these flags are set, so by default they can
     * only move the view. The handle ignores the flags.
     */
    public boolean rotationEnabled = false;
    public boolean translationEnabled = true;
    public boolean scalingEnabled = false;
    /**
     * Limits on the view's scaleX, used by both the handle and two-finger scaling.
     */
    public float minScale = 0.1F;
    public float maxScale = 1.0F;
    /**
     * Id of the finger driving one-finger drags; -1 means no finger is driving.
     */
    private int activePointerId = -1;
    /**
     * Touch point of the down event in view coordinates, used as the reference for drag deltas.
     */
    private float touchX;
    private float touchY;

    public OvalView(Context context) {
        this(context, null);
    }

    public OvalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public OvalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    /**
     * The oval is added before the handle so that the handle draws on top. The handle sits in the
     * bottom-right corner with a 10 px margin until a scale change replaces that margin.
     */
    private void initViews() {
        scaleDetector = new MultiTouchGestureDetector(new GestureListener());
        ovalImage = new ImageView(this.getContext());
        this.setOnTouchListener(this);
        ovalImage.setAdjustViewBounds(true);
        ovalImage.setImageResource(R.drawable.breastoval);
        ovalImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // scale handle
        scaleHandle = new ImageView(this.getContext());
        scaleHandle.setAdjustViewBounds(true);
        scaleHandle.setImageResource(R.mipmap.scale);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                , Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams.setMargins(0, 0, 10, 10);
        scaleHandle.setLayoutParams(layoutParams);

        // compose all views
        this.addView(ovalImage);
        this.addView(scaleHandle);
        scaleHandle.setOnTouchListener(new HandleTouchListener());
    }

    /**
     * Brings an angle into roughly -180 to 180 with at most one wrap: 190 becomes -170 and -200
     * becomes 160, but 550 only becomes 190.
     */
    private float normalizeAngle(float angle) {
        if (angle > 180.0F) {
            return angle - 360.0F;
        } else {
            return angle < -180.0F ? angle + 360.0F : angle;
        }
    }

    /**
     * Order matters: the position is clamped and moved first, then the scale is set, and the
     * rotation is added last and normalized. For example, a current scaleX of 0.8 with factor 1.5
     * gives 1.2, which is cut to maxScale 1.0.
     */
    private void applyTransform(View view, OvalView.TransformInfo transformInfo) {
        this.clampTranslation(view, transformInfo.pivotX, transformInfo.pivotY);
        this.translateWithinBounds(view, transformInfo.translateX, transformInfo.translateY);
        float newScale = Math.max(transformInfo.minScale, Math.min(transformInfo.maxScale, view.getScaleX() * transformInfo.scaleFactor));
        view.setScaleX(newScale);
        view.setScaleY(newScale);
        view.setRotation(this.normalizeAngle(view.getRotation() + transformInfo.rotationDelta));
    }

    /**
     * The delta passes through the view's matrix, so a finger movement is turned by the view's
     * rotation and stretched by its scale before it is added to the translation.
     */
    private boolean translateWithinBounds(View view, float tx, float ty) {
        boolean moved = false;
        float[] translateVec = new float[2];
        translateVec[0] = tx;
        translateVec[1] = ty;
        view.getMatrix().mapVectors(translateVec);
        // The tolerance is half of the size lost to this view's scale, which lets the shrunk
        // view's visible edge, not its layout edge, reach the container edge. A width of 200 at
        // scale 0.5 gives (200 - 100) / 2 = 50.
        float toleranceX = (float) view.getWidth() - (float) view.getWidth() * this.getScaleX();
        toleranceX /= 2.0F;
        float toleranceY = (float) view.getHeight() - (float) view.getHeight() * this.getScaleY();
        toleranceY /= 2.0F;
        float newTransY = view.getTranslationY() + translateVec[1];
        float newTransX = view.getTranslationX() + translateVec[0];
        // Allowed translation runs from minus the top padding minus the tolerance up to the
        // container height minus the view height plus the tolerance plus the bottom padding. With
        // width 200, tolerance 50, no padding and a 1000 px container, x may range from -50 to
        // 850.
        float targetDistY = -((float) view.getPaddingTop()) - toleranceY;
        float maxDist = (float) this.container.getHeight() - (float) view.getHeight() + toleranceY + (float) view.getPaddingBottom();
        float targetDistX = -((float) view.getPaddingLeft()) - toleranceX;
        float maxDistX = (float) container.getWidth() - (float) view.getWidth() + toleranceX + (float) view.getPaddingRight();
        // Each axis is clamped on its own, so a drag past one edge still slides along the other
        // axis. The result is true when at least one axis took its new value unclamped.
        if (newTransY >= targetDistY && newTransY < maxDist) {
            view.setTranslationY(newTransY);
            moved = true;
        } else if (newTransY < targetDistY) {
            view.setTranslationY(targetDistY);
        } else if (newTransY > maxDist) {
            view.setTranslationY(maxDist);
        }
        if (newTransX >= targetDistX && newTransX < maxDistX) {
            view.setTranslationX(newTransX);
            moved = true;
        } else if (newTransX < targetDistX) {
            view.setTranslationX(targetDistX);
        } else if (newTransX > maxDistX) {
            view.setTranslationX(maxDistX);
        }

        return moved;
    }

    /**
     * Runs only when the given pivot differs from the view's. Both points go through the same
     * matrix with nothing changed in between, so the added offset is zero and the method just
     * pulls the current translation back inside the bounds that translateWithinBounds uses.
     */
    private void clampTranslation(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] pointBeforeMap = new float[]{0.0F, 0.0F};
            view.getMatrix().mapPoints(pointBeforeMap);
            float[] pointAfterMap = new float[]{0.0F, 0.0F};
            view.getMatrix().mapPoints(pointAfterMap);
            // ======= prevent this from moving out of bounds =========
            float toleranceX = (float) view.getWidth() - (float) view.getWidth() * this.getScaleX();
            toleranceX /= 2.0F;
            float toleranceY = (float) view.getHeight() - (float) view.getHeight() * this.getScaleY();
            toleranceY /= 2.0F;
            float newTransY = view.getTranslationY() + (pointAfterMap[1] - pointBeforeMap[1]);
            float newTransX = view.getTranslationX() + (pointAfterMap[0] - pointBeforeMap[0]);
            float targetDistY = -(float) view.getPaddingTop() - toleranceY;
            float maxDist = (float) this.container.getHeight() - (float) view.getHeight() + toleranceY + (float) view.getPaddingBottom();
            float targetDistX = -(float) view.getPaddingLeft() - toleranceX;
            float maxDistX = (float) this.container.getWidth() - (float) view.getWidth() + toleranceX + (float) view.getPaddingRight();
            if (newTransY >= targetDistY && newTransY < maxDist) {
                view.setTranslationY(newTransY);
            } else if (newTransY < targetDistY) {
                view.setTranslationY(targetDistY);
            } else if (newTransY > maxDist) {
                view.setTranslationY(maxDist);
            }

            if (newTransX >= targetDistX && newTransX < maxDistX) {
                view.setTranslationX(newTransX);
            } else if (newTransX < targetDistX) {
                view.setTranslationX(targetDistX);
            } else if (newTransX > maxDistX) {
                view.setTranslationX(maxDistX);
            }
        }
    }

    /**
     * offsetX is divided by scale because translateWithinBounds maps the delta through the view's
     * matrix, which multiplies it by scale again. Without rotation, the view shifts about offsetX
     * pixels horizontally.
     */
    public void setZoom(float scale, float offsetX) {
        setScaleX(scale);
        setScaleY(scale);
        translateWithinBounds(OvalView.this, offsetX * 1.0f / scale, 0);
        // The handle is scaled by the inverse so it keeps its on-screen size, and its margins grow
        // the same way: at scale 0.5 they become 60 px, which looks like 30.
        scaleHandle.setScaleX(1 / scale);
        scaleHandle.setScaleY(1 / scale);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) scaleHandle.getLayoutParams();
        layoutParams.setMargins(0, 0, (int) (30 / scale), (int) (30 / scale));
        scaleHandle.setLayoutParams(layoutParams);

    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The gesture detector sees every event first, even when translation is off, so two-finger
        // gestures still reach GestureListener.
        this.scaleDetector.onTouchEvent(view, event);
        int action;
        if (this.translationEnabled) {
            action = event.getAction();
            // getActionMasked() already strips the pointer index, so ANDing it with the raw action
            // leaves just the masked action.
            switch (event.getActionMasked() & action) {
                case MotionEvent.ACTION_POINTER_UP:
                    // When the driving finger lifts, the other of the first two pointers takes
                    // over and its position becomes the new reference, so the view does not jump.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == this.activePointerId) {
                        int newIndex = pointerIndex == 0 ? 1 : 0;
                        this.touchX = event.getX(newIndex);
                        this.touchY = event.getY(newIndex);
                        this.activePointerId = event.getPointerId(newIndex);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.touchX = event.getX();
                    this.touchY = event.getY();
                    this.activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // touchX and touchY are not updated on move. The coordinates are local to the
                    // view, which moves with the finger, so the distance from the down point stays
                    // equal to the amount still to drag. Dragging pauses while a two-finger
                    // gesture is in progress.
                    int movePointerIndex = event.findPointerIndex(this.activePointerId);
                    if (movePointerIndex != -1) {
                        float x = event.getX(movePointerIndex);
                        float y = event.getY(movePointerIndex);
                        if (!this.scaleDetector.isInProgress()) {
                            translateWithinBounds(view, x - this.touchX, y - this.touchY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    this.activePointerId = -1;
                    break;
            }
        }
        // Always returns true so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * onScaleBegin records the focus point and finger span at the start of the gesture. onScale
     * measures translation and rotation against those start values and hands them to
     * applyTransform, with the start focus as pivot.
     */
    private class GestureListener extends MultiTouchGestureDetector.SimpleListener {
        private float startFocusX;
        private float startFocusY;
        private Vector2D startVector = new Vector2D();

        private GestureListener() {
        }

        @Override
        public boolean onScaleBegin(final View view, final MultiTouchGestureDetector detector) {
            this.startFocusX = detector.getFocusX();
            this.startFocusY = detector.getFocusY();
            this.startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(final View view, final MultiTouchGestureDetector detector) {
            TransformInfo transformInfo = new TransformInfo();
            transformInfo.scaleFactor = OvalView.this.scalingEnabled ? detector.getScaleFactor() : 1.0F;
            transformInfo.rotationDelta = OvalView.this.rotationEnabled ? Vector2D.getAngle(this.startVector, detector.getCurrentSpanVector()) : 0.0F;
            transformInfo.translateX = OvalView.this.translationEnabled ? detector.getFocusX() - this.startFocusX : 0.0F;
            transformInfo.translateY = OvalView.this.translationEnabled ? detector.getFocusY() - this.startFocusY : 0.0F;
            transformInfo.pivotX = this.startFocusX;
            transformInfo.pivotY = this.startFocusY;
            transformInfo.minScale = OvalView.this.minScale;
            transformInfo.maxScale = OvalView.this.maxScale;

            applyTransform(view, transformInfo);

            return false;
        }
    }

    /**
     * Values for one gesture step, filled by onScale and read by applyTransform.
     */
    private class TransformInfo {
        public float rotationDelta;
        public float scaleFactor;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
        public float translateX;
        public float translateY;

        private TransformInfo() {
        }
    }

    /**
     * Scales the whole OvalView by the finger's distance from a reference point and rotates only
     * the oval image by the finger's angle around it, so the handle itself stays upright.
     */
    class HandleTouchListener implements View.OnTouchListener {
        float startDistance;
        float startAngle;
        float startScale;
        float startRotation;
        float pivotX;
        float pivotY;
        float handleStartX;
        float handleStartY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float angle;
            float dist;
            float scale;
            float rotationAngle;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The pivot is the OvalView's center in parent coordinates. Adding it to the raw
                // touch minus the handle's position gives a fixed reference point, from which
                // distance and angle are measured for the rest of the drag.
                pivotX = ((float) OvalView.this.getLeft() + (float) OvalView.this.getRight()) / 2.0F;
                pivotY = ((float) OvalView.this.getTop() + (float) OvalView.this.getBottom()) / 2.0F;
                handleStartX = event.getRawX() - scaleHandle.getX() + pivotX;
                handleStartY = event.getRawY() - scaleHandle.getY() + pivotY;
                startDistance = (float) Math.hypot((double) (event.getRawX() - this.handleStartX), (double) (event.getRawY() - this.handleStartY));
                startAngle = (float) Math.toDegrees(Math.atan2((double) (event.getRawY() - this.handleStartY), (double) (event.getRawX() - this.handleStartX)));
                startScale = OvalView.this.getScaleX();
                startRotation = OvalView.this.getRotation();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                angle = (float) Math.toDegrees(Math.atan2((double) (event.getRawY() - this.handleStartY), (double) (event.getRawX() - this.handleStartX)));
                dist = (float) Math.hypot((double) (event.getRawX() - this.handleStartX), (double) (event.getRawY() - this.handleStartY));
                // Scale is relative to the down state: a start distance of 100 px, a current
                // distance of 150 px and a start scale of 0.6 give 0.9. A result outside minScale
                // to maxScale drops the event, so at 200 px, giving 1.2, the last valid scale
                // stays.
                scale = dist / this.startDistance * this.startScale;
                if (scale < OvalView.this.minScale || scale > OvalView.this.maxScale) {
                    return true;
                }
                // Pulls the view back inside the container before it is resized.
                clampTranslation(OvalView.this, 0,0);

                rotationAngle = angle - this.startAngle + this.startRotation;
                OvalView.this.setScaleX(scale);
                OvalView.this.setScaleY(scale);
                OvalView.this.ovalImage.setRotation(rotationAngle);
                // Applies the same counter-scaling of the handle and its 30 px margin as setZoom.
                scaleHandle.setScaleX(1 / scale);
                scaleHandle.setScaleY(1 / scale);
                FrameLayout.LayoutParams layoutParams = (LayoutParams) scaleHandle.getLayoutParams();
                layoutParams.setMargins(0, 0, (int) (30 / scale), (int) (30 / scale));
                scaleHandle.setLayoutParams(layoutParams);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
            }
            return true;
        }
    }
}
