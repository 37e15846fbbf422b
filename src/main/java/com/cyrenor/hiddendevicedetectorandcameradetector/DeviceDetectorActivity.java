/*
 * Turns magnetometer readings into a live field-strength display. Each event's three axis values
 * are combined into one magnitude in µT. That value is shown as rounded text, added to a rolling
 * history series that a Redrawer keeps drawing, and checked against a threshold of 70 to switch
 * between a green searching state and a red alert with vibration and a beep. The "mutekey"
 * preference, toggled by the sound button, silences the alert. Two interstitial ads sit in front
 * of navigation: one intercepts the back press and the other runs before the instructions screen
 * opens.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.util.Redrawer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

public class DeviceDetectorActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {
    Boolean muted = false;
    private Redrawer redrawer;
    private static final int HISTORY_SIZE = 150;            // number of points to plot in history
    Float x, y, z;
    /**
     * Euclidean length of the latest x, y, z reading, kept as a field and overwritten on every
     * sensor event.
     */
    Double magnitude;

    SensorManager sensorManager;
    TextView fieldText, statusText;
    Sensor magnetometer; //TYPE_MAGNETIC_FIELD
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    CardView cardView;
    Button soundBtn;
    Button helpBtn;
    private XYPlot aprHistoryPlot = null;
    private SimpleXYSeries MFSeries = null;
    InterstitialAd mInterstitialAd;        //interstitial
    InterstitialAd mInterstitialAd2;
    /**
     * Set by the help click before the second ad is shown, and read later by that ad's onAdClosed
     * callback, so it must be assigned before show() is called.
     */
    Intent intent;

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so the dialog reappears each time the screen becomes visible
        // until "agreed" is stored; the "not agreed" default makes it appear on first launch.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("agree", "not agreed").equals("agreed")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(R.mipmap.ic_launcher);
            // Not cancelable, so the back key cannot dismiss it; only "I Agree" closes it, and
            // that button also records consent.
            alert.setCancelable(false);
            alert.setTitle("Disclaimer");
            alert.setMessage("This app uses your device's magnetometer sensor to find potential hidden devices around you. The results may vary due to sensor quality. The app beeps when the magnetic field matches with the usual magnetic field of a suspected device. You can then check the area manually for actual device.");
            alert.setPositiveButton("I Agree", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("agree", "agreed").commit();
                    dialog.dismiss();

                }
            });
            alert.create();
            alert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detector);

        fieldText = findViewById(R.id.textView);
        statusText = findViewById(R.id.textView2);
        mediaPlayer = MediaPlayer.create(DeviceDetectorActivity.this, R.raw.beep);
        cardView = findViewById(R.id.card_view);
        helpBtn = findViewById(R.id.help);
        soundBtn = findViewById(R.id.sound);

        // setup the APR History plot:
        aprHistoryPlot = findViewById(R.id.graph);
        MFSeries = new SimpleXYSeries("Magnetic Field");
        MFSeries.useImplicitXVals();

        helpBtn.setOnClickListener(this);
        soundBtn.setOnClickListener(this);

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter_id2));

        // Closing this ad completes the back press it intercepted by finishing the activity, then
        // loads another ad for the next back press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                overridePendingTransition(0, 0);
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();


        mInterstitialAd2 = new InterstitialAd(getApplicationContext());
        mInterstitialAd2.setAdUnitId(getString(R.string.inter_id3));

        // Closing this ad performs the navigation that the help click deferred, using the intent
        // stored in the field.
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                startActivity(intent);
                overridePendingTransition(0, 0);
                requestNewInterstitial2();

            }
        });

        requestNewInterstitial2();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Without a magnetometer, the superclass back handling is called directly, so this class's
        // onBackPressed and its interstitial are skipped.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // sampling period in microseconds
            sensorManager.registerListener(this, magnetometer, 1000);
        } else {
            Toast.makeText(DeviceDetectorActivity.this, "Your device doesn't have Magnetometer Sensor!", Toast.LENGTH_LONG).show();
            super.onBackPressed();
        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The icon reflects the stored mute state, so it survives restarts of the activity.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false))
            soundBtn.setBackgroundResource(R.drawable.volume_off);
        else {
            soundBtn.setBackgroundResource(R.drawable.volume_on);
        }

        // This instance replaces the one made above; it is the series added to the plot and fed by
        // onSensorChanged.
        MFSeries = new SimpleXYSeries("Magnetic Field");
        MFSeries.useImplicitXVals();

        // setup the APR History plot:
        aprHistoryPlot.setRangeBoundaries(0, 210, BoundaryMode.FIXED);
        aprHistoryPlot.setDomainBoundaries(0, HISTORY_SIZE, BoundaryMode.FIXED);
        aprHistoryPlot.addSeries(MFSeries, new LineAndPointFormatter(Color.rgb(100, 100, 200), null, null, null));
        aprHistoryPlot.setDomainStepMode(StepMode.INCREMENT_BY_FIT);
        aprHistoryPlot.setDomainStepValue(HISTORY_SIZE);
        aprHistoryPlot.setRangeStepMode(StepMode.INCREMENT_BY_FIT);
        aprHistoryPlot.setRangeStepValue(30);
        aprHistoryPlot.setLinesPerRangeLabel(10);
        aprHistoryPlot.setLinesPerDomainLabel(10);
        aprHistoryPlot.setDomainLabel("Time");
        aprHistoryPlot.getDomainTitle().pack();
        aprHistoryPlot.setRangeLabel("Magnetic Field (uT)");
        aprHistoryPlot.getRangeTitle().pack();

        // The "#" pattern prints axis labels as whole numbers with no decimals.
        aprHistoryPlot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new DecimalFormat("#"));
        aprHistoryPlot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new DecimalFormat("#"));
        // Redraws the plot on its own schedule at up to 100 frames per second, starting at once;
        // onDestroy finishes it.
        redrawer = new Redrawer(aprHistoryPlot, 100, true);

    }

    /**
     * Loads the back-press ad; it is called at setup and after each close, so a fresh ad can be
     * ready for the next back press.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void requestNewInterstitial2() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd2.loadAd(adRequest);
    }

    /**
     * When an ad is ready, back shows it instead of leaving; the actual exit happens in that ad's
     * onAdClosed via finish().
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Axis values are in µT. Example: (30, 40, 0) gives √2500 = 50, so the card stays green; (60,
     * 40, 20) gives √5600 ≈ 74.8, which rounds to 75 and raises the alert.
     */
    public void onSensorChanged(SensorEvent event) {

        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        // The Float fields unbox, so the squares are computed in float before Math.sqrt widens the
        // sum to double.
        magnitude = Math.sqrt(x * x + y * y + z * z);
        long m = Math.round(magnitude);
        fieldText.setText(String.valueOf(m) + " µT");

        // Trimming happens only once size exceeds HISTORY_SIZE, so the series grows to 151 points
        // and then holds there: at 151, one point is removed and one is added. Those 151 points
        // match the x range 0 to 150.
        if (MFSeries.size() > HISTORY_SIZE) {
            MFSeries.removeFirst();
        }
        // A null x is fine because the series uses implicit x values, its sample index.
        MFSeries.addLast(null, m);

        // A rounded square root is never negative, so every reading takes one of the two branches.
        // 69 shows green; 70 and above show red.
        if ((m < 70) && (m >= 0)) {
            statusText.setText("Searching...");
            cardView.setCardBackgroundColor(Color.GREEN);
        } else if (m >= 70) {
            statusText.setText("Potential Electronic Device Nearby");
            // The preference is read on each alerting reading, so the sound button's toggle takes
            // effect immediately.
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false)) {
                vibrator.vibrate(200);
                mediaPlayer.start();
            }
            cardView.setCardBackgroundColor(Color.RED);

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the listener that onPause removed.
        sensorManager.registerListener(this, magnetometer, 1000);
        redrawer.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sensorManager.registerListener(this, magnetometer, 1000);
        redrawer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor events while the screen is not in the foreground; the redrawer keeps
        // running until onDestroy.
        sensorManager.unregisterListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
        redrawer.finish();
        // Frees the beep player that onCreate created; nothing here recreates it.
        mediaPlayer.release();
    }

    @Override
    public void onClick(View v) {
        // Help stores the intent first, then either shows the ad, which starts the intent when
        // closed, or starts the intent directly.
        switch (v.getId()) {
            case R.id.help:
                intent = new Intent(DeviceDetectorActivity.this, InstructionsActivity.class);
                if (mInterstitialAd2.isLoaded()) {
                    mInterstitialAd2.show();
                } else {
                    startActivity(intent);
                }
                overridePendingTransition(0, 0);
                break;
            case R.id.sound:
                // Flips the stored mute flag and swaps the icon to match. commit() writes
                // synchronously, so onSensorChanged sees the new value on its next read.
                if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false)) {
                    soundBtn.setBackgroundResource(R.drawable.volume_off);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("mutekey", true).commit();
                } else {
                    soundBtn.setBackgroundResource(R.drawable.volume_on);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("mutekey", false).commit();
                }
                break;
            default:
                Toast.makeText(DeviceDetectorActivity.this, "Invalid Button Pressed", Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
