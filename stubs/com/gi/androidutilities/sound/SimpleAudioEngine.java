// Stand-in for the utilities library's SimpleAudioEngine (the library is not available): background
// music over MediaPlayer and sound effects over SoundPool, played from files.
package com.gi.androidutilities.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAudioEngine {
	private static final String TAG = SimpleAudioEngine.class.getSimpleName();
	private static SimpleAudioEngine sharedEngine;

	private MediaPlayer backgroundMusic;
	private SoundPool soundPool;
	private final Map<String, Integer> soundIds = new HashMap<String, Integer>();
	private final Map<Integer, Boolean> loaded = new HashMap<Integer, Boolean>();
	private final List<Integer> pendingPlays = new ArrayList<Integer>();
	private final List<Integer> streams = new ArrayList<Integer>();

	public static SimpleAudioEngine sharedEngine() {
		if (sharedEngine == null) {
			sharedEngine = new SimpleAudioEngine();
		}
		return sharedEngine;
	}

	/** Plays the music file at path from its start, replacing any music playing. */
	public void playBackgroundMusic(String path, boolean loop) {
		stopBackgroundMusic();
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setLooping(loop);
			player.prepare();
			player.start();
			backgroundMusic = player;
		} catch (IOException e) {
			Log.e(TAG, "Can't play " + path, e);
			player.release();
		}
	}

	public void pauseBackgroundMusic() {
		if (backgroundMusic != null && backgroundMusic.isPlaying()) {
			backgroundMusic.pause();
		}
	}

	public void resumeBackgroundMusic() {
		if (backgroundMusic != null && !backgroundMusic.isPlaying()) {
			backgroundMusic.start();
		}
	}

	public void stopBackgroundMusic() {
		if (backgroundMusic != null) {
			backgroundMusic.stop();
			backgroundMusic.release();
			backgroundMusic = null;
		}
	}

	/** Plays the sound file at path once; a sound not loaded yet plays when its load completes. */
	public void playEffect(String path) {
		if (soundPool == null) {
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					loaded.put(sampleId, status == 0);
					if (pendingPlays.remove(Integer.valueOf(sampleId)) && status == 0) {
						play(sampleId);
					}
				}
			});
		}
		Integer id = soundIds.get(path);
		if (id == null) {
			id = soundPool.load(path, 1);
			soundIds.put(path, id);
		}
		if (Boolean.TRUE.equals(loaded.get(id))) {
			play(id);
		} else {
			pendingPlays.add(id);
		}
	}

	public void stopAllEffects() {
		pendingPlays.clear();
		if (soundPool != null) {
			for (Integer stream : streams) {
				soundPool.stop(stream);
			}
		}
		streams.clear();
	}

	private void play(int soundId) {
		int stream = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		if (stream != 0) {
			streams.add(stream);
		}
	}
}
