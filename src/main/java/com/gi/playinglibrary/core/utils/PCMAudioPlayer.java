/*
 * Loads the PCM samples of a WAV file into memory once at construction, skipping a 44-byte header.
 * It then plays them on a background thread, either streamed raw (playSoundOld) or run through
 * SoundTouch in chunks (playSoundNative) and written to an AudioTrack. The volatile stop flag is
 * shared by both threads: a play call clears it, stop() sets it, the loop checks it between
 * chunks, and the thread sets it again when it ends, which is what isPlaying reports. On the first
 * processed chunk the character's speaking animation starts, and the processed samples can also be
 * saved to a file named path plus "mod".
 */
package com.gi.playinglibrary.core.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.badlogic.gdx.audio.transform.SoundTouch;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PCMAudioPlayer {

	/**
	 * View whose "DinamicSpeaking" animation is started when the first processed chunk is written.
	 */
	private BasicView character;


	private AudioTrack player;
	private byte[] audioData;
	private String path;
	/**
	 * currentSampleRate changes only through changeSampleRate and is applied only by playSoundOld;
	 * bufferSizeInBytes is both the AudioTrack buffer size and the chunk size of playSoundOld.
	 */
	private int originalSampleRate, currentSampleRate, bufferSizeInBytes;
	/**
	 * Volatile so that a stop() on the caller's thread is seen by the playback loop at its next
	 * chunk.
	 */
	private volatile boolean stop;
	private Thread mThread;
	static {
		try {
			System.loadLibrary("gdx-audio");
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Upper bound on the samples handed to SoundTouch per chunk, 128 * 1024 = 131072.
	 */
	private static int MAX_NUM_SAMPLES=128*1024;
	public SoundTouch soundTouch;
	private float soundPitch;
	
	public PCMAudioPlayer(BasicView character, String path, int sampleRateInHz, float soundPitch)
	{
		// The 88200-byte default buffer equals one second of 16-bit mono audio at 44100 Hz (44100
		// * 2 bytes).
		this(character, path, sampleRateInHz, soundPitch, AudioManager.STREAM_MUSIC,
			AudioFormat.CHANNEL_CONFIGURATION_MONO,
			AudioFormat.ENCODING_PCM_16BIT, 88200);
	}
	
	private PCMAudioPlayer(BasicView character, String path, int sampleRateInHz, float soundPitch, int streamType,
			int channelConfig, int audioFormat, int bufferSizeInBytes) {
		this.path = path;
		this.originalSampleRate = sampleRateInHz;
		this.currentSampleRate  = this.originalSampleRate;
		this.bufferSizeInBytes  = bufferSizeInBytes;
		this.soundPitch = soundPitch;
		// Starts true so isPlaying is false until a play method runs.
		stop = true;

		this.player = new AudioTrack(streamType,
				this.currentSampleRate,
				channelConfig,
				audioFormat,
				bufferSizeInBytes,
				AudioTrack.MODE_STREAM);
		
		File fileFD = new File(this.path);

		try {
			FileInputStream soundFile = new FileInputStream(fileFD);
			// skip the WAV header
			soundFile.skip(44);
			// available() sizes the array to the bytes left after the header; if opening or
			// reading fails, audioData stays null.
			audioData = new byte[soundFile.available()];
			soundFile.read(audioData, 0, audioData.length);
			soundFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.character = character;
		initSoundTouch();
	}

	/**
	 * Sets SoundTouch up for one channel at 16000 Hz with an anti-alias filter of length 32.
	 */
	private void initSoundTouch() {
		 soundTouch = new SoundTouch();
		 soundTouch.setSetting(SoundTouch.SETTING_USE_AA_FILTER, 1);
		 soundTouch.setSetting(SoundTouch.SETTING_AA_FILTER_LENGTH, 32);
		 soundTouch.setSampleRate(16000);
		 soundTouch.setChannels(1);
	}
	
	/**
	 * Each call applies rate, tempo and pitch to the shared SoundTouch and starts a new thread;
	 * writeModifiedData also saves the processed output.
	 */
	public void playSoundNative(final float rate, final float tempo, final float pitch, final boolean writeModifiedData) {
		this.stop = false;
		Runtime r = Runtime.getRuntime();
		r.gc();
		
		soundTouch.setRate(rate);
		soundTouch.setTempo(tempo);
		soundTouch.setPitch(pitch);
		
		mThread = new Thread() {
			public void run() {
				super.run();
							
				int i,k;
				
				short[] audioSamples = new short[audioData.length/2];
				k=0;
	    		for (i=0;i<audioData.length;i+=2)
	    		{
	    			try {
	    				// Rebuilds each little-endian sample: bytes 0x34 then 0x12 give 0x1234. A
	    				// trailing odd byte makes audioData[i+1] throw, which is caught, so that
	    				// byte is dropped.
	    				audioSamples[k]=(short) ( (audioData[i+1] << 8 & 0xFF00) | (audioData[i] & 0xFF));
	    				k++;
	    			}catch(Exception e) {
	    				
	    			}
	    			
	    		} 
				// With 200000 samples, the first chunk is 131072 and the check below cuts the
				// second to 68928.
				int nSamples=MAX_NUM_SAMPLES;
				if (audioSamples.length<nSamples)
					nSamples=audioSamples.length;
				
	    		// Nombre del sonido final.
	    	    FileOutputStream modifiedSoundFile = null;
	    	    long modifiedSoundFileSize=0;

			    if (writeModifiedData) {
				    // Changes the field itself, so each saving call adds another "mod", and
				    // registerVideoSoundFrame below receives this new path.
				    path+="mod";
				    File modFile = new File(path);
				    try {
				        modifiedSoundFile = new FileOutputStream(modFile);
					    // 46 zero bytes reserve room for a header and are counted in
					    // modifiedSoundFileSize.
					    byte[] buffer = new byte[46];
					    // empty header
					    modifiedSoundFile.write(buffer, 0, 46);
					    modifiedSoundFileSize=46;
				    }
				    catch (FileNotFoundException e)
				    {
				    	e.printStackTrace();
				    }
				    catch (IOException e)
				    {
				    	e.printStackTrace();
				    }	
			    }
				
				player.play(); 
				
	    		// stop is read only between chunks, so a chunk already started is still written.
	    		for (int total=0;!(PCMAudioPlayer.this.stop || total >= audioSamples.length);total+=nSamples)
	    		{
	    			if (total+nSamples>audioSamples.length)
	    				nSamples=audioSamples.length-total;
	    			
	    			// Four times the input length leaves room for output that rate or tempo makes
	    			// longer than the input.
	    			short[] rcvSamples = new short[nSamples*4];
	    			
	    			soundTouch.putSamples( audioSamples, total, nSamples);
	    			int nSamplesOdd=soundTouch.receiveSamples(rcvSamples, 0, rcvSamples.length);
	    			// Pushes samples still held inside SoundTouch to its output; they come back on
	    			// the next receiveSamples, and any left after the last chunk are dropped by
	    			// clear().
	    			soundTouch.flush();
	    			// Rounds an odd count up: 1023 becomes 1024, so one more element of rcvSamples
	    			// is played and saved.
	    			nSamplesOdd=prepareToPlay(rcvSamples, nSamplesOdd);

					// start the speaking animation with the first chunk
					if (total==0){
						character.playAnimation("DinamicSpeaking");
						character.registerVideoSoundFrame(path, AnimationConfig.LocationResources.In_external_storage);
					}

	    			player.write(rcvSamples, 0, nSamplesOdd);
	    			
	    			if (writeModifiedData && (modifiedSoundFile!=null) ) 
	    			{
	    				// Saved little-endian, the byte order of the input.
	    				ByteBuffer writeBuf = ByteBuffer.allocate(nSamplesOdd*2).order(ByteOrder.LITTLE_ENDIAN);
	    				for (i=0;i<nSamplesOdd;i++)
	    				{
	    					short s=rcvSamples[i];
	    					
						    writeBuf.putShort(s);
	    		        }
	    				try {
	    					modifiedSoundFile.write(writeBuf.array(), 0, writeBuf.capacity());
	    					modifiedSoundFileSize=modifiedSoundFileSize + writeBuf.capacity();
	    				 	} 
	    				catch (IOException e) {	    				 
	    					e.printStackTrace();	    				 
	    				 }
	    			}
	    		}

	    		if (writeModifiedData && (modifiedSoundFile!=null) ){
	    			// The file size is always even (46 plus 2 bytes per sample); e.g. 46 + 2000 =
	    			// 2046 leaves 2, and 2 zero bytes bring it to 2048, a multiple of 4.
	    			Long odd=modifiedSoundFileSize%4;
	    			if (odd>0) {
		    			byte[] buf = new byte[odd.intValue()];
		    			try {	    				 
		    				modifiedSoundFile.write(buf, 0, buf.length);
		    		  	} 
		    			catch (IOException e) {	    				 
		    				e.printStackTrace();	    				 
		    			}
	    			}
	    			try {
	    				modifiedSoundFile.close();
	    			}
	    			catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		
				// clear soundtouch for the next sound
				soundTouch.clear();
				stop = true;
				player.stop();

			}

		};
		mThread.start();
	}
	
	public void playSound() {
		this.playSoundNative(this.soundPitch, 1.f, 1.f, false);
	}
	
	@Deprecated
	public void playSoundOld() {
		this.stop = false;
		mThread = new Thread() {
			public void run() {
				super.run();
				try {
					// Each frame is one bufferSizeInBytes slice of the raw bytes; changes from
					// changeSampleRate are applied between slices through setPlaybackRate.
					int numFrames = (int) Math.floor((double) audioData.length / (double) bufferSizeInBytes);
					player.play();
					for (int frame = 0; !(PCMAudioPlayer.this.stop || frame > numFrames); frame++) {
						player.write(audioData, bufferSizeInBytes * frame, bufferSizeInBytes);
						if (player.getSampleRate() != currentSampleRate) {
							player.setPlaybackRate(currentSampleRate);
						}
					}
					// Writes the bytes beyond the last whole slice unless stopped.
					int audioDataRest = audioData.length % bufferSizeInBytes;
					if (!stop && audioDataRest > 0) {
						player.write(audioData, audioData.length - audioDataRest, audioDataRest);
					}
					stop = true;
					player.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	private int prepareToPlay (short[] rcvSamples, int nSamples) {

		if (nSamples % 2 != 0) {
			nSamples++;
		}
		
		return nSamples;
	}

	/**
	 * Sets the flag for the playback loop, then stops the track and sets both channels to zero
	 * volume; any exception is printed.
	 */
	public void stop() {
		stop = true;
		try {
			player.stop();
			player.setStereoVolume(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compounds across calls: 16000 * 0.5 gives 8000, then another 0.5 gives 4000, truncated to
	 * int.
	 */
	public void changeSampleRate(float percentage) {
		currentSampleRate = (int) (currentSampleRate * percentage);
	}

	public boolean isPlaying() {
		return !stop;
	}
}
