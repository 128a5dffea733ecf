/*
 * Stand-in for the GPU filter library com.seu.magicfilter (a renderer, not rebuilt): the save
 * task (written "utils.c" by the callers). It writes a bitmap to a file as JPEG and tells the
 * listener a(path) on the main thread; a failed write calls back with null.
 */
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public class c {

    /** Told when the picture is saved (onPictureSaved). */
    public interface a {
        void a(String path);
    }

    private final File file;
    private final a listener;

    public c(File file, a listener) {
        this.file = file;
        this.listener = listener;
    }

    /** Writes bitmap now, then posts the call back to the main thread. */
    public void a(Bitmap bitmap) {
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
                if (listener != null) listener.a(savedPath);
            }
        });
    }
}
