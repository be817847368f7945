/*
 * Drives a character's audio from the animation it starts: onAnimationStart plays that animation's
 * sound file, turns microphone listening on or off and may start the piano song. Listening runs in
 * a Listener thread kept in a static field under the class lock, so across all instances only one
 * is the active listener. The Listener cuts speech into takes, writes each as a WAV file and plays
 * it back through PCMAudioPlayer. The piano, set up by createPiano, plays SoundPool notes on
 * touch, and a SongThread replays a song file once the keys go idle; pause and resume bracket all
 * of it.
 */
package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The character's sounds: each animation's sound, the talk mode (what the microphone hears is
 * recorded and played back higher) and the piano (a note per key and a song played by itself).
 */
public class SoundManagerBase {

	private static final String TAG = "SoundManagerBase";

	/**
	 * The voice is 16 kHz mono 16-bit, so one second of it is 32000 bytes; the chunk size and the
	 * WAV header both derive from this rate.
	 */
	private static final int SAMPLE_RATE = 16000;
	/** Samples read from the microphone at a time: 100 ms. */
	private static final int CHUNK = SAMPLE_RATE / 10;
	/** Quiet chunks that end a take. */
	private static final int SILENCE_CHUNKS = 5;
	/** Above 1: the voice is played back faster and higher. */
	private static final float VOICE_PITCH = 1.5f;
	/**
	 * Each take overwrites this one file in the data folder before it is played.
	 */
	private static final String VOICE_FILE = "voice.wav";
	private static final String PIANO_FOLDER = "piano/";

	// only one listener can hold the microphone
	private static Listener listener;

	private final BasicView character;
	/**
	 * The single sound of the current animation; it is released before a new one starts and on
	 * pause.
	 */
	private MediaPlayer animationSound;
	/**
	 * Volatile because the Listener thread sets it while pause reads it from another thread.
	 */
	private volatile PCMAudioPlayer voice;
	/**
	 * Peak sample value that a chunk must exceed to count as voice; until it is set it is 0, so
	 * any nonzero sample counts as loud.
	 */
	private int minAutoRecordAmplitude;
	// piano or beach: nobody is listening
	private boolean otherMode;
	/**
	 * While true, onAnimationStart starts neither listening nor the song.
	 */
	private boolean paused;

	// piano
	private String song;
	private String pianoMode;
	private FrameLayout layoutPiano;
	private List<ImageView> keys;
	private SoundPool notes;
	private int[] noteIds;
	private int songDelaySeconds;
	private SongThread songThread;
	/**
	 * Set by the key touch listener on the UI thread and cleared by SongThread; volatile so that
	 * each thread sees the other's writes.
	 */
	private volatile boolean keyPressed;

	public SoundManagerBase(BasicView character) {
		this.character = character;
	}

	/** Plays the animation's sound and switches listening by the mode the animation belongs to. */
	public synchronized void onAnimationStart(AnimationConfig animation) {
		playAnimationSound(animation.getSound());

		String name = animation.getAnimationName();
		// Any other animation starts the microphone, unless playback is paused.
		otherMode = name.contains("Piano") || name.contains("Beach");
		if (otherMode)
			stopListening();
		else if (!paused)
			startListening();

		// The song starts only in the exact pianoMode animation and only when no SongThread
		// exists; stopSongThread nulls the field, so a later piano start creates a new thread.
		if (name.equals(pianoMode) && songThread == null && !paused) {
			songThread = new SongThread();
			songThread.start();
		}
	}

	public synchronized void pause() {
		paused = true;
		stopListening();
		stopSongThread();
		playAnimationSound(null);
		if (voice != null)
			voice.stop();
	}

	/**
	 * Only listening restarts here; the song comes back with the next onAnimationStart of the
	 * piano mode.
	 */
	public synchronized void resume() {
		paused = false;
		if (!otherMode)
			startListening();
	}

	public void setMinAutoRecordAmplitude(int minAutoRecordAmplitude) {
		this.minAutoRecordAmplitude = minAutoRecordAmplitude;
	}

