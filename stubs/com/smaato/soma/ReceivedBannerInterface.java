// Stand-in for the banner SDK's load answer (no ad service here).
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {

	BannerStatus getStatus();

}
