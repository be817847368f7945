/*
 * Drives the launched Playing screen's sound paths under Robolectric. A scripted microphone source
 * feeds the recorder, and the tests check the WAV take it leaves, the voice player's speed change,
 * the level that records nothing, the piano notes and song, and the beach mode. waitFor both
 * advances the main looper's clock and sleeps in real time, so queued main-thread work and work on
 * other threads both move on. setUp launches a fresh screen and deletes any earlier take, and
 * tearDown drops the source that speak installs.
 */
package com.gi.talkinggarfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.badlogic.gdx.audio.transform.SoundTouch;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.utils.PCMAudioPlayer;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	private Playing playing;
	private BasicView cat;
	/**
	 * The voice take in the app's external storage folder; whether it exists shows whether
	 * anything was recorded.
	 */
	private File take;

	@Before
	public void setUp() throws Exception {
		// the animations' sounds, as the device would play them
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		playing = AppLauncher.launch();
		cat = playing.getCharacter();
		take = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "voice.wav");
		// Deleted so that each test's exists and length checks only see a take made during that
		// test.
		take.delete();
	}

	@After
	public void tearDown() {
		// Removes the microphone source installed by speak, so a later test does not hear this
		// test's voice.
		ShadowAudioRecord.clearSource();
	}

	/** The microphone hears `samples` samples at `level`, then silence. */
	private static void speak(int level, int samples) {
		// Counts loud samples across all reads, so the loud part spans exactly that many samples
		// however the recorder sizes its reads, and every sample after it is zero.
		AtomicInteger left = new AtomicInteger(samples);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++)
					buffer[offset + i] = (short) (left.getAndDecrement() > 0 ? (i % 2 == 0 ? level : -level) : 0);
				return size;
			}
		});
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 400 rounds of 20 ms, about 8 s of looper time and 8 s of wall time. The final
		// assert fails the test if the condition never held.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	@Test
	public void aVoiceIsRecordedAndPlayedBackHigher() throws Exception {
		speak(30000, 8000);
		waitFor(() -> "DinamicSpeaking".equals(cat.getCurrentAnimation()));
		// the take ends with the voice: 8000 samples after the WAV header
		assertEquals(44 + 8000 * 2, take.length());
		// higher: once played, the player's SoundTouch still shortens (speeds up) what it gets
		PCMAudioPlayer voice = ReflectionHelpers.getField(cat.getSoundManager(), "voice");
		waitFor(() -> !voice.isPlaying());
		voice.soundTouch.putSamples(new short[1600], 0, 1600);
		// SoundTouch returns about 1600 / (rate × tempo) frames, so a count strictly between 0 and
		// 1600 means the settings speed sound up. For example, rate 2 gives 800. The 6400 room
		// allows slowdowns to a quarter.
		int played = voice.soundTouch.receiveSamples(new short[6400], 0, 6400);
		assertTrue(played > 0 && played < 1600);
	}

	@Test
	public void aPlayerPlaysAtTheGivenRateSavesLittleEndianAndPlaysAgain() throws Exception {
		byte[] samples = new byte[3200];
		// Each 16-bit sample is the bytes 0x02 then 0x01, which read little-endian as 0x0102 =
		// 258, so the byte order shows in the saved file.
		for (int i = 0; i < samples.length; i += 2) {
			samples[i] = 0x02;
			samples[i + 1] = 0x01;
		}
		// writeWav is called through reflection with the path, the bytes and their count; 3200
		// bytes are 1600 samples.
		ReflectionHelpers.callStaticMethod(SoundManagerBase.class, "writeWav", ClassParameter.from(String.class, take.getPath()),
				ClassParameter.from(byte[].class, samples), ClassParameter.from(int.class, samples.length));
		PCMAudioPlayer player = new PCMAudioPlayer(cat, take.getPath(), 16000, 1.5f);
		player.playSoundNative(2f, 1f, 1f, true);
		waitFor(() -> !player.isPlaying());
		// rate 2 halves the 1600 samples; after the 46-byte header, padded to a multiple of 4
		byte[] saved = Files.readAllBytes(new File(take.getPath() + "mod").toPath());
		// 46 + 1600 = 1646 is not a multiple of 4, so 2 padding bytes make 1648.
		assertEquals(46 + 800 * 2 + 2, saved.length);
		// A constant signal resamples to itself, so the first saved sample still reads 0x02 then
		// 0x01, low byte first.
		assertEquals(0x02, saved[46]);
		assertEquals(0x01, saved[47]);

		// Resetting to Idle lets the wait below see playSound switch the cat to DinamicSpeaking
		// again.
		cat.playAnimation("Idle");
		player.playSound();
		waitFor(() -> "DinamicSpeaking".equals(cat.getCurrentAnimation()) && !player.isPlaying());
	}

	@Test
	public void aLevelAtTheThresholdRecordsNothing() throws Exception {
		speak(20000, 16000);
		// Half a second of wall time for the recorder to hear the voice, then queued main-thread
		// work runs before the checks.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(take.exists());
		assertFalse("DinamicSpeaking".equals(cat.getCurrentAnimation()));
	}

	@Test
	public void pianoKeysPlayNotesAndLeavingThePianoStopsTheSong() throws Exception {
		playing.findViewById(R.id.imageButtonMusic).performClick();
		View piano = playing.findViewById(R.id.layoutPiano);
		assertEquals(View.VISIBLE, piano.getVisibility());

		View key = playing.findViewById(R.id.ibtTecla5);
		// A bare ACTION_DOWN at (0, 0) presses the key; no ACTION_UP follows.
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Piano1", cat.getCurrentAnimation());
		// The notes SoundPool is read through reflection; its shadow records each played path.
		ShadowSoundPool notes = shadowOf((SoundPool) ReflectionHelpers.getField(cat.getSoundManager(), "notes"));
		String dir = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "piano/";
		assertTrue(notes.wasPathPlayed(dir + "note5.wav"));

		// in ModePiano, 3 s without keys: the cat plays the song, which starts on key 1
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> notes.wasPathPlayed(dir + "note1.wav"));

		playing.findViewById(R.id.imageButtonGrabar).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Cleared only after leaving and a second of looper time, so earlier notes don't count;
		// the 600 ms sleep then gives a song still running time to play one.
		notes.clearPlayed();
		Thread.sleep(600);
		for (int i = 1; i <= 13; i++)
			assertTrue(notes.getPathPlaybacks(dir + "note" + i + ".wav").isEmpty());
		assertEquals(View.GONE, piano.getVisibility());
	}

	@Test
	public void rateChangesSpeedAndLengthButPitchAloneKeepsTheLength() {
		SoundTouch soundTouch = new SoundTouch();
		soundTouch.setSampleRate(16000);
		soundTouch.setChannels(1);
		short[] out = new short[64000];
		// receiveSamples drains all output each time, so each count covers only the putSamples
		// just before it. The 64000 room exceeds the largest count, 32000.
		soundTouch.setRate(2f);
		soundTouch.putSamples(new short[16000], 0, 16000);
		assertEquals(8000, soundTouch.receiveSamples(out, 0, out.length));
		soundTouch.setRate(0.5f);
		soundTouch.putSamples(new short[16000], 0, 16000);
		assertEquals(32000, soundTouch.receiveSamples(out, 0, out.length));
		soundTouch.setRate(1f);
		// Pitch 2 first resamples 16000 frames to 8000. Then slices repeat by pitch / tempo = 2,
		// back to 16000.
		soundTouch.setPitch(2f);
		soundTouch.putSamples(new short[16000], 0, 16000);
		assertEquals(16000, soundTouch.receiveSamples(out, 0, out.length));
	}

	@Test
	public void theBeachStopsListeningAndDimsTheMusicButtonUntilTalking() throws Exception {
		ImageView music = playing.findViewById(R.id.imageButtonMusic);
		playing.findViewById(R.id.ImageButtonBeach).performClick();
		assertEquals("BeachIN1", cat.getCurrentAnimation());
		// An alpha of 100 out of 255 dims the music button, and without a listener it no longer
		// responds.
		assertEquals(100, music.getImageAlpha());
		assertFalse(music.hasOnClickListeners());

		speak(30000, 8000);
		Thread.sleep(300);
		// A voice as loud as the first test's leaves no take at the beach.
		assertFalse(take.exists());

		// The record button leaves the beach and restores full alpha and the click listener.
		playing.findViewById(R.id.imageButtonGrabar).performClick();
		assertEquals("BeachOut", cat.getCurrentAnimation());
		assertEquals(255, music.getImageAlpha());
		assertTrue(music.hasOnClickListeners());
	}
}