	/**
	 * Each key plays its note and the character's song animation; in the piano mode animation,
	 * after songDelaySeconds without a key, the song (piano/&lt;song&gt;.txt, lines of key number
	 * and milliseconds) is played on the keys. noteSounds null: piano/note1.wav, note2.wav...
	 */
	public void createPiano(String song, FrameLayout layoutPiano, List<ImageView> keys, List<String> noteSounds,
			int songDelaySeconds, String pianoMode) {
		this.song = song;
		this.layoutPiano = layoutPiano;
		this.keys = keys;
		this.songDelaySeconds = songDelaySeconds;
		this.pianoMode = pianoMode;

		// One stream per key lets every key ring at once; noteIds[i] is the sample id SoundPool
		// returns for key i's file.
		notes = new SoundPool(keys.size(), AudioManager.STREAM_MUSIC, 0);
		noteIds = new int[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			// A given noteSounds needs an entry for each key; without it, key i plays
			// piano/note(i+1).wav, so key 0 plays note1.wav.
			String note = noteSounds != null ? noteSounds.get(i) : PIANO_FOLDER + "note" + (i + 1) + ".wav";
			noteIds[i] = notes.load(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + note, 1);

			final int key = i;
			keys.get(i).setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A press sets keyPressed, which SongThread reads to restart its idle wait or
					// to break off the song.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						keyPressed = true;
						v.setPressed(true);
						playNote(key);
						character.playAnimation(SoundManagerBase.this.song);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						v.setPressed(false);
					}
					// Consuming every event is what lets ACTION_UP and ACTION_CANCEL reach this
					// listener and release the key.
					return true;
				}
			});
		}
	}

	/**
	 * Setting running to false ends the song loop at its next check, and interrupt wakes the
	 * thread from sleep so it leaves through its InterruptedException catch.
	 */
	public synchronized void stopSongThread() {
		if (songThread != null) {
			songThread.running = false;
			songThread.interrupt();
			songThread = null;
		}
	}

	/** The absolute path of a file of the data folder. */
	public static String getExpansionApkSoundAbsolutePath(Context context, String name) {
		return new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, name).getAbsolutePath();
	}

	// -----------------------------
	// ANIMATION SOUNDS
	// -----------------------------

	private void playAnimationSound(String sound) {
		// Releasing first means only one animation sound plays at a time; a null sound just stops
		// the current one.
		if (animationSound != null) {
			animationSound.release();
			animationSound = null;
		}
		if (sound == null)
			return;

		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + sound);
			player.prepare();
			player.start();
			animationSound = player;
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			Log.w(TAG, "Cannot play " + sound + ": " + e);
			player.release();
		}
	}

	// -----------------------------
	// TALK MODE
	// -----------------------------

	private void startListening() {
		// The class lock guards the static listener, which every instance shares.
		synchronized (SoundManagerBase.class) {
			// If this instance is already listening, nothing changes; a listener owned by another
			// instance is told to stop and is replaced, so this instance takes the microphone.
			if (listener != null && listener.owner == this && listener.running)
				return;
			if (listener != null)
				listener.running = false;
			listener = new Listener();
			listener.start();
		}
	}

	private void stopListening() {
		synchronized (SoundManagerBase.class) {
			// Only the owner may stop the listener, so one instance pausing does not cut off
			// another instance that has since taken the microphone.
			if (listener != null && listener.owner == this) {
				listener.running = false;
				listener = null;
			}
		}
	}

	/** Listens to the microphone; a take starts above the min amplitude and ends after a silence. */
	private class Listener extends Thread {

		final SoundManagerBase owner = SoundManagerBase.this;
		volatile boolean running = true;

		@Override
		public void run() {
			// At least CHUNK*4 bytes, which is two chunks (200 ms) of 16-bit samples, so the short
			// rest before each read does not overflow the recorder.
			int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), CHUNK * 4);
			AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				Log.w(TAG, "No microphone");
				recorder.release();
				return;
			}

			short[] chunk = new short[CHUNK];
			ByteArrayOutputStream take = null;
			int voiceBytes = 0;
			int quietChunks = 0;
			recorder.startRecording();
			while (running) {
				// a short rest between reads, which the recorder's buffer covers
				if (!rest(10))
					break;
				// A result of zero or a negative error code ends listening.
				int read = recorder.read(chunk, 0, CHUNK);
				if (read <= 0)
					break;

				// The level is the chunk's peak absolute sample; Math.abs works on the widened
				// int, so -32768 gives 32768.
				int level = 0;
				for (int i = 0; i < read; i++)
					level = Math.max(level, Math.abs(chunk[i]));
				boolean loud = level > minAutoRecordAmplitude;
				// Outside a take, quiet chunks are dropped; the first loud chunk opens a take and
				// is kept in it.
				if (take == null) {
					if (!loud)
						continue;
					take = new ByteArrayOutputStream();
					quietChunks = 0;
				}

				// Samples are stored little-endian, low byte then high, because
				// ByteArrayOutputStream.write keeps only the low 8 bits of its int.
				for (int i = 0; i < read; i++) {
					take.write(chunk[i]);
					take.write(chunk[i] >> 8);
				}
				// voiceBytes marks the end of the last loud chunk, so the closing quiet chunks are
				// cut off. For example, 3 loud then 5 quiet chunks make 25600 bytes, of which the
				// first 9600 (0.3 s) are played.
				if (loud) {
					quietChunks = 0;
					voiceBytes = take.size();
				} else if (++quietChunks == SILENCE_CHUNKS) {
					// Five quiet chunks in a row (500 ms) end the take. Recording pauses while the
					// take plays, so the playback cannot open a new take, and it resumes only if
					// the listener is still running.
					recorder.stop();
					playBack(take.toByteArray(), voiceBytes);
					take = null;
					if (running)
						recorder.startRecording();
				}
			}
			// This point is reached on stop, on interrupt or on a failed read, and the recorder is
			// released in each of these cases.
			recorder.stop();
			recorder.release();
		}

		/** Saves the take (without its closing silence) and plays it back until it ends. */
		private void playBack(byte[] take, int length) {
			// If the WAV cannot be written, the take is dropped and listening carries on.
			String path = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + VOICE_FILE;
			try {
				writeWav(path, take, length);
			} catch (IOException e) {
				Log.w(TAG, "Cannot save " + path + ": " + e);
				return;
			}
			PCMAudioPlayer player = new PCMAudioPlayer(character, path, SAMPLE_RATE, VOICE_PITCH);
			// Published in voice so that pause can stop this playback from another thread.
			voice = player;
			player.playSound();
			// Blocks the listener until playback ends, the listener is stopped or the thread is
			// interrupted.
			while (running && player.isPlaying() && rest(50))
				;
		}

		/**
		 * Returns false when interrupted, which makes the callers stop.
		 */
		private boolean rest(long millis) {
			try {
				Thread.sleep(millis);
				return true;
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** A 16-bit mono WAV: the 44-byte header, then the samples. */
	private static void writeWav(String path, byte[] samples, int length) throws IOException {
		// Writes the header fields in order: RIFF size 36+length, a 16-byte fmt chunk with format
		// 1 (PCM), 1 channel, 16000 Hz, byte rate 32000, block align 2 and 16 bits, then the data
		// size. A length of 9600 gives a 9644-byte file.
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + length).put("WAVE".getBytes())
				.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(length);
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(header.array());
			out.write(samples, 0, length);
		} finally {
			out.close();
		}
	}

	// -----------------------------
	// PIANO
	// -----------------------------

	private void playNote(int key) {
		// Plays at volume 1 on both sides, priority 1, with no loop and at normal rate.
		notes.play(noteIds[key], 1f, 1f, 1, 0, 1f);
	}

	/** Waits for songDelaySeconds without keys, then plays the song on the keys, again and again. */
	private class SongThread extends Thread {

		volatile boolean running = true;

		@Override
		public void run() {
			List<int[]> songNotes;
			try {
				songNotes = readSong();
			} catch (IOException e) {
				Log.w(TAG, "Cannot read the song " + song + ": " + e);
				return;
			}
			try {
				while (running) {
					// Clears the press that broke off the previous song, so the idle wait starts
					// fresh.
					keyPressed = false;
					// The wait counts 100 ms ticks, so songDelaySeconds 5 gives 50. A press sets
					// idle to -1, which the increment turns into 0, restarting the whole wait.
					for (int idle = 0; idle < songDelaySeconds * 10; idle++) {
						Thread.sleep(100);
						if (keyPressed) {
							keyPressed = false;
							idle = -1;
						}
					}
					// UI work is posted to the view's thread, while sleeping and note playback
					// stay on this thread.
					layoutPiano.post(new Runnable() {
						@Override
						public void run() {
							character.playAnimation(song);
						}
					});
					// A key press breaks off the song and returns to the idle wait.
					for (int[] note : songNotes) {
						if (!running || keyPressed)
							break;
						// Song key numbers are 1-based, so key 1 is keys.get(0); note[1] is how
						// long that key stays pressed, in ms, before the next one.
						final ImageView key = keys.get(note[0] - 1);
						playNote(note[0] - 1);
						key.post(new Runnable() {
							@Override
							public void run() {
								key.setPressed(true);
							}
						});
						Thread.sleep(note[1]);
						key.post(new Runnable() {
							@Override
							public void run() {
								key.setPressed(false);
							}
						});
					}
				}
			} catch (InterruptedException e) {
				// stopSongThread
			}
		}

		private List<int[]> readSong() throws IOException {
			List<int[]> songNotes = new ArrayList<int[]>();
			BufferedReader reader = new BufferedReader(new FileReader(
					PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + PIANO_FOLDER + song + ".txt"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are trimmed and split on runs of whitespace, and only those with
					// exactly two fields are kept. For example, "3 250" becomes key 3 for 250 ms,
					// and blank lines are skipped.
					String[] parts = line.trim().split("\\s+");
					if (parts.length == 2)
						songNotes.add(new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) });
				}
			} finally {
				reader.close();
			}
			return songNotes;
		}
	}
}
