// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the key of AdMob's own
// network extras in an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
