/*
 * A base activity whose options menu carries Done and Settings items that fragments show or hide
 * through the setters. The static sharedPhoto is the edit session that fragments read and replace.
 * Helpers start SubActivity with an action and extras, with or without a result. showFragment
 * builds a fragment from its class-name tag and swaps it into the container. Done is routed to the
 * visible editing fragment, and the home arrow acts as back.
 */
package com.torrolio.bestbeautycamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class HostActivity extends android.support.v7.app.AppCompatActivity {
    private MenuItem doneItem;
    private MenuItem settingsItem;
    /**
     * Static, so every activity and fragment shares one session. BeautyFragment reads its bitmap
     * and replaces it after saving.
     */
    public static EditSession sharedPhoto;

    public static int reservedHeight;

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Null extras are allowed and simply add nothing to the intent.
     */
    public void startSubActivity(String action, Bundle extras) {
        // start sub activity with the specified action
        Intent i = new Intent(this, SubActivity.class);
        i.setAction(action);
        if (extras != null)
            i.putExtras(extras);

        startActivity(i);
    }

    /**
     * The result comes back to this activity's onActivityResult with requestCode.
     */
    public void startSubActivityForResult(String action, Bundle extras,
                                          int requestCode) {
        Intent i = new Intent(this, SubActivity.class);
        i.setAction(action);
        if (extras != null)
            i.putExtras(extras);

        startActivityForResult(i, requestCode);
    }

    /**
     * The tag must be a fragment class name, because it is passed to Fragment.instantiate. It is
     * also the name onOptionsItemSelected later looks up.
     */
    public void showFragment(String tag, String addToBackStack, Bundle extras) {

        android.support.v4.app.Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

        if (f != null) {
            // Any existing fragment with this tag is removed in a separate transaction before the
            // new instance replaces the container.
            getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        f = android.support.v4.app.Fragment.instantiate(this, tag, extras);

        // A null back-stack name means Back will not return to the previous fragment.
        // commitAllowingStateLoss lets the call go through after state has been saved, at the risk
        // of the change not being restored.
        if (addToBackStack != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f, tag)
                    .addToBackStack(addToBackStack).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, f, tag).commitAllowingStateLoss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // These stay null until the menu exists, which is why setDoneVisible and
        // setSettingsVisible check for null.
        settingsItem = menu.findItem(R.id.settings);
        doneItem = menu.findItem(R.id.action_done);

        // Each time the menu is built, Done starts hidden and Settings starts shown. Fragments
        // such as BeautyFragment switch them in their own setup.
        updateDoneVisible(false);

        setSettingsVisible(true);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Done is handled by whichever listed fragment is found by its class-name tag and passes
        // isVisible(), checked in this fixed order; the first match wins. If none matches the item
        // is still reported as handled.
        switch (id) {
            case R.id.action_done:
                // Each lookup uses the class name as the tag, matching what showFragment uses. A
                // fragment added under a different tag is not found.
                CollageFrameFragment collageFrameFragment = (CollageFrameFragment) getSupportFragmentManager().findFragmentByTag(CollageFrameFragment.class.getName());
                LegacyCollageFrameFragment legacyCollageFrameFragment = (LegacyCollageFrameFragment) getSupportFragmentManager().findFragmentByTag(LegacyCollageFrameFragment.class.getName());
                PhotoEditFrag photoEditFrag = (PhotoEditFrag) getSupportFragmentManager().findFragmentByTag(PhotoEditFrag.class.getName());
                PhotoFilterFrag photoFilterFrag = (PhotoFilterFrag) getSupportFragmentManager().findFragmentByTag(PhotoFilterFrag.class.getName());
                CollageFragment collageFragment = (CollageFragment) getSupportFragmentManager().findFragmentByTag(CollageFragment.class.getName());
                EditFragment2 editFragment2 = (EditFragment2) getSupportFragmentManager().findFragmentByTag(EditFragment2.class.getName());
                EditFragment editFragment = (EditFragment) getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName());
                Beauty beautyEditor = (Beauty) getSupportFragmentManager().findFragmentByTag(Beauty.class.getName());
                BeautyFragment beautyEditorFragment = (BeautyFragment) getSupportFragmentManager().findFragmentByTag(BeautyFragment.class.getName());
                if (collageFrameFragment != null && collageFrameFragment.isVisible()) {
                    collageFrameFragment.saveCollage();
                    return true;
                }
                if (legacyCollageFrameFragment != null && legacyCollageFrameFragment.isVisible()) {
                    legacyCollageFrameFragment.saveCollage();
                    return true;
                }
                if (photoEditFrag != null && photoEditFrag.isVisible()) {
                    photoEditFrag.saveCollage();
                    return true;
                }
                if (editFragment2 != null && editFragment2.isVisible()) {
                    editFragment2.confirmEdit();
                    return true;
                }
                if (editFragment != null && editFragment.isVisible()) {
                    editFragment.applyEdits();
                    return true;
                }
                if (photoFilterFrag != null && photoFilterFrag.isVisible()) {
                    photoFilterFrag.saveCollage();
                    return true;
                }
                if (collageFragment != null && collageFragment.isVisible()) {
                    collageFragment.startSaveTask();
                    return true;
                }
                if (beautyEditor != null && beautyEditor.isVisible()) {
                    beautyEditor.applyOrShare();
                    return true;
                }
                if (beautyEditorFragment != null && beautyEditorFragment.isVisible()) {
                    beautyEditorFragment.saveAndExit();
                    return true;
                }
                return true;
            // The Up arrow behaves like the Back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public void setDoneVisible(boolean val) {
        if (doneItem != null)
            doneItem.setVisible(val);
    }
    public void setSettingsVisible(boolean val) {
        if (settingsItem != null)
            settingsItem.setVisible(val);
    }
    public void setHomeVisible(boolean val) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(val);
    }
    /**
     * Only forwards to setDoneVisible.
     */
    public void updateDoneVisible(boolean val) {
        setDoneVisible(val);
    }
}
