/*
 * Shows the splash layout, counts this launch in shared preferences and writes a few fixed
 * settings there. It then starts loading an interstitial ad, fetches app data when a network is
 * available, and starts a 3-second timer. The ad and the timer race. An ad that loads before the
 * timer fires cancels the timer and is shown, and closing it opens the next screen. A timer that
 * fires first opens the next screen directly. onPause marks the timer as expired, so a later
 * onResume shows a loaded ad or moves on at once.
 */
package com.torrolio.bestbeautycamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beautymakeup.AppDataLoaded;
import com.beautymakeup.mylibrary.ExitActivity;
import com.beautymakeup.utils.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity{


    private InterstitialAd interstitialAd;
    private Timer timer;
    /**
     * Set to true by the timer task or by onPause. Once true, onAdLoaded no longer shows the ad
     * itself, and onResume navigates when no ad is ready.
     */
    private boolean timerExpired = false;
    String mainClassName = "com.torrolio.bestbeautycamera.MainActivity";
    private int notificationCount;
    boolean backPressed;
    @Override
    public void onBackPressed() {
        backPressed=true;
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppUtils.counter=0;
        // The stored launch count plus one, saved back below; for example, a stored 4 becomes 5,
        // and a missing key gives 1.
        notificationCount=AppDataLoaded.preferences.getInt("send_notyification",0)+1;
        Log.w("sbgsbg",""+notificationCount);
        AppDataLoaded.editor.putString("main_class",mainClassName);
        AppDataLoaded.editor.putInt("send_notyification",notificationCount);
        AppDataLoaded.editor.putString("virsioncode",String.valueOf(1));
        AppDataLoaded.editor.putString("splash_not","splash");
        AppDataLoaded.editor.putInt("videoloaded", 0);
        AppDataLoaded.editor.commit();
        AppDataLoaded.editor.apply();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppDataLoaded.preferences.getString("admob_intrestial",""));
        interstitialAd.setAdListener(new InterstitialListener());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // App data is fetched only when online; offline launches keep whatever preferences are
        // already stored.
        if (AppUtils.isNetworkAvailable(getApplication()))
            AppDataLoaded.fetchAppData(getString(R.string.app_data_url),SplashScreenActivity.this);

        timer = new Timer();
        // Fires once after 3000 ms unless cancelled by onPause or by an ad that loads first.
        timer.schedule(new SplashTimerTask(), 3000L);


    }

    private void openNextScreen() {
        // A closed ad may already have opened the next screen and finished this one.
        if (isFinishing()) return;

        Intent i;
        if (AppUtils.isNetworkAvailable(getApplication()))
        {
            // Only the exact value "0" leads to MainActivity; any other value, including the ""
            // default for a missing key, leads to ExitActivity. Offline always goes to
            // MainActivity.
            if(AppDataLoaded.preferences.getString("exit_page","").equals("0"))
                i = new Intent(this,MainActivity.class);
            else
                i = new Intent(this,ExitActivity.class);
        }else
        {
            i = new Intent(this,MainActivity.class);
        }
        startActivity(i) ;
        finish() ;
    }

    @Override
    public void onPause() {
        // A cancelled Timer cannot schedule again, so the splash is not restarted after a pause;
        // marking it expired lets onResume move on instead.
        timer.cancel() ;
        timerExpired = true ;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the timer has not expired, so only an already loaded ad acts here;
        // after a pause this either shows the ad or navigates.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show() ;
        } else {
            if (timerExpired) openNextScreen() ;
        }
    }



    class SplashTimerTask extends TimerTask {

        @Override
        public void run() {
            timerExpired = true ;
            // TimerTask.run executes on the Timer's background thread, so starting an activity is
            // posted to the UI thread.
            runOnUiThread(new NavigateRunnable()) ;
        }


        class NavigateRunnable implements Runnable {

            @Override
            public void run() {
                openNextScreen() ;
            }
        }
    }


    class InterstitialListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        /**
         * Starts the next screen and finishes, so that onResume, which may follow, does not start
         * it again; does nothing when onResume has already moved on.
         */
        @Override
        public void onAdClosed() {
            if (isFinishing()) return;
            if(AppDataLoaded.preferences.getString("exit_page","").equals("0"))
                startActivity(new Intent(SplashScreenActivity.this,MainActivity.class));
            else
                startActivity(new Intent(SplashScreenActivity.this,ExitActivity.class)) ;
            finish() ;
        }

        @Override
        public void onAdLoaded() {
            // After expiry or a pause, the ad is not shown from here; onResume shows it if it is
            // still loaded.
            if (timerExpired) return ;
            timer.cancel() ;
            interstitialAd.show() ;
        }
    }
}
