/*
 * Connects the Smaato SDK to Google's legacy AdMob mediation as a custom event for both banners
 * and interstitials. Each request parses the server parameter string with checkParameters and
 * needs publisher and adspace ids above 0; otherwise the mediation listener is told of failure at
 * once. The banner path builds the shared static BannerView, sizes it to the screen and loads it
 * asynchronously, and SmaatoListener forwards the outcome and clears the pending flag. The
 * interstitial path keeps a per-instance Interstitial whose handler reports readiness, and
 * showInterstitial needs an earlier requestInterstitialAd to have created it.
 */
package com.gi.adslibrary.mediation;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.config.AdsConfig;
import com.gi.adslibrary.config.AdsConstants;
import com.gi.androidutilities.device.screen.ScreenUtils;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Map;

public class SmaatoMediationEvent extends BasicMediationEvent implements CustomEventBanner, CustomEventInterstitial {

	private static final String TAG = SmaatoMediationEvent.class.getSimpleName();
	
	/**
	 * Set by each requestInterstitialAd and read by showInterstitial; null until the first
	 * request.
	 */
	private Interstitial mInterstitial;
	/**
	 * These fields are static, so every instance shares one banner and one in-flight flag. Only
	 * one banner request can be pending at a time; another one fails at once.
	 */
	private static BannerView mBanner = null;
	private static boolean bRequest = false;
	
	/**
	 * Keys looked up in the map that checkParameters builds from the mediation parameter string.
	 */
	private final static String PUBLISHER_ID = "publisherid";
	private final static String ADSPACE_ID = "adspaceid";
	
	@Override
	public void requestBannerAd(CustomEventBannerListener customEventBanner, final Activity activity, String userId, String param, AdSize adSize, MediationAdRequest request, Object context) {
		
		Log.d(AdsConstants.LOG_TAG,"SMAATO -> Se pide banner");
		// A null map sends the request straight to the failure branch at the end of this method.
		Map<String, String> extras = checkParameters(param);
		
		if (extras != null) {
			
			// getParameter yields 0 for a missing or non-numeric value, so the check below also
			// rejects those cases.
			int publisherID = getParameter(extras, PUBLISHER_ID);
			int adSpaceID = getParameter(extras, ADSPACE_ID);
			
			if (publisherID > 0 && adSpaceID > 0) {
				
				// While a request is pending, a new request is reported as failed.
				if (!bRequest) {
					
					// Hides any earlier banner and clears bRequest, but it does not detach that
					// banner from its parent.
					cleanAds();
					
					// Replaces the shared static reference, so SmaatoListener and destroy act on
					// this newest banner.
					mBanner = new BannerView(activity);
	
					// Height is 90 dp on tablets, 60 dp on other screens at least 468 dp wide, and
					// 50 dp otherwise. For example, a 480 dp phone gets 60 dp.
					int adHeight = 50;
					
					int screenWidth = ScreenUtils.getScreenWidthDp(activity);
					
					if (ScreenUtils.isTablet(activity)) 
						adHeight = 90;
					else if (screenWidth >= 468)
						adHeight = 60;
					
					// Converts dp to pixels with the screen density: 60 dp at density 2.0 gives
					// 120 px. The width always fills the parent.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							(int) (adHeight * activity.getResources().getDisplayMetrics().density));
					
					Log.d(AdsConstants.LOG_TAG,"SMAATO -> Height: " + adHeight);
					
					mBanner.setLayoutParams(params);
	
					mBanner.getAdSettings().setPublisherId(publisherID);
					mBanner.getAdSettings().setAdspaceId(adSpaceID);
	
					mBanner.getAdSettings().setAdType(AdType.ALL);
	
					// Only the IAB leaderboard size maps to the leaderboard dimension; every other
					// AdSize gets the default dimension.
					if (adSize != AdSize.IAB_LEADERBOARD)
						mBanner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
					else
						mBanner.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
	
					// Enable COPPA mode
					mBanner.getUserSettings().setCOPPA(true);
					
					// With auto reload off, a new ad comes only from another requestBannerAd call.
					mBanner.setAutoReloadEnabled(false);
	
					// The listener wraps this request's mediation callback and reports the banner
					// held in mBanner when the load ends.
					mBanner.addAdListener(new SmaatoListener(customEventBanner));
					mBanner.asyncLoadNewBanner();
	
					// Stays true until SmaatoListener.onReceiveAd or cleanAds resets it, blocking
					// further banner requests from any instance.
					bRequest = true;
					
				} else {
					
					// Another banner request is still pending.
					customEventBanner.onFailedToReceiveAd();
					
				}
					
			} else { 
				
				// At least one id is missing, non-numeric or not above 0.
				customEventBanner.onFailedToReceiveAd();
				
			}
			
		} else {
			
			customEventBanner.onFailedToReceiveAd();
			
		}
		
		
	}

