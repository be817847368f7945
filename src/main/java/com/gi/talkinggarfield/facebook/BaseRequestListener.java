/*
 * Gives Facebook request listeners one shared error policy. Each of the four failure callbacks
 * writes the exception's message to the log under a single tag and prints its stack trace. The
 * request state is ignored. Subclasses only have to supply the completion callback.
 */
package com.gi.talkinggarfield.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/** A request listener whose error callbacks only log; subclasses handle onComplete. */
public abstract class BaseRequestListener implements RequestListener {

	private static final String TAG = "Facebook";

	/**
	 * The state is whatever object the caller passed along with the request; none of these
	 * handlers reads it.
	 */
	public void onFacebookError(FacebookError e, final Object state) {
		Log.e(TAG, e.getMessage());
		e.printStackTrace();
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		Log.e(TAG, e.getMessage());
		e.printStackTrace();
	}

	public void onIOException(IOException e, final Object state) {
		Log.e(TAG, e.getMessage());
		e.printStackTrace();
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		Log.e(TAG, e.getMessage());
		e.printStackTrace();
	}

}
