package com.gi.playinglibrary.core.data;

/**
 * The remote config, built with Gson from the config JSON: field names are its keys.
 */
public class Config {

	private LocalNotification localNotification;
	private Integer androidIntersticialAdsLibTimeBetweenAds;

	public LocalNotification getLocalNotification() {
		return localNotification;
	}

	/** Seconds between interstitials; null when the key is missing. */
	public Integer getAndroidIntersticialAdsLibTimeBetweenAds() {
		return androidIntersticialAdsLibTimeBetweenAds;
	}
}
