/*
 * Exercises the share-click listener and the session manager with a client that signs in and posts
 * through alert dialogs. The tests press dialog buttons, then read back the latest dialog, the
 * stored token and the session events. Each click builds a new listener for an app id. A
 * logged-out click shows the sign-in dialog first and the feed dialog after signing in; a
 * logged-in click shows the feed dialog at once.
 */
package com.gi.talkinggarfield.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private static final String LINK = "https://play.example/cat";

	/** Records the session events it hears. */
	static class Heard implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		/**
		 * Event names in the order heard; toString gives the bracketed list the tests compare,
		 * e.g. [begin, finish].
		 */
		List<String> events = new ArrayList<String>();

		public void onAuthSucceed() {
			events.add("auth");
		}

		public void onAuthFail(String error) {
			events.add("fail:" + error);
		}

		public void onLogoutBegin() {
			events.add("begin");
		}

		public void onLogoutFinish() {
			events.add("finish");
		}
	}

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs anything the handler posted to the main looper before the
		// test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(String appId) {
		// Each call builds a fresh listener for appId with a fixed link, name, picture, caption
		// and description, and clicks it with a throwaway view.
		new OnClickListenerFacebook(appId, activity, LINK, "The cat", "https://play.example/pic.png",
				"Talking cat", "Play with the cat").onClick(new View(activity));
	}

	@Test
	public void clickWhileLoggedOutLogsInThenPosts() {
		click("app-out");
		AlertDialog login = latest();
		assertFalse(FacebookManager.getInstance().isLoggedIn());
		press(login, DialogInterface.BUTTON_POSITIVE);

		assertTrue(FacebookManager.getInstance().isLoggedIn());
		// Signing in stores the token in the facebook-session preferences.
		assertNotNull(activity.getSharedPreferences("facebook-session", 0).getString("access_token", null));
		AlertDialog feed = latest();
		assertNotSame(login, feed);
		// Each parameter appears as a "key: value" line in no fixed order, so each part is checked
		// with contains, and the message doubles as the failure text.
		String shown = shadowOf(feed).getMessage().toString();
		assertEquals("feed", shadowOf(feed).getTitle().toString());
		for (String part : new String[] { "link: " + LINK, "name: The cat", "picture: https://play.example/pic.png",
				"caption: Talking cat", "description: Play with the cat" })
			assertTrue(shown, shown.contains(part));
	}

	@Test
	public void clickWhileLoggedInPostsAtOnce() {
		// Signs in first by pressing the positive button, so the click below finds a valid
		// session.
		FacebookManager manager = FacebookManager.getInstance("app-in");
		manager.login(activity);
		press(latest(), DialogInterface.BUTTON_POSITIVE);

		click("app-in");
		// With a valid session, the latest dialog is already the feed, with no sign-in before it.
		AlertDialog feed = latest();
		assertEquals("feed", shadowOf(feed).getTitle().toString());
		assertTrue(shadowOf(feed).getMessage().toString().contains("link: " + LINK));
	}

	@Test
	public void cancelledLoginReported() {
		Heard heard = new Heard();
		SessionEvents.addAuthListener(heard);
		click("app-cancel");
		AlertDialog login = latest();
		press(login, DialogInterface.BUTTON_NEGATIVE);

		// Cancelling reports exactly one failure, with the message Login Canceled.
		assertEquals("[fail:Login Canceled]", heard.events.toString());
		assertFalse(FacebookManager.getInstance().isLoggedIn());
		// The sign-in dialog is still the latest, so no feed dialog followed.
		assertSame(login, latest());
	}

	@Test
	public void logoutRaisesBeginAndFinish() {
		FacebookManager manager = FacebookManager.getInstance("app-logout");
		manager.login(activity);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		Heard heard = new Heard();
		SessionEvents.addLogoutListener(heard);

		manager.logout(activity);
		// begin is heard during logout itself, but finish only after the main looper runs its
		// queued work.
		assertEquals("[begin]", heard.events.toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[begin, finish]", heard.events.toString());
		assertFalse(manager.isLoggedIn());
	}

}
