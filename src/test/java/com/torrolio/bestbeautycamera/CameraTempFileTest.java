package com.torrolio.bestbeautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTempFileTest {

    @Test
    public void tempFileOfASlotLiesInTheCollageFolder() {
        File file = CollageTempFile.getTempFile(3);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tempforcollage");
        assertTrue(folder.isDirectory());
        assertEquals(new File(folder, "Temp3.jpg").getPath(), file.getPath());
    }

    @Test
    public void bubbleTextCountsAsciiAsHalfWidth() {
        assertEquals(2, CommonUtils.getTextWidth("abc"));
        assertEquals(2, CommonUtils.getTextWidth("\u00e9\u00e9"));
    }
}
