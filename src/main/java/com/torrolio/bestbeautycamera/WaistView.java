/*
 * Draws a waist image as an overlay, with a scale handle in its bottom-right corner. The user
 * drags the overlay within the bounds of boundsView, or resizes it by dragging the handle.
 * One-finger drags go through onTouch. Multi-finger gestures go through MultiTouchGestureDetector
 * to TransformGestureListener, which calls applyTransform. Every translation is clamped by the
 * same limit rule, which is based on boundsView's size and this view's own scale. The handle is
 * counter-scaled by 1/scale, so it keeps its on-screen size whenever the overlay's scale changes.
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

public class WaistView extends FrameLayout implements View.OnTouchListener {

    private float lastTouchX;
    private float lastTouchY;
    private int activePointerId;
    private MultiTouchGestureDetector scaleDetector;
    public boolean rotationEnabled;
    /**
     * Must be assigned before any touch or setZoom call, because every clamp reads its width and
     * height.
     */
    public ImageView boundsView;
    public boolean translationEnabled;
    public boolean scalingEnabled;
    public float minScale;
    public float maxScale;
    public int regionTop;
    private ImageView waistImage;
    private ImageView scaleHandle;
    public int regionHeight;
    public int regionWidth;
    public int regionLeft;

    private void initViews() {


        rotationEnabled = false;
        translationEnabled = true;
        // Pinch scaling is off by default. The handle still resizes, since it ignores this flag.
        scalingEnabled = false;
        minScale = 0.1f;
        // Range for both pinch and handle scaling.
        maxScale = 1.0f;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        scaleDetector = new MultiTouchGestureDetector(new TransformGestureListener());


        waistImage = new ImageView(getContext());
        // The view listens to its own touches, so onTouch receives this view and drags move the
        // overlay itself.
        setOnTouchListener(this);

        waistImage.setAdjustViewBounds(true);
        waistImage.setImageResource(R.drawable.waist);
        waistImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scaleHandle = new ImageView(getContext());
        scaleHandle.setAdjustViewBounds(true);
        scaleHandle.setImageResource(R.mipmap.scale);
        // Pinned bottom-right with 10 px margins; setZoom and handle drags later change the
        // margins to 30/scale.
        FrameLayout.LayoutParams scalehandleparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        scalehandleparams.setMargins(0, 0, 10, 10);
        scaleHandle.setLayoutParams(scalehandleparams);

        addView(waistImage);
        addView(scaleHandle);


        // The handle's listener consumes every event, so dragging the handle resizes the overlay
        // without also moving it.
        scaleHandle.setOnTouchListener(new ScaleHandleListener());
    }

    public WaistView(Context context) {
        this(context, null);
    }

    public WaistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    public WaistView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Applies one gesture step in order: pivot check, clamped move, clamped scale, then wrapped
     * rotation. For example, a current scale of 0.8 with a factor of 1.5 gives 1.2, which is
     * clamped to maxScale 1.0.
     */
    private void applyTransform(View view, TransformParams transformParams) {


        clampTranslation(view, transformParams.pivotX, transformParams.pivotY);
        translateWithinBounds(view, transformParams.deltaX, transformParams.deltaY);
        float min = Math.max(transformParams.minScale, Math.min(transformParams.maxScale, view.getScaleX() * transformParams.scale));
        view.setScaleX(min);
        view.setScaleY(min);

        view.setRotation(normalizeAngle(view.getRotation() + transformParams.rotation));

    }


    /**
     * The delta is mapped through the view's matrix, so scale and rotation change it. The slack
     * term (w - w*s)/2 is the empty border left when the view shrinks about its centre. For
     * example, width 200, scale 0.5 and a bounds width of 400 give slack 50 and an X range of -50
     * to 250, with no padding. Returns true when at least one axis took the move unclamped.
     */
    private boolean translateWithinBounds(View view, float f, float f2) {
        boolean z = false;
        float[] fArr = new float[2];
        fArr[0] = f;
        fArr[1] = f2;
        view.getMatrix().mapVectors(fArr);


        float paddingLeft = (((float) view.getWidth()) - (((float) view.getWidth()) * getScaleX())) / 2.0f;
        float paddingTop = (((float) view.getHeight()) - (((float) view.getHeight()) * getScaleY())) / 2.0f;
        float translationY = view.getTranslationY() + fArr[1];
        float translationX = view.getTranslationX() + fArr[0];
        float paddingTop2 = -(((float) view.getPaddingTop()) + paddingTop);
        float height = ((((float) boundsView.getHeight())) - ((float) view.getHeight())) + paddingTop + ((float) view.getPaddingBottom());
        float paddingLeft2 = -(((float) view.getPaddingLeft()) + paddingLeft);
        float width = ((((float) boundsView.getWidth())) - ((float) view.getWidth())) + paddingLeft + ((float) view.getPaddingRight());


        // A value exactly equal to the upper limit matches none of the branches, so the
        // translation stays unchanged on that axis.
        if (translationY >= paddingTop2 && translationY < height) {
            view.setTranslationY(translationY);
            z = true;
        } else if (translationY < paddingTop2) {
            view.setTranslationY(paddingTop2);
        } else if (translationY > height) {
            view.setTranslationY(height);
        }

        if (translationX >= paddingLeft2 && translationX < width) {
            view.setTranslationX(translationX);
            return true;
        } else if (translationX < paddingLeft2) {
            view.setTranslationX(paddingLeft2);
            return z;
        } else if (translationX <= width) {
            return z;
        } else {
            view.setTranslationX(width);
            return z;
        }
    }


    /**
     * Wraps only once: 190 becomes -170 and -200 becomes 160, while inputs beyond ±540 remain out
     * of range.
     */
    private float normalizeAngle(float f) {
        if (f > 180.0f) {
            return f - 360.0f;
        }
        if (f < -180.0f) {
            return f + 360.0f;
        }

        return f;
    }

    /**
     * Both origin mappings use the same matrix, so their difference is zero and the step
     * re-applies the limits to the current translation. It runs only when the view's pivot differs
     * from the given point.
     */
    private void clampTranslation(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] fArr = new float[2];
            fArr[0] = 0.0f;
            fArr[1] = 0.0f;
            view.getMatrix().mapPoints(fArr);

            float[] fArr2 = new float[2];

            fArr2[0] = 0.0f;
            fArr2[1] = 0.0f;
            view.getMatrix().mapPoints(fArr2);

            float paddingLeft = (((float) view.getWidth()) - (((float) view.getWidth()) * getScaleX())) / 2.0f;
            float paddingTop = (((float) view.getHeight()) - (((float) view.getHeight()) * getScaleY())) / 2.0f;
            float translationY = view.getTranslationY() + (fArr2[1] - fArr[1]);
            float translationX = view.getTranslationX() + (fArr2[0] - fArr[0]);
            float paddingTop2 = -(((float) view.getPaddingTop()) + paddingTop);
            float height = ((((float) boundsView.getHeight())) - ((float) view.getHeight())) + paddingTop + ((float) view.getPaddingBottom());
            float paddingLeft2 = -(((float) view.getPaddingLeft()) + paddingLeft);
            float width = ((((float) boundsView.getWidth())) - ((float) view.getWidth())) + paddingLeft + ((float) view.getPaddingRight());
            // As in translateWithinBounds, a value exactly on the upper limit is left unchanged.
            if (translationY < paddingTop2 || translationY >= height) {
                if (translationY < paddingTop2) {
                    view.setTranslationY(paddingTop2);
                } else if (translationY > height) {
                    view.setTranslationY(height);
                }
            } else {
                view.setTranslationY(translationY);
            }
            if (translationX < paddingLeft2 || translationX >= width) {
                if (translationX < paddingLeft2) {
                    view.setTranslationX(paddingLeft2);
                } else if (translationX > width) {
                    view.setTranslationX(width);
                }
            } else {
                view.setTranslationX(translationX);
            }
        }
    }


    /**
     * Sets the overlay's scale from outside, then moves it horizontally by offsetX within bounds.
     * scale must be non-zero; for example, a scale of 2 gives the handle a scale of 0.5 and a
     * margin of 15.
     */
    public void setZoom(float scale, float offsetX) {
        setScaleX(scale);
        setScaleY(scale);
        translateWithinBounds(this, offsetX, 0);

        scaleHandle.setScaleX(1 / scale);
        scaleHandle.setScaleY(1 / scale);
        FrameLayout.LayoutParams scalehandleparams = (FrameLayout.LayoutParams) scaleHandle.getLayoutParams();
        int margin= (int) (30 / scale);
        scalehandleparams.setMargins(0, 0, margin, margin);
        scaleHandle.setLayoutParams(scalehandleparams);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The detector sees every event first, so a one-finger drag can be skipped while a
        // multi-finger gesture is in progress.
        this.scaleDetector.onTouchEvent(view, event);
        if (this.translationEnabled) {
            int i;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN /*0*/:
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    this.activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE /*2*/:
                    // lastTouch is not updated on move. getX is relative to the view, which moves
                    // with the finger, so the offset from the down point is the move still to
                    // apply.
                    i = event.findPointerIndex(this.activePointerId);
                    if (i != -1) {
                        float x = event.getX(i);
                        float y = event.getY(i);
                        if (!this.scaleDetector.isInProgress()) {
                            translateWithinBounds(view, x - this.lastTouchX, y - this.lastTouchY);
                        }
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP /*1*/:
                case MotionEvent.ACTION_CANCEL /*3*/:
                    this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP /*6*/:
                    // When the tracked finger lifts, tracking switches to the other finger (index
                    // 0 or 1), and its position becomes the new reference so the view does not
                    // jump.
                    i = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (event.getPointerId(i) == this.activePointerId) {
                        i = i == 0 ? 1 : 0;
                        this.lastTouchX = event.getX(i);
                        this.lastTouchY = event.getY(i);
                        this.activePointerId = event.getPointerId(i);
                        break;
                    }
                    break;
            }
        }
        // Always consumes, so this view receives the rest of each gesture.
        return true;
    }

    class ScaleHandleListener implements OnTouchListener {

        float startScale, startRotation;
        float startAngle;
        float startDistance, pivotX, pivotY;
        float touchOffsetX, touchOffsetY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // The centre of this view in its parent's coordinates.
                pivotX = (getLeft() + getRight()) / 2.0f;
                pivotY = (getTop() + getBottom()) / 2.0f;

                // Chosen so that, at down, raw minus the offset equals the handle position minus
                // the pivot. For example, a handle at (180, 280) and a pivot at (150, 200) give a
                // start distance of about 85.4.
                touchOffsetX = motionEvent.getRawX() - scaleHandle.getX() + pivotX;
                touchOffsetY = motionEvent.getRawY() - scaleHandle.getY() + pivotY;

                float dx = (motionEvent.getRawX() - touchOffsetX);
                float dy = (motionEvent.getRawY() - touchOffsetY);
                startDistance = (float) Math.hypot(dx, dy);

                dx = (float) (motionEvent.getRawX() - touchOffsetX);
                dy = (float) (motionEvent.getRawY() - touchOffsetY);
                startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                startScale = getScaleX();
                startRotation = getRotation();

            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = (float) (motionEvent.getRawX() - touchOffsetX);
                float dy = (float) (motionEvent.getRawY() - touchOffsetY);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                float scale = (float) Math.hypot((motionEvent.getRawX() - touchOffsetX), (motionEvent.getRawY() - touchOffsetY));
                // Scales in proportion to the handle's distance. For example, a distance of 128.1
                // against a start of 85.4 is 1.5 times, so a start scale of 0.6 becomes 0.9.
                float newScale = (scale / startDistance) * startScale;
                float newAngle = startAngle;

                // An out-of-range move is ignored rather than clamped, so 0.6 times 2 = 1.2 keeps
                // the last accepted scale.
                if (newScale < minScale || newScale > maxScale)
                    return true;

                // Re-applies the bounds before scaling; this runs whenever the pivot is not (0,
                // 0).
                clampTranslation(WaistView.this, 0, 0);

                float newRotation = startRotation;

                setScaleX(newScale);
                setScaleY(newScale);

                // Counter-scales the handle and its margin, so they keep their on-screen size as
                // the overlay grows or shrinks.
                scaleHandle.setScaleX(1 / newScale);
                scaleHandle.setScaleY(1 / newScale);
                FrameLayout.LayoutParams scalehandleparams = (FrameLayout.LayoutParams) scaleHandle.getLayoutParams();
                int margin= (int) (30 / newScale);
                scalehandleparams.setMargins(0, 0, margin, margin);
                scaleHandle.setLayoutParams(scalehandleparams);

            }
            return true;
        }
    }

    public void setImageResource(int resourceid) {
        waistImage.setImageResource(resourceid);
    }

    private class TransformGestureListener extends MultiTouchGestureDetector.SimpleListener {
        private Vector2D lastFocus;
        private float lastX;
        private float lastY;


        private TransformGestureListener() {
            this.lastFocus = new Vector2D();

        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchGestureDetector detector) {
            // lastX and lastY are set only when the gesture begins, so deltas in onScale are
            // measured from the starting focus.
            this.lastX = detector.getFocusX();
            this.lastY = detector.getFocusY();
            this.lastFocus.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchGestureDetector detector) {


            TransformParams transformParams = new TransformParams();
            // Each part of the transform stays neutral (factor 1 or delta 0) unless its flag is
            // enabled.
            transformParams.scale = scalingEnabled ? detector.getScaleFactor() : 1.0f;
            transformParams.rotation = rotationEnabled ? Vector2D.getAngle(this.lastFocus, detector.getCurrentSpanVector()) : 0.0f;
            transformParams.deltaX = translationEnabled ? detector.getFocusX() - this.lastX : 0.0f;
            transformParams.deltaY = translationEnabled ? detector.getFocusY() - this.lastY : 0.0f;
            transformParams.pivotX = this.lastX;
            transformParams.pivotY = this.lastY;
            transformParams.minScale = minScale;
            transformParams.maxScale = maxScale;
            WaistView.this.applyTransform(view, transformParams);

            return false;
        }
    }

    /**
     * Carries one gesture step from onScale to applyTransform.
     */
    private class TransformParams {
        public float deltaX;
        public float deltaY;
        public float maxScale;
        public float minScale;
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float scale;

    }
}
