package com.dorvolix.threehourweather.model;

import java.util.ArrayList;
import java.util.List;

/** The three-hour forecast entries, in the order of the answer; empty until parsed. */
public class WeatherForecast {

	private final List<DayForecast> forecasts = new ArrayList<DayForecast>();

	public void addForecast(DayForecast forecast) { forecasts.add(forecast); }
	public int getNumDays() { return forecasts.size(); }
	public DayForecast getForecast(int i) { return forecasts.get(i); }
}
