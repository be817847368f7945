// Stand-in for the ad network's mediation request details (no ad service here).
package com.google.ads.mediation;

public class MediationAdRequest {

}
