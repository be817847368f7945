// Stand-in for the banner SDK's banner sizes (no ad service here).
package com.smaato.soma;

public enum AdDimension {
	DEFAULT, LEADERBOARD
}
