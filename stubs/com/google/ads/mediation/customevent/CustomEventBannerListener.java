// Stand-in for the ad network's mediation banner listener (no ad service here).
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {

	void onReceivedAd(View view);

	void onFailedToReceiveAd();

}
