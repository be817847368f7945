package com.gi.talkinggarfield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import servers.LocalServers;

/**
 * Starts the app under Robolectric as its launcher does: Splash, then each screen it hands over
 * to. Prints each screen reached and writes a PNG of it under target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The device's network: the config and friend-collection servers' stand-in
		LocalServers.install(new File("stubs/servers"));
		ShadowChoreographer.setPaused(true);
		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		// One frame, so that the splash is laid out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		show(screen);
		Intent next;
		while ((next = AppLauncher.nextStarted()) != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = AppLauncher.start(type, next);
			// Let the screen run for a while, frame by frame as the display does (the cat plays
			// Loading and Starting)
			for (int frame = 0; frame < 3 * 60; frame++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
			}
			show(screen);
		}
	}

	private static void show(Activity screen) throws Exception {
		String name = screen.getClass().getSimpleName();
		System.out.println("Screen reached: " + name);
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
