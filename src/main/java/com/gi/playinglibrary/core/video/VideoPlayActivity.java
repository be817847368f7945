/*
 * Plays in a VideoView the most recently modified .mp4 file in VideoConstants' output directory,
 * or closes at once when there is none.
 */
package com.gi.playinglibrary.core.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.gi.playinglibrary.core.media.VideoConstants;

import java.io.File;

/**
 * Plays the newest video of the output directory.
 */
public class VideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File video = getNewestVideo();
		if (video == null) {
			finish();
			return;
		}
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setVideoPath(video.getAbsolutePath());
		videoView.start();
	}

	/**
	 * Returns null when the directory cannot be listed or holds no .mp4 file; on equal
	 * lastModified times, the first file listed is kept.
	 */
	private static File getNewestVideo() {
		File[] files = new File(VideoConstants.getOutputDirectory()).listFiles();
		File newest = null;
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".mp4") && (newest == null || file.lastModified() > newest.lastModified())) {
					newest = file;
				}
			}
		}
		return newest;
	}

}
