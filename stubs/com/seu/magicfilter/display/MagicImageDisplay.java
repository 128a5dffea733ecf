/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer, not rebuilt): the image
 * display. It holds the bitmap it is given, shows it as the
 * view's background (no GL drawing) and saves it to a file on request.
 */
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.MagicSDK;
import com.seu.magicfilter.utils.SaveTask;

import java.io.File;

public class MagicImageDisplay extends MagicDisplay {
    private Bitmap bitmap;

    public MagicImageDisplay(Context context, GLSurfaceView glSurfaceView) {
        super(context, glSurfaceView);
    }

    /** Sets the image to show and to work on. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        MagicSDK.getInstance().storeBitmap(bitmap);
        show();
    }

    /** Takes the skin smoothing and whitening of MagicSDK into the held image. */
    public void commit() {
        if (bitmap == null) return;
        bitmap = MagicSDK.getInstance().getBitmap();
        show();
    }

    /** Saves the held image into file; listener hears onSaved(path) on the main thread. */
    public void savaImage(File file, SaveTask.onPictureSaveListener listener) {
        new SaveTask(file, listener).execute(bitmap);
    }

    private void show() {
        glSurfaceView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }
}
