/*
 * Draws a dark translucent circle holding the progress number over the thumb, only while a drag is
 * in progress. An inner listener is installed on the base SeekBar at construction. It sets the
 * tracking flag, redraws, and passes each callback on to the listener given to
 * setOnBubbleSeekBarChangeListener, so showing the bubble and the caller's own handling happen on
 * the same events.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that shows its current value in a bubble over the thumb while the user drags it, and
 * passes the usual callbacks on to an OnBubbleSeekBarChangeListener.
 */
public class BubbleSeekBar extends SeekBar {

    /**
     * Adds no methods; it only types the listener this bar forwards to.
     */
    public interface OnBubbleSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }

    private OnBubbleSeekBarChangeListener bubbleListener;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; onDraw shows the bubble only while it
     * is set.
     */
    private boolean tracking;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        // Defaulting to the platform seekBarStyle keeps the standard look when no style is given.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubblePaint.setColor(Color.argb(200, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp: multiplying by scaledDensity makes the label follow the user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // Calling setOnSeekBarChangeListener later would replace this inner listener and the
        // bubble would stop appearing, so callers register through
        // setOnBubbleSeekBarChangeListener.
        super.setOnSeekBarChangeListener(new BubbleListener());
    }

    public void setOnBubbleSeekBarChangeListener(OnBubbleSeekBarChangeListener listener) {
        this.bubbleListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tracking && getThumb() != null) {
            Rect thumb = getThumb().getBounds();
            // Thumb bounds are relative to the track, which the base class draws shifted by the
            // left padding minus the thumb offset, so applying the same shift puts the bubble over
            // the thumb.
            float cx = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
            // Half the smaller of thumb height and view height, so the circle never grows taller
            // than the bar.
            float radius = Math.min(thumb.height(), getHeight()) / 2.0f;
            float cy = getPaddingTop() + thumb.exactCenterY();
            canvas.drawCircle(cx, cy, radius, bubblePaint);
            // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // to centre the digits: ascent -28 and descent 7 give a baseline 10.5 px below cy.
            canvas.drawText(String.valueOf(getProgress()), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2.0f, textPaint);
        }
    }

    class BubbleListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (bubbleListener != null) {
                bubbleListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            // Redraws at once so the bubble appears on touch, not only on the next progress
            // change.
            invalidate();
            if (bubbleListener != null) {
                bubbleListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            invalidate();
            if (bubbleListener != null) {
                bubbleListener.onStopTrackingTouch(seekBar);
            }
        }
    }
}
