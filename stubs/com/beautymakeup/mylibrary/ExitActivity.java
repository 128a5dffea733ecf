/*
 * Stand-in for the maker's cross-promotion exit page (com.beautymakeup.mylibrary.ExitActivity).
 * No promotion is shown; it only does the page's navigation: with exitMode 0 (the way in, from
 * the splash screen) it starts the class that the preference "main_class" names, with exitMode 1
 * (the way out, from the main screen's back key) it closes the app and sets exitMode back to 0.
 */
package com.beautymakeup.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beautymakeup.AppDataLoaded;

public class ExitActivity extends Activity {

    public static int exitMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (exitMode == 1) {
            // The way out is used up, so a later launch in the same process comes in again.
            exitMode = 0;
            finishAffinity();
            return;
        }
        try {
            startActivity(new Intent(this, Class.forName(AppDataLoaded.preferences.getString("main_class", ""))));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }
}
