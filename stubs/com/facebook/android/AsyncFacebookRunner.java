// Stand-in for the social network SDK's request runner (no network here): with nothing to send, a
// logout ends the local session and answers at once.
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	/** Answers a request. */
	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void logout(Context context, RequestListener listener) {
		try {
			listener.onComplete(facebook.logout(context), null);
		} catch (MalformedURLException e) {
			listener.onMalformedURLException(e, null);
		} catch (IOException e) {
			listener.onIOException(e, null);
		}
	}

}
