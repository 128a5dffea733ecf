/*
 * Shows a small preview of a saved image and shares it to the destination whose button is pressed.
 * The path comes from the "path" argument. onCreateView also hides the host's done and settings
 * items, sets the share title and adds a banner. Each click passes the path and the preview view
 * to the DisplayHelper singleton, after checking that a path was given.
 */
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

public class ShareImage extends android.support.v4.app.Fragment {

    View rootView;

    @SuppressLint("ResourceType")
    @BindView(R.id.image)
    ImageView image;
    DisplayHelper shareHelper;
    /**
     * Null when the arguments carry no "path"; every share branch checks for that.
     */
    String imagePath;

    private void showBannerFragment(android.support.v4.app.Fragment f) {
        getFragmentManager().beginTransaction().add(R.id.adView, f).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.share_fragment, container, false);

        ((HostActivity) getActivity()).updateDoneVisible(false);
        ((HostActivity) getActivity()).setSettingsVisible(false);
        ((HostActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.share));

        if (getArguments() != null && getArguments().containsKey("path"))
            imagePath = getArguments().getString("path");

        // The preview is decoded with 300 by 300 as the size limits passed to the decoder.
        Bitmap b = BitmapUtils.getInstance().loadSampledOriented(imagePath, 300, 300);

        shareHelper = DisplayHelper.getInstance();

        // Binding must come before the image view is used, since image is set only by the binding.
        ButterKnife.bind(this, rootView);
        image.setImageBitmap(b);


        ((SubActivity) getActivity()).isNetworkConnected();

        showBannerFragment(new BannerFragment());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Dispatches on the button id. The generic share at the end passes null instead of the preview
     * view.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook:
                if (imagePath != null)
                    shareHelper.shareToFacebook(getActivity(), imagePath, image);
                break;
            case R.id.instagram:
                if (imagePath != null)
                    shareHelper.shareToInstagram(getActivity(), imagePath, image);
                break;
            case R.id.twitter:
                if (imagePath != null)
                    shareHelper.shareToTwitter(getActivity(), imagePath, image);
                break;
            case R.id.whatsapp:
                if (imagePath != null)
                    shareHelper.shareToWhatsapp(getActivity(), imagePath, image);
                break;
            case R.id.allo:
                if (imagePath != null)
                    shareHelper.shareToAllo(getActivity(), imagePath, image);
                break;
            case R.id.pininterest:
                if (imagePath != null)
                    shareHelper.shareToPinterest(getActivity(), imagePath, image);
                break;
            case R.id.snapchat:
                if (imagePath != null)
                    shareHelper.shareToSnapchat(getActivity(), imagePath, image);
                break;
            case R.id.more:
                if (imagePath != null)
                    shareHelper.shareGeneric(getActivity(), imagePath, null);
                break;
        }
    }

}
