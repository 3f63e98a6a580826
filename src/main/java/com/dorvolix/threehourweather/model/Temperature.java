/*
 * Plain holder for one reading's current, minimum and maximum temperature, each 0 until set; the
 * JSON parser narrows the service's doubles to float when it fills them.
 */
package com.dorvolix.threehourweather.model;

/** Temperatures of one reading, in kelvin. */
public class Temperature {

	private float temp;
	private float minTemp;
	private float maxTemp;

	public float getTemp() { return temp; }
	public void setTemp(float temp) { this.temp = temp; }
	public float getMinTemp() { return minTemp; }
	public void setMinTemp(float minTemp) { this.minTemp = minTemp; }
	public float getMaxTemp() { return maxTemp; }
	public void setMaxTemp(float maxTemp) { this.maxTemp = maxTemp; }
}
