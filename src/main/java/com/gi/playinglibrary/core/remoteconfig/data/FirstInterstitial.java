package com.gi.playinglibrary.core.remoteconfig.data;

/**
 * The config's "firstInterstitial": whether an interstitial is shown at start-up, and after how
 * many seconds.
 */
public class FirstInterstitial {

	private boolean enabled;
	private int delay;

	public boolean isEnabled() {
		return enabled;
	}

	public int getDelay() {
		return delay;
	}
}
