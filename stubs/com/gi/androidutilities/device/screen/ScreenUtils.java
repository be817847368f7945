// Stand-in for the utilities library's screen helpers, working from the display's metrics.
package com.gi.androidutilities.device.screen;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/** The screen width in dp. */
	public static int getScreenWidthDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (metrics.widthPixels / metrics.density);
	}

	/** A tablet's shorter side is at least 600 dp. */
	public static boolean isTablet(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600;
	}

}
