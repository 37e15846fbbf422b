/*
 * Robolectric tests that drive DeviceDetectorActivity with fake magnetometer readings and check
 * its text, card color, graph history, vibration, beep, mute setting and navigation. The fields
 * share the application's default preferences and sensor manager with the activity, so the
 * disclaimer answer and mute flag stored by one start are seen by a later start in the same test.
 * start registers a magnetic-field sensor before building the activity. read delivers events to
 * the listeners the activity registered, so it is only useful after start.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    @Before
    public void setUp() {
        // Gives ShadowMediaPlayer a 200 ms duration and no preparation delay for the beep
        // resource, which it needs before it can prepare and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private DeviceDetectorActivity start() {
        // The sensor must exist before setup so the activity finds a magnetometer when it is
        // created.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        return Robolectric.buildActivity(DeviceDetectorActivity.class).setup().get();
    }

    private void read(float x, float y, float z) {
        // Builds one event for the default magnetometer with the given axis values and hands it to
        // the registered listeners.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(new float[]{x, y, z}).build());
    }

    private static String text(DeviceDetectorActivity detector, int id) {
        return ((TextView) detector.findViewById(id)).getText().toString();
    }

    private static int cardColor(DeviceDetectorActivity detector) {
        return ((CardView) detector.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor();
    }

    private static XYSeries history(DeviceDetectorActivity detector) {
        // The plot's first registered series is read as the history of magnitudes.
        return ((XYPlot) detector.findViewById(R.id.graph)).getRegistry().getSeriesList().get(0);
    }

    private static int soundIcon(DeviceDetectorActivity detector) {
        // Compares the resource id the background was created from, which tells volume_on from
        // volume_off.
        return shadowOf(detector.findViewById(R.id.sound).getBackground()).getCreatedFromResId();
    }

    @Test
    public void disclaimerShowsUntilAgreedThenNoMore() {
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Disclaimer", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("I Agree", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the stored answer and the
        // dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("agreed", prefs.getString("agree", null));
        assertFalse(dialog.isShowing());

        start();
        // With "agreed" stored, the second start shows no new dialog, so the count of shown
        // dialogs stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void readingBelowThresholdShowsMagnitudeAndSearches() {
        DeviceDetectorActivity detector = start();
        // Magnitude is sqrt(30² + 40² + 0²) = 50, shown with the µT unit and low enough to keep
        // the searching state.
        read(30, 40, 0);

        assertEquals("50 µT", text(detector, R.id.textView));
        assertEquals("Searching...", text(detector, R.id.textView2));
        assertEquals(Color.GREEN, cardColor(detector));
        assertEquals(1, history(detector).size());
        assertEquals(50, history(detector).getY(0).intValue());
        assertFalse(shadowOf(detector.vibrator).isVibrating());
        assertFalse(detector.mediaPlayer.isPlaying());
    }

    @Test
    public void readingAtThresholdAlertsWithVibrationAndBeep() {
        DeviceDetectorActivity detector = start();
        // A reading of 69.6 is displayed as 70 and already gives the alert state: red card, a 200
        // ms vibration and the beep.
        read(69.6f, 0, 0);

        assertEquals("70 µT", text(detector, R.id.textView));
        assertEquals("Potential Electronic Device Nearby", text(detector, R.id.textView2));
        assertEquals(Color.RED, cardColor(detector));
        assertEquals(200, shadowOf(detector.vibrator).getMilliseconds());
        assertTrue(detector.mediaPlayer.isPlaying());
    }

    @Test
    public void historyKeepsTheNewestHistorySizePlusOnePoints() {
        DeviceDetectorActivity detector = start();
        // Feeds readings 0 to 159; only the newest 151 are kept, so the oldest kept is 160 − 151 =
        // 9 and the newest is 159.
        for (int i = 0; i < 160; i++) {
            read(i, 0, 0);
        }

        assertEquals(151, history(detector).size());
        assertEquals(9, history(detector).getY(0).intValue());
        assertEquals(159, history(detector).getY(150).intValue());
    }

    @Test
    public void soundButtonMutesAcrossRestartsAndUnmutes() {
        DeviceDetectorActivity detector = start();
        assertEquals(R.drawable.volume_on, soundIcon(detector));
        detector.findViewById(R.id.sound).performClick();
        assertTrue(prefs.getBoolean("mutekey", false));
        assertEquals(R.drawable.volume_off, soundIcon(detector));

        // The new activity reads the stored mute flag, so it starts muted; a reading of 100 still
        // turns the card red but neither vibrates nor beeps.
        DeviceDetectorActivity restarted = start();
        assertEquals(R.drawable.volume_off, soundIcon(restarted));
        read(100, 0, 0);
        assertEquals(Color.RED, cardColor(restarted));
        assertFalse(shadowOf(restarted.vibrator).isVibrating());
        assertFalse(restarted.mediaPlayer.isPlaying());

        // A second click clears the stored flag and brings back the volume_on icon.
        restarted.findViewById(R.id.sound).performClick();
        assertFalse(prefs.getBoolean("mutekey", true));
        assertEquals(R.drawable.volume_on, soundIcon(restarted));
    }

    @Test
    public void helpOpensInstructions() {
        DeviceDetectorActivity detector = start();
        detector.findViewById(R.id.help).performClick();
        StartTest.assertStarted(detector, InstructionsActivity.class);
    }

    @Test
    public void withoutMagnetometerToastsAndCloses() {
        // Built without start, so no magnetometer is registered and the activity toasts and
        // finishes instead of measuring.
        DeviceDetectorActivity detector = Robolectric.buildActivity(DeviceDetectorActivity.class).setup().get();
        assertEquals("Your device doesn't have Magnetometer Sensor!", ShadowToast.getTextOfLatestToast());
        assertTrue(detector.isFinishing());
    }

    @Test
    public void backClosesWhenNoAdIsLoaded() {
        DeviceDetectorActivity detector = start();
        // No interstitial is loaded, so back goes straight to finishing the activity.
        detector.onBackPressed();
        assertTrue(detector.isFinishing());
    }
}
