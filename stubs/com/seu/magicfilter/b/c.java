/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer, not rebuilt): the image
 * display (written "b.c" by the callers). It holds the bitmap it is given, shows it as the
 * view's background (no GL drawing) and saves it to a file on request.
 */
package com.seu.magicfilter.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.MagicSDK;

import java.io.File;

public class c extends b {
    private Bitmap bitmap;

    public c(Context context, GLSurfaceView glSurfaceView) {
        super(context, glSurfaceView);
    }

    /** Sets the image to show and to work on. */
    public void setSource(Bitmap bitmap) {
        this.bitmap = bitmap;
        MagicSDK.a().storeBitmap(bitmap);
        show();
    }

    /** Takes the skin smoothing and whitening of MagicSDK into the held image. */
    public void g() {
        if (bitmap == null) return;
        bitmap = MagicSDK.a().getBitmap();
        show();
    }

    /** Saves the held image into file; listener hears a(path) on the main thread. */
    public void a(File file, com.seu.magicfilter.utils.c.a listener) {
        new com.seu.magicfilter.utils.c(file, listener).a(bitmap);
    }

    private void show() {
        glSurfaceView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }
}
