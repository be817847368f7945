package com.gi.talkinggarfield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the app as its launcher does: Splash, then the screen it hands over to. */
public final class AppLauncher {

	private AppLauncher() {
	}

	/** Waits (up to 20 s) for the splash's background loading, running the main looper, and returns the intent it started. */
	public static Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Launches Splash and returns the started Playing screen, created and resumed. */
	public static Playing launch() throws Exception {
		// Frames come only as the clock advances, so a running animation can't keep idling going
		ShadowChoreographer.setPaused(true);
		Robolectric.buildActivity(Splash.class).setup();
		return start(Playing.class, nextStarted());
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
