/*
 * Shows the usage instructions in the shared single-text layout as soon as the screen is created.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * How to use the detector.
 */
public class InstructionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the tip screens; only the string put into its text view differs.
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(R.string.instructions);
    }
}
