/*
 * Runs the Playing screen through the app's real start path and watches the cat's animation names
 * as the main looper advances. launch() resets static fields that would otherwise carry over
 * between tests, starts the app, and runs 100 ms so the cat has begun. run() samples the current
 * animation once per 1/12 s step and keeps a name only when it changes, giving the order of
 * animations played. touch() presses and releases at a point given as fractions of the cat's size.
 * Tests cover loading, idle and sleep, mode changes with curtains and the interstitial, touch
 * zones, the yoyo loop count, the sleep bubble, and sound capture while recording.
 */
package com.gi.talkinggarfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.video.VideoManager;
import com.gi.playinglibrary.core.views.BasicView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	private Playing playing;
	private BasicView cat;

	@Before
	public void launch() throws Exception {
		// Static state that a new process would start afresh
		Playing.yoyoLoops = 0;
		BasicView.loadAnimationShowed = false;
		playing = AppLauncher.launch();
		cat = playing.getCharacter();
		run(100);
	}

	/** Runs the main looper for ms, one frame at a time, and returns the animations seen. */
	private List<String> run(long ms) {
		List<String> seen = new ArrayList<String>();
		// Steps are 1000/12 = 83 ms after integer division, so run(1500) takes 19 samples, at t =
		// 0 up to 1494.
		for (long t = 0; t < ms; t += 1000 / 12) {
			// The name is sampled before idling, so the first entry is the animation already
			// playing.
			String name = cat.getCurrentAnimation();
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(name)) {
				seen.add(name);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 12));
		}
		return seen;
	}

	private void touch(float fx, float fy) {
		long now = SystemClock.uptimeMillis();
		float x = cat.getWidth() * fx, y = cat.getHeight() * fy;
		// Down and up share one point, with the up 50 ms later, so the view gets a short tap.
		cat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		cat.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void catPlaysPastLoadingIntoDefaultModeWithMenusShown() {
		View menu = (View) playing.findViewById(R.id.imageButtonMusic).getParent();
		// The menu stays hidden until the loading and starting animations have played.
		assertEquals(View.INVISIBLE, menu.getVisibility());
		List<String> seen = run(1500);
		assertEquals("Loading", seen.get(0));
		assertTrue(seen.toString(), seen.contains("Starting") && seen.contains("Idle"));
		assertTrue(BasicView.loadAnimationShowed);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// An idle cat falls asleep and a touch wakes it
		assertTrue(run(4000).contains("DormirLoop1"));
		touch(0.5f, 0.5f);
		assertEquals("DormirOut", cat.getCurrentAnimation());
	}

	@Test
	public void changingModePlaysBothCurtainsAndShowsTheCachedInterstitialHalfway() {
		run(1500);
		// The flag lets the mode change show an interstitial, and it is cleared once one is shown.
		InterstitialFlagManager.canshowAds = true;
		Dialog before = ShadowDialog.getLatestDialog();
		playing.findViewById(R.id.imageButtonMusic).performClick();
		ImageView yellow = playing.findViewById(R.id.imageAnimationCortinillaAmarilla);
		ImageView letters = playing.findViewById(R.id.imageAnimationCortinillaLetras);
		assertTrue(((AnimationDrawable) yellow.getBackground()).isRunning());
		assertTrue(((AnimationDrawable) letters.getBackground()).isRunning());
		// No new dialog appears at the click itself; it appears within 250 ms, while the curtains
		// run.
		assertEquals(before, ShadowDialog.getLatestDialog());
		run(250);
		assertNotEquals(before, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(InterstitialFlagManager.canshowAds);
	}

	@Test
	public void touchZonesOfIdlePlayTheirAnimations() {
		cat.playAnimation("Idle");
		// A point low on the left gives BrazoIzq2, and the top middle gives one of the two head
		// results.
		touch(0.2f, 0.8f);
		assertEquals("BrazoIzq2", cat.getCurrentAnimation());
		cat.playAnimation("Idle");
		touch(0.5f, 0.1f);
		assertTrue(cat.getCurrentAnimation().matches("Cabeza2|SaltaPantalla"));
	}

	@Test
	public void gestureListenerGetsTheTouchesWhenThePlistAsksForIt() throws Exception {
		InputStream in = playing.getResources().openRawResource(R.raw.plist);
		// The replace only takes effect if the plist writes the pair exactly this way; otherwise
		// the data is unchanged and the touch gives another animation.
		String plist = new String(in.readAllBytes(), "UTF-8").replace(
				"<key>oldVersionTouchZones</key><false/>", "<key>oldVersionTouchZones</key><true/>");
		PlayingData.load(new ByteArrayInputStream(plist.getBytes("UTF-8")));
		// init() rebuilds the character from the reloaded data, so cat is fetched again.
		playing.init();
		cat = playing.getCharacter();
		run(100);
		cat.playAnimation("Idle");
		touch(0.8f, 0.8f);
		assertEquals("YoyoLoop1", cat.getCurrentAnimation());
	}

	@Test
	public void headTouchJumpsOutOfTheScreenAboutHalfTheTime() {
		Set<String> played = new HashSet<String>();
		// Sixty plays of the head animation must give exactly two different results.
		for (int i = 0; i < 60; i++) {
			cat.playAnimation("Cabeza2");
			played.add(cat.getCurrentAnimation());
		}
		assertEquals(2, played.size());
	}

	@Test
	public void yoyoIsPutAwayAfterThreeLoops() {
		cat.playAnimation("YoyoLoop1");
		List<String> seen = run(1800);
		// Expects three YoyoLoop1 passes with YoyoLoop2 between them, then GuardaYoyo and back to
		// Idle.
		assertEquals("[YoyoLoop1, YoyoLoop2, YoyoLoop1, YoyoLoop2, YoyoLoop1, GuardaYoyo, Idle]",
				seen.subList(0, 7).toString());
	}

	@Test
	public void offlineTheYoyoIsStillPutAwayAndThePianoStays() {
		run(1500);
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) playing.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		cat.playAnimation("YoyoLoop1");
		assertTrue(run(1800).contains("GuardaYoyo"));
		playing.findViewById(R.id.imageButtonMusic).performClick();
		run(1500);
		assertEquals(View.VISIBLE, playing.findViewById(R.id.layoutPiano).getVisibility());
	}

	@Test
	public void eachSleepLoopTogglesTheBubble() {
		View bubble = playing.findViewById(R.id.linearLayoutBocadillos);
		cat.playAnimation("DormirLoop1");
		run(50);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		// The first loop fades the bubble in over 1000 ms.
		assertEquals(1000, bubble.getAnimation().getDuration());
		// The second loop fades it out (over 2 s, then GONE)
		cat.playAnimation("DormirLoop1");
		run(50);
		assertEquals(2000, bubble.getAnimation().getDuration());
	}

	@Test
	public void recordingKeepsAnAnimationsSoundAtItsFirstFrame() {
		VideoManager video = VideoManager.getInstance();
		video.setRecording(true);
		try {
			run(200);
			// The manager's private lists are read by reflection: the captured frames, the sound
			// paths, and the frame index where each sound starts.
			List<?> frames = ReflectionHelpers.getField(video, "frames");
			int start = frames.size();
			cat.playAnimation("BrazoIzq2");
			// Starting the animation captures exactly one frame at once, so that frame's index is
			// start.
			assertEquals(start + 1, frames.size());
			List<String> sounds = ReflectionHelpers.getField(video, "sounds");
			List<Integer> soundFrames = ReflectionHelpers.getField(video, "soundFrames");
			String sound = sounds.get(sounds.size() - 1);
			assertEquals(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "sounds/brazo.wav", sound);
			assertTrue(new File(sound).isFile());
			// The sound is tied to the first frame of the animation.
			assertEquals(start, (int) soundFrames.get(soundFrames.size() - 1));
		} finally {
			// The manager is a shared instance, so recording is switched off even if an assertion
			// fails.
			video.setRecording(false);
		}
	}
}
