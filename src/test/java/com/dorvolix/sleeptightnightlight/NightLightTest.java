package com.dorvolix.sleeptightnightlight;

import static com.dorvolix.sleeptightnightlight.Phone.nightLightIntent;
import static com.dorvolix.sleeptightnightlight.Phone.openNightLight;
import static com.dorvolix.sleeptightnightlight.Phone.playing;
import static com.dorvolix.sleeptightnightlight.Phone.prefs;
import static com.dorvolix.sleeptightnightlight.Phone.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NightLightTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Phone.knowAllSounds();
	}

	int background(NightLight light) {
		return ((ColorDrawable) light.findViewById(R.id.nightLightLayout).getBackground()).getColor();
	}

	@Test
	public void nightLightShowsTheSettingsSleepsAndClosesOnTouch() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color", 0xFF3050A0).commit();
		prefs().edit().putBoolean("nightlightDigitalTimeIsOn", false).putBoolean("nightlightAnalogTimeIsOn", true)
				.putInt("nightlightSleepTimerSleepMinutes", 15).commit();
		NightLight light = openNightLight(0).get();

		assertEquals(0xFF3050A0, background(light));
		assertEquals(View.GONE, light.findViewById(R.id.digitalClock).getVisibility());
		assertEquals(View.VISIBLE, light.findViewById(R.id.analogClock).getVisibility());
		assertNull(light.mpAlarm);
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
		ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
		assertTrue(screen.isHeld());
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertFalse(screen.isHeld());

		light.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(light.isFinishing());
	}

	@Test
	public void backClosesTheNightLight() {
		NightLight light = openNightLight(0).get();
		light.onBackPressed();
		assertTrue(light.isFinishing());
	}

	@Test
	public void rotatingColoursChangeTheBackground() {
		prefs().edit().putBoolean("nightlightRotateColorsIsOn", true).commit();
		NightLight light = openNightLight(0).get();
		int first = background(light);
		ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
		assertNotEquals(first, background(light));
	}

	@Test
	public void alarmWakeUpPlaysTheChosenSoundUntilThePhoneRings() {
		prefs().edit().putInt("alarmNumber", 4).putBoolean("alarmIconIsOn", true).commit();
		NightLight light = openNightLight(1).get();

		assertTrue(playing(light.mpAlarm));
		assertEquals(sound(R.raw.alarm_cello), shadowOf(light.mpAlarm).getDataSource());
		assertEquals(View.GONE, light.findViewById(R.id.adPlaceholder).getVisibility());
		assertFalse(prefs().getBoolean("alarmIconIsOn", true));

		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(light.mpAlarm).getState());
	}

	@Test
	public void alarmReachingAnOpenNightLightWakesTheScreenAndPlays() {
		prefs().edit().putInt("nightlightSleepTimerSleepMinutes", 15).commit();
		ActivityController<NightLight> controller = openNightLight(0);
		ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		controller.newIntent(nightLightIntent(1));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(playing(controller.get().mpAlarm));
	}
}
