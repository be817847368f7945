// Stand-in for the ads library's interstitial calls (no ad service here): nothing is fetched; a cached
// interstitial is a plain placeholder that shows once and then has to be cached again.
package com.gi.adslibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.gi.adslibrary.config.AdsConfig;
import com.gi.adslibrary.config.AdsConstants;

public class AdsLibBinding {

	private static boolean cached = false;

	/** There is no configuration to fetch: the default one is kept. */
	public static void loadAdsConfig(Context context) {
		AdsConfig.getInstance();
		Log.d(AdsConstants.LOG_TAG, "ads config: nothing to load");
	}

	public static void cacheInterstitial(Activity activity) {
		cached = true;
	}

	/** Shows the cached interstitial, if any; returns whether one was shown. */
	public static boolean showCachedInterstitial(Activity activity) {
		if (!cached) {
			return false;
		}
		cached = false;
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.rgb(0x30, 0x60, 0xA0));
		dialog.setContentView(placeholder);
		dialog.setCancelable(true);
		dialog.show();
		return true;
	}

}
