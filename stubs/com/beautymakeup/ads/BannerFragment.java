/*
 * Stand-in for the maker's banner-ad slot (com.beautymakeup ads, served by Google Mobile Ads /
 * Facebook Audience Network in the maker's library). No ad is ever shown: the slot is an empty,
 * zero-height view.
 */
package com.beautymakeup.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout slot = new FrameLayout(inflater.getContext());
        slot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return slot;
    }
}
