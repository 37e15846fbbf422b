/*
 * Tests the tips chooser: choosing each room and pressing the button must start that room's
 * screen, and building that screen from the started intent must show text unlike the other three.
 * Pressing the button with nothing chosen shows a toast and starts nothing, and back finishes the
 * chooser when no ad is loaded.
 */
package com.cyrenor.hiddendevicedetectorandcameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    @Test
    public void eachRoomOpensItsOwnTips() {
        // rooms and screens are parallel arrays: the choice at index i must start the screen class
        // at the same index.
        int[] rooms = {R.id.bathroom, R.id.bedroom, R.id.changing, R.id.outside};
        Class<?>[] screens = {BathroomActivity.class, BedroomActivity.class, ChangingRoomActivity.class, OutsideActivity.class};
        Set<String> tips = new HashSet<>();
        for (int i = 0; i < rooms.length; i++) {
            // A fresh chooser for each room keeps one choice from carrying over into the next
            // round.
            TipsActivity tipsScreen = Robolectric.buildActivity(TipsActivity.class).setup().get();
            tipsScreen.findViewById(rooms[i]).performClick();
            tipsScreen.findViewById(R.id.btn).performClick();

            Intent next = StartTest.assertStarted(tipsScreen, screens[i]);
            // The room screen is built from the intent that was actually started, so its text
            // comes from the real launch.
            Activity room = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            tips.add(((TextView) room.findViewById(R.id.text)).getText().toString());
        }
        // Four distinct strings for four rooms means no two rooms show the same tip text.
        assertEquals(4, tips.size());
    }

    @Test
    public void buttonWithNothingPickedAsksForAChoice() {
        TipsActivity tipsScreen = Robolectric.buildActivity(TipsActivity.class).setup().get();
        tipsScreen.findViewById(R.id.btn).performClick();

        assertEquals("Please Select an option first!", ShadowToast.getTextOfLatestToast());
        // No recorded intent means the button started no screen without a choice.
        assertNull(shadowOf(tipsScreen).getNextStartedActivity());
    }

    @Test
    public void backClosesWhenNoAdIsLoaded() {
        TipsActivity tipsScreen = Robolectric.buildActivity(TipsActivity.class).setup().get();
        tipsScreen.onBackPressed();
        assertTrue(tipsScreen.isFinishing());
    }
}
