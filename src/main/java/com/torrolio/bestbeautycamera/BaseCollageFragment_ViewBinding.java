/*
 * Assigns the frame, progress bar and template list of a BaseCollageFragment from its inflated
 * view, failing when any id is missing; unbind sets the three fields back to null.
 */
package com.torrolio.bestbeautycamera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseCollageFragment_ViewBinding<T extends BaseCollageFragment> implements Unbinder {
    protected T target;


    /**
     * Each lookup fails with its field description if the id is absent or has another type.
     */
    public BaseCollageFragment_ViewBinding(T tar, View source) {
        this.target = tar;

        tar.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
        tar.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        tar.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);

    }

    /**
     * After this, the fragment's three fields are null until bound again.
     */
    @Override
    public void unbind() {
        T t = this.target;

        t.frameLayout = null;
        t.progressBar = null;
        t.rvFrames = null;
    }
}
