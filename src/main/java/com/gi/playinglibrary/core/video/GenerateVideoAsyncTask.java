/*
 * Runs a VideoGenerator off the UI thread while a VideoProgressDialog shows progress, then offers
 * to open the finished video. onPreExecute replaces any earlier dialog. doInBackground starts
 * generation with a callback that turns frame counts into a percentage and publishes it to
 * onProgressUpdate. onPostExecute opens the mp4 only when its file exists, then dismisses the
 * dialog.
 */
package com.gi.playinglibrary.core.video;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.gi.androidutilities.gui.DialogUtils;
import com.gi.playinglibrary.R;

import java.io.File;

public class GenerateVideoAsyncTask extends AsyncTask<Void, Float, Void>{

	public VideoGenerator videoGenerator;
	private Activity activity;
	public VideoProgressDialog dialog;
	
	private static final String TAG = GenerateVideoAsyncTask.class.getSimpleName();
	
	public GenerateVideoAsyncTask(Activity activity, VideoGenerator videoGenerator) {
		
		super();
		this.activity = activity;
		this.videoGenerator = videoGenerator;
		
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		try {
			
			// The first run has no dialog yet, so dialog is null; the resulting exception is
			// ignored on purpose.
			dialog.dismiss();
			
		} catch (Exception e) {
			
			// No previous dialog to dismiss
			
		}
		
		dialog = new VideoProgressDialog(activity);
		dialog.show();
		
	}
	
	@Override
	protected Void doInBackground(Void... params){
		
		// When the generator is already running nothing starts, but onPostExecute still checks
		// whatever path it reports.
		if (!videoGenerator.isRunning) {
			videoGenerator.generateVideo(new VideoGenerationCallback());
		}
		
		return null;
		
	}
	
	@Override
	protected void onProgressUpdate(Float... values) {
		
		super.onProgressUpdate(values);

		try {
			
			// intValue drops the fraction, so 49.9 shows as 49.
			dialog.updateProgress(values[0].intValue());
			
		} catch (Exception exception) {
			
			exception.printStackTrace();
			
		}
		
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		
		String videoPath = videoGenerator.getVideoPath();
		
		if (videoPath != null) {
			
			File videoFile = new File(videoPath);
			
			if (videoFile.exists()) {
				
				Resources resources = activity.getResources();
				DialogUtils.openFile(activity, resources.getString(R.string.OPEN_VIDEO_WITH), "Video", "", "video/mp4", "file://" + videoPath, true, false, 0);
				
			}
			
		}
		
		try {
			
			dialog.dismiss();
			
		} catch (Exception exception) {
			
			exception.printStackTrace();
			
		}
		
	}
	
	public class VideoGenerationCallback extends VideoCallback {

		@Override
		public void callback() {
			
			int currentFrame = videoGenerator.getCurrentFrame();
			int numFrames = videoGenerator.getNumFrames();
		
			// Percentage of frames done: 30 of 120 gives 25.0. With 0 frames, float division gives
			// NaN or Infinity instead of throwing.
			Float progress = (float) currentFrame / (float) numFrames * 100;
			
			Log.d(TAG, "Generation Progress: " + progress + " %");
			
			// Hands the value to onProgressUpdate, which runs on the UI thread.
			publishProgress(progress);
			
		}

	}
	
}
