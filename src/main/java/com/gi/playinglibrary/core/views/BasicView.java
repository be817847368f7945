package com.gi.playinglibrary.core.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.video.VideoManager;

import java.io.InputStream;

/**
 * El personaje: pinta los fotogramas de la animacion actual, leidos de la carpeta de datos, a
 * maxFps como mucho, con su sonido, y al acabar pide la siguiente a getNextAnimation.
 */
public class BasicView extends View {

	private static final String TAG = "BasicView";

	/** Pasa a true cuando la animacion de carga ya se ha mostrado. */
	public static boolean loadAnimationShowed = false;

	public Activity activity;
	private final Handler handler;
	private final int frameDelay;
	private final boolean optimize;
	private final SoundManagerBase soundManager;

	private AnimationConfig currentAnimation;
	private String currentAnimationName;
	private int currentFrame;
	private Bitmap frameBitmap;
	private boolean running;

	// Estado guardado en saveState
	private String savedAnimation;

	private final Runnable frameRunnable = new Runnable() {
		public void run() {
			nextFrame();
		}
	};

	public BasicView(Activity activity, Handler handler, String directoryName,
			String firstAnimation, int firstFrameResId, int maxFps, boolean optimize) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		this.frameDelay = 1000 / Math.max(1, maxFps);
		this.optimize = optimize;
		this.currentAnimationName = firstAnimation;
		this.savedAnimation = firstAnimation;
		this.frameBitmap = BitmapFactory.decodeResource(activity.getResources(), firstFrameResId);
		this.soundManager = new SoundManagerBase(this);
	}

	/** Interrumpe la animacion actual y empieza la indicada. */
	public void playAnimation(String animationName) {
		AnimationConfig animation = PlayingData.obtenerAnimacion(animationName);
		if (animation == null) {
			Log.e(TAG, "No existe la animacion " + animationName);
			return;
		}
		handler.removeCallbacks(frameRunnable);
		currentAnimation = animation;
		currentAnimationName = animationName;
		currentFrame = 0;
		running = true;
		specialAnimationActions(animationName);
		soundManager.onAnimationStart(animation);
		if (animation.getSound() != null) {
			registerVideoSoundFrame(animation.getSound(),
					AnimationConfig.LocationResources.In_expansion_files);
		}
		nextFrame();
	}

	private void nextFrame() {
		if (!running || currentAnimation == null) {
			return;
		}
		if (currentFrame >= currentAnimation.getFrames().size()) {
			String finished = currentAnimation.getAnimationName();
			if (finished.equals("Loading")) {
				loadAnimationShowed = true;
			}
			String next = getNextAnimation(finished);
			if (next != null) {
				playAnimation(next);
			} else {
				running = false;
			}
			return;
		}
		showFrame(currentAnimation.getFrames().get(currentFrame++));
		handler.postDelayed(frameRunnable, frameDelay);
	}

	private void showFrame(String frame) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = optimize ? 2 : 1;
			InputStream in = PlayingData.getApkExtensionFile(activity).getInputStream(frame);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				if (bitmap != null) {
					frameBitmap = bitmap;
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "No se pudo leer el fotograma " + frame, e);
		}
		if (VideoManager.getInstance().isRecording() && frameBitmap != null) {
			VideoManager.getInstance().addFrame(frameBitmap);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frameBitmap == null || frameBitmap.getWidth() == 0 || frameBitmap.getHeight() == 0) {
			return;
		}
		// Escala el fotograma para que quepa en la vista, centrado
		float scale = Math.min((float) getWidth() / frameBitmap.getWidth(),
				(float) getHeight() / frameBitmap.getHeight());
		int w = (int) (frameBitmap.getWidth() * scale);
		int h = (int) (frameBitmap.getHeight() * scale);
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		canvas.drawBitmap(frameBitmap, null, new Rect(left, top, left + w, top + h), null);
	}

	/** Se llama al empezar cada animacion. */
	protected void specialAnimationActions(String animationName) {
	}

	/** La animacion que sigue a la que acaba de terminar. */
	protected String getNextAnimation(String currentAnimationName) {
		AnimationConfig animation = PlayingData.obtenerAnimacion(currentAnimationName);
		return animation == null ? null : animation.getNextAnimationName();
	}

	public String getCurrentAnimation() {
		return currentAnimationName;
	}

	public SoundManagerBase getSoundManager() {
		return soundManager;
	}

	public void setMinAutoRecordAmplitude(Integer minAutoRecordAmplitude) {
		if (minAutoRecordAmplitude != null) {
			soundManager.setMinAutoRecordAmplitude(minAutoRecordAmplitude);
		}
	}

	/** Guarda la animacion actual y para el personaje y sus sonidos. */
	public void saveState() {
		savedAnimation = currentAnimationName;
		running = false;
		handler.removeCallbacks(frameRunnable);
		soundManager.pause();
	}

	/**
	 * Vuelve a poner en marcha el personaje con la animacion indicada, o con la guardada si es
	 * null, y sus sonidos si resumeSounds.
	 */
	public void resumeState(boolean resumeSounds, String animationName) {
		if (resumeSounds) {
			soundManager.resume();
		}
		playAnimation(animationName != null ? animationName : savedAnimation);
	}

	/** Registra el sonido de un fotograma para el video, si se esta grabando. */
	public void registerVideoSoundFrame(String path,
			AnimationConfig.LocationResources location) {
		if (VideoManager.getInstance().isRecording()) {
			// Fuera de la memoria externa la ruta es relativa a la carpeta de datos
			String absolutePath = location == AnimationConfig.LocationResources.In_external_storage
					? path : PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + path;
			VideoManager.getInstance().addSound(absolutePath);
		}
	}
}
