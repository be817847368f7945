package com.gi.playinglibrary.billing;

import com.gi.androidmarket.billing.market.MarketBilling;

/** The billing settings handed to the store when billing starts. */
public class BillingConfig {

	private static MarketBilling.Config config;

	public static MarketBilling.Config getConfig() {
		if (config == null) {
			config = new MarketBilling.Config();
		}
		return config;
	}

}
