package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beautymakeup.ads.BannerFragment;

/**
 * Shows a small preview of a saved image and offers share targets.
 */
public class ShareImage extends android.support.v4.app.g {

    View rootView;

    @SuppressLint("ResourceType")
    @BindView
    ImageView image;
    DisplayHelper shareHelper;
    String imagePath;

    private void showAdFragment(android.support.v4.app.g f) {
        p().a().a(R.id.adView, f).c();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.share_fragment, container, false);

        ((HostActivity) n()).updateDoneVisible(false);
        ((HostActivity) n()).setSettingsVisible(false);
        ((HostActivity) n()).i().a(o().getString(R.string.share));

        // Without a "path" argument imagePath stays null and every share button does nothing.
        if (j() != null && j().containsKey("path"))
            imagePath = j().getString("path");

        // Samples to about 300 by 300, enough for the thumbnail without decoding the full image.
        Bitmap b = BitmapLoader.getInstance().loadSampledOriented(imagePath, 300, 300);

        shareHelper = DisplayHelper.getInstance();

        // Binding must precede setting the image, since the view field is null until then.
        ButterKnife.a(this, rootView);
        image.setImageBitmap(b);


        ((SubActivity) n()).isNetworkConnected();

        showAdFragment(new BannerFragment());

        return rootView;
    }

    @Override
    public void g() {
        super.g();
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook:
                if (imagePath != null)
                    shareHelper.shareToFacebook(n(), imagePath, image);
                break;
            case R.id.instagram:
                if (imagePath != null)
                    shareHelper.shareToInstagram(n(), imagePath, image);
                break;
            case R.id.twitter:
                if (imagePath != null)
                    shareHelper.shareToTwitter(n(), imagePath, image);
                break;
            case R.id.whatsapp:
                if (imagePath != null)
                    shareHelper.shareToWhatsapp(n(), imagePath, image);
                break;
            case R.id.allo:
                if (imagePath != null)
                    shareHelper.shareToAllo(n(), imagePath, image);
                break;
            case R.id.pininterest:
                if (imagePath != null)
                    shareHelper.shareToPinterest(n(), imagePath, image);
                break;
            case R.id.snapchat:
                if (imagePath != null)
                    shareHelper.shareToSnapchat(n(), imagePath, image);
                break;
            case R.id.more:
                if (imagePath != null)
                    shareHelper.shareGeneric(n(), imagePath, null);
                break;
        }
    }

}
