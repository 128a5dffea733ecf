package com.torrolio.bestbeautycamera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

/**
 * Binds the preview image and routes all share buttons to ShareImage.onClick.
 */
public class ShareImage_ViewBinding<T extends ShareImage> implements Unbinder {
    protected T target;

    private View facebookButton;
    private View twitterButton;
    private View instagramButton;
    private View whatsappButton;
    private View alloButton;
    private View pinterestButton;
    private View snapchatButton;
    private View moreButton;

    /**
     * Keeps the target and each button so listeners can be detached later; ids must match the
     * cases in onClick.
     */
    public ShareImage_ViewBinding(final T target, View source) {
        this.target = target;

        target.image = butterknife.a.b.b(source, R.id.image, "field 'image'", ImageView.class);
        facebookButton = butterknife.a.b.a(source, R.id.facebook, "method 'onClick'");
        facebookButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        twitterButton = butterknife.a.b.a(source, R.id.twitter, "method 'onClick'");
        twitterButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        instagramButton = butterknife.a.b.a(source, R.id.instagram, "method 'onClick'");
        instagramButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        whatsappButton = butterknife.a.b.a(source, R.id.whatsapp, "method 'onClick'");
        whatsappButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        alloButton = butterknife.a.b.a(source, R.id.allo, "method 'onClick'");
        alloButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        // The id is spelled "pininterest" in the layout and in onClick; both must change together.
        pinterestButton = butterknife.a.b.a(source, R.id.pininterest, "method 'onClick'");
        pinterestButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        snapchatButton = butterknife.a.b.a(source, R.id.snapchat, "method 'onClick'");
        snapchatButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        moreButton = butterknife.a.b.a(source, R.id.more, "method 'onClick'");
        moreButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

}
