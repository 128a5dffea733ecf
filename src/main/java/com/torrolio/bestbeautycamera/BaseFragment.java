package com.torrolio.bestbeautycamera;

import android.support.v4.app.Fragment;

import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.MagicSDK;

/**
 * Parent of the GL image editors: holds the image display the subclass creates and shows its
 * picture in, and drops unapplied changes when the editor is left without saving.
 */
public abstract class BaseFragment extends Fragment {
    protected MagicImageDisplay imageDisplay;

    /**
     * True when the user changed a level since the editor opened.
     */
    protected abstract boolean isFilterModified();

    /**
     * Leaving without saving: the worked copy of a modified image is dropped, so the shared image
     * stays as it was given.
     */
    protected void finishEdit() {
        if (isFilterModified()) {
            MagicSDK.getInstance().uninitMagicBeauty();
        }
    }
}
