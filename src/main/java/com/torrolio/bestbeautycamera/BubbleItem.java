package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text bubble: a bubble bitmap (set with setBubbleBitmap) with text drawn inside it in the
 * bubble's colour and typeface. It moves, scales, rotates, goes to the top and is deleted like a
 * sticker; tapping it while it is in edit state asks for its text to be edited. A new bubble
 * shows the "double click to input text" hint until text is set.
 */
public class BubbleItem extends StickerImageView {
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text;
    private OperationListener operationListener;

    public BubbleItem(Context context, int color, long id, Typeface typeface) {
        super(context);
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        text = context.getString(R.string.double_click_input_text);
    }

    /** Sets the bubble picture that the text is drawn on. */
    public void setBubbleBitmap(Bitmap bubble) {
        setBitmap(bubble);
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Draws the text centered in the inner part of the bubble, wrapped to its width and made
     * smaller until it fits.
     */
    @Override
    protected void drawContent(Canvas canvas) {
        if (text == null || text.length() == 0) {
            return;
        }
        int width = (int) (bitmap.getWidth() * 0.7f);
        float maxHeight = bitmap.getHeight() * 0.6f;
        float size = bitmap.getWidth() / 8f;
        StaticLayout layout;
        do {
            textPaint.setTextSize(size);
            layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            size *= 0.9f;
        } while (layout.getHeight() > maxHeight && size > 4f);
        canvas.save();
        canvas.translate((bitmap.getWidth() - width) / 2f, (bitmap.getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void notifyDelete() {
        if (operationListener != null) {
            operationListener.onDelete();
        }
    }

    @Override
    protected void notifySelect() {
        if (operationListener != null) {
            operationListener.onSelect(this);
        }
    }

    @Override
    protected void notifyMoveToTop() {
        if (operationListener != null) {
            operationListener.onMoveToTop(this);
        }
    }

    @Override
    protected void notifyEdit() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        }
    }

    public interface OperationListener {
        void onDelete();

        /** The bubble was tapped while not in edit state. */
        void onSelect(BubbleItem bubbleItem);

        /** The bubble was tapped while in edit state: open the text dialog. */
        void onEdit(BubbleItem bubbleItem);

        void onMoveToTop(BubbleItem bubbleItem);
    }
}
