/*
 * Replacement for the photo-filter library (com.zomato.photofilters, not served by a registry):
 * the vignette sub-filter. process(bitmap) returns a new
 * bitmap whose edges are darkened towards black; alpha (0..255) is the strength at the corners.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;

public class VignetteSubFilter {
    private final int alpha;

    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    public Bitmap process(Bitmap input) {
        int w = input.getWidth(), h = input.getHeight();
        int[] px = new int[w * h];
        input.getPixels(px, 0, w, 0, 0, w, h);
        float cx = w / 2f, cy = h / 2f;
        float maxDist = (float) Math.sqrt(cx * cx + cy * cy);
        float strength = Math.max(0, Math.min(255, alpha)) / 255f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = (float) Math.sqrt((x + 0.5f - cx) * (x + 0.5f - cx) + (y + 0.5f - cy) * (y + 0.5f - cy)) / maxDist;
                // No darkening inside half the radius, then rising smoothly to full at the corners.
                float t = d <= 0.5f ? 0f : (d - 0.5f) / 0.5f;
                float keep = 1f - strength * t * t;
                int c = px[y * w + x];
                px[y * w + x] = (c & 0xff000000)
                        | (Math.round(((c >> 16) & 0xff) * keep) << 16)
                        | (Math.round(((c >> 8) & 0xff) * keep) << 8)
                        | Math.round((c & 0xff) * keep);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
