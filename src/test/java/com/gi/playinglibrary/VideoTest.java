/*
 * Checks the video feature end to end: frames and a sound are fed to the shared VideoManager, the
 * dialog's generate button builds an MP4 that jcodec reads back, and the play button opens the
 * newest file in the output directory. setUp clears that directory so each test sees only the
 * files it makes. It also runs background task work on the calling thread, so idling the main
 * looper delivers the results. generate() is the shared step that opens the dialog, presses
 * generate and drains the looper.
 */
package com.gi.playinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.gi.playinglibrary.core.media.VideoConstants;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.video.VideoDialog;
import com.gi.playinglibrary.core.video.VideoManager;
import com.gi.playinglibrary.core.video.VideoPlayActivity;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	private Activity activity;
	private File outputDir;

	@Before
	public void setUp() {
		// The task's background part runs in line; its results come through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only files directly inside are deleted, and a null from listFiles, as for a missing
		// directory, skips the loop.
		outputDir = new File(VideoConstants.getOutputDirectory());
		File[] old = outputDir.listFiles();
		if (old != null) {
			for (File file : old) {
				file.delete();
			}
		}
	}

	private VideoDialog generate() {
		VideoDialog dialog = new VideoDialog(activity);
		dialog.show();
		dialog.findViewById(R.id.GENERATE_BUTTON).performClick();
		// Idling here lets the results posted back to the main thread run, so the file and any
		// chooser exist when the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** A WAV of the given samples, all of one value, as the app writes a recording. */
	private static File wav(int samples, short value) throws IOException {
		// Two little-endian bytes per sample, so 1600 samples give a 3200-byte PCM body.
		ByteBuffer data = ByteBuffer.allocate(2 * samples).order(ByteOrder.LITTLE_ENDIAN);
		while (data.hasRemaining()) {
			data.putShort(value);
		}
		File file = File.createTempFile("sound", ".wav");
		// writeWav is reached by reflection, and its last argument is the byte count of data, not
		// the sample count.
		ReflectionHelpers.callStaticMethod(SoundManagerBase.class, "writeWav",
				ClassParameter.from(String.class, file.getPath()), ClassParameter.from(byte[].class, data.array()),
				ClassParameter.from(int.class, 2 * samples));
		return file;
	}

	@Test
	public void recordedFramesGiveMp4OfThemOfferedToOpen() throws Exception {
		VideoManager manager = VideoManager.getInstance();
		manager.setRecording(true);
		// Four distinct opaque colours, one per frame, so the MP4's frame count can be checked
		// against the array length.
		int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00};
		for (int i = 0; i < colours.length; i++) {
			// The sound is added when two frames exist, so it belongs to the third frame (index
			// 2).
			if (i == 2) {
				manager.addSound(wav(1600, (short) 1000).getPath());
			}
			// An odd size, as a frame image may have
			Bitmap frame = Bitmap.createBitmap(33, 25, Bitmap.Config.ARGB_8888);
			frame.eraseColor(colours[i]);
			manager.addFrame(frame);
		}

		VideoDialog dialog = generate();

		// Generating also ends the recording.
		assertFalse(manager.isRecording());
		File video = new File(dialog.getVideoPath());
		assertTrue(video.exists());
		MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
		assertEquals(colours.length, demuxer.getVideoTrack().getMeta().getTotalFrames());
		// The audio track is as long as the video, and the sound is heard from the third frame on
		double length = demuxer.getVideoTrack().getMeta().getTotalDuration();
		DemuxerTrack audio = demuxer.getAudioTracks().get(0);
		assertEquals(length, audio.getMeta().getTotalDuration(), 0.001);
		// 100000 bytes hold 50000 16-bit samples, and the audio packets are copied in one after
		// another.
		ByteBuffer samples = ByteBuffer.allocate(100000).order(ByteOrder.LITTLE_ENDIAN);
		for (Packet packet; (packet = audio.nextFrame()) != null; ) {
			samples.put(packet.getData());
		}
		// This is the sample index where the third frame begins: two frames of length/4 seconds
		// each, times 16000 per second. With length 1.0 that is 2*16000*1.0/4 = 8000, and the 1e-6
		// keeps a value like 7999.9999 from truncating to 7999.
		int start = (int) (2 * 16000 * length / colours.length + 1e-6);
		// The byte offset is twice the sample index. The sample just before the sound is silent,
		// all 1600 written samples read 1000, and the one after them is silent again.
		assertEquals(0, samples.getShort(2 * (start - 1)));
		assertEquals(1000, samples.getShort(2 * start));
		assertEquals(1000, samples.getShort(2 * (start + 1599)));
		assertEquals(0, samples.getShort(2 * (start + 1600)));
		demuxer.close();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.OPEN_VIDEO_WITH), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps a VIEW intent for the MP4's file URI.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());
		assertEquals("file://" + video.getPath(), view.getDataString());
	}

	@Test
	public void nothingRecordedEndsWithoutFile() {
		// Switching recording on and off adds no frames or sounds, so generate has nothing to
		// encode.
		VideoManager.getInstance().setRecording(true);
		VideoManager.getInstance().setRecording(false);

		VideoDialog dialog = generate();

		// The dialog still reports a path, but nothing is written there and no chooser is started.
		assertFalse(new File(dialog.getVideoPath()).exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void playStartsPlayerOfNewestVideo() throws Exception {
		outputDir.mkdirs();
		File older = new File(outputDir, "older.mp4");
		File newer = new File(outputDir, "newer.mp4");
		older.createNewFile();
		newer.createNewFile();
		// The older file is set a minute back, so the two clearly differ in modification time.
		older.setLastModified(newer.lastModified() - 60000);

		VideoDialog dialog = new VideoDialog(activity);
		dialog.show();
		dialog.findViewById(R.id.PLAY_BUTTON).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		// The player's VideoView is the first child of the content frame.
		VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(newer.getAbsolutePath(), shadowOf(videoView).getVideoPath());
	}

}
