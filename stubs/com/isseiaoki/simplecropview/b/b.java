/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * names as the callers write them): the crop callback, told a(bitmap) with the cropped image.
 */
package com.isseiaoki.simplecropview.b;

import android.graphics.Bitmap;

public interface b extends a {
    void a(Bitmap cropped);
}
