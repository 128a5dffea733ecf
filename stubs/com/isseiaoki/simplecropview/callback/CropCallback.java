/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * the members its callers use): the crop callback, told onSuccess with the cropped image.
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
