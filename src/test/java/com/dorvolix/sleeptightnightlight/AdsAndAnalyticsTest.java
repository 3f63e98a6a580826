/*
 * Checks how screens spread ad requests over networks and time, by reading the request times the
 * activities save in MyPrefsFile. It also checks that screen views and button events reach each
 * activity's tracker. Tests age a saved time instead of waiting, and idle the main looper to pass
 * posted delays.
 */
package com.dorvolix.sleeptightnightlight;

import static com.dorvolix.sleeptightnightlight.Phone.click;
import static com.dorvolix.sleeptightnightlight.Phone.launchMain;
import static com.dorvolix.sleeptightnightlight.Phone.openNightLight;
import static com.dorvolix.sleeptightnightlight.Phone.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

	/** Moves a recorded request time the given seconds into the past. */
	static void age(String key, int seconds) {
		// A missing key counts as 0, so aging it stores a negative time; 1000L keeps the product
		// in long. Example: 17 seconds subtracts 17000 ms.
		prefs().edit().putLong(key, prefs().getLong(key, 0) - seconds * 1000L).commit();
	}

	@Test
	public void bannerRequestsSkipANetworkThatFilledRecently() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		long facebook = prefs().getLong("timeOfLastFacebookBannerRequest", 0);
		assertTrue(facebook > 0);
		assertFalse(prefs().contains("timeOfLastAmazonBannerRequest"));

		// Opening WeatherMain right after MainActivity must skip Facebook, request Amazon instead
		// and leave the Facebook time as it was.
		WeatherMain weather = Robolectric.buildActivity(WeatherMain.class).setup().get();
		assertTrue(weather.skipFacebookBannerRequest);
		assertTrue(prefs().contains("timeOfLastAmazonBannerRequest"));
		assertEquals(facebook, prefs().getLong("timeOfLastFacebookBannerRequest", 0));

		age("timeOfLastFacebookBannerRequest", 17);
		// The Facebook time now sits 17000 ms below facebook, so the later >= facebook check
		// proves the resume wrote a fresh request time rather than skipping.
		main.pause().resume();
		assertFalse(main.get().skipFacebookBannerRequest);
		assertTrue(main.get().skipAmazonBannerRequest);
		assertTrue(prefs().getLong("timeOfLastFacebookBannerRequest", 0) >= facebook);
	}

	@Test
	public void interstitialRequestsWithinTwentySecondsSkipFacebook() {
		assertFalse(openNightLight(0).get().skipFacebookInterstitialRequest);
		// The second opening falls within twenty seconds of the first and skips; aging by 21
		// seconds puts it past that window.
		assertTrue(openNightLight(0).get().skipFacebookInterstitialRequest);
		age("timeOfLastFacebookInterstitialRequest", 21);
		assertFalse(openNightLight(0).get().skipFacebookInterstitialRequest);
	}

	@Test
	public void nightLightShowsABannerAfterTwoToFourHoursInTheUsa() {
		openNightLight(0).get();
		assertFalse(prefs().contains("timeOfLastFacebookBannerRequest"));
		// No banner is requested on opening, only after a posted delay; idling four hours covers
		// the longest delay the test expects.
		ShadowLooper.idleMainLooper(4, TimeUnit.HOURS);
		assertTrue(prefs().contains("timeOfLastFacebookBannerRequest"));
	}

	@Test
	public void screensAndEventsGoToTheTracker() {
		MainActivity activity = launchMain();
		click(activity, R.id.soundWaves);
		// The first hit is the screen view logged at launch and the last is the click's event.
		Map<String, String> screen = activity.tracker.hits.get(0);
		assertEquals("screenview", screen.get("type"));
		assertEquals("MainActivity", screen.get("screen"));
		Map<String, String> event = activity.tracker.hits.get(activity.tracker.hits.size() - 1);
		assertEquals("Sound Machine", event.get("category"));
		assertEquals("Waves", event.get("action"));

		assertEquals("NightLight", openNightLight(0).get().tracker.hits.get(0).get("screen"));
		assertEquals("WeatherMain", Robolectric.buildActivity(WeatherMain.class).setup().get().tracker.hits.get(0).get("screen"));
	}
}
