package com.gi.playinglibrary.core.video;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows how much of the video is written, in percent.
 */
public class VideoProgressDialog extends ProgressDialog {

	public VideoProgressDialog(Activity activity) {
		super(activity);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(false);
	}

	public void updateProgress(int percent) {
		setProgress(percent);
	}

}
