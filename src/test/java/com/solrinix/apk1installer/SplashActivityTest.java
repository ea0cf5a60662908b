/*
 * Tests the first-run splash. With the first-boot preference unset, launching MainActivity starts
 * SplashActivity, and setting up the splash clears the flag. A left swipe on the splash opens
 * MainActivity and finishes the splash. Right, up and down swipes leave it open.
 */
package com.solrinix.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    
    /**
     * Sends a down, two moves and an up, 10 ms apart, each step moving a third of dx and dy from
     * (500, 500); for dx = -300 the x values are 500, 400, 300 and 200.
     */
    private static void swipe(SplashActivity splash, float dx, float dy) {
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, step * 10, action, 500 + dx * step / 3, 500 + dy * step / 3, 0);
            splash.onTouchEvent(event);
            event.recycle();
        }
    }
    
    /** The splash screen that a launch of the main screen opens, or null. */
    private static Intent launchMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.awaitScan(main);
        Intent splash = null;
        // Drains every recorded start, since other activities such as the permission request are
        // started too, and keeps the splash if one was started.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (SplashActivity.class.getName().equals(started.getComponent().getClassName())) {
                splash = started;
            }
        }
        return splash;
    }
    
    private static SplashActivity firstLaunch() throws InterruptedException {
        Intent splashIntent = launchMain();
        assertNotNull(splashIntent);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The default of true makes a missing key fail the check, so this proves the splash wrote
        // false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0)
                                      .getBoolean("isFirstBoot", true));
        return splash;
    }
    
    @Test
    public void firstRunShowsSplashAndLeftSwipeOpensMain() throws Exception {
        SplashActivity splash = firstLaunch();
        
        swipe(splash, -300, 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after opening the main screen.
        assertTrue(splash.isFinishing());
        
        // The flag is cleared: the next launch shows no splash.
        assertNull(launchMain());
    }
    
    @Test
    public void otherSwipesLeaveSplashOpen() throws Exception {
        SplashActivity splash = firstLaunch();
        
        swipe(splash, 300, 0);
        swipe(splash, 0, -300);
        swipe(splash, 0, 300);
        // None of the three swipes starts an activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
