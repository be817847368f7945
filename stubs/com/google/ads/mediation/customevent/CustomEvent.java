// Stand-in for the ad network's mediation custom event (no ad service here).
package com.google.ads.mediation.customevent;

public interface CustomEvent {

	void destroy();

}
