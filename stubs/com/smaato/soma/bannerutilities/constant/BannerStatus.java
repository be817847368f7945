// Stand-in for the banner SDK's load outcome (no ad service here).
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
	SUCCESS, ERROR
}
