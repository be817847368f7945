/*
 * Base activity for a screen built around one animated character, whose subclasses supply
 * configuration through abstract getters and create the character itself. onCreate calls
 * initializeParams, which copies the subclass settings into fields, inflates the main layout,
 * wires the buttons and the two transition animations, and then calls init to build the character
 * and attach its touch handling. After that, ads are set up if the subclass enables them, and a
 * local notification alarm is scheduled when the shared config asks for one. The character's state
 * is saved in onStop and restored in onResume. cleanTempFiles depends on the static directoryName
 * that initConfigParams sets.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.ads.analytics.AnalyticsManager;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.Config;
import com.gi.playinglibrary.core.data.LocalNotification;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.listeners.FriendCollectionListener;
import com.gi.playinglibrary.core.listeners.PlayingGestureTouchListener;
import com.gi.playinglibrary.core.listeners.PlayingTouchListener;
import com.gi.playinglibrary.core.manager.ConfigManager;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.core.views.BillingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class PlayingActivity extends Activity {

	// **********************************************************/
	// CONSTANTS
	// **********************************************************/
	protected static String directoryName = ".Playing";
	/**
	 * Frame rate passed to initCharacter when PlayingData has no stored maximum.
	 */
	protected static int MAXFPS = 12;

	// **********************************************************/
	// FIELDS
	// **********************************************************/

	/* UI Stuff */
	private Context context;
	protected BasicView character;
	/**
	 * Animation name used to create or resume the character: null before the first init, then
	 * "Loading" or "Idle".
	 */
	protected String lastAnimation;
	/**
	 * UI mode that resetUI passes back to changeUI. initUIElements sets it to 0.
	 */
	protected int lastUIMode;

	// view contenedores
	private LinearLayout layoutMenuHorizontalAbajo;
	private LinearLayout layoutMenuHorizontalArriba;
	private LinearLayout layoutMenuVerticalIzquierda;
	private LinearLayout layoutMenuVerticalDerecha;

	// frames
	protected FrameLayout layoutCharacter;

	// botones
	protected ImageView friendCollectionButton;

	private GestureDetectorCompat mDetector;

	// CONFIG
	private PlayingBaseSplash.Store store;
	private boolean adsEnabled;
	private Integer timeBetweenAds;
	private boolean androidMarketReferencesEnabled;
	private boolean flurryEnabled;
	private String flurryAppId;
	private boolean showTalkingToysTabOnFC;
	private boolean showTapTapKidsTabOnFC;
	private boolean hasExpansionFiles;
	private boolean hasCompressedFiles;
	private boolean wakeLockEnabled;

	private Integer resIdImagePremium;
	private Integer minAutoRecordAmplitude;
	private Integer defaultFCDataId;

	private String webTabUrl;

	private String marketUrlFree;
	private String marketUrlPremium;

	/**
	 * Both transition animations are built in initUIElements, so mostrarCortinilla must not run
	 * before it.
	 */
	private CustomAnimationDrawable cortinillaAnimationAmarilla;
	private CustomAnimationDrawable cortinillaAnimationLetras;

	// Notification
	private Config config;
	private String ticker;
	private String title;
	private String text;

	// **********************************************************/
	// METHODS
	// **********************************************************/
	/** Se llama al iniciar la actividad. Arranca el seguimiento de analytics. */
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsManager
				.sharedAnaliticsManager(AnalyticsManager.AnalyticsType.Google)
				.onStart(this);
	}

	/** Se llama al crear al actividad. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		context = this;
		initializeParams();

		if (getAdsEnabled()) {
			setAdsConfig();
		}

		// Runs after initializeParams and the optional ad setup, so the character and layout exist
		// before the alarm is scheduled.
		this.config = ConfigManager.sharedConfigManager().getConfig();
		if (config != null && config.getLocalNotification() != null
				&& config.getLocalNotification().getActive()) {
			activateAlarmManager(config.getLocalNotification());
		}
	}

	/** Se llama al reanudar la actividad. Recupera el estado de la ejecucion anterior. */
	@Override
	protected void onResume() {
		super.onResume();
		if (character != null) {
			// When the loading animation has already been shown, the character resumes in "Idle"
			// instead of whatever animation was saved last.
			if (BasicView.loadAnimationShowed) {
				lastAnimation = "Idle";
			}
			character.resumeState(true, lastAnimation);
		}
	}

	/** Se llama al parar la actividad. Graba el estado del personaje. */
	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsManager
				.sharedAnaliticsManager(AnalyticsManager.AnalyticsType.Google)
				.onStop(this);
		if (character != null) {
			// Saved here and read back by resumeState in onResume, so the character continues
			// where it stopped.
			character.saveState();
		}

	}

	/** Se llama al destruir la actividad. Termina el proceso. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, so any static state is discarded.
		System.exit(0);
	}

	/** Al pulsar atras se borran los ficheros temporales y se cierra la actividad. */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The temporary files are deleted before finish, while directoryName still holds the
		// subclass value.
		cleanTempFiles();
		finish();
	}

	/**
	 * Animacion que, a mitad de su duracion, muestra un intersticial cacheado si los anuncios
	 * estan activos.
	 */
	private class CustomAnimationDrawable extends AnimationDrawable {

		Handler mAnimationHandler;
		PlayingActivity playingActivity;

		/**
		 * Copies each frame with its own duration, so the copy plays exactly like the resource
		 * animation it wraps.
		 */
		public CustomAnimationDrawable(AnimationDrawable aniDrawable,
				PlayingActivity playingActivity) {
			this.playingActivity = playingActivity;
			for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
				Drawable frame = aniDrawable.getFrame(i);
				addFrame(frame, aniDrawable.getDuration(i));
			}
		}

		@Override
		public void start() {
			super.start();
			// A new Handler is created on each start, on the calling thread, and the callback is
			// posted to it. Restarting the animation posts a second callback and does not cancel
			// the first.
			mAnimationHandler = new Handler();
			mAnimationHandler.postDelayed(new Runnable() {
				public void run() {
					onAnimationFinish();
				}
			}, this.getTotalDuration_2() / 2);
		}

		/**
		 * Adds up the frame durations in milliseconds. For example, 10 frames of 100 ms give 1000,
		 * so start fires onAnimationFinish after 500 ms.
		 */
		public int getTotalDuration_2() {

			int iDuration = 0;

			for (int i = 0; i < this.getNumberOfFrames(); i++) {
				iDuration += this.getDuration(i);
			}

			return iDuration;
		}

		public void onAnimationFinish() {

			// Reads the outer activity's adsEnabled field, which initConfigParams sets. After an
			// interstitial is shown, another one is cached for the next transition and the shown
			// state is reported to InterstitialFlagManager.
			if (playingActivity.adsEnabled && InterstitialFlagManager.canshowAds) {
				AdsLibBinding.showCachedInterstitial(playingActivity);
				AdsLibBinding.cacheInterstitial(playingActivity);
				InterstitialFlagManager.AdInterstitialShowed();
			}

		}
	}

	/**
	 * Programamos la notificacion
	 * 
	 * @param localNotification
	 **/
	public void activateAlarmManager(LocalNotification localNotification) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent(
				"android.media.action.DISPLAY_NOTIFICATION");
		notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// Request code 100 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent,
		// so a new schedule replaces the earlier one and does not add a second alarm.
		PendingIntent broadcast = PendingIntent.getBroadcast(this, 100,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar cal = Calendar.getInstance();
		// The alarm fires the configured number of days from now, at the same time of day. For
		// example, getDays() of 3 gives now plus 72 hours.
		cal.add(Calendar.DAY_OF_MONTH, localNotification.getDays());
		// setExact is only called on KitKat or later, so on older versions no alarm is scheduled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
		}
	}

	/* Inicializa todo el juego */
	public void init() {
		// When a character was created before, its UI mode is reapplied, its state is saved and
		// its view is removed before a new one is built, and it restarts in "Idle". On the first
		// call it starts with "Loading".
		if (lastAnimation != null && !lastAnimation.equals("")) {
			if (character != null) {
				resetUI();
				character.saveState();
				layoutCharacter.removeView(character);
			}

			lastAnimation = "Idle";
		} else {
			lastAnimation = "Loading";
		}

		Integer maxFPS = PlayingData.getMaxFPS();

		if (maxFPS == null) {
			maxFPS = MAXFPS;
		}

		try {
			// mustOptimize and getDirectoryName are evaluated here, so directoryName must already
			// be set by initConfigParams.
			character = initCharacter(lastAnimation, maxFPS, mustOptimize(),
					getDirectoryName());

			if (character != null) {
				PlayingGestureTouchListener gestureListener = this
						.createGestureTouchListener(character,
								PlayingData.getTouchZones());
				// The gesture detector is used only when createGestureTouchListener returns
				// non-null. Otherwise the character gets the plain zone-based touch listener.
				if (gestureListener != null) {
					mDetector = new GestureDetectorCompat(this, gestureListener);
					character.setOnTouchListener((v, event) -> mDetector.onTouchEvent(event));
				} else {
					character.setOnTouchListener(this.createTouchListener(
							character, PlayingData.getTouchZones()));
				}
			}

			// Inserted at index 0, so the character is drawn beneath any other children of the
			// frame.
			layoutCharacter.addView(character, 0);

		} catch (Exception e) {
			Log.e("Playing", "Error inesperado. ");
			e.printStackTrace();
			// Any failure while building the character ends the process with exit code 1.
			System.exit(1);
		}

	}

	private Handler handler;
	
	// inicializa las views mas importantes
	protected void initUIElements(){
		// Must run after setContentView, because every view here is looked up in the main layout.
		handler = new Handler();
		// view contenedores
		this.layoutCharacter = (FrameLayout) this
				.findViewById(R.id.frameLayoutPlayer);

		lastUIMode = 0;

		friendCollectionButton = (ImageView) findViewById(R.id.imageButtonFC);
		friendCollectionButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FriendCollectionManager.getInstance().setEnabled(true);
				FriendCollectionListener listener = new FriendCollectionListener(
						PlayingActivity.this, PlayingActivity.this.character,
						showTalkingToysTabOnFC, showTapTapKidsTabOnFC);
				listener.onClick(v);
			}

		});

		// boton de grabar
		ImageView btGrabar = (ImageView) findViewById(R.id.imageButtonGrabar);
		btGrabar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The record button switches to UI mode 1 through the subclass's changeUI.
				changeUI(1);
			}
		});
		
		// comprar
		initShowPurchaseDialog();

		layoutMenuHorizontalAbajo = (LinearLayout) findViewById(R.id.linearLayoutMenuHorizontalAbajo);
		layoutMenuHorizontalArriba = (LinearLayout) findViewById(R.id.linearLayoutMenuHorizontalArriba);

		layoutMenuVerticalIzquierda = (LinearLayout) findViewById(R.id.linearLayoutMenuVerticalIzquierda);
		layoutMenuVerticalDerecha = (LinearLayout) findViewById(R.id.linearLayoutMenuVerticalDerecha);

		ImageView cortinillaImageAmarilla = (ImageView) findViewById(R.id.imageAnimationCortinillaAmarilla);
		ImageView cortinillaImageLetras = (ImageView) findViewById(R.id.imageAnimationCortinillaLetras);

		// The drawable resources are cast to AnimationDrawable and wrapped, so starting these
		// animations can also trigger the mid-animation interstitial.
		cortinillaAnimationAmarilla = new CustomAnimationDrawable(
				(AnimationDrawable) getResources().getDrawable(
						R.drawable.cortinilla_amarilla), this);
		cortinillaImageAmarilla
				.setBackgroundDrawable(cortinillaAnimationAmarilla);
		// One-shot, so each start plays the transition once and stops on the last frame.
		cortinillaAnimationAmarilla.setOneShot(true);

		cortinillaAnimationLetras = new CustomAnimationDrawable(
				(AnimationDrawable) getResources().getDrawable(
						R.drawable.cortinilla_letras), this);
		cortinillaImageLetras.setBackgroundDrawable(cortinillaAnimationLetras);
		cortinillaAnimationLetras.setOneShot(true);
	}
	
	protected void initConfigParams(Bundle savedInstanceState) {
		// Writes the static field through the instance. cleanTempFiles, which is static, reads
		// this value later.
		this.directoryName = getDirectoryName();

		this.store = getStore();
		this.resIdImagePremium = getResIdImagePremium();
		this.adsEnabled = getAdsEnabled();
		this.androidMarketReferencesEnabled = getMarketReferencesEnabled();

		this.showTalkingToysTabOnFC = hasTalkingToysTab();
		this.showTapTapKidsTabOnFC = hasTapTapKidTab();
		this.defaultFCDataId = getDefaultDataFcID();
		this.webTabUrl = getWebTabUrl();

		this.marketUrlFree = getMarketUrl();
		this.marketUrlPremium = getMarketUrlPremium();
		this.hasExpansionFiles = hasExpansionApk();
		this.hasCompressedFiles = hasCompressedFiles();

		this.minAutoRecordAmplitude = getMinAutoRecordAmplitude();
		this.wakeLockEnabled = hasWakeLockEnabled();
	}

	// Inicializa las variables y pinta el contenido del main.
	protected void initializeParams() {
		// initConfigParams does not use its Bundle argument, so passing null has no effect.
		Bundle extras = null;
		// Configuration must be loaded before the layout and UI setup, because the click handlers
		// and init read these fields.
		initConfigParams(extras);
		setContentView(R.layout.main);
		initUIElements();
		
		// cargamos las propiedades del splash
		this.initSplashParams();
		init();
	}
	
	/**
	 * Null entries are skipped. enableView calls back into this method for ViewGroup children, so
	 * together they walk the whole view tree.
	 */
	protected void enableViews(List<View> viewsToEnable, boolean enable) {
		for (View view : viewsToEnable) {
			if (view != null) {
				enableView(view, enable);
			}
		}
	}

	protected PlayingTouchListener createTouchListener(BasicView character,
			Map<String, List<TouchZone>> touchZonesMap) {
		return new PlayingTouchListener(character, touchZonesMap);
	}

	protected PlayingGestureTouchListener createGestureTouchListener(
			BasicView character, Map<String, List<TouchZone>> touchZonesMap) {
		// Returns a gesture listener only when PlayingData reports the old touch-zone format, and
		// null otherwise, which makes init fall back to createTouchListener.
		return PlayingData.getIsOldVersionTouchZones()
				.booleanValue() ? 
					new PlayingGestureTouchListener(character, touchZonesMap) :
						null;
	}

	/* CONFIG */
	// Ruta en la que se guardan los datos del juego, dentro de las carpeta de
	// assets y de las carpetas de memoria externa.
	protected abstract String getDirectoryName();

	protected abstract void initSplashParams();

	protected abstract PlayingBaseSplash.Store getStore();

	protected abstract Integer getResIdImagePremium();

	protected abstract boolean showPurchaseButton();

	private void initShowPurchaseDialog() {
		// The purchase button is shown and made clickable only if the subclass enables it and the
		// layout contains the view. Otherwise it keeps its layout visibility.
		if (showPurchaseButton()) {
			View view = findViewById(R.id.imageButtonCompra);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setClickable(true);
				view.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The market URL and image id are read from the subclass getters at click
						// time, not from the cached fields.
						BillingDialog dialog = new BillingDialog(
								PlayingActivity.this, getMarketUrlPremium(),
								getResIdImagePremium());
						dialog.show();
					}
				});
			}
		}
	}

	protected abstract boolean getPushEnabled();

	protected abstract boolean getAdsEnabled();

	protected abstract boolean getMarketReferencesEnabled();

	protected abstract boolean hasTalkingToysTab();

	protected abstract boolean hasTapTapKidTab();

	protected abstract String getWebTabUrl();

	protected abstract boolean hasCompressedFiles();

	protected abstract Integer getDefaultDataFcID();

	protected abstract String getMarketUrl();

	protected abstract String getMarketUrlPremium();

	protected abstract boolean hasExpansionApk();

	protected abstract Integer getMinAutoRecordAmplitude();

	protected abstract boolean hasWakeLockEnabled();

	/**
	 * Crea el personaje que se muestra en pantalla.
	 * 
	 * @param initialAnimation
	 *            la animacion con la que comienza el personaje.
	 * @param maxFPS
	 *            los fotogramas por segundo maximos.
	 * @param optimize
	 *            si el dispositivo necesita optimizacion.
	 * @param directoryName
	 *            el directorio de datos del juego.
	 * @return el personaje creado
	 */
	protected abstract BasicView initCharacter(String initialAnimation,
			int maxFPS, boolean optimize, String directoryName);

	/**
	 * Returns true only if the lower-cased build fingerprint contains one of the listed model
	 * strings. If reading the fingerprint throws, the result is false.
	 */
	private boolean mustOptimize() {
		boolean isSlowDevice = false;
		List<String> problematicDeviceModels = new ArrayList<String>();

		try {
			String fingerprint = Build.FINGERPRINT;
			if (fingerprint != null) {
				for (String s : problematicDeviceModels) {
					if (fingerprint.toLowerCase().contains(s.toLowerCase())) {
						isSlowDevice = true;
					}
				}
			}
		} catch (Exception e) {
			isSlowDevice = false;
			e.printStackTrace();
		}
		return isSlowDevice;

	}

	public static void cleanTempFiles() {
		try {
			File externalFilesDir = new File(
					PlayingConstants.BASE_EXTERNAL_STORAGE_PATH);

			if (externalFilesDir.exists()) {
				// Files are only deleted when the base storage path ends in the game directory,
				// with or without a trailing slash, so other folders are never emptied.
				if (PlayingConstants.BASE_EXTERNAL_STORAGE_PATH
						.endsWith(directoryName + "/")
						|| PlayingConstants.BASE_EXTERNAL_STORAGE_PATH
								.endsWith(directoryName)) {

					// listFiles can return null, and the outer catch then prints and swallows the
					// exception.
					File[] children = externalFilesDir.listFiles();
					for (File f : children) {
						try {
							// Only regular files are deleted. Subdirectories and .json files are
							// kept.
							if (!f.isDirectory() && !f.getName().endsWith(".json"))
								f.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}

			// Borramos los ficheros de ejecuciones antiguas
			String oldPath = sanitize(externalFilesDir.getParent())
					+ "/Playing";

			if (oldPath != null) {
				File oldFile = new File(oldPath);

				if (oldFile.exists() && oldFile.isDirectory()) {
					// java.io.File.delete removes a directory only when it is empty, so a
					// non-empty old folder stays.
					oldFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Trims whitespace and removes one trailing slash. For example, "/sdcard/ " becomes "/sdcard".
	 * Null is returned unchanged.
	 */
	private static String sanitize(String text) {
		String result = text;
		if (text != null && text.trim().endsWith("/")) {
			result = text.trim().substring(0, text.trim().length() - 1);
		}

		return result;
	}

	/**
	 * Pintamos y activamos el linear que contiene los botones de visualizacion
	 */
	public void showButtonsLoading() {

		// Nothing is shown unless all four menu layouts were found in initUIElements.
		if (layoutMenuHorizontalAbajo != null && layoutMenuHorizontalArriba != null
				&& layoutMenuVerticalIzquierda != null
				&& layoutMenuVerticalDerecha != null) {

			showLayoutChildrens(layoutMenuHorizontalAbajo);
			showLayoutChildrens(layoutMenuHorizontalArriba);
			showLayoutChildrens(layoutMenuVerticalIzquierda);
			showLayoutChildrens(layoutMenuVerticalDerecha);

		}
	}

	/**
	 * Makes the group and each direct child visible. Deeper descendants keep their own visibility.
	 */
	public void showLayoutChildrens(ViewGroup linearLayout) {
		linearLayout.setVisibility(View.VISIBLE);

		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View v = linearLayout.getChildAt(i);
			v.setVisibility(View.VISIBLE);
			v.invalidate();
		}
		linearLayout.invalidate();
	}

	/**
	 * Cuando cambiamos de menu, las 2 animaciones a la vez.
	 */
	public void mostrarCortinilla() {
		// Stopping a running animation first makes start replay it from the first frame, so both
		// animations restart together.
		if (cortinillaAnimationAmarilla.isRunning())
			cortinillaAnimationAmarilla.stop();
		if (cortinillaAnimationLetras.isRunning())
			cortinillaAnimationLetras.stop();
		cortinillaAnimationAmarilla.start();
		cortinillaAnimationLetras.start();
	}

	/**
	 * Funcion que mirar si tenemos o no tenemos conexion para poder llamar a determinados estados
	 * de la aplicacion en las que no se tiene que poder entrar sin conexion.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean thereIsConnection(Context context) {

		// Returns true only when there is an active network that reports being connected.
		boolean res = false;

		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.isRoaming() || activeNetwork.isConnected())
				res = true;
		} else {
			res = false;
		}

		return res;
	}

	/**
	 * Sets the enabled state on the view itself, then recurses into each child of a ViewGroup
	 * through enableViews. A null view is only logged.
	 */
	protected void enableView(View view, boolean enable) {
		if (view != null) {

			view.setEnabled(enable);

			if (view instanceof ViewGroup) {
				int childCount = ((ViewGroup) view).getChildCount();

				List<View> childsViews = new LinkedList<View>();
				for (int i = 0; i < childCount; i++) {
					childsViews.add(((ViewGroup) view).getChildAt(i));
				}
				enableViews(childsViews, enable);
			}

		} else {
			Log.e("Main", "Hay una view que es nula");
		}
	}

	public abstract void changeUI(int mode);

	protected void resetUI() {
		// Reapplies the stored mode. init calls this before it replaces the character.
		changeUI(lastUIMode);
	}

	protected void setAdsConfig() {
		// Marks Facebook Audience Network requests as child-directed before any ad is cached or
		// loaded.
		AdSettings.setIsChildDirected(true);
		AdsLibBinding.cacheInterstitial(this);
		setAdsBanner();
	}

	protected void setAdsBanner() {
		// Needs the main layout to be set, so it only works after initializeParams. Any existing
		// banner views are removed before AdsManager configures a new one.
		ViewGroup layoutAds = (ViewGroup) this.findViewById(R.id.layoutAdsGroup);
		layoutAds.removeAllViews();
		layoutAds.setVisibility(View.VISIBLE);
		AdsManager.shareAdsManager().configAds(this, layoutAds, getAdsEnabled(), null);
	}

	/**
	 * @return the character
	 */
	public BasicView getCharacter() {
		return character;
	}

	/**
	 * @param character
	 *            the character to set
	 */
	public void setCharacter(BasicView character) {
		this.character = character;
	}

}
