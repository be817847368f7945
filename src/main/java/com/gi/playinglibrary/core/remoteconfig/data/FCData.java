package com.gi.playinglibrary.core.remoteconfig.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend collection: the apps of each kind and their market pages. toString() gives the JSON
 * that FriendCollectionManager stores and parses back.
 */
public class FCData {

	/** One app of the collection. */
	public static class App {
		private String name;
		private String appPackage;
		private String marketUrl;

		public App(String name, String appPackage, String marketUrl) {
			this.name = name;
			this.appPackage = appPackage;
			this.marketUrl = marketUrl;
		}

		public String getName() {
			return name;
		}

		public String getAppPackage() {
			return appPackage;
		}

		public String getMarketUrl() {
			return marketUrl;
		}
	}

	private List<App> apps = new ArrayList<App>();
	private List<App> tapTapKidsApps = new ArrayList<App>();

	public List<App> getApps() {
		return apps;
	}

	public List<App> getTapTapKidsApps() {
		return tapTapKidsApps;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
