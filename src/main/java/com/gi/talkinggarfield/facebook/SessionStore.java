/*
 * Writes a Facebook session's access token and expiry time into a private preferences file, so a
 * later run can find them.
 */
package com.gi.talkinggarfield.facebook;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.facebook.android.Facebook;

/** Keeps the session's token and expiry in preferences. */
public class SessionStore {

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-session";

	public static boolean save(Facebook session, Context context) {
		Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		// commit writes synchronously and returns false if the preferences could not be stored, so
		// the caller learns whether the session was saved.
		return editor.commit();
	}

}
