package com.dorvolix.threehourweather;

import com.dorvolix.threehourweather.model.DayForecast;
import com.dorvolix.threehourweather.model.WeatherForecast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the weather service's three-hour forecast answer. */
public class JSONForecastParser {

	/** Returns null for null data (no answer); throws JSONException when a field is missing. */
	public static WeatherForecast getForecastWeather(String data) throws JSONException {
		if (data == null) return null;
		JSONArray list = new JSONObject(data).getJSONArray("list");
		WeatherForecast forecast = new WeatherForecast();
		for (int i = 0; i < list.length(); i++) {
			JSONObject entry = list.getJSONObject(i);
			DayForecast day = new DayForecast();
			day.forecastTime.setDT(entry.getLong("dt"));
			JSONWeatherParser.readReading(entry, day.currentCondition, day.temperature);
			forecast.addForecast(day);
		}
		return forecast;
	}
}
