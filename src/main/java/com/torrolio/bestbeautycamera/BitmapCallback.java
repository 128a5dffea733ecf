package com.torrolio.bestbeautycamera;

/**
 * Receives the result of a load or a pick: a decoded Bitmap (null on failure), a chosen layout
 * (PhotoItem) or a drawable id (Integer).
 */
public interface BitmapCallback {
    void onResult(Object result);
}
