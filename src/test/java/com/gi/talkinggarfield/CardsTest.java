/*
 * Drives the card screens and the shared save-and-share helper. start() builds each screen's
 * launch intent. sharedText() pulls the chooser a screen started, checks that the attached PNG was
 * written under the card path and decodes, and returns the message so each test can match it
 * against string resources. colour() takes the top-left pixel of a drawable resource as a
 * fingerprint for which image a view shows. The camera test chains GarfieldAndMe into SendMe
 * through the intent the first one starts.
 */
package com.gi.talkinggarfield;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.utils.DrawableManager;
import com.gi.playinglibrary.core.utils.SendMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	/**
	 * The options travel as a Bundle under "playing_extras". Ads are always off here, and the
	 * market flag decides whether the shared text gets the store lines, as the first test checks.
	 */
	private static Intent start(Class<?> screen, boolean market) {
		Bundle extras = new Bundle();
		extras.putBoolean("Ads_enabled", false);
		extras.putBoolean("Market_reference_enabled", market);
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("playing_extras", extras);
	}

	/** The chooser the screen started: checks its PNG and returns the shared text. */
	private static String sharedText(Activity a) {
		// The chooser is started for a result, so it is read from the next started-for-result
		// entry.
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(png.getPath().startsWith(PlayingConstants.PATH_ECARD));
		// decodeFile returns null unless the file holds a readable image.
		assertNotNull(BitmapFactory.decodeFile(png.getPath()));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static int colour(Activity a, int id) {
		return BitmapFactory.decodeResource(a.getResources(), id).getPixel(0, 0);
	}

	@Test
	public void cardSendWritesPngAndSharesCardText() {
		Ecard ecard = Robolectric.buildActivity(Ecard.class, start(Ecard.class, true)).setup().get();
		ecard.findViewById(R.id.sendButton).performClick();
		String text = sharedText(ecard);
		assertTrue(text.startsWith(ecard.getString(R.string.text_share_with_friends)));
		// With the market flag, line two of the text is the store prompt and the text ends with
		// the store URL.
		assertTrue(text.split("\n")[1].startsWith(ecard.getString(R.string.download_it_in_google_play)));
		assertTrue(text.endsWith(BuildConfig.URL_MARKET));

		ecard = Robolectric.buildActivity(Ecard.class, start(Ecard.class, false)).setup().get();
		ecard.findViewById(R.id.sendButton).performClick();
		// Without the flag, the text is just the share line.
		assertEquals(ecard.getString(R.string.text_share_with_friends), sharedText(ecard));
	}

	@Test
	public void backgroundAndCaptionWrap() {
		Ecard ecard = Robolectric.buildActivity(Ecard.class, start(Ecard.class, false)).setup().get();
		// From the first card, prev gives ecard_08, and next then returns to ecard_01.
		ecard.findViewById(R.id.buttonPrev).performClick();
		Bitmap bg = ((BitmapDrawable) ecard.ecardView.getBackground()).getBitmap();
		assertEquals(colour(ecard, R.drawable.ecard_08), bg.getPixel(0, 0));
		ecard.findViewById(R.id.buttonNext).performClick();
		bg = ((BitmapDrawable) ecard.ecardView.getBackground()).getBitmap();
		assertEquals(colour(ecard, R.drawable.ecard_01), bg.getPixel(0, 0));

		TextView caption = ecard.findViewById(R.id.editText2);
		// After 38 clicks the caption reads texto_tarjeta_39, and the 39th click wraps to
		// texto_tarjeta_2.
		for (int i = 0; i < 38; i++)
			caption.performClick();
		assertEquals(ecard.getString(R.string.texto_tarjeta_39), caption.getText().toString());
		caption.performClick();
		assertEquals(ecard.getString(R.string.texto_tarjeta_2), caption.getText().toString());
	}

	@Test
	public void photoFromPreviewReachesSendMeWhichShares() {
		new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH).mkdirs();
		GarfieldAndMe andMe = Robolectric.buildActivity(GarfieldAndMe.class,
				start(GarfieldAndMe.class, true)).setup().get();
		SurfaceView surface = andMe.findViewById(R.id.surfaceView1);
		// The surface callback is called directly so the activity sets up its private camera,
		// which is then read back by reflection.
		andMe.surfaceCreated(surface.getHolder());
		Camera camera = ReflectionHelpers.getField(andMe, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The preview buffer is width*height*3/2 bytes, the size of a 4:2:0 YUV frame; for
		// example, a 640x480 preview needs 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0x60);
		// Delivers the frame through the preview callback, as a camera would.
		shadowOf(camera).invokePreviewCallback(frame);

		// the first "next" shows the second cat
		andMe.findViewById(R.id.buttonNext).performClick();
		// Child 1 of the card layout is the cat image, and after one next it must show
		// copyofandme_garfield_2.
		ImageView cat = (ImageView) ((ViewGroup) andMe.findViewById(R.id.layoutEcard)).getChildAt(1);
		assertEquals(colour(andMe, R.drawable.copyofandme_garfield_2),
				((BitmapDrawable) cat.getDrawable()).getBitmap().getPixel(0, 0));

		andMe.findViewById(R.id.imgTakePhoto).performClick();
		Intent toSend = shadowOf(andMe).getNextStartedActivity();
		assertEquals(SendMe.class.getName(), toSend.getComponent().getClassName());
		// (Robolectric's YuvImage gives no JPEG, so only the written file is checked)
		assertNotNull(BitmapFactory.decodeFile(toSend.getStringExtra("PATHGARFIELD")));
		Bitmap card = BitmapFactory.decodeFile(toSend.getStringExtra("PATH"));
		// The composed card is as wide as the card layout on screen.
		assertEquals(andMe.findViewById(R.id.layoutEcard).getWidth(), card.getWidth());

		SendMe sendMe = Robolectric.buildActivity(SendMe.class, toSend).setup().get();
		sendMe.findViewById(R.id.sendButton).performClick();
		String text = sharedText(sendMe);
		assertTrue(text.startsWith(sendMe.getString(R.string.text_share_with_friends)));
		assertTrue(text.split("\n")[1].startsWith(sendMe.getString(R.string.download_it_in_google_play)));
	}

	@Test
	public void saveAndShareBitmapUnwritablePathThrows() throws IOException {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain file is used as the parent folder, so the directory below it cannot be created.
		File notADir = File.createTempFile("cards", ".png");
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertThrows(IOException.class, () -> DrawableManager.saveAndShareBitmap("t", "s", "x",
				notADir.getPath() + "/ecards/", b, a, false));
		// The failure comes before any chooser is started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
