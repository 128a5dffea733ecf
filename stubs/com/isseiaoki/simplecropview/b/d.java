/*
 * Replacement for the crop view library com.isseiaoki.simplecropview (not served by a registry;
 * names as the callers write them): the save callback, told a(uri) once the crop is written.
 */
package com.isseiaoki.simplecropview.b;

import android.net.Uri;

public interface d extends a {
    void a(Uri saved);
}
