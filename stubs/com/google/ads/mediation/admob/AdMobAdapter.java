// Stand-in for the AdMob mediation adapter class: only used as a key for network extras
// in an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
