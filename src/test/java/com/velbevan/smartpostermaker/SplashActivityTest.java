/*
 * Checks under Robolectric that the splash screen starts no other screen at once and has started
 * HomeActivity once three seconds of main-looper time pass. It also reads the stored gender back
 * afterwards; the gender is set before the activity is built, so the splash screen sees it from
 * its first step.
 */
package com.velbevan.smartpostermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.utility.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void animationLeadsToHomeThreeSecondsOnAsFemale() {
		new AppUtility(RuntimeEnvironment.getApplication()).setgender(AppUtility.gendermale);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing has started before any looper time passes, so the switch to HomeActivity must
		// come from a delayed main-thread task.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Runs the main-looper tasks that fall due within the next three seconds, including the
		// splash screen's delayed move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppUtility.genderfemale, new AppUtility(splash).getgender());
	}
}
