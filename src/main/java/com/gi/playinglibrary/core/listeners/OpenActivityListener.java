package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.gi.playinglibrary.core.constants.PlayingConstants;

/**
 * Opens a screen, handing on the caller's "playing_extras" bundle (ads and market references).
 */
public class OpenActivityListener implements OnClickListener {

	private Activity activity;
	private Class<?> activityClass;

	public OpenActivityListener(Activity activity, Class<?> activityClass) {
		this.activity = activity;
		this.activityClass = activityClass;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, activityClass);
		Bundle extras = activity.getIntent().getBundleExtra(PlayingConstants.EXTRAS);
		if (extras != null) {
			intent.putExtra(PlayingConstants.EXTRAS, extras);
		}
		activity.startActivity(intent);
	}
}
