// Stand-in for the ads library's constants (no ad service here).
package com.gi.adslibrary.config;

public class AdsConstants {

	public static final String LOG_TAG = "AdsLibrary";

}
