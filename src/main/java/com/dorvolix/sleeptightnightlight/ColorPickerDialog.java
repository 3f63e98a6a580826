package com.dorvolix.sleeptightnightlight;

// The color dialog in use is AmbilWarnaDialog; this holds the listener type MainActivity implements.
public class ColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
}
