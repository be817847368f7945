/*
 * Configures the app's splash screen by overriding hooks of the library's PlayingBaseSplash: the
 * remote config URL, store link, content directory, archive and plist resources, splash image and
 * the main activity to open, with ads configuration loaded after the base onCreate.
 */
package com.gi.talkinggarfield;

import android.os.Bundle;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingBaseSplash;

public class Splash extends PlayingBaseSplash {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Runs after the base setup so the ads library loads its configuration with this activity.
		AdsLibBinding.loadAdsConfig(this);

	}

	@Override
	protected String getUrlConfigTalking() {

		return "http://config.example/Config/Garfield/4.0/config_garfield.json";

	}

	@Override
	protected String getMarketUrl() {

		return "https://play.google.com/store/apps/details?id=com.gi.talkinggarfield";

	}

	@Override
	protected boolean isVideoSplashEnabled() {

		return true;

	}

	@Override
	protected boolean getPushEnabled() {

		return false;

	}

	/**
	 * The content comes from the compressed raw archive below, with no expansion APK.
	 */
	@Override
	protected boolean hasCompressedFiles() {

		return true;

	}

	@Override
	protected boolean hasExpansionApk() {

		return false;

	}

	@Override
	protected String getDirectoryName() {

		return ".TalkingGarfield";

	}

	@Override
	protected Integer getExtensionApkVersionCode() {

		return BuildConfig.EXPANSION_FILE_VERSION;

	}

	@Override
	protected int getSplashImageResId() {

		return R.drawable.player_00000;

	}

	@Override
	protected int get7ZipFileRawResId() {

		return R.raw.maincomgitalkinggarfield;

	}

	@Override
	protected Integer getPlistResId() {

		return R.raw.plist;

	}

	/**
	 * Playing is the screen the base class opens as the main talking activity.
	 */
	@Override
	protected Class<?> getTalkingMainActivity() {

		return Playing.class;

	}
}
