package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text placed on a collage frame (BaseCollageFragment.addText(TextItem)); its tag is the
 * TextStyle it shows, and it is moved by dragging. TextInputDialog sets its text.
 */
public class TextLabelView extends TextView {
    private float lastX, lastY;

    public TextLabelView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                return true;
        }
    }
}
