/*
 * Encodes a list of bitmaps into a file at videoPath through jcodec's SinkImpl, as H.264 video in
 * Format.MOV with one PCM audio track. generateVideo scales each frame to even dimensions,
 * converts it from RGB to the sink's colour space, writes it one fps-tick after the previous
 * frame, and calls the callback after each. mixSounds then sums the listed WAV files, each from
 * its recorded frame's time, into one clamped 16 kHz buffer that is written as a single audio
 * frame. isRunning and getCurrentFrame let other code follow the progress.
 */
package com.gi.playinglibrary.core.video;

import android.graphics.Bitmap;
import android.util.Log;

import org.jcodec.api.transcode.AudioFrameWithPacket;
import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.AudioBuffer;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Writes the recorded frames as an H.264 MP4, with the recorded sounds mixed into one PCM audio
 * track, each from the time of the frame at which it started.
 */
public class VideoGenerator {

	private static final String TAG = VideoGenerator.class.getSimpleName();

	/**
	 * True only while generateVideo runs; the finally block resets it, even on failure.
	 */
	public boolean isRunning = false;

	private final String directory;
	private final String videoPath;
	private final List<Bitmap> frames;
	private final int fps;
	private final List<String> sounds;
	private final List<Integer> soundFrames;
	private int currentFrame = 0;

	// The audio track: 16-bit mono at the rate the voice is recorded
	private static final AudioFormat AUDIO_FORMAT = AudioFormat.MONO_S16_LE(16000);

	public VideoGenerator(String directory, String videoPath, List<Bitmap> frames, int fps,
			List<String> sounds, List<Integer> soundFrames) {
		this.directory = directory;
		this.videoPath = videoPath;
		this.frames = frames;
		this.fps = fps;
		this.sounds = sounds;
		this.soundFrames = soundFrames;
	}

	public void generateVideo(VideoCallback callback) {
		// With no frames, nothing is written and isRunning never turns true.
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
			SinkImpl sink = SinkImpl.createWithStream(NIOUtils.writableChannel(file), Format.MOV,
					Codec.H264, Codec.PCM);
			sink.init();
			Transform transform = ColorUtil.getTransform(ColorSpace.RGB, sink.getInputColor());
			Picture yuv = Picture.create(width, height, sink.getInputColor());
			// The pixels array and the yuv picture are reused for every frame.
			int[] pixels = new int[width * height];
			for (Bitmap frame : frames) {
				Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
				scaled.getPixels(pixels, 0, width, 0, 0, width, height);
				transform.transform(toPicture(pixels, width, height), yuv);
				// Timestamp currentFrame on a timescale of fps with duration 1, so frame 30 at 15
				// fps lands at 2 s; every frame is marked as a key frame.
				Packet packet = Packet.createPacket(null, currentFrame, fps, 1, currentFrame,
						Packet.FrameType.KEY, null);
				sink.outputVideoFrame(new VideoFrameWithPacket(packet, new PixelStore.LoanerPicture(yuv, 0)));
				currentFrame++;
				if (callback != null) {
					callback.callback();
				}
			}
			ByteBuffer audio = mixSounds();
			// Two bytes per sample; the whole track goes out as one packet at time 0.
			int samples = audio.remaining() / 2;
			sink.outputAudioFrame(new AudioFrameWithPacket(new AudioBuffer(audio, AUDIO_FORMAT, samples),
					Packet.createPacket(audio, 0, AUDIO_FORMAT.getSampleRate(), samples, 0,
							Packet.FrameType.KEY, null)));
			sink.finish();
		} catch (Exception e) {
			// Deleting the file on any failure leaves no partial video at videoPath.
			Log.e(TAG, "Video not generated", e);
			file.delete();
		} finally {
			isRunning = false;
		}
	}

	/** The sounds mixed as long as the video, each from its frame's time, silence elsewhere. */
	private ByteBuffer mixSounds() {
		int rate = AUDIO_FORMAT.getSampleRate();
		// The track is as long as the video: 30 frames at 15 fps and 16000 Hz give 32000 samples.
		// The long cast keeps the product from overflowing int.
		int[] mix = new int[(int) ((long) frames.size() * rate / fps)];
		for (int i = 0; i < sounds.size(); i++) {
			try {
				short[] sound = readWav(sounds.get(i), rate);
				// Sound i starts at its frame's time, so frame 10 at 15 fps is sample 10666;
				// samples past the video's end are cut.
				int start = (int) ((long) soundFrames.get(i) * rate / fps);
				for (int j = 0; j < sound.length && start + j < mix.length; j++) {
					// Summing in int keeps overlapping sounds from wrapping, and the clamp below
					// brings the sum back into 16-bit range.
					mix[start + j] += sound[j];
				}
			} catch (IOException e) {
				// A sound that cannot be read is left out and the others still mix.
				Log.e(TAG, "Sound not added: " + sounds.get(i), e);
			}
		}
		ByteBuffer audio = ByteBuffer.allocate(mix.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int sample : mix) {
			audio.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
		}
		// flip sets the limit to the bytes written, which is what remaining() counts in
		// generateVideo.
		audio.flip();
		return audio;
	}

	/** The first channel of a 16-bit PCM WAV file, at the given rate. */
	private static short[] readWav(String path, int rate) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try {
			// Skips the RIFF, size and WAVE fields, then walks the chunks by their 8-byte id and
			// size headers. A fmt chunk takes effect only if it comes before data; otherwise 1
			// channel at the target rate is assumed. A file with no data chunk ends in an
			// EOFException from readFully.
			in.skipBytes(12);
			int channels = 1, wavRate = rate;
			byte[] head = new byte[8];
			while (true) {
				in.readFully(head);
				ByteBuffer chunk = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				String id = new String(head, 0, 4, "US-ASCII");
				byte[] body = new byte[chunk.getInt(4)];
				in.readFully(body);
				ByteBuffer data = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
				if (id.equals("fmt ")) {
					channels = data.getShort(2);
					wavRate = data.getInt(4);
				} else if (id.equals("data")) {
					// Resamples the first channel by nearest sample: 176400 bytes of 44100 Hz
					// stereo are 44100 frames, which become 16000 samples, with sample i reading
					// frame i*44100/16000.
					short[] samples = new short[(int) ((long) body.length / (2 * channels) * rate / wavRate)];
					for (int i = 0; i < samples.length; i++) {
						samples[i] = data.getShort((int) ((long) i * wavRate / rate) * 2 * channels);
					}
					return samples;
				}
			}
		} finally {
			in.close();
		}
	}

	private static Picture toPicture(int[] pixels, int width, int height) {
		Picture picture = Picture.create(width, height, ColorSpace.RGB);
		// Plane 0 takes R, G, B bytes per pixel in that order, and the alpha of each ARGB int is
		// dropped.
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

	/**
	 * Read during generation to show progress; divided by getNumFrames it gives the share of
	 * frames done.
	 */
	public int getCurrentFrame() {
		return currentFrame;
	}

	public int getNumFrames() {
		return frames.size();
	}

}
