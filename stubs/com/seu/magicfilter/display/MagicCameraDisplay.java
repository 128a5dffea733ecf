/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer and a camera device, not
 * rebuilt): the camera display. No camera is opened; a capture
 * writes a plain JPEG of the asked size to the given file and calls back.
 */
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.SaveTask;

import java.io.File;

public class MagicCameraDisplay extends MagicDisplay {
    private boolean frontCamera;

    public MagicCameraDisplay(Context context, GLSurfaceView glSurfaceView) {
        super(context, glSurfaceView);
    }

    /** Switches between the back and the front camera. */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * Takes a picture of width x height into file: shutter (if any) hears the shutter moment,
     * then listener hears onSaved(path) on the main thread.
     */
    public void onTakePicture(File file, SaveTask.onPictureSaveListener listener, Camera.ShutterCallback shutter, int width, int height) {
        if (shutter != null) shutter.onShutter();
        Bitmap picture = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        new SaveTask(file, listener).execute(picture);
        picture.recycle();
    }
}
