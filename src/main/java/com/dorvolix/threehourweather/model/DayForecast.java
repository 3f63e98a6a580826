/*
 * Groups one forecast entry's time, temperatures and sky; each starts as an empty object that the
 * parser fills in place.
 */
package com.dorvolix.threehourweather.model;

/** One three-hour forecast entry. */
public class DayForecast {

	public ForecastTime forecastTime = new ForecastTime();
	public Temperature temperature = new Temperature();
	public CurrentCondition currentCondition = new CurrentCondition();
}
