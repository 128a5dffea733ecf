/*
 * Binding class that ButterKnife.bind reaches from Beauty.onCreateView. Its constructor looks up
 * each required view by id in the inflated layout, stores it in the matching Beauty field, and
 * routes btnStart clicks to Beauty.onClick. unbind reverses this by nulling every bound field and
 * detaching the click listener.
 */
package com.torrolio.bestbeautycamera;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

public class Beauty_ViewBinding<T extends Beauty> implements Unbinder {
    protected T target;
    private View startButtonView;

    /**
     * Each lookup is required, so a layout without one of these ids or with a view of another type
     * fails here, with the quoted field name in the message.
     */
    public Beauty_ViewBinding(final T beauty, View view) {
        this.target = beauty;
        beauty.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
        beauty.frameLayout = Utils.findRequiredViewAsType(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        beauty.seekBar = Utils.findRequiredViewAsType(view, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        beauty.viewHip = Utils.findRequiredView(view, R.id.viewHip, "field 'viewHip'");
        beauty.viewAnkle = Utils.findRequiredView(view, R.id.viewAnkle, "field 'viewAnkle'");
        // Looked up as a plain View first because it serves both the btnStart field and the click
        // listener; castView then checks the Button type.
        View view2 = Utils.findRequiredView(view, R.id.btnStart, "field 'btnStart' and method 'onClick'");
        beauty.btnStart = Utils.castView(view2, R.id.btnStart, "field 'btnStart'", Button.class);
        this.startButtonView = view2;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so onClick does not run twice for a double tap.
        this.startButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                beauty.onClick(view);
            }
        });
        beauty.bottomBar = Utils.findRequiredViewAsType(view, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
        beauty.waistView = Utils.findRequiredViewAsType(view, R.id.waistView, "field 'waistView'", WaistView.class);
        beauty.breastView1 = Utils.findRequiredViewAsType(view, R.id.ovalView1, "field 'breastView1'", OvalView.class);
        beauty.breastView2 = Utils.findRequiredViewAsType(view, R.id.ovalView2, "field 'breastView2'", OvalView.class);
        beauty.imgCompare = Utils.findRequiredView(view, R.id.imgCompare, "field 'imgCompare'");
        beauty.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T t = this.target;

        t.imageView = null;
        t.frameLayout = null;
        t.seekBar = null;
        t.viewHip = null;
        t.viewAnkle = null;
        t.btnStart = null;
        t.bottomBar = null;
        t.waistView = null;
        t.breastView1 = null;
        t.breastView2 = null;
        t.imgCompare = null;
        t.progressBar = null;
        // Detaching the listener stops the button from calling into the fragment after unbinding;
        // the stored view is cleared last.
        this.startButtonView.setOnClickListener(null);
        this.startButtonView = null;
    }
}