	@Override
	public void destroy() {
		// Hides and detaches the shared banner and drops it, so it no longer holds its Activity.
		cleanAds();
		// Detaches the banner only when its parent is a ViewGroup; without a parent, dropping the
		// reference is enough.
		if (mBanner != null && mBanner.getParent() instanceof ViewGroup)
			((ViewGroup) mBanner.getParent()).removeView(mBanner);
		mBanner = null;
	}
	
	
	/**
	 * Relays the Smaato load result for one banner request to the mediation banner listener.
	 */
	public class SmaatoListener implements AdListenerInterface {
		
		private CustomEventBannerListener listener;
		
		public SmaatoListener(CustomEventBannerListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner) {
			// Success needs a non-null banner with SUCCESS status; a null banner or any other
			// status is reported as a failure.
			if ((receivedBanner != null) && (receivedBanner.getStatus() == BannerStatus.SUCCESS)) {
				Log.d(AdsConstants.LOG_TAG,"SMAATO -> Listener Banner - Se llama a onReceiveAd Success");
				// Passes the static banner, which is the view created by the latest request.
				listener.onReceivedAd(mBanner);
			} else {
				Log.d(AdsConstants.LOG_TAG,"SMAATO -> Listener Banner - Se llama a onReceiveAd Failure");
				listener.onFailedToReceiveAd();
			}
			
			// Cleared on both outcomes so that the next banner request is accepted.
			bRequest = false;
			
		}

	}

	@Override
	public boolean cleanAds() {
		
		boolean result = false;
		
		if (mBanner != null) {
			mBanner.setVisibility(View.GONE);
			result = true;
		}
		
		bRequest = false;
		
		return result;
		
	}
	
	@Override
	public String getPublisher() {
		
		// Comes from the global AdsConfig, not from the publisher id parsed out of the request
		// parameters.
		return AdsConfig.getInstance().getPublisherId();
		
	}

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity,
			String userId, String parameter, MediationAdRequest request, Object context) {
		
		Debugger.setDebugMode(1);
		
		Map<String, String> extras = checkParameters(parameter);
		
		// As in the banner path, both ids must be numbers above 0.
		if (extras != null && getParameter(extras, PUBLISHER_ID) > 0 && getParameter(extras, ADSPACE_ID) > 0) {
			
			// Each request builds a new Interstitial, so showInterstitial always shows the most
			// recently requested one.
			mInterstitial = new Interstitial(activity);
			mInterstitial.setInterstitialAdListener(new InterstitialAdHandler(listener));
			mInterstitial.getAdSettings().setPublisherId(getParameter(extras, PUBLISHER_ID));
			mInterstitial.getAdSettings().setAdspaceId(getParameter(extras, ADSPACE_ID));
			mInterstitial.asyncLoadNewBanner();
			
		} else {
			
			Log.d(TAG,"SMAATO -> Error request interstitial");
			
			listener.onFailedToReceiveAd();
			
		}

		
	}

	@Override
	public void showInterstitial() {
		// Throws if no interstitial request has run on this instance, because mInterstitial is
		// still null.
		mInterstitial.show();
	}
	
	/**
	 * Returns 0 when the key is missing or not an integer, for example "abc". Both request paths
	 * reject 0 because they require ids above 0.
	 */
	private int getParameter(Map<String, String> parameters, String key) {
		
		int result = 0;
		
		if (parameters.containsKey(key)) {
			
			try {
				
				// A key mapped to null also throws here, so it falls back to 0 like a non-numeric
				// value.
				result = Integer.parseInt(parameters.get(key));
				
				
			} catch (Exception ex) {
				ex.printStackTrace();
				result = 0;
			}
			
		}
		
		return result;
		
	}
	
	/**
	 * Turns Smaato interstitial callbacks into the mediation listener's received and failed calls;
	 * the others only log.
	 */
	private class InterstitialAdHandler implements InterstitialAdListener {

		private CustomEventInterstitialListener listener;
		
		public InterstitialAdHandler(CustomEventInterstitialListener listener) {
			super();
			this.listener = listener;
		}
		
		@Override
		public void onFailedToLoadAd() {
			Log.d(AdsConstants.LOG_TAG,"SMAATO -> onFailedToLoadAd");
			// Load failures reach mediation as a failed receive.
			listener.onFailedToReceiveAd();
		}

		@Override
		public void onReadyToShow() {
			Log.d(AdsConstants.LOG_TAG,"SMAATO -> onReadyToShow");
			// Mediation is told it was received and shows it with showInterstitial when it chooses.
			listener.onReceivedAd();
		}

		@Override
		public void onWillClose() {
			// Closing, landing page and showing events are only logged, and nothing is sent to
			// mediation.
			Log.d(AdsConstants.LOG_TAG,"SMAATO -> onWillClose");
		}

		@Override
		public void onWillOpenLandingPage() {
			Log.d(AdsConstants.LOG_TAG,"SMAATO -> onWillOpenLandingPage");
			
		}

		@Override
		public void onWillShow() {
			Log.d(AdsConstants.LOG_TAG,"SMAATO -> onWillShow");
			
		}
		
	}

}
