package com.torrolio.bestbeautycamera;

/**
 * A tile of a free-form frame template: an EditSession that is also turned by rotation degrees
 * and aligned within its box.
 */
public class FrameSlot extends EditSession {
    public enum Alignment {
        CENTER
    }

    public int rotation;
    public Alignment alignment;

    public FrameSlot(float x, float y, float width, float height, boolean edited, int index, int rotation, Alignment alignment) {
        super(x, y, width, height, edited, index);
        this.rotation = rotation;
        this.alignment = alignment;
    }
}
