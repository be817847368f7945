package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.utils.SocialShare;

/**
 * Shares a text message through the share chooser (SocialShare). The store link is added to the
 * message when marketReferenceEnabled is set: with the "download it" line when withReferenceText is
 * set, else the bare url.
 */
public class TellAFriendListener implements OnClickListener {

	private Activity activity;
	private String title;
	private String subject;
	private String message;
	private boolean marketReferenceEnabled;
	private boolean withReferenceText;
	private String url;

	public TellAFriendListener(Activity activity, String title, String subject, String message,
			boolean marketReferenceEnabled, boolean withReferenceText, String url) {
		this.activity = activity;
		this.title = title;
		this.subject = subject;
		this.message = message;
		this.marketReferenceEnabled = marketReferenceEnabled;
		this.withReferenceText = withReferenceText;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		String text = message;
		if (marketReferenceEnabled && url != null) {
			if (withReferenceText)
				text = text + "\n" + activity.getString(R.string.download_it_in_google_play) + "\n " + url;
			else
				text = text + "\n" + url;
		}
		SocialShare.share(activity, title, subject, text, "text/plain", null, false, false, 0);
	}
}
