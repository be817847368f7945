/*
 * Read-only holder of four promo banner settings (an enabled flag, an app package, a maximum count
 * and a URL), each exposed through its own getter.
 */
package com.gi.playinglibrary.core.remoteconfig.data;

/**
 * The config's "promoBannerConfig": the app that PromoBannerDialog promotes.
 */
public class PromoBannerConfig {

	private boolean enabled;
	private String appPackage;
	private int maxCount;
	private String goToUrl;

	public boolean isEnabled() {
		return enabled;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getGoToUrl() {
		return goToUrl;
	}
}
