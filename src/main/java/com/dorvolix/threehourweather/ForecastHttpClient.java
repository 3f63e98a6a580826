package com.dorvolix.threehourweather;

/** Fetches the three-hour forecast from the same service as WeatherHttpClient. */
public class ForecastHttpClient {

	/** query is "lat=...&lon=...", lang a language code; returns the answer's body, or null. */
	public String getForecastData(String query, String lang) {
		return WeatherHttpClient.get("forecast", query, lang);
	}
}
