/*
 * Finds the start screen through the package manager rather than by a fixed class, so it follows
 * whatever the manifest marks as launcher. It then builds that activity with the same intent, runs
 * three seconds of main-looper time and reports the first activity it started.
 */
package com.velbevan.smartpostermaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command: Robolectric stands in for the phone, and this class does the host's
 * part. It starts the manifest's launcher activity, lets three seconds pass and prints the screen
 * that it reached. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager gives null here when no activity carries the launcher filter, and
		// the next line would then throw NullPointerException.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This cast cannot be checked at run time, which is why the method suppresses the warning.
		Class<? extends Activity> launched = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// Passing the launch intent means getIntent() inside the activity returns it, as on a real
		// start.
		Activity activity = Robolectric.buildActivity(launched, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The short class name is relative to the package, for example ".HomeActivity", so
		// substring(1) leaves "HomeActivity".
		System.out.println(launched.getSimpleName() + " reached "
				+ (next == null ? "no other screen" : next.getComponent().getShortClassName().substring(1)));
	}
}
