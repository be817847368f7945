// Stand-in for the ad network's banner sizes (no ad service here).
package com.google.ads;

public class AdSize {

	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

}
