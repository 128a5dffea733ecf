package com.torrolio.bestbeautycamera;

import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * Binds only the filter container and GL surface; this screen has no click bindings.
 */
public class PhotoFilterFrag_ViewBinding<T extends PhotoFilterFrag> extends BaseCollageFragment_ViewBinding<T> {
    public PhotoFilterFrag_ViewBinding(T target, View source) {
        super(target, source);

        target.contFilter = butterknife.a.b.a(source, R.id.contFilter, "field 'contFilter'");
        target.glSurfaceView = butterknife.a.b.b(source, R.id.glsurfaceview_image, "field 'glSurfaceView'", GLSurfaceView.class);
    }

}
