package com.dorvolix.sleeptightnightlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launch() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("MyPrefsFile", 0).edit().putInt("soundNumber", 3).putInt("alarmNumber", 0)
				.putInt("alarmHour", 7).putInt("alarmMinute", 5).putBoolean("nightlightAnalogTimeIsOn", true)
				.putInt("nightlightSleepTimerSleepMinutes", 30).commit();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		assertEquals(R.drawable.waves_on, shadowOf(((ImageView) activity.findViewById(R.id.soundWaves)).getDrawable()).getCreatedFromResId());
		assertEquals("7:05 AM", ((TextView) activity.findViewById(R.id.alarmTime)).getText().toString());
	}
}
