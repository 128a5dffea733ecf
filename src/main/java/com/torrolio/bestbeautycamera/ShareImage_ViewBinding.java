/*
 * Binds ShareImage's preview image and its eight share buttons, each of which sends its click to
 * the fragment's onClick. It has no base binding class, so it implements Unbinder itself and keeps
 * the target in its own field. unbind clears the image field and removes every button listener.
 */
package com.torrolio.bestbeautycamera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

public class ShareImage_ViewBinding<T extends ShareImage> implements Unbinder {
    /**
     * Set in the constructor; unbind reads it but does not clear it.
     */
    protected T target;

    /**
     * Kept only so unbind can remove their listeners; the fragment has no fields for these
     * buttons.
     */
    private View facebookButton;
    private View twitterButton;
    private View instagramButton;
    private View whatsappButton;
    private View alloButton;
    private View pinterestButton;
    private View snapchatButton;
    private View moreButton;

    /**
     * Each lookup fails if its id is missing from the layout, so share_fragment must contain the
     * image and all eight buttons.
     */
    public ShareImage_ViewBinding(final T target, View source) {
        this.target = target;

        target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        facebookButton = butterknife.internal.Utils.findRequiredView(source, R.id.facebook, "method 'onClick'");
        // A debounced listener drops a click if another debounced click is still waiting for its
        // re-enable to run. All eight buttons forward to the same onClick, which picks the
        // destination by id.
        facebookButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        twitterButton = butterknife.internal.Utils.findRequiredView(source, R.id.twitter, "method 'onClick'");
        twitterButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        instagramButton = butterknife.internal.Utils.findRequiredView(source, R.id.instagram, "method 'onClick'");
        instagramButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        whatsappButton = butterknife.internal.Utils.findRequiredView(source, R.id.whatsapp, "method 'onClick'");
        whatsappButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        alloButton = butterknife.internal.Utils.findRequiredView(source, R.id.allo, "method 'onClick'");
        alloButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        pinterestButton = butterknife.internal.Utils.findRequiredView(source, R.id.pininterest, "method 'onClick'");
        pinterestButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        snapchatButton = butterknife.internal.Utils.findRequiredView(source, R.id.snapchat, "method 'onClick'");
        snapchatButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        moreButton = butterknife.internal.Utils.findRequiredView(source, R.id.more, "method 'onClick'");
        moreButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Drops the fragment's image field first, then detaches and drops each button's listener,
     * which holds the fragment.
     */
    @Override
    public void unbind() {
        T t = this.target;

        t.image = null;
        facebookButton.setOnClickListener(null);
        facebookButton = null;
        twitterButton.setOnClickListener(null);
        twitterButton = null;
        instagramButton.setOnClickListener(null);
        instagramButton = null;
        whatsappButton.setOnClickListener(null);
        whatsappButton = null;
        alloButton.setOnClickListener(null);
        alloButton = null;
        pinterestButton.setOnClickListener(null);
        pinterestButton = null;
        snapchatButton.setOnClickListener(null);
        snapchatButton = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
    }
}
