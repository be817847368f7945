// Stand-in for the banner SDK's banner view (no ad service here): nothing is fetched; a load answers
// its listeners with no ad, unless a test's own call to answerNextLoadWithAd says otherwise.
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends View implements AdDownloaderInterface {

	private static boolean nextLoadHasAd = false;

	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private boolean autoReload = true;

	public BannerView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x60, 0xA0, 0x60));
	}

	/** For tests: the next load answers with an ad. */
	public static void answerNextLoadWithAd() {
		nextLoadHasAd = true;
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setAutoReloadEnabled(boolean enabled) {
		autoReload = enabled;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void asyncLoadNewBanner() {
		final BannerStatus status = nextLoadHasAd ? BannerStatus.SUCCESS : BannerStatus.ERROR;
		nextLoadHasAd = false;
		final ReceivedBannerInterface answer = new ReceivedBannerInterface() {
			public BannerStatus getStatus() {
				return status;
			}
		};
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AdListenerInterface listener : listeners) {
					listener.onReceiveAd(BannerView.this, answer);
				}
			}
		});
	}

}
