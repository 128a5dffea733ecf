/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer, not rebuilt): the common
 * part of the displays (written "b.b" by the callers). It keeps the GLSurfaceView it was given
 * but never sets a renderer on it, so no GL context or thread is started.
 */
package com.seu.magicfilter.b;

import android.content.Context;
import android.opengl.GLSurfaceView;

public abstract class b {
    protected final Context context;
    protected final GLSurfaceView glSurfaceView;
    /** The chosen filter type; the stand-in draws no filters, so it is only remembered. */
    protected int filterType;

    protected b(Context context, GLSurfaceView glSurfaceView) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
    }

    /** Chooses the GPU filter (setFilter). */
    public void a(int filterType) {
        this.filterType = filterType;
    }

    /** onResume. */
    public void c() {
    }

    /** onPause. */
    public void d() {
    }

    /** onDestroy. */
    public void e() {
    }
}
