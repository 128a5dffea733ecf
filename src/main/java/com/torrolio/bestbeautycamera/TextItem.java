package com.torrolio.bestbeautycamera;

/**
 * A text to be placed on a collage, with its style; it comes back serialized in the "text" extra
 * of a text screen's result (SubActivity, request 102) and becomes a TextLabelView there.
 */
public class TextItem extends TextStyle {
}
