/*
 * Hosts the editing screens, with the launching intent's action choosing which fragment to show.
 * Results from child activities are routed to whichever fragments are found by their class-name
 * tag. Bitmaps arrive through the static HostActivity.sharedPhoto, which is cleared once a
 * fragment takes it. The back press goes to the first visible fragment in a fixed order. The
 * intent action also decides whether the toolbar shows the Done item.
 */
package com.torrolio.bestbeautycamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class SubActivity extends HostActivity {
    @SuppressLint("ResourceType")
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * Set to true only by isNetworkConnected, and never reset to false in this class.
     */
    boolean networkConnected=false;
    private boolean isFirstLoad = true;
    /**
     * Saved in onCreate and compared against fragment class names in onPrepareOptionsMenu.
     */
    private String launchAction;
    private RelativeLayout adContainer;


    public boolean isNetworkConnected() {
        ConnectivityManager conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network type may be missing on a device, e.g. mobile data on a Wi-Fi-only tablet
        NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
        NetworkInfo wifiInfo = conMan.getNetworkInfo(1);

        // Connected means either network reports CONNECTED. A false result leaves the field as it
        // was.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)){
            networkConnected=true;
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A resultCode of -1 is Activity.RESULT_OK. Each request code picks a payload: 2 a list of
        // image paths, 101 and 105 the shared bitmap, 102 a text item, and 3 a sticker position.
        if (resultCode == -1 && requestCode == 2) {
            // Missing extras or an empty list are ignored, so the fragments keep their current
            // images.
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("selected_images")) {
                ArrayList<String> stringArrayList = intent.getExtras().getStringArrayList("selected_images");
                if (stringArrayList != null && stringArrayList.size() > 0) {
                    LegacyCollageFrameFragment legacyCollageFrameFragment = (LegacyCollageFrameFragment) getSupportFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                    CollageFrameFragment collageFrameFragment = (CollageFrameFragment) getSupportFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                    // There is no else, so if both collage fragments are present, both get the new
                    // paths.
                    if (legacyCollageFrameFragment != null) {
                        legacyCollageFrameFragment.replaceImagePath(stringArrayList);
                    }
                    if (collageFrameFragment != null) {
                        collageFrameFragment.replaceImagePath(stringArrayList);
                    }
                }
            }
        } else if (resultCode == -1 && requestCode == 101) {
            LegacyCollageFrameFragment legacyCollageFrameFragment2 = (LegacyCollageFrameFragment) getSupportFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
            Beauty beauty = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
            CollageFrameFragment collageFrameFragment2 = (CollageFrameFragment) getSupportFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
            EditFragment editFragment = (EditFragment) getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName());
            // Only the first present fragment in this order gets the bitmap. sharedPhoto must be
            // non-null here, because reading .bitmap from null throws a NullPointerException.
            if (legacyCollageFrameFragment2 != null) {
                legacyCollageFrameFragment2.applyPickedBitmap(HostActivity.sharedPhoto.bitmap);
            } else if (collageFrameFragment2 != null) {
                collageFrameFragment2.applyPickedBitmap(HostActivity.sharedPhoto.bitmap);
            } else if (editFragment != null) {
                editFragment.setEditedBitmap(HostActivity.sharedPhoto.bitmap);
            } else if (beauty != null) {
                beauty.setImage(HostActivity.sharedPhoto.bitmap);
            } else {
                // With no receiving fragment, sharedPhoto is left set rather than cleared.
                return;
            }
            // Clearing the static reference lets the bitmap be released and stops it from being
            // applied again.
            HostActivity.sharedPhoto = null;
        } else if (resultCode == -1 && requestCode == 102) {
            LegacyCollageFrameFragment legacyCollageFrameFragment3 = (LegacyCollageFrameFragment) getSupportFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
            CollageFrameFragment collageFrameFragment3 = (CollageFrameFragment) getSupportFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
            if (legacyCollageFrameFragment3 != null) {
                // The intent's "text" extra is cast to TextItem; the intent is used here without a
                // null check.
                legacyCollageFrameFragment3.addText((TextItem) intent.getSerializableExtra("text"));
            } else if (collageFrameFragment3 != null) {
                collageFrameFragment3.addText((TextItem) intent.getSerializableExtra("text"));
            }
        } else if (resultCode == -1 && requestCode == 3) {
            EditFragment editFragment2 = (EditFragment) getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName());
            LegacyCollageFrameFragment legacyCollageFrameFragment4 = (LegacyCollageFrameFragment) getSupportFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
            CollageFrameFragment collageFrameFragment4 = (CollageFrameFragment) getSupportFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
            // The edit fragment takes priority over the collage fragments. Bundle.getInt returns 0
            // when "position" is missing.
            if (editFragment2 != null) {
                editFragment2.addSticker(intent.getExtras().getInt("position"));
            } else if (legacyCollageFrameFragment4 != null) {
                legacyCollageFrameFragment4.addSticker(intent.getExtras().getInt("position"));
            } else if (collageFrameFragment4 != null) {
                collageFrameFragment4.addSticker(intent.getExtras().getInt("position"));
            }
        } else if (resultCode == -1 && requestCode == 105) {
            Beauty beauty2 = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
            if (beauty2 != null) {
                // sharedPhoto is cleared only when the Beauty fragment exists to receive it.
                beauty2.setImage(HostActivity.sharedPhoto.bitmap);
                HostActivity.sharedPhoto = null;
            }
        }
    }

    @Override
    public void onBackPressed() {

        PhotoEditFrag photoEditFrag = (PhotoEditFrag) getSupportFragmentManager().findFragmentByTag(PhotoEditFrag.class.getName());
        CollageTabFragment collageTabFragment = (CollageTabFragment) getSupportFragmentManager().findFragmentByTag(CollageTabFragment.class.getName());
        CollageFragment collageFrag = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
        Beauty beauty = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
        BeautyFragment beautyFragment = (BeautyFragment) getSupportFragmentManager().findFragmentByTag(BeautyFragment.class.getName());
        EditFragment2 editFragment2 = (EditFragment2) getSupportFragmentManager().findFragmentByTag(EditFragment2.class.getName());
        EditFragment frag = (EditFragment) getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName());

        // The first visible fragment in this order handles back. Only the photo edit screen also
        // runs the default back after its cancel; the others replace it.
        if (photoEditFrag != null && photoEditFrag.isVisible()) {
            photoEditFrag.cancelEdit();
            super.onBackPressed();

        } else if (collageTabFragment != null && collageTabFragment.isVisible()) {
            collageTabFragment.handleBack();
        } else if (editFragment2 != null && editFragment2.isVisible()) {
            editFragment2.handleBack();
        } else if (frag != null && frag.isVisible()) {
            frag.handleBack();
        } else if (collageFrag != null && collageFrag.isVisible()) {
            collageFrag.finishCollage();
        } else if (beauty != null && beauty.isVisible()) {
            beauty.handleBack();
        } else if (beautyFragment != null && beautyFragment.isVisible()) {
            beautyFragment.cancelAndExit();
        }else {

            // No listed fragment is visible, so the default back behaviour applies.
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.launchAction = getIntent().getAction();
        // The intent action is also kept as launchAction and matched against fragment class names
        // when building the menu.
        showFragment(this.launchAction, null, getIntent().getExtras());

        adContainer = (RelativeLayout)findViewById(R.id.adView);
        // The return value is discarded; the call only updates networkConnected.
        isNetworkConnected();


    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Editing screens show Done. Share, save and folder screens hide it. Any other action
        // returns early and leaves the menu as the superclass set it.
        if (PhotoEditFrag.class.getName().equals(this.launchAction) || PhotoFilterFrag.class.getName().equals(this.launchAction) || CollageTabFragment.class.getName().equals(this.launchAction) || EditFragment2.class.getName().equals(this.launchAction) || EditFragment.class.getName().equals(this.launchAction) || CollageFragment.class.getName().equals(this.launchAction) || Beauty.class.getName().equals(this.launchAction) || BeautyFragment.class.getName().equals(this.launchAction)) {
            setDoneVisible(true);
        } else if (ShareImage.class.getName().equals(this.launchAction) || PhotoSaveFrag.class.getName().equals(this.launchAction) || FolderFragment.class.getName().equals(this.launchAction)) {
            setDoneVisible(false);
        } else {
            return true;
        }
        // Both matched groups hide settings and show home.
        setSettingsVisible(false);
        setHomeVisible(true);
        return true;
    }
}
