/*
 * Robolectric tests for the Smaato mediation adapter and the ad helpers. They check that banner
 * and interstitial answers reach the mediation listener only after the main looper runs, and that
 * bad server parameters fail at once. They also check that only one banner request can be pending,
 * that destroying the adapter releases its static banner, that a cached interstitial shows only
 * once, and that the Ecard screen adds its banner slot only when ads are enabled.
 */
package com.gi.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.mediation.SmaatoMediationEvent;
import com.gi.talkinggarfield.Ecard;
import com.gi.talkinggarfield.R;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.interstitial.Interstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Server parameters in the JSON form the adapter accepts, with both ids numeric.
	 */
	private static final String GOOD = "{\"publisherid\":\"1100\",\"adspaceid\":\"1300\"}";

	/** Records what the mediation is told. */
	static class Heard implements CustomEventBannerListener, CustomEventInterstitialListener {
		View banner;
		/**
		 * Count callbacks, so each test can check how many answers arrived and of which kind.
		 */
		int received, failed;

		public void onReceivedAd(View view) {
			banner = view;
			received++;
		}

		public void onReceivedAd() {
			received++;
		}

		public void onFailedToReceiveAd() {
			failed++;
		}
	}

	private Activity activity;
	private SmaatoMediationEvent event;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		event = new SmaatoMediationEvent();
		// The adapter keeps its banner in static state, so it is cleared before each test to keep
		// one test's ads out of the next.
		event.cleanAds();
	}

	/**
	 * Runs the tasks queued on the main looper, which is where the adapter's answers are
	 * delivered.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewGroup ecardAds(boolean ads) {
		Bundle extras = new Bundle();
		extras.putBoolean("Ads_enabled", ads);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Ecard.class).putExtra("playing_extras", extras);
		// Builds the Ecard screen with the ads switch in its extras and returns the container
		// where the banner slot goes.
		return Robolectric.buildActivity(Ecard.class, i).setup().get().findViewById(R.id.adsLayoutContainer);
	}

	@Test
	public void bannerPlaceFollowsAdsSwitch() {
		assertEquals(1, ecardAds(true).getChildCount());
		assertEquals(0, ecardAds(false).getChildCount());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerAnswersReachMediation() {
		Heard noAd = new Heard();
		event.requestBannerAd(noAd, activity, null, GOOD, null, null, null);
		// No answer arrives before the looper runs, so the failure is posted rather than delivered
		// during the request.
		assertEquals(0, noAd.failed);
		idle();
		assertEquals(1, noAd.failed);

		// Makes the next banner load answer with an ad instead of failing.
		BannerView.answerNextLoadWithAd();
		Heard ad = new Heard();
		event.requestBannerAd(ad, activity, null, GOOD, null, null, null);
		idle();
		assertEquals(1, ad.received);
		assertTrue(ad.banner instanceof BannerView);
		// 50 dp on a phone, at 2 pixels a dp
		assertEquals(100, ad.banner.getLayoutParams().height);

		// destroying the adapter takes the shared banner out of its place and lets the activity go
		FrameLayout place = new FrameLayout(activity);
		place.addView(ad.banner);
		event.destroy();
		assertNull(ad.banner.getParent());
		assertNull(ReflectionHelpers.getStaticField(SmaatoMediationEvent.class, "mBanner"));
	}

	@Test
	public void badIdsFailAtOnce() {
		Heard heard = new Heard();
		// A non-numeric publisher id, a missing ad space id, missing parameters, a missing
		// publisher id and a non-numeric publisher id. All five fail before the looper runs, so
		// checkParameters rejects them at once.
		event.requestBannerAd(heard, activity, null, "{\"publisherid\":\"abc\",\"adspaceid\":\"1300\"}", null, null, null);
		event.requestBannerAd(heard, activity, null, "{\"publisherid\":\"1100\"}", null, null, null);
		event.requestBannerAd(heard, activity, null, null, null, null, null);
		event.requestInterstitialAd(heard, activity, null, "{\"adspaceid\":\"1300\"}", null, null);
		event.requestInterstitialAd(heard, activity, null, "{\"publisherid\":\"abc\",\"adspaceid\":\"1300\"}", null, null);
		assertEquals(5, heard.failed);
	}

	@Test
	public void secondBannerRequestWhilePendingFails() {
		Heard first = new Heard(), second = new Heard();
		event.requestBannerAd(first, activity, null, GOOD, null, null, null);
		// A second adapter instance is refused at once while the first request is pending, because
		// the banner is shared between instances.
		new SmaatoMediationEvent().requestBannerAd(second, activity, null, GOOD, null, null, null);
		assertEquals(1, second.failed);
		idle();
		assertEquals(1, first.failed);
		// After the looper runs, the second listener has had exactly one answer in all.
		assertEquals(1, second.failed + second.received);
	}

	@Test
	public void interstitialLoadsAndShowsWhenMediationAsks() {
		Heard none = new Heard();
		event.requestInterstitialAd(none, activity, null, GOOD, null, null);
		idle();
		assertEquals(1, none.failed);

		Interstitial.answerNextLoadWithAd();
		Heard heard = new Heard();
		event.requestInterstitialAd(heard, activity, null, GOOD, null, null);
		idle();
		assertEquals(1, heard.received);
		// Loading alone opens no dialog; the interstitial appears only when the mediation calls
		// showInterstitial.
		assertNull(ShadowDialog.getLatestDialog());
		event.showInterstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cachedInterstitialShowsOnce() {
		// The result is ignored here. The call only uses up any interstitial cached earlier, so
		// the assertions that follow start empty.
		AdsLibBinding.showCachedInterstitial(activity);
		assertFalse(AdsLibBinding.showCachedInterstitial(activity));
		AdsLibBinding.cacheInterstitial(activity);
		assertTrue(AdsLibBinding.showCachedInterstitial(activity));
		assertFalse(AdsLibBinding.showCachedInterstitial(activity));
	}

	@Test
	public void checkParametersReadsKeyValues() {
		Map<String, String> map = event.checkParameters(GOOD);
		assertEquals("1100", map.get("publisherid"));
		assertEquals("1300", map.get("adspaceid"));
		// Plain key=value text, truncated JSON and null all give null instead of a map.
		assertNull(event.checkParameters("publisherid=1100"));
		assertNull(event.checkParameters("{\"publisherid\":"));
		assertNull(event.checkParameters(null));
	}

}
