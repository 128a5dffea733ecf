/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer, not rebuilt): the common
 * part of the displays. It keeps the GLSurfaceView it was given
 * but never sets a renderer on it, so no GL context or thread is started.
 */
package com.seu.magicfilter.display;

import android.content.Context;
import android.opengl.GLSurfaceView;

public abstract class MagicDisplay {
    protected final Context context;
    protected final GLSurfaceView glSurfaceView;
    /** The chosen filter type; the stand-in draws no filters, so it is only remembered. */
    protected int filterType;

    protected MagicDisplay(Context context, GLSurfaceView glSurfaceView) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
    }

    /** Chooses the GPU filter. */
    public void setFilter(int filterType) {
        this.filterType = filterType;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
