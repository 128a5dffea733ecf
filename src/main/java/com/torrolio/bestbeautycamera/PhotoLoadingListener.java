package com.torrolio.bestbeautycamera;

import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener for web photos shown in collage tiles: the loader fills the view itself, this only
 * reports loads that fail.
 */
public class PhotoLoadingListener extends SimpleImageLoadingListener {
    private static final String TAG = "PhotoLoadingListener";

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.w(TAG, "Could not load " + imageUri + ": " + (failReason != null ? failReason.getType() : null));
    }
}
