/*
 * Binds the views of a CollageTabFragment layout into the fragment's fields and sends clicks on
 * fourteen of those views to the fragment's single onClick(View) method. The constructor looks up
 * each id in the inflated root, casts it where the fragment field is typed, and keeps its own
 * reference to every click target. unbind() undoes both halves: it nulls the fragment's fields and
 * removes each listener. The constructor must come first and unbind() may follow only once.
 */
package com.torrolio.bestbeautycamera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CollageTabFragment_ViewBinding<T extends CollageTabFragment> implements Unbinder {

  /**
   * The fragment whose fields this binding fills; unbind() clears those fields through this
   * reference.
   */
  protected T target;

  /**
   * Private copies of every view that gets a click listener. They let unbind() remove each
   * listener, including on views the fragment has no field for, such as btnStyle or bSticker.
   */
  private View styles;

  private View effects;

  private View background;

  private View gridCollage;

  private View freeCollage;

  private View btnStyle;

  private View btnClose;

  private View bClose;

  private View bGallery;

  private View bFilter;

  private View bText;

  private View bEdit;

  private View bScene;

  private View bSticker;

  /**
   * Must run after the layout holding all these ids is inflated. Every lookup is required, so
   * Butter Knife throws an IllegalStateException quoting the description string as soon as one id
   * is absent from source, and the fields after it stay unset.
   */
  public CollageTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, so a view of the wrong class also fails here
    // rather than later inside the fragment.
    target.colorrecycle = Utils.findRequiredViewAsType(source, R.id.colorrecycle, "field 'colorrecycle'", RecyclerView.class);
    target.textstyle = Utils.findRequiredViewAsType(source, R.id.textstyle, "field 'textstyle'", RecyclerView.class);
    target.contBottomBar = Utils.findRequiredView(source, R.id.contBottomBar, "field 'contBottomBar'");
    target.contRvFrame = Utils.findRequiredView(source, R.id.contRvFrame, "field 'contRvFrame'");
    // Here one view serves as both a field and a click target: it is found once, cast for the
    // TextView field, and stored for unbind().
    view = Utils.findRequiredView(source, R.id.styles, "field 'txtStyles' and method 'onClick'");
    target.txtStyles = Utils.castView(view, R.id.styles, "field 'txtStyles'", TextView.class);
    styles = view;
    // Every listener forwards to the same onClick(View), which must tell the views apart by the
    // view passed in. The debouncing base class drops a click that arrives before an earlier
    // click's handling has gone back through the main loop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.effects, "field 'txtEffects' and method 'onClick'");
    target.txtEffects = Utils.castView(view, R.id.effects, "field 'txtEffects'", TextView.class);
    effects = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "field 'txtBackground' and method 'onClick'");
    target.txtBackground = Utils.castView(view, R.id.background, "field 'txtBackground'", TextView.class);
    background = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomBarEditImage = Utils.findRequiredView(source, R.id.bottomBarEditImage, "field 'bottomBarEditImage'");
    target.textcolor = Utils.findRequiredView(source, R.id.textcolor, "field 'textcolor'");
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.sbBorderMargin = Utils.findRequiredViewAsType(source, R.id.sbBorderMargin, "field 'sbBorderMargin'", SeekBar.class);
    target.sbBorderRadius = Utils.findRequiredViewAsType(source, R.id.sbBorderRadius, "field 'sbBorderRadius'", SeekBar.class);
    target.sbCont = Utils.findRequiredView(source, R.id.sbCont, "field 'sbCont'");
    view = Utils.findRequiredView(source, R.id.gridCollage, "field 'gridCollage' and method 'onClick'");
    target.gridCollage = Utils.castView(view, R.id.gridCollage, "field 'gridCollage'", TextView.class);
    gridCollage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.freeCollage, "field 'freeCollage' and method 'onClick'");
    target.freeCollage = Utils.castView(view, R.id.freeCollage, "field 'freeCollage'", TextView.class);
    freeCollage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views only get a listener and have no fragment field, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.btnStyle, "method 'onClick'");
    btnStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    btnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bClose, "method 'onClick'");
    bClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bGallery, "method 'onClick'");
    bGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bFilter, "method 'onClick'");
    bFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bText, "method 'onClick'");
    bText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bEdit, "method 'onClick'");
    bEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bScene, "method 'onClick'");
    bScene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bSticker, "method 'onClick'");
    bSticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind() can run only once: it nulls the listener-holding fields, so a second call would
    // throw a NullPointerException on styles.
    T t = this.target;

    t.colorrecycle = null;
    t.textstyle = null;
    t.contBottomBar = null;
    t.contRvFrame = null;
    t.txtStyles = null;
    t.txtEffects = null;
    t.txtBackground = null;
    t.bottomBarEditImage = null;
    t.textcolor = null;
    t.rvFrames = null;
    t.sbBorderMargin = null;
    t.sbBorderRadius = null;
    t.sbCont = null;
    t.gridCollage = null;
    t.freeCollage = null;

    // Listeners are removed too, because each anonymous listener holds the target and would keep
    // the fragment reachable for as long as the views live.
    styles.setOnClickListener(null);
    styles = null;
    effects.setOnClickListener(null);
    effects = null;
    background.setOnClickListener(null);
    background = null;
    gridCollage.setOnClickListener(null);
    gridCollage = null;
    freeCollage.setOnClickListener(null);
    freeCollage = null;
    btnStyle.setOnClickListener(null);
    btnStyle = null;
    btnClose.setOnClickListener(null);
    btnClose = null;
    bClose.setOnClickListener(null);
    bClose = null;
    bGallery.setOnClickListener(null);
    bGallery = null;
    bFilter.setOnClickListener(null);
    bFilter = null;
    bText.setOnClickListener(null);
    bText = null;
    bEdit.setOnClickListener(null);
    bEdit = null;
    bScene.setOnClickListener(null);
    bScene = null;
    bSticker.setOnClickListener(null);
    bSticker = null;
  }
}
