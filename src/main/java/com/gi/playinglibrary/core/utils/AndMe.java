/*
 * Shows a live camera preview with a zoomable TouchImageView overlay on top of it, and the overlay
 * can be stacked with layer PNGs read from the APK extension file. onCreate reads layer names from
 * the intent or the saved bundle, composes the first drawable into the overlay and wires the
 * buttons. The SurfaceHolder callbacks open, configure and release the camera, while the preview
 * callback keeps the newest frame in cameraData. The photo button turns that frame into a JPEG,
 * captures the ecard view's drawing cache and writes both to external storage. It then starts
 * SendMe with the two paths, or shows the pair inline and flips hasPhoto. Both newPhoto and
 * switchCamera restart everything by calling surfaceDestroyed and then onCreate again.
 */
package com.gi.playinglibrary.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.utils.imageview.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base AndMe class. All AndMe activities should extend from this one.
 */
@SuppressLint("NewApi")
public abstract class AndMe extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = AndMe.class.getSimpleName();
	/**
	 * Set true in surfaceChanged after startPreview and false in surfaceDestroyed, so
	 * surfaceChanged stops the old preview only when one is running.
	 */
	private boolean isPreviewRunning = false;
	private boolean hasLayers = false;
	/**
	 * Refreshed from the configuration on each surfaceChanged; it picks the preview size order and
	 * display rotation, and is forwarded to SendMe as "ORIENTATION".
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;// 1 portrait 2
																	// landscape
	private boolean isKindle7HD = false;
	private boolean isKindle89 = false;
	private Camera camera;
	/**
	 * Holds the newest preview frame, replaced on every callback; the photo button converts
	 * whatever frame is here at the moment of the click.
	 */
	private byte[] cameraData;
	private SurfaceView surfaceView;

	/**
	 * Holds whichever button container onCreate finds: the portrait one if it can be styled, else
	 * the landscape one.
	 */
	private FrameLayout buttons;
	private LinearLayout buttonsLand;
	private TouchImageView garfield;
	private FrameLayout ecard;

	/**
	 * Market references enabled or disabled.
	 */
	public boolean isAndroidMarketReferencesEnabled;

	/**
	 * Activity AndMe
	 */
	public static Activity activityAndme;
	public static String pathRecord = PlayingConstants.PATH_ECARD;
	private Bitmap foto;
	private SurfaceHolder surfaceHolder;
	/** Bitmap decodificado de la ecard hecha con GARFIELD */
	public static Bitmap ecardBitmap;
	private ImageView garfieldSend;
	private ImageView card;
	/**
	 * Set first to the base storage directory, then replaced with the absolute path of the saved
	 * file.
	 */
	private String pathFoto;
	private String pathGarfield;
	/**
	 * HasPhoto
	 */
	private Boolean hasPhoto;
	/**
	 * Camera id opened when cameraChange returns -1; it starts at 0 and switchCamera changes it,
	 * and the inline capture path treats 1 as the front camera.
	 */
	private int cameraSelected;

	/**
	 * Dimensions of the surface as last reported to surfaceChanged.
	 */
	private int width;
	private int height;
	/**
	 * Size of the first drawable decoded in onCreate; addLayersToEcard uses it as the canvas size
	 * for every later drawable too.
	 */
	private int bmpWidth;
	private int bmpHeight;

	/**
	 * Screen size measured by addLayersToEcard and passed to the overlay's setImage.
	 */
	private int widthTalkingEcard;
	private int heightTalkingEcard;

	private List<Integer> talkingImagesList;
	private List<String> listLayers;

	/**
	 * Subclass hooks that return background resource ids for the button bar and the individual
	 * buttons.
	 */
	protected abstract int getBackgroundButtons();

	protected abstract int getBackgroundButtonsLand();

	protected abstract int getButtonBackResource();

	protected abstract int getButtonPrevResource();

	protected abstract int getButtonCameraResource();

	protected abstract int getButtonNextResource();

	/**
	 * The cycled drawables; it must hold at least one entry, because onCreate decodes element 0
	 * without a check.
	 */
	protected abstract List<Integer> getDrawableList();

	/**
	 * Called from the back button, and only when isAdEnabled is true.
	 */
	protected abstract void setAdsAndMeBack();

	/**
	 * Kept so that newPhoto and switchCamera can re-run onCreate with the same bundle.
	 */
	private Bundle savedInstanceState;
	/**
	 * Static, so it is shared by the prev and next listeners and by every instance.
	 */
	private static int index;
	protected final static String DIRECCION_MARKET = "";

	/**
	 * Builds the screen. It may run more than once per activity, since newPhoto and switchCamera
	 * call it again to rebuild views and camera callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		hasPhoto = false;
		// A return of 0 from getLaYout selects the library's default layout.
		Integer layout = getLaYout();
		if (layout != 0) {
			setContentView(layout);
		} else {
			setContentView(R.layout.andme);
		}

		activityAndme = this;
		listLayers = new ArrayList<String>();
		// The number of layer keys to read; a missing or non-positive extra falls back to the
		// default count.
		int cont = getIntent().getIntExtra(
				PlayingConstants.MAX_LAYERS_TOGHETHER_KEY, 0);
		Intent intent = new Intent();
		cont = cont > 0 ? cont
				: PlayingConstants.MAX_LAYERS_TOGETHER_DEFAULT;
		// On a fresh start the launching intent is read; on restore, the saved bundle is copied
		// into a new Intent so that the loop below reads from one source.
		if (savedInstanceState == null) {
			intent = getIntent();
		} else {
			String layer;
			for (int i = 0; i < cont; i++) {
				layer = (String) savedInstanceState
						.getCharSequence(PlayingConstants.LAYER_INTENT_PREFIX
								+ i);
				intent.putExtra(PlayingConstants.LAYER_INTENT_PREFIX
						+ i, layer);
				listLayers.add(layer);
			}
			intent.putExtra(
					PlayingConstants.HAS_ECARD_LAYERS,
					savedInstanceState
							.getBoolean(PlayingConstants.HAS_ECARD_LAYERS));
		}

		// An absent key yields null, and that null is still added to the list.
		for (int i = 0; i < cont; i++) {
			String layer = (String) intent
					.getCharSequenceExtra(PlayingConstants.LAYER_INTENT_PREFIX+i);
			listLayers.add(layer);
		}
		hasLayers = intent.getBooleanExtra(
				PlayingConstants.HAS_ECARD_LAYERS, false);
		isAndroidMarketReferencesEnabled = isAndroidMarketReferencesEnabled();
		// Ad setup gets the container view and the "Ads_enabled" flag taken from the nested
		// "playing_extras" bundle.
		AdsManager.shareAdsManager().configAds(this,
				findViewById(R.id.adsLayoutContainer), isAdEnabled());
		talkingImagesList = getDrawableList();
		isKindle7HD = isKindle();
		isKindle89 = isKindle89();
		ecard = (FrameLayout) findViewById(R.id.layoutEcard);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		Resources res = getResources();
		// This is the field that ocultarTutorial stops later.
		animDrawable = (AnimationDrawable) res
				.getDrawable(R.drawable.andme_tutorial_anim);
		zoomButton = (ImageButton) findViewById(R.id.img_zoom_on);
		zoomButton.setImageDrawable(animDrawable);
		// The overlay gets the zoom button so that it can control that button itself.
		garfield = new TouchImageView(activityAndme, zoomButton);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		garfield.setLayoutParams(layoutParams);
		// The first drawable's size is recorded before composing, because addLayersToEcard sizes
		// its canvas from bmpWidth and bmpHeight.
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				talkingImagesList.get(0));
		bmpWidth = b.getWidth();
		bmpHeight = b.getHeight();
		// Frame number 1 pairs with list index 0, matching the index + 1 used by
		// ChangeGarfieldListener.
		addLayersToEcard(b, 1);
		garfield.invalidate();
		// Inserted at child index 1, so within the FrameLayout it draws above child 0.
		ecard.addView(garfield, 1);
		ecard.invalidate();

		// The camera itself is opened only in surfaceCreated, once this holder's surface exists.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		prev = (ImageView) findViewById(R.id.buttonPrev);
		prev.setBackgroundResource(getButtonPrevResource());
		next = (ImageView) findViewById(R.id.buttonNext);
		next.setBackgroundResource(getButtonNextResource());
		// If the layout has no R.id.buttons, findViewById returns null and the call throws, so the
		// landscape container is used instead.
		try {
		buttons = (FrameLayout) findViewById(R.id.buttons);
		buttons.setBackgroundResource(getBackgroundButtons());
		} catch (Exception e) {
			buttons = (FrameLayout) findViewById(R.id.buttons_land);
			buttons.setBackgroundResource(getBackgroundButtonsLand());
		}
		imgBack = (ImageView) findViewById(R.id.backButton);
		imgBack.setBackgroundResource(getButtonBackResource());
		// Closes this screen and the static SendMe activity. If SendMe was never opened, the
		// resulting exception is caught and printed.
		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				try {
					if (isAdEnabled()) {
						setAdsAndMeBack();
					}
					SendMe.activitySend.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		prev.setOnClickListener(new ChangeGarfieldListener("left",
				talkingImagesList));
		next.setOnClickListener(new ChangeGarfieldListener("right",
				talkingImagesList));
		photoBtn = (ImageView) findViewById(R.id.imgTakePhoto);
		photoBtn.setBackgroundResource(getButtonCameraResource());
		photoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.img_zoom_on).setVisibility(View.GONE);
				Log.d("CAMERA", String.valueOf(hasPhoto) + " en photobtn");
				// hasPhoto false means capture now; true means discard the shown capture and
				// restart the preview.
				if (!hasPhoto) {
					// hasSendMe true hands the capture to SendMe; false shows it inline on this
					// screen.
					if (hasSendMe()) {
						if (camera != null) {
							Camera.Parameters param = camera.getParameters();
							int w = param.getPreviewSize().width;
							int h = param.getPreviewSize().height;
							int format = param.getPreviewFormat();
							// The raw frame is re-encoded as JPEG at quality 85, using the current
							// preview size and format, and then decoded into a Bitmap.
							YuvImage image = new YuvImage(cameraData, format,
									w, h, null);
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							Rect area = new Rect(0, 0, w, h);
							image.compressToJpeg(area, 85, outputStream);
							foto = BitmapFactory.decodeByteArray(
									outputStream.toByteArray(), 0,
									outputStream.size());
							// Controls are hidden before the drawing cache is read and made
							// visible again after the files are written.
							ecard.setDrawingCacheEnabled(true);
							if (buttons != null) {
								buttons.setVisibility(View.GONE);
							}
							if (buttonsLand != null) {
								buttonsLand.setVisibility(View.GONE);
							}
							prev.setVisibility(View.GONE);
							next.setVisibility(View.GONE);
							ecardBitmap = ecard.getDrawingCache();
							Canvas c = new Canvas(Bitmap.createBitmap(
									foto.getWidth(), foto.getHeight(),
									Bitmap.Config.ARGB_8888));
							Matrix matrix = new Matrix();
							matrix.postScale(-1, 1);

							c.drawBitmap(foto, c.getMatrix(),
									new Paint());
							c.drawBitmap(ecardBitmap, c.getMatrix(),
									new Paint());
							try {
								// The names are fixed, so each capture overwrites the previous
								// garfield.jpg (camera frame, JPEG 85) and garfieldCat.png
								// (overlay; PNG ignores the quality value).
								pathGarfield = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH;
								File garfield = new File(pathGarfield,
										"garfield.jpg");
								OutputStream fOut = new FileOutputStream(
										garfield);
								AndMe.this.foto.compress(
										Bitmap.CompressFormat.JPEG, 85, fOut);
								fOut.close();
								pathFoto = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH;

								File file = new File(pathFoto,
										"garfieldCat.png");
								fOut = new FileOutputStream(file);

								ecardBitmap
										.compress(Bitmap.CompressFormat.PNG,
												85, fOut);
								fOut.close();
								pathGarfield = garfield.getAbsolutePath();
								pathFoto = file.getAbsolutePath();
								if (buttons != null) {
									buttons.setVisibility(View.VISIBLE);
								}
								if (buttonsLand != null) {
									buttonsLand.setVisibility(View.VISIBLE);
								}
								prev.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								// SendMe receives both file paths, the orientation, the model
								// flags, the camera id and the caller's "playing_extras" bundle.
								Intent intent = new Intent(AndMe.this,
										SendMe.class);
								intent.putExtra("PATH", pathFoto);
								intent.putExtra("PATHGARFIELD", pathGarfield);
								intent.putExtra("ORIENTATION", orientation);
								intent.putExtra("KINDLE",
										AndMe.this.isKindle7HD);
								intent.putExtra("KINDLE89", AndMe.this.isKindle89);
								intent.putExtra("NEXUS7", isNexus7());
								intent.putExtra("CAMERA", cameraSelected);
								intent.putExtra("playing_extras", getIntent().getBundleExtra("playing_extras"));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Log.e(TAG, "Cannot find the camera.");
						}
					} else {
						// The inline path also hides the ad container while capturing, and
						// restores it afterwards.
						if (camera != null) {
							Camera.Parameters param = camera.getParameters();
							int w = param.getPreviewSize().width;
							int h = param.getPreviewSize().height;
							int format = param.getPreviewFormat();
							YuvImage image = new YuvImage(cameraData, format,
									w, h, null);
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							Rect area = new Rect(0, 0, w, h);
							image.compressToJpeg(area, 85, outputStream);
							foto = BitmapFactory.decodeByteArray(
									outputStream.toByteArray(), 0,
									outputStream.size());
							ecard.setDrawingCacheEnabled(true);
							if (buttons != null) {
								buttons.setVisibility(View.GONE);
							}
							if (buttonsLand != null) {
								buttonsLand.setVisibility(View.GONE);
							}
							if (findViewById(R.id.adsLayoutContainer) != null) {
								findViewById(R.id.adsLayoutContainer).setVisibility(
										View.GONE);
							}
							prev.setVisibility(View.GONE);
							next.setVisibility(View.GONE);
							ecardBitmap = ecard.getDrawingCache();
							Canvas c = new Canvas(Bitmap.createBitmap(
									foto.getWidth(), foto.getHeight(),
									Bitmap.Config.ARGB_8888));

							c.drawBitmap(foto, c.getMatrix(), new Paint());
							c.drawBitmap(ecardBitmap, c.getMatrix(),
									new Paint());
							try {
								pathGarfield = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH;
								File garfield = new File(pathGarfield,
										"garfield.jpg");
								OutputStream fOut = new FileOutputStream(
										garfield);
								AndMe.this.foto.compress(
										Bitmap.CompressFormat.JPEG, 85, fOut);
								fOut.close();
								pathFoto = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH;

								File file = new File(pathFoto,
										"garfieldCat.png");
								fOut = new FileOutputStream(file);

								ecardBitmap
										.compress(Bitmap.CompressFormat.PNG,
												85, fOut);
								fOut.close();
								pathGarfield = garfield.getAbsolutePath();
								pathFoto = file.getAbsolutePath();
								// The preview is replaced by the captured frame and the overlay
								// shown side by side in layoutEcardsend2.
								findViewById(R.id.layoutEcardsend2).setVisibility(View.VISIBLE);
								surfaceView.setVisibility(View.GONE);
								garfieldSend = (ImageView) findViewById(R.id.imageViewarfieldSend2);
								// Rotation is chosen by the first match: isKindle89 gives 90
								// mirrored, isKindle gives 270 mirrored, isNexus7 gives 270
								// mirrored, camera 1 gives 270 mirrored, and anything else gives
								// 90 unmirrored. For example, another model on camera 0 turns a
								// 640x480 frame into 480x640 with no flip.
								if (isKindle89()) {
									garfieldSend.setImageBitmap(AndMe.rotate(
											AndMe.this.foto, 90));
									garfieldSend.setScaleX(-1);
									Log.d("CAMERA", "Es kindle89");
								} else if (isKindle()) {
									garfieldSend.setImageBitmap(AndMe.rotate(
											AndMe.this.foto, 270));
									garfieldSend.setScaleX(-1);
									Log.d("CAMERA", "Es kindle");
								} else if (isNexus7()) {
									garfieldSend.setImageBitmap(AndMe.rotate(
											AndMe.this.foto, 270));
									garfieldSend.setScaleX(-1);
									Log.d("CAMERA", "Es nexus 7");
									Log.d("CAMERA",""+Camera.getNumberOfCameras());
								} else {
									// 1 is the front camera
									if (cameraSelected == 1) {
										garfieldSend.setImageBitmap(AndMe.rotate(
												AndMe.this.foto, 270));
										garfieldSend.setScaleX(-1);
										Log.d("CAMERA",
												"Es camara frontal y no es kindle");
									} else {
										garfieldSend.setImageBitmap(AndMe.rotate(
												AndMe.this.foto, 90));
										Log.d("CAMERA",
												"Es camara trasera y no es kindle");
										Log.d("CAMERA", "Modelo: "+Build.MODEL);
									}
								}
								card = (ImageView) findViewById(R.id.imageViewarfieldFoto2);
								card.setImageBitmap(ecardBitmap);
								if (buttons != null) {
									buttons.setVisibility(View.VISIBLE);
								}
								if (buttonsLand != null) {
									buttonsLand.setVisibility(View.VISIBLE);
								}
								if (findViewById(R.id.adsLayoutContainer) != null) {
									findViewById(R.id.adsLayoutContainer).setVisibility(View.VISIBLE);
								}
								Log.d("CAMERA", String.valueOf(hasPhoto) + " echa foto");
								// The next press takes the retake branch.
								hasPhoto = true;
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Log.e(TAG, "Cannot find the camera.");
						}

					}
				} else {
					// Restores the preview views, then newPhoto tears down the camera and rebuilds
					// the screen through onCreate.
					findViewById(R.id.layoutEcardsend2).setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					if (buttons != null) {
						buttons.setVisibility(View.VISIBLE);
					}
					if (buttonsLand != null) {
						buttonsLand.setVisibility(View.VISIBLE);
					}
					if (findViewById(R.id.adsLayoutContainer) != null) {
						findViewById(R.id.adsLayoutContainer).setVisibility(View.VISIBLE);
					}
					prev.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					newPhoto();
					Log.d("CAMERA", String.valueOf(hasPhoto) + " nueva photo");
					hasPhoto = false;

				}
			}
		});
	}

	private static final String COUNT_ANDME = "count_andme";

	/**
	 * Counts starts in this activity's preferences and shows the tutorial only on the first two:
	 * the stored 0 becomes 1 (shown), 1 becomes 2 (shown), and 2 becomes 3 (not shown).
	 */
	@Override
	protected void onStart() {
		super.onStart();

		SharedPreferences pref = activityAndme.getPreferences(MODE_PRIVATE);
		int countAndme = pref.getInt(COUNT_ANDME, 0);
		SharedPreferences settings = activityAndme.getSharedPreferences(
				COUNT_ANDME, MODE_PRIVATE);
		countAndme = countAndme + 1;
		SharedPreferences.Editor editor = activityAndme.getPreferences(MODE_PRIVATE)
				.edit();
		editor.putInt(COUNT_ANDME, countAndme);
		editor.commit();
		if (countAndme < 3) {
			mostrarTutorial();
		}

	}

	private AnimationDrawable animDrawable;
	private ImageView next;
	private ImageView prev;
	private ImageView photoBtn;
	private ImageView imgView;
	private ImageView imgBack;
	private ImageButton zoomButton;

	/**
	 * Plays a shrink then grow scale animation on the overlay, with the second animation starting
	 * after 1000 ms, and starts the tutorial frame animation. A tap on either view hides the
	 * tutorial.
	 */
	private void mostrarTutorial() {
		final AnimationSet animationSet = new AnimationSet(false);

		ScaleAnimation mAnimation = new ScaleAnimation((float) 1.0,
				(float) 0.5, (float) 1.0, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5,
				Animation.RELATIVE_TO_SELF, (float) 0.5);
		ScaleAnimation mAnimation2 = new ScaleAnimation((float) 1.0,
				(float) 2.0, (float) 1.0, (float) 2.0, Animation.RELATIVE_TO_SELF, (float) 0.5,
				Animation.RELATIVE_TO_SELF, (float) 0.5);
		mAnimation2.setStartOffset(1000);
		mAnimation2.setDuration(1000);
		mAnimation.setDuration(1000);
		mAnimation.setRepeatMode(Animation.INFINITE);
		mAnimation2.setRepeatMode(Animation.INFINITE);

		animationSet.addAnimation(mAnimation);
		animationSet.addAnimation(mAnimation2);

		garfield.startAnimation(animationSet);
		Resources res = getResources();
		// The local animDrawable shadows the field. ocultarTutorial stops the field drawable and
		// hides zoomButton, which onCreate bound to the same img_zoom_on view.
		final AnimationDrawable animDrawable = (AnimationDrawable) res
				.getDrawable(R.drawable.andme_tutorial_anim);
		ImageButton v = (ImageButton) findViewById(R.id.img_zoom_on);
		v.setImageDrawable(animDrawable);
		v.setVisibility(View.VISIBLE);
		if (animDrawable != null) {
			animDrawable.start();
		}

		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ocultarTutorial();
			}

		});
		garfield.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ocultarTutorial();
			}

		});
	}

	/**
	 * Called from the tutorial taps, from surfaceDestroyed and after each prev/next change, so it
	 * must tolerate repeated calls.
	 */
	private void ocultarTutorial() {
		if (animDrawable != null) {
			animDrawable.stop();
		}
		zoomButton.setVisibility(View.GONE);
	}

	/**
	 * Clears the static capture bitmaps, re-registers the surface callback on the current
	 * SurfaceView, and closes any SendMe activity still open. The exception thrown when there is
	 * none is ignored.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ecardBitmap = null;
		foto = null;
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		try {
			SendMe.activitySend.finish();
		} catch (Exception e) {
		}
	}

	

	/**
	 * Reconfigures the open camera for the new surface: it stops any running preview, sets
	 * autofocus when supported, sizes the preview, attaches the holder and restarts the preview.
	 * Each stage has its own try, so one failure does not skip the later stages.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		orientation = getResources().getConfiguration().orientation;
		this.width = width;
		this.height = height;
		if (camera != null) {
			if (isPreviewRunning) {
				try {
					camera.stopPreview();
				} catch (Exception e) {

				}
			}
			try {
				// In landscape the rotation is set before the parameters change: 180 for the
				// isKindle model and 0 otherwise.
				if (orientation != Configuration.ORIENTATION_PORTRAIT) {

					if (isKindle7HD) {
						camera.setDisplayOrientation(180);
					} else {
						camera.setDisplayOrientation(0);
					}
				}
				Camera.Parameters p = camera.getParameters();
				if (p.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_AUTO)) {

					p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				// Camera preview sizes are given long side first. A 480x800 portrait surface
				// arrives as width=480, height=800 and is set as 800x480, and an 800x480 landscape
				// surface gives the same 800x480. If the camera rejects the size, setParameters throws,
				// the exception is swallowed and the earlier parameters stay in force.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					p.setPreviewSize(height, width);
					p.setPictureSize(height, width);
				} else {

					p.setPreviewSize(width, height);
					p.setPictureSize(width, height);
				}
				camera.setParameters(p);
			} catch (Exception e) {
			}

			try {
				if (orientation != Configuration.ORIENTATION_PORTRAIT) {

					if (isKindle7HD) {
						camera.setDisplayOrientation(180);
					} else {
						camera.setDisplayOrientation(0);
					}
				}

				camera.setPreviewDisplay(holder);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The final rotation is set just before startPreview. Portrait on most devices gives
			// 90; otherwise isKindle7HD gives 180, else 0; and the isKindle89 model in portrait
			// ends at 270.
			try {

				if (orientation == Configuration.ORIENTATION_PORTRAIT
						&& !isKindle89()) {
					camera.setDisplayOrientation(90);
				} else if (isKindle7HD) {
					camera.setDisplayOrientation(180);
				} else {
					camera.setDisplayOrientation(0);
				}
				if (isKindle89() && orientation == Configuration.ORIENTATION_PORTRAIT) {
					camera.setDisplayOrientation(270);
				}
				camera.startPreview();
				isPreviewRunning = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the camera chosen by cameraChange. When it returns -1, camera is still null after
	 * surfaceDestroyed, so cameraSelected is opened instead. The preview callback then keeps each
	 * frame in cameraData.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			int cameraId = cameraChange();
			Log.d("CAMERA", "" + cameraId);
			if (cameraId != -1) {

				camera = Camera.open(cameraId);
			}
			if (camera == null) {
				Log.d("CAMERA", "si es nulo " + cameraId);
				camera = Camera.open(cameraSelected);
			}
			camera.setPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera camera) {
					try {
						cameraData = data;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the camera id to change the default camera. By default it returns
	 * -1, which means no camera change. Overwrite this method in subclasses
	 * and return the camera id you want to show.
	 */
	protected int cameraChange() {
		return -1;
	}

	/**
	 * Get SendMe enable or disabled.
	 */
	protected Boolean hasSendMe() {
		return true;
	}

	/**
	 * Stops the preview and clears the callback before release, so that no frame arrives for a
	 * released camera. If camera is null, the exception is printed and isPreviewRunning has
	 * already been cleared.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			isPreviewRunning = false;
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ocultarTutorial();
	}

	/**
	 * Rotates about the centre into a new bitmap sized to the rotated bounds, e.g. 640x480 by 90
	 * gives 480x640. The input is recycled when a new bitmap is made, so callers must not reuse
	 * it. Zero degrees or null returns the input unchanged.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
			try {
				Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				if (b != rotated) {
					b.recycle();
					b = rotated;
				}
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
		}
		return b;
	}

	public class ImageCaptureCallback implements Camera.PictureCallback {
		private OutputStream filoutputStream;

		public ImageCaptureCallback(OutputStream filoutputStream) {
			this.filoutputStream = filoutputStream;
		}

		public void onPictureTaken(byte[] data, Camera camera) {

			try {
				Log.d("", "");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public ImageView getCard() {
		return card;
	}

	public ImageView getGarfieldSend() {
		return garfieldSend;
	}

	/**
	 * Measures the screen, then, when layers are enabled and listed, draws the base drawable and
	 * each layer frame in list order onto a bmpWidth x bmpHeight canvas. Layer "hat" with i = 2
	 * reads "ecard/ecard_hat/ecard_hat_00002.png". The finished bitmap goes to calculateSize.
	 */
	private void addLayersToEcard(Bitmap b, int i) {

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Display display = this.getWindowManager().getDefaultDisplay();
		// Display.getSize exists from API 13, so older releases use the deprecated width and
		// height getters.
		if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Point size = new Point();
			display.getSize(size);
			widthTalkingEcard = size.x;
			heightTalkingEcard = size.y;
		} else {
			widthTalkingEcard = display.getWidth(); // deprecated
			heightTalkingEcard = display.getHeight(); // deprecated
		}

		if (hasLayers && listLayers.size() > 0) {
			Canvas c = new Canvas();
			Bitmap layerBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight,
					Bitmap.Config.ARGB_8888);
			c.setBitmap(layerBitmap);
			Matrix matrix = new Matrix();
			Paint paint = new Paint();
			c.drawBitmap(b, matrix, paint);
			c.save();
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			options.inMutable = true;
			options.inScaled = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.outHeight = 320;
			options.outWidth = 240;

			for (String layer : listLayers) {

				String name = "ecard_" + layer;
				String entryName = name + "_" + "0000" + i + ".png";
				String apkEntryName = name + File.separator + entryName;
				String extensionEntryName = "ecard" + File.separator
						+ apkEntryName;
				// A layer that cannot be read is printed and skipped, and the remaining layers are
				// still drawn.
				try {
					InputStream layerStream = PlayingData
							.getApkExtensionFile(this).getInputStream(
									extensionEntryName);
					Bitmap tmp = BitmapFactory.decodeStream(layerStream, null, options);
					layerStream.close();
					if (tmp != null){
						// Each layer is stretched to the base size, so layers line up with the
						// base even if their pixel sizes differ.
						c.drawBitmap(getResizedBitmap(tmp, bmpHeight, bmpWidth), matrix, paint);
						c.save();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			calculateSize(layerBitmap);

		} else {
			calculateSize(b);
		}

	}

	/**
	 * Falls back to 400x550 when the screen size was measured as zero in either dimension.
	 */
	private void calculateSize(Bitmap layerBitmap) {

		if (widthTalkingEcard > 0 && heightTalkingEcard > 0) {
			garfield.setImage(layerBitmap, widthTalkingEcard, heightTalkingEcard);
		} else {
			garfield.setImage(layerBitmap, 400, 550);
		}
	}

	/**
	 * Takes the height before the width and stretches each axis on its own, without filtering. For
	 * example, 200x100 to width 400, height 300 scales by 2 and 3.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);

		return resizedBitmap;
	}
	
	/**
	 * Reads "Ads_enabled" from the nested "playing_extras" bundle; a missing bundle or key gives
	 * false.
	 */
	private boolean isAdEnabled() {
		Bundle bundle = this.getIntent().getExtras();
		boolean adEnabled = false;
		if (bundle != null) {
			bundle = bundle.getBundle("playing_extras");
			if (bundle != null) {
				adEnabled = bundle.getBoolean("Ads_enabled");
			}
		}
		return adEnabled;
	}
	

	/**
	 * This method determines is market references are enabled.
	 * @return true if market references are enabled or false.
	 */
	public boolean isAndroidMarketReferencesEnabled() {
		Bundle bundle = this.getIntent().getExtras();
		boolean isMarketEnabled = false;
		if (bundle != null) {
			bundle = bundle.getBundle("playing_extras");
			if (bundle != null) {
				isMarketEnabled = bundle.getBoolean("Market_reference_enabled");
			}
		}
		return isMarketEnabled;
	}

	/**
	 * An exact, case-sensitive match on Build.MODEL; this and the two checks below drive the
	 * camera rotation choices.
	 */
	public boolean isKindle() {
		boolean esKindle = false;
		esKindle = Build.MODEL.equals("KFTT");

		return esKindle;

	}

	public boolean isKindle89() {
		boolean esKindle89 = false;
		esKindle89 = Build.MODEL.equals("KFJWI");

		return esKindle89;

	}

	public boolean isNexus7() {
		boolean esNexus7 = false;
		esNexus7 = Build.MODEL.equals("Nexus 7");
		return esNexus7;
	}

	/**
	 * Returns the DATA column of the first row of a managed query. An unknown column throws, and
	 * an empty result makes getString fail because moveToFirst returns false.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Acts only on devices with a front camera and more than one camera; an id that is out of
	 * range falls back to 0. With a camera open, it tears down and re-runs onCreate so that
	 * surfaceCreated opens the new id; otherwise the id applies at the next surfaceCreated, unless
	 * cameraChange overrides it.
	 */
	public void switchCamera(int which) {
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FRONT)) {
			if (Camera.getNumberOfCameras() > 1) {
				if (Camera.getNumberOfCameras() > which) {
					cameraSelected = which;
				} else {
					cameraSelected = 0;
				}
				if (camera != null) {
					surfaceDestroyed(surfaceHolder);
					surfaceHolder.removeCallback(this);

					onCreate(savedInstanceState);
				}
			}

		}
	}

	/**
	 * Must be called while surfaceHolder is set; onCreate re-inflates the layout, resets hasPhoto
	 * and recomposes the first drawable with layers.
	 */
	public void newPhoto() {
		surfaceDestroyed(surfaceHolder);
		surfaceHolder.removeCallback(this);
		onCreate(savedInstanceState);
	}

	public Bitmap getFoto() {
		return foto;
	}

	/**
	 * Get the layout for the ANDME. You can return 0 if you want to use the
	 * base default layout.
	 */
	protected Integer getLaYout() {
		return 0;
	}

	public Boolean getHasPhoto() {
		return hasPhoto;
	}

	/**
	 * Steps the overlay through the drawable list in one direction.
	 */
	public class ChangeGarfieldListener implements View.OnClickListener {

		private String direction;
		private List<Integer> drwablelist;
		private int tamFondos;

		public ChangeGarfieldListener(String direction, List<Integer> listFondos) {
			super();
			this.drwablelist = listFondos;
			this.direction = direction;
			tamFondos = listFondos.size();
			// index is static, so the prev and next listeners share one position, and each
			// constructor resets it to 0, the drawable onCreate shows. With 4 drawables, a first
			// "left" goes to 3 and a first "right" to 1, and both directions wrap around.
			index = 0;

		}

		/**
		 * Any direction other than "left" counts as right. The new overlay is built without the
		 * zoom button, and the layer frame number is index + 1, so index 2 reads the frames ending
		 * "00003.png".
		 */
		public void onClick(View v) {

			if (direction.equals("left")) {// izquierda

				if (index <= 0) {
					index = tamFondos - 1;
				} else {
					index = index - 1;
				}
			} else {
				if (index >= tamFondos - 1) {
					index = 0;
				} else {
					index = index + 1;
				}
			}
			ecard.removeView(garfield);

			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					drwablelist.get(index));

			garfield = new TouchImageView(activityAndme);
			addLayersToEcard(bm, index + 1);
			garfield.invalidate();
			ecard.addView(garfield, 1);
			ecard.invalidate();
			ocultarTutorial();

		}

	}

}
