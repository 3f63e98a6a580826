// Stand-in for Google's interstitial ad: no registry reachable here serves it; NightLight only declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
