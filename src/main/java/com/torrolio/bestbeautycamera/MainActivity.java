/*
 * Starts the app. On creation it sets up push notifications through OneSignal, stores the screen
 * size in CollageTempFile, asks for location and camera access if either is missing, and shows
 * MainFragment on a fresh start. Activity results and permission results are passed on to
 * MainFragment when it is visible. The back key leads either to a separate exit screen or to a
 * confirmation dialog that sends the task to the background.
 */
package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.beautymakeup.AppDataLoaded;
import com.beautymakeup.mylibrary.ExitActivity;
import com.beautymakeup.ConnectionHelper;
import com.onesignal.OneSignal;

public class MainActivity extends HostActivity {

    /**
     * Asks for all three permissions at once with request code 200. The answer arrives in
     * onRequestPermissionsResult, which passes it on to MainFragment.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED. Only location and camera are checked, so
     * once both are granted no request is made, even if reading storage was denied.
     */
    private boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 &&
                ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.CAMERA") == 0;
    }

    /**
     * CollageTempFile.screenWidth and screenHeight get the screen size in pixels. Before API 17 the
     * size comes from the older calls, which may leave out the system bars.
     */
    private void updateScreenSize() {
        Point point = new Point();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealSize(point);
            CollageTempFile.screenWidth = point.x;
            CollageTempFile.screenHeight = point.y;
        } else {
            CollageTempFile.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            CollageTempFile.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // OneSignal is set to show pushes that arrive while the app is in the foreground as
        // regular notifications, and to unsubscribe the device while the user has notifications
        // turned off.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs on every creation, so a rotation or resize that recreates the activity refreshes
        // the stored size.
        updateScreenSize();

        checkPermissions();

        // A recreated activity keeps its restored home fragment, which may await a gallery result.
        if (savedInstanceState == null)
            showFragment(MainFragment.class.getName(), null, null);
    }

    /**
     * When the folder list is the fragment in the container, the action bar is forced visible with
     * only the home button showing. For any other fragment the menu is left as it is.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        android.support.v4.app.Fragment shown =
                getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown != null && FolderFragment.class.getName().equals(shown.getTag())) {
            getSupportActionBar().show();
            setDoneVisible(false);
            setSettingsVisible(false);
            setHomeVisible(true);
        }
        return true;
    }

    /**
     * Both branches do the same thing, so every result, whatever its codes, goes to MainFragment
     * when it is found by its class-name tag and is visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainFragment fragment;
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        Bundle extras = new Bundle();
    }

    /**
     * exitMode is set before either path runs. With a connection, a missing exit_page preference
     * reads as an empty string, which is not "0", so ExitActivity opens; only an exit_page of
     * exactly "0" shows the dialog instead. Without a connection the dialog always shows.
     */
    @Override
    public void onBackPressed() {
        ExitActivity.exitMode = 1;
        if (ConnectionHelper.isConnected(getApplicationContext())) {
            if (!AppDataLoaded.preferences.getString("exit_page", "").equals("0")) {
                startActivity(new Intent(MainActivity.this, ExitActivity.class));
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Exit App")
                        .setMessage("Are you sure you want to exit?")
                        .setCancelable(false)
                        .setIcon(R.drawable.icon)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes moves the task to the back instead of finishing, so the
                                // activity stays alive and resumes as it was.
                                moveTaskToBack(true);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Exit App")
                    .setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setIcon(R.drawable.icon)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            moveTaskToBack(true);
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to MainFragment only when it is found and isVisible() is true;
        // otherwise they are dropped.
        MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        if (fragment != null && fragment.isVisible()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sends a request only when at least one of the two checked permissions is missing.
     */
    void checkPermissions() {
        if (!hasPermissions())
            requestPermissions();
    }
}
