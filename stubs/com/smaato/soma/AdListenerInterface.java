// Stand-in for the banner SDK's banner listener (no ad service here).
package com.smaato.soma;

public interface AdListenerInterface {

	void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner);

}
