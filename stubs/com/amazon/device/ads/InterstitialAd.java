// Stand-in for Amazon's interstitial ad: no registry reachable here serves it; NightLight only declares a field of it.
package com.amazon.device.ads;

public class InterstitialAd {
}
