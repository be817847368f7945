// Stand-in for the billing library's start-up: keeps the app's billing settings for the plain store.
package com.gi.androidmarket.billing.market;

public class MarketBilling {

	/** The app's billing settings. */
	public static class Config {
	}

	private static Config config;

	public static void startBilling(Config billingConfig) {
		config = billingConfig;
	}

	public static boolean isStarted() {
		return config != null;
	}

}
