/*
 * A Simon memory game: the activity builds a random sequence of four colours, plays it back by
 * flashing a central image with each colour's sound, then waits for the player to repeat it on
 * four buttons before a countdown runs out. Dismissing the intro dialog adds the first colour and
 * starts playback. Playback and the countdown run on Timers whose tasks post their work to the
 * main thread through the Handler. The playback index count is shared with ButtonListener, which
 * checks each tap against touchesList. A completed round adds a colour and replays, while a wrong
 * tap or a timeout opens the score dialog, whose button calls restartGame.
 */
package com.gi.talkinggarfield;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.core.listeners.TellAFriendListener;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Simon extends Activity{
	

	
	/**
	 * Colour codes are the values stored in touchesList, the keys of both maps and the view ids
	 * given to the buttons, so a tapped view's id compares directly with a sequence entry.
	 */
	public static final int GREEN = 0;
	public static final int BLUE = 1;
	public static final int YELLOW = 2;
	public static final int RED = 3;
	
	// Tiempo inicial (ms) entre pasos de la cuenta regresiva
	public static final int DEFAULT_TIME = 500;
	
	/**
	 * Has a max of 10 to match countDownCont's starting value, so a full bar means all the time is
	 * left.
	 */
	private ProgressBar countDown;
	
	/**
	 * Sequence to repeat, each entry 0 to 3 from addColor; cleared on a wrong tap and replaced by
	 * setGame.
	 */
	private List<Integer> touchesList;
	private Integer idDrawableBlue;
	private Integer idDrawableGreen;
	private Integer idDrawableYellow;
	private Integer idDrawableRed;
	private HashMap<Integer, Integer> mapDrawableIds;
	private HashMap<Integer, Integer> mapSoundIds;
	/**
	 * Countdown tick period in ms, growing 50 per added colour; after a restart a round of n
	 * colours ticks every 500 + 50n ms, e.g. 550 ms for the first colour.
	 */
	private int timeForCompleteSimon = 500;
	/**
	 * True while a flash is on screen (from 20 ms to 600 ms after lightButton), which blocks taps
	 * and the try-again button.
	 */
	private boolean showingSequence;
	
	private Timer timer;
	private Timer timerCountDown;
	private ImageView btnRed;
	private ImageView btnYellow;
	private ImageView btnBlue;
	private ImageView btnGreen;
	private Handler handler;
	private ImageView imageSimon;
	/**
	 * Rounds completed since the restart; each correct tap scores (difficult + 1) * 5.
	 */
	public int difficult;
	/**
	 * Index into touchesList, used by playback for the next colour to flash and by ButtonListener
	 * for the next colour expected; reset to 0 at each phase change.
	 */
	public int count;
	private ImageView btnBack;
	private MediaPlayer mPlayer;
	private Integer score;
	private TextView txtScore;
	private ImageView tryAgain;
	/**
	 * Set by a wrong tap or a timeout so ButtonListener ignores taps until restartGame clears it.
	 */
	private boolean failed;
	/**
	 * Debounce gate for the try-again button, reopened 1 s after each use.
	 */
	private boolean tryAgainactivated;
	private MediaPlayer mPlayerFinish;
	private int countDownCont;
	private Dialog dScore;
	private TextView txtScoreShare;
	private Activity activity;
	private String urlMarket;
	private Boolean isAdsEnabled;
	private Integer actualInSequence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.simon);
		this.activity = this;
		tryAgainactivated = true;

		// touchesList must exist before the intro dialog's dismissal adds the first colour to it.
		setGame();

		handler = new Handler();

		imageSimon = (ImageView) findViewById(R.id.imageViewSimon);

		btnGreen = (ImageView) findViewById(R.id.imageViewGreenButton);
		btnGreen.setOnClickListener(new ButtonListener());
		// Replaces the layout id with the colour code that ButtonListener compares against.
		btnGreen.setId(GREEN);
		btnBlue = (ImageView) findViewById(R.id.imageViewBlueButton);
		btnBlue.setOnClickListener(new ButtonListener());
		btnBlue.setId(BLUE);
		btnYellow = (ImageView) findViewById(R.id.imageViewYellowButton);
		btnYellow.setOnClickListener(new ButtonListener());
		btnYellow.setId(YELLOW);
		btnRed = (ImageView) findViewById(R.id.imageViewRedButton);
		btnRed.setOnClickListener(new ButtonListener());
		btnRed.setId(RED);
		
		countDown = (ProgressBar) findViewById(R.id.progressBar1);
		countDown.setMax(10);

		btnBack = (ImageView) findViewById(R.id.imageViewBackSimon);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		txtScore = (TextView) findViewById(R.id.textViewScore);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/Garfield.ttf");
		txtScore.setTypeface(type);

		tryAgain = (ImageView) findViewById(R.id.imageViewTrySimon);
		tryAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a restart during a flash or within 1 s of the previous restart.
				if (!showingSequence && tryAgainactivated) {

					tryAgainactivated = false;
					restartGame(v);

					v.postDelayed(new Runnable() {

						@Override
						public void run() {
							tryAgainactivated = true;
						}
					}, 1000);

				}
			}
		});

		idDrawableBlue = R.drawable.simon_1;
		idDrawableGreen = R.drawable.simon_0;
		idDrawableRed = R.drawable.simon_3;
		idDrawableYellow = R.drawable.simon_2;

		// mapas con los colores de cada boton y el id de su sonido
		mapDrawableIds = new HashMap<Integer, Integer>();
		mapSoundIds = new HashMap<Integer, Integer>();
		mapDrawableIds.put(GREEN, idDrawableGreen);
		mapSoundIds.put(GREEN, R.raw.green);
		mapDrawableIds.put(BLUE, idDrawableBlue);
		mapSoundIds.put(BLUE, R.raw.blue);
		mapDrawableIds.put(YELLOW, idDrawableYellow);
		mapSoundIds.put(YELLOW, R.raw.yellow);
		mapDrawableIds.put(RED, idDrawableRed);
		mapSoundIds.put(RED, R.raw.red);

		// Any touch on the intro dialog dismisses it without consuming the event; the volume call
		// is wrapped because no error player exists yet on first launch.
		final Dialog d = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {

				try {

					mPlayerFinish.setVolume(1f, 1f);

				} catch (Exception e) {

					e.printStackTrace();

				}
				dismiss();
				return false;
			}
		};

		d.setContentView(R.layout.dialog_intro_simon);
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);

		// Dismissal starts the game by adding one colour and playing it back.
		d.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				addColor();
				showingSequence();

			}
		});

		try {
			d.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		dScore = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dScore.setContentView(R.layout.dialog_final_simon);
		dScore.setCancelable(true);

		// The score dialog's try-again button restarts the game and closes the dialog.
		dScore.findViewById(R.id.imageViewTryAgainFinal).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						restartGame(v);
						dScore.dismiss();

					}
				});

		txtScoreShare = (TextView) dScore
				.findViewById(R.id.textViewScoreToShare);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Garfield.ttf");
		txtScoreShare.setTypeface(typeface);

		Intent intent = new Intent();
		// Si no se esta reconstruyendo la activity recibimos los extras
		if (savedInstanceState == null) {

			intent = getIntent();

		} else {// sino seteamos fijo los parametros

			intent.putExtra("urlMarket",
					"https://play.google.com/store/apps/details?id=com.gi.talkinggarfield");

		}

		urlMarket = "https://play.google.com/store/apps/details?id=com.gi.talkinggarfield";
		isAdsEnabled = true;

	}

	@Override
	public void onBackPressed() {

		// When the shared flag allows, shows the cached interstitial, caches the next one and
		// records the showing before leaving.
		if (InterstitialFlagManager.canshowAds) {
			AdsLibBinding.showCachedInterstitial(this);
			AdsLibBinding.cacheInterstitial(this);
			InterstitialFlagManager.AdInterstitialShowed();
		}

		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Any exception here, such as a player never having been created, is logged and skips the
		// remaining release calls.
		try {

			mPlayerFinish.setVolume(0f, 0f);
			mPlayer.setVolume(0f, 0f);

			mPlayerFinish.stop();
			mPlayerFinish.release();
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			mPlayerFinish = null;

		} catch (Exception e) {

			e.printStackTrace();

		}

		// Both timers are cancelled so no task posts to the handler after it is set to null.
		stopTimer(timer);
		stopTimer(timerCountDown);

		handler = null;

		// Leaving the screen ends the game rather than pausing it.
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mPlayerFinish != null) {

			mPlayerFinish.stop();
			mPlayerFinish.setVolume(0f, 0f);

		}
		try {

			// Cancels a countdown left running so it cannot time out while the screen is shown.
			stopTimer(timerCountDown);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Taps are blocked first; the timer then posts one step every 750 ms after 100 ms, so a
	 * sequence of 3 flashes at about 100, 850 and 1600 ms before the countdown starts.
	 */
	private void showingSequence() {
		setDoNothingListener();
		// Desactivamos todos los botones para que no hagan nada mientras se
		// muestra la secuencia
		timer = new Timer();
		count = 0;
		// A countdown from the previous round must not time out during playback.
		stopTimer(timerCountDown);

		TimerTask tarea = new TimerTask() {

			@Override
			public void run() {
				
				
				try {

					// Views and count are changed on the main thread, so each step is posted
					// rather than run on the timer thread.
					handler.post(new Runnable() {
						
						Integer color;

						@Override
						public void run() {
							
							color = touchesList.get(count);
							
							switch (color) {

							case GREEN:
								lightButton(btnGreen, color);
								break;
							case BLUE:
								lightButton(btnBlue, color);
								break;
							case YELLOW:
								lightButton(btnYellow, color);
								break;
							case RED:
								lightButton(btnRed, color);
								break;

							}
							
							count++;
							
							if (count >= touchesList.size()) {
								
								setRealListeners();
								
								Log.d("ACTUAL", "Pone a cero CONT y detiene timer");
								
								stopTimer(timer);
							
								count = 0;
								startCountDown(); // Empieza el countdown DESDE 10, SI NO SE SELECCIONA ANTES NINUN BOTON SE PIERDE
							}

						}
					});
					

				} catch (Exception e) {

					// If posting fails, as when handler is null after onPause, playback stops and
					// the index resets.
					e.printStackTrace();
					stopTimer(timer);
					count = 0;
					
				}

			}

		};

		// lanzamos la tarea luego de 100ms y la repetimos cada 750ms
		timer.schedule(tarea, 100, 75 * 10); // El espacio entre las luces
		// prendiendose es 75 * 10
		
	}

	/**
	 * Leaves timeForCompleteSimon and difficult unchanged; restartGame resets those itself.
	 */
	private void setGame() {
		
		touchesList = new ArrayList<Integer>();
		score = 0;
		count = 0;
		
	}

	/**
	 * ButtonListener holds no state, so new instances behave exactly like the ones set in
	 * onCreate.
	 */
	private void setRealListeners() {
		
		btnBlue.setOnClickListener(new ButtonListener());
		btnYellow.setOnClickListener(new ButtonListener());
		btnRed.setOnClickListener(new ButtonListener());
		btnGreen.setOnClickListener(new ButtonListener());
		
	}

	private void setDoNothingListener() {

		btnBlue.setOnClickListener(new OnClickListenerDoNothing());
		btnYellow.setOnClickListener(new OnClickListenerDoNothing());
		btnRed.setOnClickListener(new OnClickListenerDoNothing());
		btnGreen.setOnClickListener(new OnClickListenerDoNothing());
	}

	/**
	 * Ticks every timeForCompleteSimon ms after 50 ms, and each tick's decrement runs in a later
	 * post, so the check sees 10, 9, ..., 0 and the game ends on the 11th tick: about 50 + 10 ×
	 * 550 = 5550 ms for a one-colour round.
	 */
	private void startCountDown() {

		timerCountDown = new Timer();
		countDownCont = 10;
		// The error player is recreated for each countdown so the timeout branch can start it.
		if (mPlayerFinish != null)
			mPlayerFinish.release();
		mPlayerFinish = MediaPlayer.create(countDown.getContext(), R.raw.error);

		TimerTask tarea = new TimerTask() {

			@Override
			public void run() {

				handler.post(new Runnable() {

					@Override
					public void run() {
						
						countDown.post(new Runnable() {

							@Override
							public void run() {
								
								countDown.setProgress(countDownCont);
								countDownCont--;
								
							}
						});
						// When the count reaches zero, the game is over by timeout: taps are
						// blocked as after a wrong one, the score dialog opens and the error
						// sound plays.
						if (countDownCont <= 0) {

							failed = true;
							setRealListeners();

							// Refills the bar so the next round starts from full.
							countDown.setProgress(10);
							stopTimer(timerCountDown);
							count = 10;

							txtScoreShare.post(new Runnable() {

								@Override
								public void run() {

									txtScoreShare.setText(score.toString());

								}
							});

							try {

								dScore.show();

							} catch (Exception e) {

								e.printStackTrace();

							}

							try {

								mPlayerFinish.start();

							} catch (Exception e) {

								e.printStackTrace();

							}

						}

					}
				});

			}

		};

		// lanzamos la tarea luego de 50ms y la repetimos cada
		// timeForCompleteSimon ms
		timerCountDown.schedule(tarea, 50, timeForCompleteSimon);

	}

	/**
	 * Both steps are queued on the button's view: at 20 ms the colour's image appears and its
	 * sound plays, and at 600 ms the background returns and the player is released, so with 750 ms
	 * playback steps each flash ends 150 ms before the next begins.
	 */
	private void lightButton(ImageView btn, final Integer color) {
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				btn.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						imageSimon.setImageDrawable(getResources().getDrawable(
								mapDrawableIds.get(color)));

						showingSequence = true;
						// A new player is made for each flash; the 600 ms step releases whichever
						// player the field holds at that moment.
						mPlayer = MediaPlayer.create(btn.getContext(),
								mapSoundIds.get(color));

						mPlayer.start();
						
					}
				}, 20);

				btn.postDelayed(new Runnable() {

					@Override
					public void run() {

						imageSimon.setImageDrawable(getResources()
								.getDrawable(R.drawable.bg_game));

						if (mPlayer != null) {

							mPlayer.release();

						}

						showingSequence = false;

					}
				}, 600);
				
			}
		});
		
	}

	private void addColor() {

		final Random rnd = new Random();
		int newColor = rnd.nextInt(4);

		touchesList.add(newColor);
		// Each colour gives the player 50 ms more per countdown tick.
		timeForCompleteSimon += 50;

	}

	/**
	 * Accepts null; a cancelled Timer cannot be scheduled again, which is why playback and the
	 * countdown create new Timers.
	 */
	private void stopTimer(Timer timer) {

		if (timer != null) {

			timer.cancel();
			timer.purge();

		}

	}

	public void restartGame(View v) {

		try {

			// Speed, round and score go back to their starting values before the new sequence is
			// built.
			timeForCompleteSimon = DEFAULT_TIME;
			difficult = 0;
			score = 0;

			if (mPlayerFinish != null)
				mPlayerFinish.release();
			if (mPlayer != null)
				mPlayer.release();

			if (timer != null) {

				timer.cancel();
				timer.purge();

			}

			handler = null;
			timer = null;
			// A new Handler is needed because onPause sets the field to null.
			handler = new Handler();

		} catch (Exception e) {

			e.printStackTrace();

		}

		failed = false;
		setGame();
		addColor();

		// The 250 ms delay lets the tap finish before playback takes the buttons over;
		// showingSequence also cancels any running countdown.
		v.postDelayed(new Runnable() {

			@Override
			public void run() {

				txtScore.setText("0");
				showingSequence();

			}
		}, 250);
		
	}
	
	/**
	 * Counts taps only when the game has not failed and no flash is showing; each tap is compared
	 * with touchesList at index count.
	 */
	class ButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			if (!failed && !showingSequence) {
				
				try {

					actualInSequence = touchesList.get(count);
					Log.d("ACTUAL",
							actualInSequence + " lista ->" + touchesList
									+ "elements -> " + touchesList.size());

				} catch (Exception e) {

					e.printStackTrace();
					Log.d("ACTUAL",
							actualInSequence + " lista ->" + touchesList
									+ "elements -> " + touchesList.size());

				}

				int id = v.getId(); // Getting the button ID
				// The int id is compared with the Integer expected colour by unboxing.
				if (id == actualInSequence) {
					
					failed = false;
					lightButton((ImageView) v, id);

					count++;

					// With difficult = 2, each correct tap adds 15 points.
					score += (difficult + 1) * 5;

					v.post(new Runnable() {

						@Override
						public void run() {

							txtScore.setText(score.toString());

						}
					});

					Log.d("COND", actualInSequence + "   " + touchesList.size());

					// After the last colour of the round the difficulty rises, a colour is added
					// and, after 1 s, the bar is refilled and the longer sequence plays.
					if (count >= touchesList.size()) {

						difficult++;
						count = 0;
						
						
						addColor();
						
						v.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								countDown.setProgress(10);
								showingSequence();
							}
						}, 1000); // Espera a mostrar la secuencia.

					}

				} else {

					// Fallo!
					if (mPlayerFinish != null)
						mPlayerFinish.release();
					// The previous error player is released before a new one plays the error
					// sound.
					mPlayerFinish = MediaPlayer.create(v.getContext(),
							R.raw.error);
					mPlayerFinish.start();

					stopTimer(timer);

					txtScoreShare.post(new Runnable() {

						@Override
						public void run() {

							txtScoreShare.setText(score.toString());

						}
					});

					// The share button gets a message with the score put in place of "%@".
					dScore.findViewById(R.id.imageViewFaceShare)
							.setOnClickListener(
									new TellAFriendListener(activity, activity
											.getString(R.string.share),
											activity.getString(R.string.app_name),
											activity.getString(R.string.fb_share_message_simon)
													.replace("%@",
															score.toString()), true,
											true, "https://play.google.com/store/apps/details?id=com.gi.talkinggarfield"));

					// failed blocks further taps and the sequence is cleared, so only a restart
					// can continue.
					failed = true;
					count = 0;
					dScore.show();
					stopTimer(timerCountDown);
					touchesList.clear();

					// Clears the flash flag after 500 ms so try-again works even if a flash was
					// cut short.
					v.postDelayed(new Runnable() {

						@Override
						public void run() {

							showingSequence = false;

						}
					}, 500);
					
				}

				Log.d("ACTUAL",
						actualInSequence + " lista ->" + touchesList
								+ "elements -> " + touchesList.size());
			}
			
		}
		
	}
	
	/**
	 * Installed during playback so taps on the colour buttons are swallowed.
	 */
	public class OnClickListenerDoNothing implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			
		}

		

	}
}
