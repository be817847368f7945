// Stand-in for the social network's ad settings (no ad service here): keeps the child-directed flag.
package com.facebook.ads;

public class AdSettings {

	private static boolean childDirected;

	public static void setIsChildDirected(boolean isChildDirected) {
		childDirected = isChildDirected;
	}

}
