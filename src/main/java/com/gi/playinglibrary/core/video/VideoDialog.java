/*
 * Full-screen dialog with close, play and generate buttons for a recorded video. onCreate fixes a
 * timestamped output path for this dialog. Generate turns recording off and asks the VideoManager
 * singleton to build the video at that path. Play starts VideoPlayActivity, and setVideoPath can
 * replace the chosen path.
 */
package com.gi.playinglibrary.core.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.media.VideoConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoDialog extends Dialog {

	private Activity activity;
	private String videoPath;
	
	private static final String TAG = VideoDialog.class.getSimpleName();
	
	public VideoDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		
		super(activity, cancelable, cancelListener);
		
		this.activity = activity;
		
	}

	public VideoDialog(Activity activity, int theme) {
		
		super(activity, theme);
		this.activity = activity;
		
	}

	public VideoDialog(Activity activity) {
		
		// With no theme given, the dialog uses the translucent full-screen theme with no title
		// bar.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.VIDEO_DIALOG);
		
		// Chosen once per onCreate, so repeated generate taps write to the same file name.
		videoPath = generateVideoPath();
		
		View closeButton = findViewById(R.id.CLOSE_BUTTON);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				VideoDialog.this.dismiss();
				
			}
			
		});
		
		
		View play = findViewById(R.id.PLAY_BUTTON);
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				playVideo();
				
			}
			
		});
		
		View generate = findViewById(R.id.GENERATE_BUTTON);
		generate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				generateVideo();
				
			}

			
		});

		
	}

	private void playVideo() {
		
		Context context = getContext();
		// The intent carries no path; VideoPlayActivity has to find the video itself.
		Intent intent = new Intent(context, VideoPlayActivity.class);
		context.startActivity(intent);
        
	}
	
	private void generateVideo() {
		
		// Video recording must be off
		VideoManager.getInstance().setRecording(false);
		// Builds the video from the output directory into videoPath, using the activity for its
		// context.
		VideoManager.getInstance().createVideo(activity, VideoConstants.getOutputDirectory(), videoPath);
		
	}

	protected String generateVideoPath() {
			
		// HH is the 24-hour field, so 01:05:09 and 13:05:09 on the same day give different
		// names. The format uses the default locale.
		DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");	
		Date date = new Date();
		
		String now = dateFormat.format(date);
		// The name is the timestamp followed by ".mp4". Two calls within the same second give the
		// same name.
		return PlayingConstants.VIDEO_DIRECTORY + now + ".mp4";
		
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	

	
}
