/*
 * Sends both home screen buttons to one click handler, which picks the screen to start by the
 * clicked view's id.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen that Splash opens: one button opens the detector, the other the tips screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.detector).setOnClickListener(this);
        findViewById(R.id.tips).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the detector button falls through to the tips screen, so a newly
        // registered button would also open tips.
        if (v.getId() == R.id.detector) {
            startActivity(new Intent(MainActivity.this, DeviceDetectorActivity.class));
        } else {
            startActivity(new Intent(MainActivity.this, TipsActivity.class));
        }
    }
}
