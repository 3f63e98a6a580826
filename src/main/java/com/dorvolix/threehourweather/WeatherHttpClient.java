package com.dorvolix.threehourweather;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the current weather. The service's base address is the system property
 * threehourweather.url, by default the public service.
 */
public class WeatherHttpClient {

	static final String DEFAULT_URL = "http://api.openweathermap.org/data/2.5/";

	/** query is "lat=...&lon=...", lang a language code; returns the answer's body, or null. */
	public String getWeatherData(String query, String lang) {
		return get("weather", query, lang);
	}

	/** Requests BASE + what + "?" + query + "&lang=" + lang; null when the request fails. */
	static String get(String what, String query, String lang) {
		HttpURLConnection con = null;
		try {
			String base = System.getProperty("threehourweather.url", DEFAULT_URL);
			con = (HttpURLConnection) new URL(base + what + "?" + query + "&lang=" + lang).openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) body.append(line).append('\n');
			in.close();
			return body.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) con.disconnect();
		}
	}
}
