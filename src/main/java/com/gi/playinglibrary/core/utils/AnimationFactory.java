package com.gi.playinglibrary.core.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;

/**
 * View animations that bring panels (the piano) in and out of the screen.
 */
public class AnimationFactory {

	/** Slides the view down out of sight, then leaves it gone. */
	public static final int TYPE_OUT_BOTTOM = 5;
	/** Shows the view and slides it up from the bottom. */
	public static final int TYPE_IN_BOTTOM = 10;

	private static final long DURATION = 400;

	public static void startAnimation(final View view, int type, boolean fillAfter) {
		Animation animation;
		switch (type) {
			case TYPE_OUT_BOTTOM:
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
				animation.setAnimationListener(new AnimationListener() {
					@Override public void onAnimationStart(Animation a) { }
					@Override public void onAnimationRepeat(Animation a) { }

					@Override
					public void onAnimationEnd(Animation a) {
						view.setVisibility(View.GONE);
					}
				});
				break;

			case TYPE_IN_BOTTOM:
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
				view.setVisibility(View.VISIBLE);
				break;

			default:
				return;
		}
		animation.setDuration(DURATION);
		animation.setFillAfter(fillAfter);
		view.startAnimation(animation);
	}
}
