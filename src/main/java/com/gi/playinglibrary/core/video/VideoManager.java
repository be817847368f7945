package com.gi.playinglibrary.core.video;

import android.app.Activity;
import android.graphics.Bitmap;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.media.VideoConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the frames and sounds shown while recording and makes the video from them.
 */
public class VideoManager {

	private static VideoManager instance;

	private boolean recording = false;
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	// Each sound with the frame at which it started
	private final List<String> sounds = new ArrayList<String>();
	private final List<Integer> soundFrames = new ArrayList<Integer>();

	public static synchronized VideoManager getInstance() {
		if (instance == null) {
			instance = new VideoManager();
		}
		return instance;
	}

	public synchronized void setRecording(boolean recording) {
		// A new recording starts empty
		if (recording && !this.recording) {
			frames.clear();
			sounds.clear();
			soundFrames.clear();
		}
		this.recording = recording;
	}

	public synchronized boolean isRecording() {
		return recording;
	}

	public synchronized void addFrame(Bitmap frame) {
		if (recording && frame != null) {
			frames.add(frame);
		}
	}

	public synchronized void addSound(String absolutePath) {
		if (recording && absolutePath != null) {
			sounds.add(absolutePath);
			soundFrames.add(frames.size());
		}
	}

	public synchronized void createVideo(Activity activity, String dir, String path) {
		// The frames come at the animation's rate
		Integer fps = PlayingData.getMaxFPS();
		if (fps == null) {
			fps = VideoConstants.DEFAULT_FPS;
		}
		VideoGenerator generator = new VideoGenerator(dir, path, new ArrayList<Bitmap>(frames), fps,
				new ArrayList<String>(sounds), new ArrayList<Integer>(soundFrames));
		new GenerateVideoAsyncTask(activity, generator).execute();
	}

}
