// Stand-in for the ad layer that LocalAdvertisingActivity extends: its ad networks can't be
// reached from here. It shows no ad; displayBannerAd answers which network would have filled.
package com.dorvolix.advertising;

import android.app.Activity;

public class AdvertisingActivity extends Activity {

	// "" for a pro user, else the first of facebook and amazon not skipped, else smaato.
	public String displayBannerAd(String packageName, boolean proUser, String placementID, int adPlaceholderId,
			String gender, int age, float latitude, float longitude, boolean flag,
			boolean skipFacebookBannerRequest, boolean skipAmazonBannerRequest) {
		if (proUser) {
			return "";
		}
		if (!skipFacebookBannerRequest) {
			return "facebook";
		}
		if (!skipAmazonBannerRequest) {
			return "amazon";
		}
		return "smaato";
	}

	public void requestInterstitialAd(String packageName, String gender, int age, boolean flag,
			boolean skipFacebookInterstitialRequest) {
	}

	public void displayInterstitialAd() {
	}
}
