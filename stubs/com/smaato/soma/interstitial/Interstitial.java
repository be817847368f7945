// Stand-in for the banner SDK's interstitial (no ad service here): nothing is fetched; a load answers
// with no ad, unless a test's own call to answerNextLoadWithAd says otherwise. Showing puts up a plain
// placeholder.
package com.smaato.soma.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.smaato.soma.AdSettings;

public class Interstitial {

	private static boolean nextLoadHasAd = false;

	private final Activity activity;
	private final AdSettings adSettings = new AdSettings();
	private InterstitialAdListener listener;

	public Interstitial(Activity activity) {
		this.activity = activity;
	}

	/** For tests: the next load answers with an ad. */
	public static void answerNextLoadWithAd() {
		nextLoadHasAd = true;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void asyncLoadNewBanner() {
		final boolean hasAd = nextLoadHasAd;
		nextLoadHasAd = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (hasAd) {
					listener.onReadyToShow();
				} else {
					listener.onFailedToLoadAd();
				}
			}
		});
	}

	public void show() {
		listener.onWillShow();
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.rgb(0xA0, 0x60, 0x30));
		dialog.setContentView(placeholder);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.onWillClose();
			}
		});
		dialog.show();
	}

}
