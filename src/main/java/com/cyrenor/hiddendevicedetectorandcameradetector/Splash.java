/*
 * Shows a 300 by 300 logo while an interstitial ad loads, and races the ad against a timer so that
 * one of them leads on to MainActivity. The interstitialCanceled flag, set by the timer and by
 * onPause, keeps a late ad from appearing over the next screen; onResume also uses it to move on
 * when the user returns.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Opens MainActivity after the splash interstitial closes or fails to load, or after a 6000 ms
 * timeout, whichever comes first, and finishes the splash.
 */
public class Splash extends Activity {
    private static int SPLASH_TIME_OUT = 5000;
    /**
     * Once true, onAdLoaded no longer shows the ad; it is set from the timer thread and from
     * onPause.
     */
    boolean interstitialCanceled = false;
    ImageView imageView;

    InterstitialAd mInterstitialAd;
    Timer waittimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.splashinter));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        waittimer = new Timer();

        imageView = findViewById(R.id.imgLogo);
        imageView.requestLayout();
        // Layout params take pixels, so the logo is 300 by 300 pixels whatever the screen density.
        imageView.getLayoutParams().height = 300;
        imageView.getLayoutParams().width = 300;

        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openMainActivity();
                finish();
            }

            @Override
            public void onAdLoaded() {
                if (!interstitialCanceled) {
                    // Cancelling the timer stops the timeout from opening MainActivity underneath
                    // the ad while it is on screen.
                    waittimer.cancel();
                    mInterstitialAd.show();
                }

            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                openMainActivity();
                finish();
            }


        });

        // TimerTask runs on a background thread, so starting the activity is posted to the UI
        // thread.
        waittimer.schedule(new TimerTask() {
            @Override
            public void run() {
                interstitialCanceled = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity();
                    }
                });
            }
        }, 6000);

    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    private void openMainActivity() {
        // Runs once: the ad's callbacks, the timeout and onResume may each reach here.
        if (isFinishing()) {
            return;
        }
        Intent intentmain = new Intent(Splash.this, MainActivity.class);
        startActivity(intentmain);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Leaving the screen cancels the timeout and blocks any late ad display; onResume then decides
     * how to continue.
     */
    public void onPause() {

        waittimer.cancel();

        interstitialCanceled = true;

        super.onPause();
    }


    public void onResume() {
        super.onResume();

        // On return, a ready ad is shown; otherwise, if the timeout or a pause already gave up on
        // it, the app moves straight on.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (interstitialCanceled) {
            openMainActivity();
        }
    }


}
