// Stand-in for the ad network's mediation interstitial listener (no ad service here).
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

	void onReceivedAd();

	void onFailedToReceiveAd();

}
