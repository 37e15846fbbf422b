/*
 * Lets the user pick a room type from a radio group and opens the matching tips screen when the
 * button is pressed, while loading a banner and two interstitial ads. The radio listener stores
 * the chosen Intent in a field that both the button handler and the first interstitial's close
 * callback start. Both interstitials are created and their loads requested in onCreate, before any
 * selection or back press can happen.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TipsActivity extends AppCompatActivity {

    /**
     * Two interstitials with separate ad unit ids; the second one is used on back press.
     */
    InterstitialAd mInterstitialAd,mInterstitialAd2;

    /**
     * Target screen picked by the radio group; it stays null until an option is checked.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter_id2));

        // An interstitial is loaded for one showing, so after opening the chosen screen the close
        // handler requests a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                startActivity(intent);
                overridePendingTransition(0, 0 );

                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        mInterstitialAd2 = new InterstitialAd(getApplicationContext());
        mInterstitialAd2.setAdUnitId(getString(R.string.inter_id3));

        // Closing this ad finishes the activity, completing the back press that showed it.
        mInterstitialAd2.setAdListener(new AdListener() {
            public void onAdClosed() {
                finish();
                overridePendingTransition(0, 0 );

                requestNewInterstitial();
            }
        });
        requestNewInterstitial2();

        final RadioGroup rg = findViewById(R.id.group);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside these cases leaves intent at its previous value.
                switch (checkedId){
                    case R.id.bathroom:
                        intent = new Intent(TipsActivity.this,BathroomActivity.class);
                        break;
                    case R.id.bedroom:
                        intent = new Intent(TipsActivity.this,BedroomActivity.class);
                        break;
                    case R.id.changing:
                        intent = new Intent(TipsActivity.this,ChangingRoomActivity.class);
                        break;
                    case R.id.outside:
                        intent = new Intent(TipsActivity.this,OutsideActivity.class);
                        break;
                }
            }
        });

        Button btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, when intent has not
                // yet been set, so a toast asks for a choice instead.
                if(rg.getCheckedRadioButtonId() != -1){

                    startActivity(intent);
                    // Passing 0 for both animations turns off the transition.
                    overridePendingTransition(0, 0 );


                }else{
                    Toast.makeText(TipsActivity.this,"Please Select an option first!",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds a request marked with a test device id and loads the first interstitial;
     * mInterstitialAd must already exist.
     */
    public void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Same request as above, for the second interstitial.
     */
    public void requestNewInterstitial2(){
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd2.loadAd(adRequest);
    }

    // Shows the exit interstitial if ready; the activity finishes when it is closed
    @Override
    public void onBackPressed() {
        // When the ad has not finished loading, back works normally, so the user is never stuck
        // waiting for an ad.
        if(mInterstitialAd2.isLoaded())
            mInterstitialAd2.show();
        else
            super.onBackPressed();
    }
}
