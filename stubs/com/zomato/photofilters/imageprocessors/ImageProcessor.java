/*
 * Replacement for the photo-filter library (com.zomato.photofilters, not served by a registry):
 * the pixel operations the editors call, done in Java on a copy of the bitmap. Each returns a
 * new ARGB_8888 bitmap and leaves the input as it was.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class ImageProcessor {

    /** Adds value (-255..255) to the red, green and blue of every pixel. */
    public static Bitmap doBrightness(int value, Bitmap input) {
        return addRgb(input, value, value, value);
    }

    /** Scales each channel's distance from mid-grey by value: 1 keeps the image, 0 gives grey. */
    public static Bitmap doContrast(float value, Bitmap input) {
        int[] px = pixels(input);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = argb(c >>> 24, contrast((c >> 16) & 0xff, value), contrast((c >> 8) & 0xff, value), contrast(c & 0xff, value));
        }
        return result(input, px);
    }

    /** Moves each pixel away from (level above 1) or towards (below 1) its grey; 0 is grey. */
    public static Bitmap doSaturation(Bitmap input, float level) {
        int[] px = pixels(input);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            px[i] = argb(c >>> 24, Math.round(grey + (r - grey) * level), Math.round(grey + (g - grey) * level), Math.round(grey + (b - grey) * level));
        }
        return result(input, px);
    }

    /** Adds depth times each factor (0..1) to the red, green and blue of every pixel. */
    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap input) {
        return addRgb(input, Math.round(depth * red), Math.round(depth * green), Math.round(depth * blue));
    }

    /** Adds dr, dg and db to the red, green and blue of every pixel. */
    private static Bitmap addRgb(Bitmap input, int dr, int dg, int db) {
        int[] px = pixels(input);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = argb(c >>> 24, ((c >> 16) & 0xff) + dr, ((c >> 8) & 0xff) + dg, (c & 0xff) + db);
        }
        return result(input, px);
    }

    private static int contrast(int channel, float value) {
        return Math.round((channel - 127.5f) * value + 127.5f);
    }

    static int[] pixels(Bitmap input) {
        int[] px = new int[input.getWidth() * input.getHeight()];
        input.getPixels(px, 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());
        return px;
    }

    static Bitmap result(Bitmap input, int[] px) {
        Bitmap out = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());
        return out;
    }

    private static int argb(int a, int r, int g, int b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
