// Stand-in for the banner SDK's debug switch (no ad service here).
package com.smaato.soma.debug;

public class Debugger {

	private static int debugMode;

	public static void setDebugMode(int mode) {
		debugMode = mode;
	}

}
