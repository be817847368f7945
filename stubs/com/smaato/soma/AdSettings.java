// Stand-in for the banner SDK's request settings (no ad service here).
package com.smaato.soma;

public class AdSettings {

	private int publisherId;
	private int adspaceId;
	private AdType adType;
	private AdDimension adDimension;

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}

}
