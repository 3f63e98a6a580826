// Stand-in for Smaato's interstitial ad: no registry reachable here serves it; NightLight only declares a field of it.
package com.smaato.soma.interstitial;

public class Interstitial {
}
