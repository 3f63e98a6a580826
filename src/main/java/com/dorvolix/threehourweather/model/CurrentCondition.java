package com.dorvolix.threehourweather.model;

/** The sky of one reading: an icon code such as "01d", its description, and the humidity in percent. */
public class CurrentCondition {

	private String icon;
	private String descr;
	private int humidity;

	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getDescr() { return descr; }
	public void setDescr(String descr) { this.descr = descr; }
	public int getHumidity() { return humidity; }
	public void setHumidity(int humidity) { this.humidity = humidity; }
}
