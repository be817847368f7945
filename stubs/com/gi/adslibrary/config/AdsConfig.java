// Stand-in for the ads library's configuration (no ad service here): no configuration is fetched,
// so no publisher is known.
package com.gi.adslibrary.config;

public class AdsConfig {

	private static AdsConfig instance;

	private String publisherId;

	public static AdsConfig getInstance() {
		if (instance == null) {
			instance = new AdsConfig();
		}
		return instance;
	}

	public String getPublisherId() {
		return publisherId;
	}

}
