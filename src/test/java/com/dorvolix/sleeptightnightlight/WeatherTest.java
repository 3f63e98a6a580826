/*
 * Checks the weather readings on the main screen and on WeatherMain under Robolectric, with the
 * device placed at given coordinates and, in some tests, a British locale set through Config
 * qualifiers. Locations near London and New York decide the temperature scale saved in
 * "temperatureScale", and each screen shows that scale. One test points "threehourweather.url" at
 * a local server that answers "{}", and checks the marks shown for a missing location and for a
 * partial answer. Each screen's views are read only after Phone.idle has run.
 */
package com.dorvolix.sleeptightnightlight;

import static com.dorvolix.sleeptightnightlight.Phone.image;
import static com.dorvolix.sleeptightnightlight.Phone.launchMain;
import static com.dorvolix.sleeptightnightlight.Phone.prefs;
import static com.dorvolix.sleeptightnightlight.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	static WeatherMain openWeather() {
		WeatherMain weather = Robolectric.buildActivity(WeatherMain.class).setup().get();
		// Idling before returning lets callers read the views after pending work has run, not
		// straight after setup.
		Phone.idle();
		return weather;
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void mainScreenShowsTheWeatherAndRowsInCelsiusOutsideTheUsa() throws Exception {
		Phone.locateAt(51.5, -0.12);
		MainActivity activity = launchMain();
		Phone.idle();

		// The scale is chosen on first start: with London coordinates it is "C", while the test
		// below with New York coordinates and no locale qualifier gets "F".
		assertEquals("C", prefs().getString("temperatureScale", ""));
		assertEquals("21 °C", text(activity, R.id.temp));
		assertEquals(R.drawable.icon03d, image(activity, R.id.weatherIcon));
		ViewGroup rows = activity.findViewById(R.id.container);
		// The container holds 8 rows, whose ids run in order from 0 to 7.
		assertEquals(8, rows.getChildCount());
		assertEquals(0, rows.getChildAt(0).getId());
		assertEquals(7, rows.getChildAt(7).getId());
	}

	@Test
	public void firstStartInTheUsaPicksFahrenheit() throws Exception {
		Phone.locateAt(40.7, -74.0);
		MainActivity activity = launchMain();
		Phone.idle();

		assertEquals("F", prefs().getString("temperatureScale", ""));
		assertEquals("79 °F", text(activity, R.id.temp));
	}

	@Test
	public void weatherScreenShowsThePlaceAndForecast() throws Exception {
		Phone.locateAt(51.5, -0.12);
		WeatherMain weather = openWeather();

		assertEquals("London, GB", text(weather, R.id.cityText));
		assertEquals("scattered clouds", text(weather, R.id.condDescr));
		assertEquals("21 °C", text(weather, R.id.temp));
		// The humidity text begins with a space, so the expected string keeps it.
		assertEquals(" 64%", text(weather, R.id.hum));
		assertEquals("23 °C", text(weather, R.id.tempHigh));
		assertEquals("19 °C", text(weather, R.id.tempLow));
		assertEquals("Humidity", text(weather, R.id.humLab));
		// The icon is compared by the resource id its background drawable was created from.
		assertEquals(R.drawable.icon03d, shadowOf(weather.findViewById(R.id.condIcon).getBackground()).getCreatedFromResId());
		assertEquals(8, ((ViewGroup) weather.findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void weatherScreenShowsOneMarkWithoutLocationAndThreeForAPartialAnswer() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off there is no location, and the screen shows a single "!".
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals("!", text(openWeather(), R.id.retrieving));

		Phone.locateAt(51.5, -0.12);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Port 0 takes a free loopback port. The server answers a 2-byte body, "{}", matching the
		// declared length, so the reply parses but has no fields and the screen shows "!!!".
		HttpServer partial = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		partial.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		partial.start();
		System.setProperty("threehourweather.url", "http://127.0.0.1:" + partial.getAddress().getPort() + "/");
		try {
			assertEquals("!!!", text(openWeather(), R.id.retrieving));
		} finally {
			// Stopping in finally frees the port even when the assertion fails.
			partial.stop(0);
		}
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void scaleMenuSwitchesRedrawsAndSavesAndTheMainScreenFollows() throws Exception {
		Phone.locateAt(51.5, -0.12);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Phone.idle();
		// Main is stopped before the scale changes, so its restart below must re-read the saved
		// scale.
		main.pause().stop();
		WeatherMain weather = openWeather();
		// The menu item switches Celsius to Fahrenheit: 21 °C × 9/5 + 32 = 69.8, shown as "70 °F",
		// and the item's title and the saved preference change with it.
		weather.onOptionsItemSelected(weather.scaleMenuItem);

		assertEquals("70 °F", text(weather, R.id.temp));
		assertEquals("°F", weather.scaleMenuItem.getTitle().toString());
		assertEquals("F", prefs().getString("temperatureScale", ""));
		main.restart().resume();
		Phone.idle();
		assertEquals("70 °F", text(main.get(), R.id.temp));
	}
}
