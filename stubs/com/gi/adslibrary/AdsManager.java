// Stand-in for the ads library's banner manager (no ad service here): a banner is a plain placeholder.
package com.gi.adslibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdsManager {

	/** Told when a banner has been put in its container. */
	public interface AdsListener {
		void onBannerShown(View banner);
	}

	private static AdsManager instance;

	public static AdsManager shareAdsManager() {
		if (instance == null) {
			instance = new AdsManager();
		}
		return instance;
	}

	public void configAds(Activity activity, ViewGroup container, boolean enabled) {
		configAds(activity, container, enabled, null);
	}

	/** With ads enabled the container holds a banner placeholder; otherwise it is left empty. */
	public void configAds(Activity activity, ViewGroup container, boolean enabled, AdsListener listener) {
		container.removeAllViews();
		if (enabled) {
			View banner = new View(activity);
			banner.setBackgroundColor(Color.rgb(0x90, 0x90, 0x90));
			int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
			container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			if (listener != null) {
				listener.onBannerShown(banner);
			}
		}
	}

}
