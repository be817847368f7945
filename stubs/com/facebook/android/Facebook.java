// Stand-in for the social network SDK's client, a plain sign-in on this machine: nothing is sent.
// authorize asks the user to sign in and, when they do, starts a local session; dialog shows the
// parameters it was given and answers the listener with them; logout ends the session.
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

public class Facebook {

	private static final long SESSION_MILLIS = 60L * 60L * 1000L;

	/** Answers a sign-in or a dialog. */
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle("Sign in")
				.setMessage("Sign in to " + appId + "?")
				.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						accessToken = UUID.randomUUID().toString();
						accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
						Bundle values = new Bundle();
						values.putString("access_token", accessToken);
						values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
						listener.onComplete(values);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.setCancelable(false)
				.show();
	}

	public void dialog(Context context, String action, final Bundle parameters, final DialogListener listener) {
		StringBuilder text = new StringBuilder();
		for (String key : parameters.keySet()) {
			text.append(key).append(": ").append(parameters.getString(key)).append('\n');
		}
		new AlertDialog.Builder(context)
				.setTitle(action)
				.setMessage(text.toString())
				.setPositiveButton("Post", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onComplete(new Bundle(parameters));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.setCancelable(false)
				.show();
	}

	/** Ends the session; returns the answer text. */
	public String logout(Context context) throws MalformedURLException, IOException {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

}
