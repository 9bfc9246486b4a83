/*
 * Checks the splash screen's routing by time: on the first run it waits and opens the guide, whose
 * enter button starts the main screen; a second splash started after that first run waits the same
 * 1500 ms and starts the main screen directly.
 */
package com.torlelio.yydj.ui.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen_laterRunsGoStraightToIt() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1500 ms lets the splash's delay pass before its next screen is read.
        Activity guide = AppStart.next(splash, Duration.ofMillis(1500));
        assertEquals(GuideActivity.class, guide.getClass());
        guide.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The first run is already recorded, so this splash skips the guide.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
