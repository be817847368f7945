package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.view.View;

import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.views.BasicView;

/**
 * Opens the friend collection dialog for the character.
 */
public class FriendCollectionListener implements View.OnClickListener {

	private Activity activity;
	private BasicView character;
	private boolean showTalkingToys;
	private boolean showTapTapKids;

	public FriendCollectionListener(Activity activity, BasicView character, boolean showTalkingToys,
			boolean showTapTapKids) {
		this.activity = activity;
		this.character = character;
		this.showTalkingToys = showTalkingToys;
		this.showTapTapKids = showTapTapKids;
	}

	@Override
	public void onClick(View v) {
		FriendCollectionManager.getInstance().showDialog(activity, character, showTalkingToys,
				showTapTapKids, null);
	}
}
