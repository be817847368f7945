/*
 * Plays the colour-memory game in real time, because its Timers run on their own threads while the
 * looper clock must be advanced by hand. setUp registers a 100 ms length for each sound, starts
 * Simon, and touches the intro to begin. run() interleaves 10 ms sleeps with 10 ms of looper time.
 * waitForLight polls the board until it shows a lit image, scoreDialog finds the end-of-game
 * dialog, and sequenceLength reads the length of the game's colour list by reflection. tearDown
 * cancels both timers so their threads stop before the next test.
 */
package com.gi.talkinggarfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SimonTest {

	/**
	 * The lit board image for each colour; the index doubles as the colour's button id.
	 */
	private static final int[] LIT = { R.drawable.simon_0, R.drawable.simon_1, R.drawable.simon_2, R.drawable.simon_3 };
	private ActivityController<Simon> controller;
	private Simon simon;

	@Before
	public void setUp() {
		// Each raw sound gets a 100 ms length, keyed by the android.resource URI built from the
		// package and the resource id.
		for (int raw : new int[] { R.raw.green, R.raw.blue, R.raw.yellow, R.raw.red, R.raw.error })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gi.talkinggarfield/" + raw),
					new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(Simon.class).setup();
		simon = controller.get();
		// any touch on the intro starts the game
		ShadowDialog.getLatestDialog().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@After
	public void tearDown() throws Exception {
		// the game's timers run on their own threads: stop them before the next test
		for (String name : new String[] { "timer", "timerCountDown" }) {
			Field f = Simon.class.getDeclaredField(name);
			f.setAccessible(true);
			// A timer not yet created is null and is skipped.
			if (f.get(simon) != null)
				((java.util.Timer) f.get(simon)).cancel();
		}
	}

	/** Lets real time (the game's Timers) and the looper's clock run together. */
	private void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			// The sleep lets timer threads fire, and idleFor then runs whatever they posted to the
			// main looper.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Waits for the board to light up, returns the colour shown. */
	private int waitForLight() throws InterruptedException {
		ImageView board = simon.findViewById(R.id.imageViewSimon);
		// Polls 300 times at 10 ms each, about 3 s, before failing.
		for (int i = 0; i < 300; i++) {
			run(10);
			// getCreatedFromResId gives the resource the board image came from, which is compared
			// with each lit image.
			int res = shadowOf(board.getDrawable()).getCreatedFromResId();
			for (int c = 0; c < 4; c++)
				if (LIT[c] == res)
					return c;
		}
		throw new AssertionError("no colour shown");
	}

	private Dialog scoreDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog that holds the share score view counts, so the intro dialog is not
		// mistaken for it.
		return d != null && d.isShowing() && d.findViewById(R.id.textViewScoreToShare) != null ? d : null;
	}

	@SuppressWarnings("unchecked")
	private int sequenceLength() throws Exception {
		Field f = Simon.class.getDeclaredField("touchesList");
		f.setAccessible(true);
		return ((List<Integer>) f.get(simon)).size();
	}

	@Test
	public void rightTapScoresAndAddsColour() throws Exception {
		int first = waitForLight();
		// the colour buttons carry the colour constants as ids; taps while a colour is lit are ignored
		simon.findViewById(first).performClick();
		run(50);
		// The tap made while the light was on leaves the score at 0.
		assertEquals("0", ((TextView) simon.findViewById(R.id.textViewScore)).getText().toString());
		run(700); // the light goes off
		simon.findViewById(first).performClick();
		run(50);
		// A right tap adds 5 points and a new colour, so the sequence is 2 long, and playback
		// starts again with the first colour lit.
		assertEquals("5", ((TextView) simon.findViewById(R.id.textViewScore)).getText().toString());
		assertEquals(2, sequenceLength());
		assertEquals(LIT[first], shadowOf(((ImageView) simon.findViewById(R.id.imageViewSimon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void wrongTapShowsScoreToShare() throws Exception {
		int first = waitForLight();
		// Waits for the light to go off before the first tap.
		run(700);
		simon.findViewById(first).performClick();
		run(2700); // the two colours are played back
		// Any colour other than the first is wrong for step one; with first at 3, this taps 0.
		simon.findViewById((first + 1) % 4).performClick();
		run(50);
		Dialog d = scoreDialog();
		assertNotNull(d);
		// The dialog shows the 5 points from the one right tap.
		assertEquals("5", ((TextView) d.findViewById(R.id.textViewScoreToShare)).getText().toString());

		d.findViewById(R.id.imageViewFaceShare).performClick();
		Intent chooser = shadowOf(simon).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The message's %@ marker is replaced by the score.
		assertTrue(text, text.startsWith(simon.getString(R.string.fb_share_message_simon).replace("%@", "5")));
		assertTrue(text, text.contains("play.google.com"));
	}

	@Test
	public void countdownRunningOutShowsScore() throws Exception {
		waitForLight();
		// Allows up to 800 steps of 10 ms, about 8 s, for the countdown to run out.
		for (int i = 0; i < 800 && scoreDialog() == null; i++)
			run(10);
		Dialog d = scoreDialog();
		assertNotNull(d);
		assertEquals("0", ((TextView) d.findViewById(R.id.textViewScoreToShare)).getText().toString());
		// the game is over: taps count no more
		for (int c = 0; c < 4; c++)
			simon.findViewById(c).performClick();
		// The four taps made after the game ended leave the score at 0.
		run(50);
		assertEquals("0", ((TextView) simon.findViewById(R.id.textViewScore)).getText().toString());

		// try again starts a new game with one colour
		d.findViewById(R.id.imageViewTryAgainFinal).performClick();
		run(50);
		assertFalse(d.isShowing());
		waitForLight();
		assertEquals(1, sequenceLength());
	}

	@Test
	public void pausingBeforeAnyCountdownStopsTheGame() throws Exception {
		run(10);
		// Pausing right after the start finishes the activity.
		controller.pause();
		assertTrue(simon.isFinishing());
		Field f = Simon.class.getDeclaredField("timer");
		f.setAccessible(true);
		java.util.Timer timer = (java.util.Timer) f.get(simon);
		try {
			// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
			// so reaching the catch shows the playback timer was stopped.
			timer.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 0);
			// Reached only if scheduling succeeded, and an AssertionError is not caught below.
			throw new AssertionError("the playback timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}
}
