/*
 * Binds SubActivity's toolbar field to the R.id.toolbar view in the constructor, and nulls it
 * again on unbind.
 */
package com.torrolio.bestbeautycamera;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubActivity_ViewBinding<T extends SubActivity> implements Unbinder {
    protected T target;

    public SubActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws if the view is missing or is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T t = this.target;

        t.toolbar = null;
    }
}
