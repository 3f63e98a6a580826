package com.dorvolix.threehourweather.model;

/**
 * The current weather. location stays null until an answer is parsed; currentCondition and
 * temperature start empty (no icon, 0 K), so the main screen's display code can still run on an
 * unparsed Weather.
 */
public class Weather {

	public Location location;
	public CurrentCondition currentCondition = new CurrentCondition();
	public Temperature temperature = new Temperature();
}
