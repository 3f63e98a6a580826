package com.dorvolix.threehourweather;

import com.dorvolix.threehourweather.model.CurrentCondition;
import com.dorvolix.threehourweather.model.Location;
import com.dorvolix.threehourweather.model.Temperature;
import com.dorvolix.threehourweather.model.Weather;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the weather service's current-weather answer. */
public class JSONWeatherParser {

	/** Returns null for null data (no answer); throws JSONException when a field is missing. */
	public static Weather getWeather(String data) throws JSONException {
		if (data == null) return null;
		JSONObject json = new JSONObject(data);
		Weather weather = new Weather();
		Location location = new Location();
		location.setCity(json.getString("name"));
		location.setCountry(json.getJSONObject("sys").getString("country"));
		readReading(json, weather.currentCondition, weather.temperature);
		weather.location = location;
		return weather;
	}

	/** Reads "weather"[0] and "main" of a current answer or of a forecast entry. */
	static void readReading(JSONObject json, CurrentCondition condition, Temperature temperature) throws JSONException {
		JSONObject sky = json.getJSONArray("weather").getJSONObject(0);
		condition.setDescr(sky.getString("description"));
		condition.setIcon(sky.getString("icon"));
		JSONObject main = json.getJSONObject("main");
		condition.setHumidity(main.getInt("humidity"));
		temperature.setTemp((float) main.getDouble("temp"));
		temperature.setMinTemp((float) main.getDouble("temp_min"));
		temperature.setMaxTemp((float) main.getDouble("temp_max"));
	}
}
