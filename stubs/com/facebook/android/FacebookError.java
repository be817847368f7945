// Stand-in for the social network SDK's error (no network here).
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}

}
