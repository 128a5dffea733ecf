/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer, not rebuilt): the save
 * task. It writes a bitmap to a file as JPEG and tells the
 * listener onSaved(path) on the main thread; a failed write calls back with null.
 */
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public class SaveTask {

    /** Told when the picture is saved. */
    public interface onPictureSaveListener {
        void onSaved(String path);
    }

    private final File file;
    private final onPictureSaveListener listener;

    public SaveTask(File file, onPictureSaveListener listener) {
        this.file = file;
        this.listener = listener;
    }

    /** Writes bitmap now, then posts the call back to the main thread. */
    public void execute(Bitmap bitmap) {
        String path = null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String savedPath = path;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSaved(savedPath);
            }
        });
    }
}
