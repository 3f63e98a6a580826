/*
 * Opens NightLight through Phone's intents, with playAlarmSound 0 for an opening by hand and 1 for
 * an alarm. It checks what the screen shows and how long it keeps the screen awake. It also checks
 * how its color rotation is cancelled and how the alarm tone starts, restarts and stops. Delays
 * are passed by idling the main looper, and calls by setting the telephony shadow's state.
 */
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
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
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
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NightLightTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Phone.knowAllSounds();
	}

	/**
	 * Reads the layout's background color, which must be a plain ColorDrawable.
	 */
	int background(NightLight light) {
		return ((ColorDrawable) light.findViewById(R.id.nightLightLayout).getBackground()).getColor();
	}

	@Test
	public void nightLightShowsTheSettingsSleepsAndClosesOnTouch() {
		// The color sits in the default shared preferences, the other settings in MyPrefsFile.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color", 0xFF3050A0).commit();
		prefs().edit().putBoolean("nightlightDigitalTimeIsOn", false).putBoolean("nightlightAnalogTimeIsOn", true)
				.putInt("nightlightSleepTimerSleepMinutes", 15).commit();
		NightLight light = openNightLight(0).get();

		assertEquals(0xFF3050A0, background(light));
		assertEquals(View.GONE, light.findViewById(R.id.digitalClock).getVisibility());
		assertEquals(View.VISIBLE, light.findViewById(R.id.analogClock).getVisibility());
		// An opening by hand plays no alarm.
		assertNull(light.mpAlarm);
		// With 15 sleep minutes the screen's wake lock is still held after 14 minutes and released
		// at 15.
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
		ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
		assertTrue(screen.isHeld());
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertFalse(screen.isHeld());

		// Any touch down closes the screen.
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
		ActivityController<NightLight> controller = openNightLight(0);
		NightLight light = controller.get();
		int first = background(light);
		// 21 seconds of looper time must be enough for rotation to change the color at least once.
		ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
		assertNotEquals(first, background(light));

		// Captured before newIntent, so the check looks at the callback that was pending then.
		Handler handler = light.colorChangeHandler;
		Runnable rotation = light.colorChangeRunnable;
		controller.newIntent(nightLightIntent(0));
		// A new intent removes the pending rotation, and destroying the screen removes any that
		// remain.
		assertFalse(handler.hasCallbacks(rotation));
		controller.pause().stop().destroy();
		assertFalse(light.colorChangeHandler.hasCallbacks(light.colorChangeRunnable));
	}

	@Test
	public void alarmWakeUpPlaysTheChosenSoundUntilThePhoneRings() {
		// alarmNumber 4 plays the cello tone, and the saved alarm flag is cleared once the alarm
		// opens the screen.
		prefs().edit().putInt("alarmNumber", 4).putBoolean("alarmIconIsOn", true).commit();
		NightLight light = openNightLight(1).get();

		assertTrue(playing(light.mpAlarm));
		assertEquals(sound(R.raw.alarm_cello), shadowOf(light.mpAlarm).getDataSource());
		// The ad placeholder is hidden while the alarm sounds.
		assertEquals(View.GONE, light.findViewById(R.id.adPlaceholder).getVisibility());
		assertFalse(prefs().getBoolean("alarmIconIsOn", true));

		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// A ringing call releases the alarm player, shown by the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(light.mpAlarm).getState());
	}

	@Test
	public void alarmReachingAnOpenNightLightWakesTheScreenAndPlays() {
		// Lets the 15-minute sleep timer run out and release the wake lock first.
		prefs().edit().putInt("nightlightSleepTimerSleepMinutes", 15).commit();
		ActivityController<NightLight> controller = openNightLight(0);
		ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// An alarm intent on the open screen takes a new wake lock and starts the tone.
		controller.newIntent(nightLightIntent(1));
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screen.isHeld());
		MediaPlayer first = controller.get().mpAlarm;
		assertTrue(playing(first));

		controller.newIntent(nightLightIntent(1));
		// A second alarm intent releases the first player and starts a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(playing(controller.get().mpAlarm));
		controller.pause().stop().destroy();
		// Destroying the screen releases the wake lock.
		assertFalse(screen.isHeld());
	}

	@Test
	public void alarmWithoutAPlayableDefaultSoundStillOpensTheNightLight() {
		Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		// Makes setting the default alarm tone as a player's source throw IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(context, alarm), new IOException());
		NightLight light = openNightLight(1).get();

		// The screen stays open with no player, and the alarm flag is still cleared.
		assertNull(light.mpAlarm);
		assertFalse(light.isFinishing());
		assertFalse(prefs().getBoolean("alarmIconIsOn", true));
	}
}
