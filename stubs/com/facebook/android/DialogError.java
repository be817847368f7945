// Stand-in for the social network SDK's dialog error (no network here).
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}

}
