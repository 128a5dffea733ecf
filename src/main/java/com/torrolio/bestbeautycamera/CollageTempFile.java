/*
 * Builds the path Pictures/Tempforcollage/Temp<index>.jpg on public external storage, creating the
 * folder when needed, and holds static screen size fields.
 */
package com.torrolio.bestbeautycamera;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CollageTempFile
{
    public static int screenWidth;
    public static int screenHeight;

    public static File getTempFile(int tempImageIndex) {
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tempforcollage");
        if (!file.exists() && !file.mkdirs()) {
            Log.d("MyCameraApp", "failed to create directory");
            return null;
        }
        // Index 3 gives Temp3.jpg; only the path is built, not the file.
        return new File(file.getPath() + File.separator + "Temp" + tempImageIndex + ".jpg");
    }
}
