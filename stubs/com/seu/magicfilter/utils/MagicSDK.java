/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer, not rebuilt): MagicSDK's
 * beauty tools, done on the CPU. The image display stores its bitmap here; onStartSkinSmooth(level)
 * smooths the skin (0 = off, 10 = full blur), onStartWhiteSkin(level) whitens (1 = off, up to 5);
 * getBitmap() gives the stored bitmap with both applied.
 */
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;

public class MagicSDK {

    /** Told after each change of the beauty result. */
    public interface MagicSDKListener {
        void onEnd();
    }

    private static MagicSDK instance;

    private MagicSDKListener listener;
    private Bitmap source;
    private Bitmap result;
    private float smoothLevel = 0f;
    private float whiteLevel = 1f;

    public static synchronized MagicSDK getInstance() {
        if (instance == null) instance = new MagicSDK();
        return instance;
    }

    public void setMagicSDKListener(MagicSDKListener listener) {
        this.listener = listener;
    }

    /** Starts the beauty tools: both levels back to "off". */
    public synchronized void initMagicBeauty() {
        smoothLevel = 0f;
        whiteLevel = 1f;
        result = source;
    }

    /** Stops the beauty tools and drops the worked copy. */
    public synchronized void uninitMagicBeauty() {
        result = source;
    }

    public void onStartSkinSmooth(float level) {
        synchronized (this) {
            smoothLevel = level;
            apply();
        }
        if (listener != null) listener.onEnd();
    }

    public void onStartWhiteSkin(float level) {
        synchronized (this) {
            whiteLevel = level;
            apply();
        }
        if (listener != null) listener.onEnd();
    }

    public synchronized void storeBitmap(Bitmap bitmap) {
        source = bitmap;
        result = bitmap;
    }

    public synchronized Bitmap getBitmap() {
        return result;
    }

    private void apply() {
        if (source == null) return;
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        float blend = Math.max(0f, Math.min(1f, smoothLevel / 10f));
        int[] blurred = blend > 0 ? boxBlur(px, w, h, 2) : px;
        double logWhite = whiteLevel > 1f ? Math.log(whiteLevel) : 0;
        for (int i = 0; i < px.length; i++) {
            int c = px[i], s = blurred[i];
            int out = c & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float v = ((c >> shift) & 0xff) * (1 - blend) + ((s >> shift) & 0xff) * blend;
                if (logWhite > 0) v = (float) (255 * Math.log(1 + (whiteLevel - 1) * v / 255) / logWhite);
                out |= Math.max(0, Math.min(255, Math.round(v))) << shift;
            }
            px[i] = out;
        }
        Bitmap worked = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        worked.setPixels(px, 0, w, 0, 0, w, h);
        result = worked;
    }

    /** Mean of each channel over a (2r+1) square, clipped at the edges, from summed areas (int sums: up to 8 million pixels). */
    private static int[] boxBlur(int[] px, int w, int h, int r) {
        int[][] sums = new int[3][(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                for (int k = 0; k < 3; k++) {
                    int v = (c >> (16 - 8 * k)) & 0xff;
                    int i = (y + 1) * (w + 1) + x + 1;
                    sums[k][i] = v + sums[k][i - 1] + sums[k][i - w - 1] - sums[k][i - w - 2];
                }
            }
        }
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1);
                int n = (y1 - y0) * (x1 - x0);
                int c = px[y * w + x] & 0xff000000;
                for (int k = 0; k < 3; k++) {
                    int sum = sums[k][y1 * (w + 1) + x1] - sums[k][y0 * (w + 1) + x1] - sums[k][y1 * (w + 1) + x0] + sums[k][y0 * (w + 1) + x0];
                    c |= (sum / n) << (16 - 8 * k);
                }
                out[y * w + x] = c;
            }
        }
        return out;
    }
}
