// Stand-in for the gdx-audio SoundTouch binding (a native speed and pitch changer): plain Java,
// a linear resampler for rate and pitch and a slice repeater for tempo, on 16-bit samples.
package com.badlogic.gdx.audio.transform;

public class SoundTouch {

	public static final int SETTING_USE_AA_FILTER = 0;
	public static final int SETTING_AA_FILTER_LENGTH = 1;

	private float rate = 1f, tempo = 1f, pitch = 1f;
	private int channels = 1;
	private int sampleRate = 44100;
	private short[] output = new short[0];
	private int outputFrames;

	public void setSetting(int setting, int value) {
		// the anti-alias filter has no part in a linear resampler
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	/** Speed and pitch together: 2 plays twice as fast and an octave higher. */
	public void setRate(float rate) {
		this.rate = rate;
	}

	/** Speed alone. */
	public void setTempo(float tempo) {
		this.tempo = tempo;
	}

	/** Pitch alone. */
	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/** Processes numSamples frames at once; the result waits for receiveSamples. */
	public void putSamples(short[] samples, int offset, int numSamples) {
		// resampling by rate * pitch changes the pitch and the length by that factor
		float step = rate * pitch;
		int resampledFrames = (int) (numSamples / step);
		short[] resampled = new short[resampledFrames * channels];
		for (int j = 0; j < resampledFrames; j++) {
			float pos = j * step;
			int i = (int) pos;
			float frac = pos - i;
			int next = Math.min(i + 1, numSamples - 1);
			for (int c = 0; c < channels; c++) {
				int a = samples[offset + i * channels + c];
				int b = samples[offset + next * channels + c];
				resampled[j * channels + c] = (short) (a + (b - a) * frac);
			}
		}
		// then 10 ms slices are repeated or skipped so the length ends as 1 / (rate * tempo)
		float stretch = pitch / tempo;
		int slice = Math.max(1, sampleRate / 100);
		int frames = (int) (resampledFrames * stretch);
		ensureRoom(frames);
		for (int j = 0; j < frames; j++) {
			int src = (int) ((j / slice) * slice / stretch) + j % slice;
			if (src >= resampledFrames)
				src = resampledFrames - 1;
			System.arraycopy(resampled, src * channels, output, (outputFrames + j) * channels, channels);
		}
		outputFrames += frames;
	}

	/** Moves up to maxSamples processed frames into samples; returns how many it moved. */
	public int receiveSamples(short[] samples, int offset, int maxSamples) {
		int frames = Math.min(maxSamples, outputFrames);
		System.arraycopy(output, 0, samples, offset, frames * channels);
		System.arraycopy(output, frames * channels, output, 0, (outputFrames - frames) * channels);
		outputFrames -= frames;
		return frames;
	}

	public void flush() {
		// putSamples holds nothing back, so there is nothing to push out
	}

	public void clear() {
		outputFrames = 0;
	}

	private void ensureRoom(int frames) {
		int needed = (outputFrames + frames) * channels;
		if (output.length < needed) {
			short[] bigger = new short[needed];
			System.arraycopy(output, 0, bigger, 0, outputFrames * channels);
			output = bigger;
		}
	}
}
