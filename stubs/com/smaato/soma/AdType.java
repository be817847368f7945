// Stand-in for the banner SDK's ad kinds (no ad service here).
package com.smaato.soma;

public enum AdType {
	ALL
}
