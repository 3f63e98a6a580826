package com.dorvolix.threehourweather.model;

/** The time a forecast is for, in seconds since 1970. */
public class ForecastTime {

	private long dt;

	public long getDT() { return dt; }
	public void setDT(long dt) { this.dt = dt; }
}
