/*
 * A talking-character screen built on PlayingActivity. It wires the toolbar buttons, switches
 * between a default, a piano and a beach UI mode, and draws the character through the inner
 * BasicView subclass. changeUI is the single point where modes change. It undoes the look of
 * lastUIMode, applies the new mode, then records it. The inner view changes the animation chain at
 * a few points, such as a random jump, a yoyo loop cap and the switch to default once start-up
 * ends. It also toggles a thought bubble while the character sleeps, using the bubble helpers at
 * the end of the class.
 */
package com.gi.talkinggarfield;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.PlayingBaseSplash;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.listeners.OpenActivityListener;
import com.gi.playinglibrary.core.utils.AnimationFactory;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Playing extends PlayingActivity {

	protected Random r;
	// propiedades generales
	private static final byte UIMODE_DEFAULT 				= 1;
	/**
	 * Mode values passed to changeUI. In changeUI, a lastUIMode of 0 is handled as the state
	 * before any mode has been entered.
	 */
	private static final byte UIMODE_PIANO 					= 2;
	private static final byte UIMODE_VERANO 				= 4;

	/**
	 * Each finished YoyoLoop1 adds one to yoyoLoops. At MAX_YOYO_LOOP the chain is sent to
	 * GuardaYoyo. yoyoLoops is static, so all character views share the one counter.
	 */
	public static final int MAX_YOYO_LOOP = 3;
	public static int yoyoLoops = 0;
	public static Animation splashAnimation;

	private ImageView btMusic;
	private int plistResId;

	@Override
	protected boolean showPurchaseButton() {
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing or stopping removes the bubble at once, with no fade, so it is not left in
		// mid-animation.
		ocultaBocadillo(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ocultaBocadillo(true);
	}
	
	@Override
	protected void initUIElements() {
		super.initUIElements();
		
		// Boton Hablar
		ImageView btGrabar = (ImageView)findViewById(R.id.imageButtonGrabar);
		btGrabar.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// While a beach animation is running, the talk button first plays BeachOut. It
				// then restores the music button's full alpha and its piano action, which
				// initBeachMode had removed.
				if (character.getCurrentAnimation().contains("Beach"))
				{
					character.playAnimation("BeachOut");
					btMusic.setAlpha(255);
					btMusic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							character.playAnimation("SacaPiano");
							changeUI(UIMODE_PIANO);
						}
					});
				}
				// Runs on every click. If the UI is already in default mode, changeUI only hides
				// the bubble, calls mostrarCortinilla and resets the game button image.
				changeUI(UIMODE_DEFAULT);
			}
		});
		
		// Boton Musica 
		btMusic = (ImageView)findViewById(R.id.imageButtonMusic);
		btMusic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				character.playAnimation("SacaPiano");
				changeUI(UIMODE_PIANO);		
			}			
		});
		
		// Boton Mensaje
		ImageView btEcard = (ImageView)findViewById(R.id.ImageButtonMensaje);
		btEcard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				(new OpenActivityListener(Playing.this, Ecard.class)).onClick(view);
			}
		});

		// Boton Garfield And Me
		ImageView btAndMe = (ImageView) findViewById(R.id.ImageButtonAndme);
		btAndMe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				(new OpenActivityListener(Playing.this, GarfieldAndMe.class)).onClick(view);
			}
		});
		PackageManager pm = this.getPackageManager();
		// The button is removed only when the device reports none of the three camera features.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) 
				&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) 
				&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
			btAndMe.setVisibility(View.GONE);

		// Boton Lasagna
		ImageView btLasagna = (ImageView) findViewById(R.id.imageButtonGame);
		btLasagna.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) {
				(new OpenActivityListener(Playing.this, Lasagna.class)).onClick(view);
			}
		});
		
		// Boton Modo verano
		ImageView btBeachMode = (ImageView)findViewById(R.id.ImageButtonBeach);
		btBeachMode.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				initBeachMode();
			}
		});

		// Boton Simon
		final ImageView simon = (ImageView) findViewById(R.id.ImageButtonSimon);
		simon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				(new OpenActivityListener(Playing.this, Simon.class)).onClick(view);
			}
		});
		
		// Used by muestraBocadillo to pick a random bubble image. The inner view keeps its own
		// generator.
		r = new Random(System.currentTimeMillis());
	}

	@Override
	protected void initSplashParams() {
		// cargo el fichero de animacion para Garfield
		plistResId = R.raw.plist;
	}

	@Override
	protected void resetUI() {
		changeUI(UIMODE_DEFAULT);
	}

	@Override
	protected BasicView initCharacter(String firstAnimationName, int maxFps, boolean optimizeImages, String directoryName) {
		// Builds the custom view below, then sets its auto-record threshold from
		// getMinAutoRecordAmplitude. It also attaches the piano to its sound manager.
		BasicView garfield = new GarfieldView(this, new Handler(), directoryName, firstAnimationName, maxFps, optimizeImages);

		// AUTO-RECORD CONFIG ----------------------------------
		garfield.setMinAutoRecordAmplitude(getMinAutoRecordAmplitude());

		// PIANO -----------------------------------------------
		final FrameLayout layoutPiano = (FrameLayout) findViewById(R.id.layoutPiano);
		SoundManagerBase sm = garfield.getSoundManager();
		// The key views come from getPianoButtonList, 13 in ibtTecla1..ibtTecla13 order.
		sm.createPiano("Piano1", layoutPiano, getPianoButtonList(), null, 3, "ModePiano");

		return garfield;
	}
	
	/**
	 * Every call hides the bubble and calls mostrarCortinilla, even when the mode does not change.
	 * Everything else runs only on a real change. First the look of the old mode is undone, then
	 * the new one is applied. lastUIMode is updated last, so both switches still see the previous
	 * mode.
	 */
	@Override
	public void changeUI(int newUIMode) {
		ocultaBocadillo(true);
		mostrarCortinilla();
		final ImageView btGame = ((ImageView) findViewById(R.id.imageButtonGame));
		btGame.setImageResource(R.drawable.btn_game_selector);

		if (lastUIMode != newUIMode) { // evito entrar varias veces en un mismo modo
			// Qué hacer según modo anterior
			switch (lastUIMode) {
				// First mode change after start-up.
				case 0:
					showButtonsLoading();
					break;

				case UIMODE_DEFAULT:
					((ImageView) findViewById(R.id.imageButtonGrabar)).setImageResource(R.drawable.btn_talking_selector);
					btMusic.setAlpha(255);
					// re-defino la funcionalidad por defecto para el boton de musica
					btMusic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							character.playAnimation("SacaPiano");
							changeUI(UIMODE_PIANO);							
						}
					});
					break;

				// Leaving piano slides the piano out, plays the put-away animation chained to the
				// next mode's animation, and stops the song thread.
				case UIMODE_PIANO:
					ImageView btPiano = ((ImageView) findViewById(R.id.imageButtonMusic));
					btPiano.setImageResource(R.drawable.btn_music_selector);
					salirDeInstrumento(newUIMode);
					
					((ImageView) findViewById(R.id.imageButtonMusic)).setImageResource(R.drawable.btn_music_selector);
										
					break;
					
				case UIMODE_VERANO:	
					((ImageView)findViewById(R.id.ImageButtonBeach)).setImageResource(R.drawable.btn_playa_selector);
					break;

				default:
					break;
			}

			// Qué hacer según modo actual
			switch (newUIMode) {
				// lastUIMode still holds the old mode here, so the Idle check below can tell where
				// the change came from.
				case UIMODE_DEFAULT:
					// pongo pulsado el botón de hablar
					((ImageView) findViewById(R.id.imageButtonGrabar)).setImageResource(R.drawable.btn_talking_selected);

					ImageView botonPiano = ((ImageView) findViewById(R.id.imageButtonMusic));
					botonPiano.setImageResource(R.drawable.btn_music_selector);
					
					// Idle is not forced when coming from piano or beach. From piano,
					// sueltaInstrumento already chains to Idle. From beach, the talk button has
					// just played BeachOut.
					ocultaTodo();

					// si vengo del piano o del modo playa no hago el idle
					if (lastUIMode!=UIMODE_PIANO && lastUIMode!=UIMODE_VERANO)
						character.playAnimation("Idle");

					// activo el boton que lleva al piano
					btMusic.setAlpha(255);
					
					// re-defino la funcionalidad por defecto para el boton de musica
					btMusic.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							character.playAnimation("SacaPiano");
							changeUI(UIMODE_PIANO);		
						}			
					});
					
					break;

				case UIMODE_PIANO:
					((ImageView) findViewById(R.id.imageButtonMusic)).setImageResource(R.drawable.btn_music_selected);
					muestraPiano();
					break;
					
				case UIMODE_VERANO:	
					((ImageView) findViewById(R.id.ImageButtonBeach)).setImageResource(R.drawable.btn_playa_selected);
					break;

				default:
					break;
			}

			// Actualizo lastUiMode
			lastUIMode = newUIMode;
		}
	}

	@Override
	protected String getMarketUrl() {
		return "https://play.google.com/store/apps/details?id=com.gi.talkinggarfield";
	}
	@Override
	protected String getMarketUrlPremium() {
		return "https://play.google.com/store/apps/details?id=com.gi.talkinggarfieldpremium";
	}
	@Override
	protected boolean getPushEnabled() {
		return false;
	}
	@Override
	protected boolean hasCompressedFiles() {
		return true;
	}

	@Override
	protected boolean hasExpansionApk() {
		return false;
	}
	@Override
	protected String getDirectoryName() {
		return ".TalkingGarfield";
	}
	@Override
	protected boolean hasWakeLockEnabled() {
		return false;
	}
	@Override
	protected Integer getMinAutoRecordAmplitude() {
		// Passed to the character view in initCharacter as its minimum auto-record amplitude.
		return 20000; 
	}
	
	@Override
	protected String getWebTabUrl() {
		return null;
	}
	@Override
	protected Integer getDefaultDataFcID() {
		return null;
	}
	@Override
	protected boolean hasTapTapKidTab() {
		return false;
	}
	@Override
	protected boolean hasTalkingToysTab() {
		return false;
	}
	@Override
	protected boolean getMarketReferencesEnabled() {
		return true;
	}
	@Override
	protected boolean getAdsEnabled() {
		return true;
	}
	@Override
	protected Integer getResIdImagePremium() {
		return R.drawable.billing_img_garfield;
	}
	
	@Override
	protected PlayingBaseSplash.Store getStore() {
		return PlayingBaseSplash.Store.Google;
	}

	public class GarfieldView extends BasicView {

		/**
		 * nextInt(100) gives 0..99, so values 0..49 hit, which is 50 of 100, or half of all
		 * Cabeza2 requests.
		 */
		private int SALTO_PROBABILITY = 50; // en porcentaje
		private Random r = new Random(System.currentTimeMillis());
		
		public GarfieldView(Activity context, Handler handler, String directoryName, String firstAnimationName, int maxFps, boolean optimizeImages) {
			super(context, handler, directoryName, firstAnimationName, R.drawable.player_00000, maxFps, optimizeImages);
		}

		@Override
		public void playAnimation(String nextAnimation) {
			// Swaps a requested Cabeza2 for SaltaPantalla when the roll is below
			// SALTO_PROBABILITY. Any other name passes through unchanged.
			if (nextAnimation.equals("Cabeza2") && r.nextInt(100)<SALTO_PROBABILITY)
				nextAnimation = "SaltaPantalla";
				
			super.playAnimation(nextAnimation);
		}
		@Override
		protected void specialAnimationActions(String action) {
			super.specialAnimationActions(action);

			// Runs after the base class handles the action. DormirLoop1 toggles the bubble, so it
			// alternates between shown and hidden on successive sleep loops.
			if (action.equals("DormirOut")) {
				// Waking up fades the bubble out, if it is shown, instead of removing it at once.
				if (Playing.this.findViewById(R.id.linearLayoutBocadillos).getVisibility() == View.VISIBLE)
					ocultaBocadillo(false);

			} else if (action.equals("DormirLoop1")) {
				//si Garfield esta durmiendo:
				cambiaBocadillo();
			}
		}
		@Override
		protected String getNextAnimation(String currentAnimation) {
			String nextAnimation = super.getNextAnimation(currentAnimation);

			// Starting has just finished: into Idle, or into anything when there is no connection.
			if (currentAnimation.equals("Starting") && (nextAnimation.equals("Idle")
					|| !PlayingActivity.thereIsConnection(activity))) {
				Log.d("_ANIMATION: -> ", "entro en animStarting y animIdle"); //vemos por consola que entramos en "Idle"
				// changeUI touches views, so it is run through runOnUiThread instead of being
				// called directly from this callback.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						changeUI(UIMODE_DEFAULT);
					}
				});

			} else if (currentAnimation.equals("YoyoLoop1")) {
				// Example: YoyoLoop1 ends three times, so yoyoLoops goes 1, 2, 3 and the third end
				// leads to GuardaYoyo. Ending YoyoLoop2 keeps the count. Ending any other
				// animation, GuardaYoyo included, resets it to 0.
				yoyoLoops++;
				if (yoyoLoops>=MAX_YOYO_LOOP)
					nextAnimation = "GuardaYoyo";

			} else if (!currentAnimation.equals("YoyoLoop2"))
				yoyoLoops = 0;

			return nextAnimation;
		}
	}

    // -----------------------------
  	// METODOS PROPIOS
  	// -----------------------------
	private void initBeachMode() {
		// Does nothing if a beach animation is already running. Otherwise it enters beach mode,
		// removes the music button's action and dims it to alpha 100. The talk button's beach
		// branch undoes this.
		if (!character.getCurrentAnimation().contains("Beach"))
		{
			ocultaBocadillo(true);
			character.playAnimation("BeachIN1");
			changeUI(UIMODE_VERANO);
			btMusic.setOnClickListener(null);
			ocultaTodo();
			btMusic.setAlpha(100);
		}
	}

	// ----------------
	// INSTRUMENTO (PIANO y VERANO)
	// ----------------

	private void salirDeInstrumento(int newUIMode) {
		//saco el piano de pantalla:
		ocultaPiano();
		
		// Animación de guardar el instrumento:
		sueltaInstrumento(lastUIMode, newUIMode);

		// paro el SongThread:
		character.getSoundManager().stopSongThread();
		
	}

	/**
	 * Takes the mode being left and the mode being entered. Only piano has a put-away animation.
	 * For any other lastMode the name stays empty, and the method falls back to
	 * changeUI(UIMODE_DEFAULT).
	 */
	private void sueltaInstrumento(int lastMode, int newMode) {
		String sueltaInstrumentoAnimationName = "";

		switch (lastMode) {

		case UIMODE_PIANO:
			sueltaInstrumentoAnimationName = "GuardaPiano";
			break;

		default:
			break;
		}

		// siguiente animacion
		final String nextAnimation;

		switch (newMode) {
		case UIMODE_PIANO:
			nextAnimation = "SacaPiano";
			break;

		case UIMODE_VERANO:
			nextAnimation = "BeachIN1";
			break;

		default:
			nextAnimation = "Idle";
			break;
		}

		// nextAnimation is always set by the switch above, so the outcome depends on whether a
		// put-away animation was found.
		if (sueltaInstrumentoAnimationName.length() > 0 && nextAnimation.length() > 0)
		{
			// construir animacion temporal y reproducirla
			try
			{
				// A clone is changed instead of the cached config, so the stored GuardaPiano keeps
				// its own next link. Example: leaving piano for beach caches and plays
				// GuardaPiano___AUX with BeachIN1 as its next animation.
				AnimationConfig animSuelta = PlayingData.obtenerAnimacion(sueltaInstrumentoAnimationName).clone();
				animSuelta.setAnimationName(animSuelta.getAnimationName()+"___AUX");
				animSuelta.setNextAnimationName(nextAnimation);
				PlayingData.addAnimationToCache(animSuelta);

				character.playAnimation(animSuelta.getAnimationName());
			}
			catch (CloneNotSupportedException e)
			{
				e.printStackTrace();
				// If cloning fails, no put-away animation plays and the UI goes back to default
				// mode.
				changeUI(UIMODE_DEFAULT);
			}
		}
		else
			changeUI(UIMODE_DEFAULT);
	}

	// ----------------
	// PIANO
	// ----------------

	private List<ImageView> getPianoButtonList() {
		// The order here is the key order handed to createPiano.
		List<ImageView> pianoKeys = new ArrayList<ImageView>();
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla1));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla2));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla3));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla4));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla5));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla6));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla7));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla8));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla9));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla10));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla11));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla12));
		pianoKeys.add((ImageView) findViewById(R.id.ibtTecla13));
		return pianoKeys;
	}
	private void ocultaTodo() 
	{
		// Stops any running slide on the piano layout, then posts the hide so it runs on the
		// view's message queue.
		final View layoutPiano = findViewById(R.id.layoutPiano);
		layoutPiano.clearAnimation();
		layoutPiano.post(new Runnable()
		{
			@Override
			public void run() {
				layoutPiano.setVisibility(View.GONE);
			}
		});
	} 

	private void muestraPiano()
	{
		final View layoutPiano = findViewById(R.id.layoutPiano);
		layoutPiano.clearAnimation();
		// Enables the layout before sliding it in from the bottom. ocultaPiano disables it before
		// sliding it out.
		enableView(layoutPiano, true);
		AnimationFactory.startAnimation(layoutPiano, AnimationFactory.TYPE_IN_BOTTOM, true);
	}
	
	private void ocultaPiano()
	{
		final View layoutPiano = findViewById(R.id.layoutPiano);
		layoutPiano.clearAnimation();
		enableView(layoutPiano, false);
		AnimationFactory.startAnimation(layoutPiano, AnimationFactory.TYPE_OUT_BOTTOM, true);
	}

	// ----------------
	// BOCADILLOS
	// ----------------
	private List<Integer> getBocadillosResIdList() {
		// The image pool for the sleep bubble, seven drawables. Each has the same chance of being
		// picked.
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(R.drawable.d_dormido);
		ids.add(R.drawable.d_hamburgesa);
		ids.add(R.drawable.d_helado);
		ids.add(R.drawable.d_lasana);
		ids.add(R.drawable.d_pizza);
		ids.add(R.drawable.d_rosco);
		ids.add(R.drawable.d_rosco02);
		return ids;
	}

	private void muestraBocadillo() {

		// bocadillo aleatorio
		List<Integer> listBocadillos = getBocadillosResIdList();
		// nextInt(size) returns an index from 0 to size - 1, so one of the seven images is chosen.
		final int bocadilloIdentifier = listBocadillos.get(r.nextInt(listBocadillos.size()));

		final ImageView imgBocadillo = (ImageView) findViewById(R.id.imgBocadillo);
		final ImageView imgNubeBig = (ImageView) findViewById(R.id.imgNubeBig);
		final ImageView imgNubeSmall = (ImageView) findViewById(R.id.imgNubeSmall);
		final LinearLayout layoutBocadillo = (LinearLayout) findViewById(R.id.linearLayoutBocadillos);

		// Staggered fades: the layout and the small cloud over 1 s, the big cloud over 2 s and the
		// bubble image over 5 s. layoutAnim is started on both the layout and the small cloud.
		AlphaAnimation layoutAnim = new AlphaAnimation(0, 1);
		layoutAnim.setDuration(1000);

		AlphaAnimation nubeBigAnim = new AlphaAnimation(0, 1);
		nubeBigAnim.setDuration(2000);

		AlphaAnimation bocadilloAnim = new AlphaAnimation(0, 1);
		bocadilloAnim.setDuration(5000);

		// All view changes are posted to the layout, so the image swap and the animation starts
		// happen together in one run.
		layoutBocadillo.post(new Runnable() {
			@Override
			public void run() {
				layoutBocadillo.clearAnimation();
				layoutBocadillo.startAnimation(layoutAnim);
				layoutBocadillo.setVisibility(View.VISIBLE);
				imgBocadillo.setImageResource(bocadilloIdentifier);
				imgBocadillo.invalidate();
				imgBocadillo.startAnimation(bocadilloAnim);
				imgNubeBig.startAnimation(nubeBigAnim);
				imgNubeSmall.startAnimation(layoutAnim);
			}
		});
	}

	/**
	 * Toggles the bubble by checking whether its layout is visible. A visible bubble fades out, a
	 * hidden one gets a new random image and fades in.
	 */
	private void cambiaBocadillo() {

		final LinearLayout layoutBocadillo = (LinearLayout) findViewById(R.id.linearLayoutBocadillos);
		
		if (layoutBocadillo.getVisibility() == View.VISIBLE) {
			ocultaBocadillo(false);
		} else {
			muestraBocadillo();
		}
	}

	/**
	 * derTiron true removes the bubble at once. false fades it out over 2 s and hides it when the
	 * fade ends.
	 */
	private void ocultaBocadillo(boolean derTiron) {

		final LinearLayout layoutBocadillo = (LinearLayout) findViewById(R.id.linearLayoutBocadillos);
		if (derTiron) {
			runOnUiThread(new Runnable() { // No necesita postear porque ya lo hace el runOnUiThread
				@Override
				public void run() {
					// Clearing the animation first stops any fade still running, so the GONE state
					// takes effect at once.
					layoutBocadillo.clearAnimation();
					layoutBocadillo.setVisibility(View.GONE);
					layoutBocadillo.invalidate();
				}
			});
		
		} else {
			AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
			fadeOutAnim.setDuration(2000);
			// The listener sets GONE only after the fade ends, so the bubble stays drawn while it
			// fades.
			fadeOutAnim.setAnimationListener(new AnimationListener() {
				
				@Override public void onAnimationStart(Animation animation) { }
				@Override public void onAnimationRepeat(Animation animation) { }
				
				@Override
				public void onAnimationEnd(Animation animation) {
					layoutBocadillo.post(new Runnable() {
						@Override
						public void run() {
							layoutBocadillo.clearAnimation();
							layoutBocadillo.setVisibility(View.GONE);
						}
					});
				}
			});
			// The layout is set VISIBLE as the fade starts, so the fade-out runs on a visible
			// view.
			layoutBocadillo.post(new Runnable() {
				@Override
				public void run() {
					layoutBocadillo.clearAnimation();
					layoutBocadillo.startAnimation(fadeOutAnim);
					layoutBocadillo.setVisibility(View.VISIBLE);
				}
			});
		}
	}

}
