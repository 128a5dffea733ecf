package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.widget.TextView;

/**
 * A text placed on a collage frame (BaseCollageFragment.addText(TextItem)); its tag is the
 * TextStyle it shows. TextInputDialog sets its text.
 */
public class TextLabelView extends TextView {

    public TextLabelView(Context context) {
        super(context);
    }
}
