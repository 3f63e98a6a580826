/*
 * Wraps the inherited ad calls with a per-app paid check and request throttling, all stored in the
 * shared "MyPrefsFile" preferences. Before a banner is shown, determineIfProUser and
 * checkSkipRequestsBanner set the proUser and skip fields, and displayBannerAd then receives them.
 * The network name that displayBannerAd returns decides which last-request time gets stamped.
 * Interstitial requests go through checkSkipRequestsInterstitial, which both decides the skip flag
 * and stamps the time. The fields carry state between these steps, so each check must run just
 * before the display or request call that reads it.
 */
package com.dorvolix.sleeptightnightlight;

import android.content.SharedPreferences;

import com.dorvolix.advertising.AdvertisingActivity;

public class LocalAdvertisingActivity extends AdvertisingActivity {

	/**
	 * Same file name the other activities use, so paid flags and ad timestamps written there are
	 * read here.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Set only by determineIfProUser and passed on to displayBannerAd.
	 */
	boolean proUser;
	/**
	 * Recomputed from the stored timestamps on every check; true means the named network is left
	 * out of the next request.
	 */
	boolean skipFacebookBannerRequest=false, skipFacebookInterstitialRequest=false, skipAmazonBannerRequest=false;

	public void determineIfProUser(){
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		
		// Reset first so that a package not matched below counts as not paid.
		proUser=false;

		// Each app package reads its own purchase key, and two of the packages are fixed to not
		// paid.
		if(getPackageName().equals("androidDeveloperJoe.babyTimer")){
			proUser = settings.getBoolean("userHasPaidForNightlightAndNoAds",false);
		}
		else if(getPackageName().equals("androiddeveloperjoe.christtheredeemerflashlight")){
			
			proUser = false;
		}
		else if(getPackageName().equals("androiddeveloperjoe.knittingbuddy")){
			
			proUser = settings.getBoolean("userHasPaidForKnittingBuddyPro",false);
		}
		else if(getPackageName().equals("com.dorvolix.whitenoisenightlight")){
			
			proUser= false;
		}
		else if(getPackageName().equals("com.dorvolix.sleeptightnightlight")){
			
			proUser= settings.getBoolean("userHasPaidForNightlightPro",false);
		}
		
	}
	
	public void checkSkipRequestsBanner(){
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// A missing key defaults to one minute ago, so the first check never skips. Example: the
		// last banner was at T; at T+10 s, T+16 s is not less than now, so the request is skipped;
		// at T+17 s it is, so the request goes ahead.
		long timeOfLastFacebookBannerRequest= settings.getLong("timeOfLastFacebookBannerRequest", System.currentTimeMillis()-(1000*60));
		
		if( (timeOfLastFacebookBannerRequest + (1000*16)) < System.currentTimeMillis())  {
			skipFacebookBannerRequest=false;
		}
		else skipFacebookBannerRequest=true;
		
		
		
	
		long timeOfLastAmazonBannerRequest= settings.getLong("timeOfLastAmazonBannerRequest", System.currentTimeMillis()-(1000*60));
		
		// Same rule with a 30 second window.
		if( (timeOfLastAmazonBannerRequest + (1000*30)) < System.currentTimeMillis())  {
			skipAmazonBannerRequest=false;
			
		}
		else skipAmazonBannerRequest=true;

	
	
		
		editor.commit();
		
	}
	

	public void checkSkipRequestsInterstitial(){
		
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
				
		
		long timeOfLastFacebookInterstitialRequest= settings.getLong("timeOfLastFacebookInterstitialRequest", System.currentTimeMillis()-(1000*60));
		
		if( (timeOfLastFacebookInterstitialRequest + (1000*20)) < System.currentTimeMillis()) {
			skipFacebookInterstitialRequest=false;
		}
		else skipFacebookInterstitialRequest=true;
	
	
		// The time is stamped only when a request will go ahead, so skipped calls don't extend the
		// 20 second window.
		if(skipFacebookInterstitialRequest==false){
			editor.putLong("timeOfLastFacebookInterstitialRequest", System.currentTimeMillis());
		}
		editor.commit();
		
	}
	
	public void displayLocalBannerAd(){
		
		// The placement value comes from a string resource, so test or production mode is chosen
		// by resources.
		String placementID= getString(R.string.smaato_mode_test_or_prod);

		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		determineIfProUser();
		
		checkSkipRequestsBanner();
		
		// Returns the name of the network that showed an ad; gender, age and location come from
		// stored preferences, with empty or -1 defaults when unset.
		String adNetworkAdDisplayed = displayBannerAd(getPackageName(), proUser, placementID, R.id.adPlaceholder, settings.getString("gender", ""), settings.getInt("age",-1), settings.getFloat("usersLatitude",-1.00f), settings.getFloat("usersLongitude",-1.00f),  false, skipFacebookBannerRequest, skipAmazonBannerRequest);
		
		
		// Only the two throttled networks get a timestamp; any other returned name leaves both
		// windows unchanged.
		if(adNetworkAdDisplayed.equals("facebook")){
			
			
			editor.putLong("timeOfLastFacebookBannerRequest", System.currentTimeMillis());
		}
		if(adNetworkAdDisplayed.equals("amazon")){
			
			
			editor.putLong("timeOfLastAmazonBannerRequest", System.currentTimeMillis());
		}
		
		
		editor.commit();
		
	} 
	
	public void displayLocalBannerAdSpecial(){
		
		String placementID= getString(R.string.smaato_mode_test_or_prod);

		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		determineIfProUser();
		
		checkSkipRequestsBanner();
		
		// Same steps as displayLocalBannerAd, except that a fixed package string takes the place
		// of the real package name.
		String adNetworkAdDisplayed = displayBannerAd("com.dorvolix.sleeptightnightlightSPECIAL", proUser, placementID, R.id.adPlaceholder, settings.getString("gender", ""), settings.getInt("age",-1), settings.getFloat("usersLatitude",-1.00f), settings.getFloat("usersLongitude",-1.00f),  false, skipFacebookBannerRequest, skipAmazonBannerRequest);
		
		
		if(adNetworkAdDisplayed.equals("facebook")){
			
			
			editor.putLong("timeOfLastFacebookBannerRequest", System.currentTimeMillis());
		}
		if(adNetworkAdDisplayed.equals("amazon")){
			
			
			editor.putLong("timeOfLastAmazonBannerRequest", System.currentTimeMillis());

		}
		
		
		editor.commit();
		
	} 
	
	public void requestLocalInterstitialAd(){
		

		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		
		checkSkipRequestsInterstitial();
		
		// No paid check happens on this path; NightLight calls this only when its paid flag is
		// false.
		requestInterstitialAd(getPackageName(), settings.getString("gender", ""), settings.getInt("age",-1), false, skipFacebookInterstitialRequest );
		
	}
	
	
}
