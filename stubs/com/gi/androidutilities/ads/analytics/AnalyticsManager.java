// Stand-in for the utilities library's analytics (nothing is sent): records the screens started and stopped.
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {

	public enum AnalyticsType {
		Google
	}

	private static final Map<AnalyticsType, AnalyticsManager> managers = new HashMap<AnalyticsType, AnalyticsManager>();

	private final AnalyticsType type;
	private int activeScreens;

	private AnalyticsManager(AnalyticsType type) {
		this.type = type;
	}

	public static AnalyticsManager sharedAnaliticsManager(AnalyticsType type) {
		AnalyticsManager manager = managers.get(type);
		if (manager == null) {
			manager = new AnalyticsManager(type);
			managers.put(type, manager);
		}
		return manager;
	}

	public void onStart(Activity activity) {
		activeScreens++;
		Log.d("Analytics", type + " start " + activity.getClass().getSimpleName());
	}

	public void onStop(Activity activity) {
		activeScreens--;
		Log.d("Analytics", type + " stop " + activity.getClass().getSimpleName());
	}

}
