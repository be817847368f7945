package com.gi.playinglibrary.core.remoteconfig.data;

/**
 * The config's "marketUrls": the market pages of the free and the premium app.
 */
public class MarketUrls {

	private String free;
	private String premium;

	public String getFree() {
		return free;
	}

	public String getPremium() {
		return premium;
	}
}
