package com.gi.playinglibrary.core.media;

import com.gi.playinglibrary.core.constants.PlayingConstants;

/**
 * Where the videos of the character are written.
 */
public class VideoConstants {

	// Frames per second of the video when the animation data gives none (as PlayingActivity)
	public static final int DEFAULT_FPS = 12;

	public static String getOutputDirectory() {
		return PlayingConstants.VIDEO_DIRECTORY;
	}

}
