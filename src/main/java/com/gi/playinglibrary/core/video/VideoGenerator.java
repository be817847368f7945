package com.gi.playinglibrary.core.video;

import android.graphics.Bitmap;
import android.util.Log;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.util.List;

/**
 * Writes the recorded frames as an H.264 MP4. The sequence encoder has no audio track, so the
 * recorded sounds are not written.
 */
public class VideoGenerator {

	private static final String TAG = VideoGenerator.class.getSimpleName();

	public boolean isRunning = false;

	private final String directory;
	private final String videoPath;
	private final List<Bitmap> frames;
	private final int fps;
	private int currentFrame = 0;

	public VideoGenerator(String directory, String videoPath, List<Bitmap> frames, int fps) {
		this.directory = directory;
		this.videoPath = videoPath;
		this.frames = frames;
		this.fps = fps;
	}

	public void generateVideo(VideoCallback callback) {
		if (frames.isEmpty()) {
			Log.d(TAG, "No frames recorded");
			return;
		}
		isRunning = true;
		currentFrame = 0;
		File file = new File(videoPath);
		try {
			new File(directory).mkdirs();
			// H.264 in 4:2:0 needs even sizes
			int width = frames.get(0).getWidth() & ~1;
			int height = frames.get(0).getHeight() & ~1;
			SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, fps);
			int[] pixels = new int[width * height];
			for (Bitmap frame : frames) {
				Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
				scaled.getPixels(pixels, 0, width, 0, 0, width, height);
				encoder.encodeNativeFrame(toPicture(pixels, width, height));
				currentFrame++;
				if (callback != null) {
					callback.callback();
				}
			}
			encoder.finish();
		} catch (Exception e) {
			Log.e(TAG, "Video not generated", e);
			file.delete();
		} finally {
			isRunning = false;
		}
	}

	private static Picture toPicture(int[] pixels, int width, int height) {
		Picture picture = Picture.create(width, height, ColorSpace.RGB);
		byte[] data = picture.getPlaneData(0);
		int off = 0;
		for (int pixel : pixels) {
			// jcodec keeps samples as signed bytes (value - 128)
			data[off++] = (byte) (((pixel >> 16) & 0xff) - 128);
			data[off++] = (byte) (((pixel >> 8) & 0xff) - 128);
			data[off++] = (byte) ((pixel & 0xff) - 128);
		}
		return picture;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public int getNumFrames() {
		return frames.size();
	}

}
