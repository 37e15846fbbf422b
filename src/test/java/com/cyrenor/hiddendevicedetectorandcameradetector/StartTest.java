/*
 * Robolectric tests of the launch path: the launcher intent targets Splash, Splash shows its logo
 * and, once the main looper runs, starts MainActivity exactly once and finishes, and the home
 * buttons start the detector and tips screens. assertStarted is shared with the other test
 * classes; it takes the next started intent from the activity's shadow and checks its target
 * class, so each call uses up one recorded start.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the intent so a caller can build the started screen from it, as the tips test does.
     */
    static Intent assertStarted(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherSplashShowsLogoAndOpensHomeOnceWhenTheAdFails() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        ImageView logo = splash.findViewById(R.id.imgLogo);
        assertNotNull(logo.getDrawable());
        assertEquals(300, logo.getLayoutParams().width);

        // Runs the work posted to the main looper; Splash is expected to have opened the home
        // screen by the time it returns.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(splash, MainActivity.class);
        // No second recorded intent shows that home was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftAndResumedOpensHomeOnceAndFinishes() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        // Going through pause, stop, restart and resume before idling checks that leaving Splash
        // and coming back still gives a single home start.
        controller.pause().stop().restart().start().resume();
        Splash splash = controller.get();

        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(splash, MainActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensDetectorAndTips() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Both clicks are checked on the same activity, since each assertStarted call takes one
        // recorded intent in order.
        main.findViewById(R.id.detector).performClick();
        assertStarted(main, DeviceDetectorActivity.class);
        main.findViewById(R.id.tips).performClick();
        assertStarted(main, TipsActivity.class);
    }
}
