/*
 * Binds PhotoFilterFrag's filter container and GL surface from the layout, and clears both fields
 * on unbind.
 */
package com.torrolio.bestbeautycamera;

import android.opengl.GLSurfaceView;
import android.view.View;

import butterknife.internal.Utils;

public class PhotoFilterFrag_ViewBinding<T extends PhotoFilterFrag> extends BaseCollageFragment_ViewBinding<T> {
    public PhotoFilterFrag_ViewBinding(T target, View source) {
        super(target, source);

        target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurfaceview_image, "field 'glSurfaceView'", GLSurfaceView.class);
    }

    /**
     * The target is captured before super.unbind so its two fields can still be nulled afterwards.
     */
    @Override
    public void unbind() {
        T t = this.target;
        super.unbind();

        t.contFilter = null;
        t.glSurfaceView = null;
    }

}
