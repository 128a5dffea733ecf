/*
 * Hosts the photo picker. On creation it reads the selection options from the starting intent into
 * public fields, then shows PhotoPickerFragment. Options missing from the intent keep their field
 * defaults, and each menu preparation hides the done and settings items.
 */
package com.torrolio.bestbeautycamera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.widget.RelativeLayout;

public class GalleryActivity extends HostActivity {

    /**
     * Defaults used when the intent lacks the matching extra: one image, single selection, click
     * mode 1.
     */
    public int clickMode = 1;
    public int exactSelectImages = 1;
    public boolean multiSelect;
    public int maxSelectImages = 1;
    private boolean initialized = true;

    private RelativeLayout adView;


    /**
     * Returns true if either the mobile or the Wi-Fi network reports CONNECTED; a null NetworkInfo
     * counts as not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile radio return no info for that network type
        NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.w("sbg", "Dana");
        adView = (RelativeLayout) findViewById(R.id.adView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each extra is read only when present, so a missing key keeps the field's default. The
        // default passed to the getter applies only if the key holds a value of another type; for
        // example, exact_select_images then falls to 0 instead of 1.
        if (getIntent() != null && getIntent().hasExtra("is_multi_select")) {
            multiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        }
        if (getIntent() != null && getIntent().hasExtra("max_select_images")) {
            maxSelectImages = getIntent().getIntExtra("max_select_images", 1);
        }
        if (getIntent() != null && getIntent().hasExtra("exact_select_images")) {
            exactSelectImages = getIntent().getIntExtra("exact_select_images", 0);
        }
        if (getIntent() != null && getIntent().hasExtra("click")) {
            clickMode = getIntent().getIntExtra("click", 1);
        }

        isNetworkConnected();
        showFragment(PhotoPickerFragment.class.getName(), null, null);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is about to be shown, so the done and settings items are hidden
        // again after any change. Returning true lets the menu display.
        updateDoneVisible(false);
        setSettingsVisible(false);
        return true;
    }

}
