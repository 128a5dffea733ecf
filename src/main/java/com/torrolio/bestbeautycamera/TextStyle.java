package com.torrolio.bestbeautycamera;

import java.io.Serializable;

/**
 * Look of a text on the collage: the text itself, its colour and the name of its font file under
 * assets/fonts/. A TextLabelView carries one as its tag.
 */
public class TextStyle implements Serializable {
    public String text;
    public int color;
    public String fontName;

    public void copyFrom(TextStyle other) {
        text = other.text;
        color = other.color;
        fontName = other.fontName;
    }
}
