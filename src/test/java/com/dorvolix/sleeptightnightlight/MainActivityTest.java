/*
 * Drives MainActivity as a user would, through Phone's helpers, and checks its sound machine,
 * alarm and night-light settings. Each test starts from the launcher's intent with whatever
 * settings it first writes to MyPrefsFile. It then clicks views, idles the main looper and
 * compares drawables, text, saved settings, player shadows, scheduled alarms and started intents.
 * A player counts as playing only when it is both playing and looping.
 */
package com.dorvolix.sleeptightnightlight;

import static com.dorvolix.sleeptightnightlight.Phone.click;
import static com.dorvolix.sleeptightnightlight.Phone.image;
import static com.dorvolix.sleeptightnightlight.Phone.launchMain;
import static com.dorvolix.sleeptightnightlight.Phone.playing;
import static com.dorvolix.sleeptightnightlight.Phone.prefs;
import static com.dorvolix.sleeptightnightlight.Phone.sound;
import static com.dorvolix.sleeptightnightlight.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Gives every data source known media info, so the shadowed players accept any sound the
		// activity sets.
		Phone.knowAllSounds();
	}

	@Test
	public void launch() {
		// Saved settings are read at launch: sound 3 shows waves, alarm 0 shows the guitar, hour 7
		// and minute 5 read 7:05 AM, and 30 sleep minutes shows the thirty image.
		prefs().edit().putInt("soundNumber", 3).putInt("alarmNumber", 0).putInt("alarmHour", 7).putInt("alarmMinute", 5)
				.putBoolean("nightlightDigitalTimeIsOn", false).putBoolean("nightlightAnalogTimeIsOn", true)
				.putInt("nightlightSleepTimerSleepMinutes", 30).commit();
		MainActivity activity = launchMain();

		assertEquals(R.drawable.waves_on, image(activity, R.id.soundWaves));
		assertEquals(R.drawable.alarm_guitar_on, image(activity, R.id.alarmGuitar));
		assertEquals("7:05 AM", text(activity, R.id.alarmTime));
		assertEquals(R.drawable.nightlight_digital_time_off, image(activity, R.id.nightlightDigitalTime));
		assertEquals(R.drawable.nightlight_analog_time_on, image(activity, R.id.nightlightAnalogTime));
		assertEquals(R.drawable.nightlight_sleep_timer_thirty, image(activity, R.id.nightlightSleepTimer));
	}

	@Test
	public void soundMachinePlaysSwitchesAndFollowsTheVolumeBar() {
		MainActivity activity = launchMain();
		// With no sound saved, the icon starts rain, which loops two players, A and B.
		click(activity, R.id.soundIcon);
		assertTrue(playing(activity.mpSoundRainA) && playing(activity.mpSoundRainB));

		// Switching sound releases the old players, leaving their fields null.
		click(activity, R.id.soundWaves);
		assertNull(activity.mpSoundRainA);
		assertTrue(playing(activity.mpSoundWavesA));

		SeekBar volume = activity.findViewById(R.id.seekBarSoundVolume);
		// Setting progress fires the bar's listener, which saves the value; 90 maps to a volume
		// near 0.5 and 100 to exactly 1.
		volume.setProgress(90);
		assertEquals(90, prefs().getInt("seekBarSoundVolume", 0));
		assertEquals(0.5f, shadowOf(activity.mpSoundWavesA).getLeftVolume(), 0.01f);
		volume.setProgress(100);
		assertEquals(1f, shadowOf(activity.mpSoundWavesA).getLeftVolume(), 0f);

		click(activity, R.id.soundIcon);
		assertNull(activity.mpSoundWavesA);
		assertEquals(R.drawable.sound_off, image(activity, R.id.soundIcon));
	}

	@Test
	public void thunderStormVolumeReachesAllThreePlayers() {
		MainActivity activity = launchMain();
		// The storm is chosen before the sound is on, so the volume set afterwards must reach all
		// three running players.
		click(activity, R.id.soundThunderStorm);
		click(activity, R.id.soundIcon);
		((SeekBar) activity.findViewById(R.id.seekBarSoundVolume)).setProgress(90);

		assertEquals(0.5f, shadowOf(activity.mpSoundRainA).getLeftVolume(), 0.01f);
		assertEquals(0.5f, shadowOf(activity.mpSoundRainB).getLeftVolume(), 0.01f);
		assertEquals(0.5f, shadowOf(activity.mpSoundThunderStormB).getLeftVolume(), 0.01f);
	}

	@Test
	public void callsStopTheSoundAndAnUnansweredOneBringsItBack() {
		MainActivity activity = launchMain();
		// The shadow's setCallState notifies the activity's call listener at once, so each
		// assertion sees the reaction.
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		click(activity, R.id.soundIcon);
		click(activity, R.id.alarmPlay);

		// Ringing stops both the sound and the alarm preview and resets the play button.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(activity.mpSoundRainA);
		assertNull(activity.mpAlarm);
		assertEquals(R.drawable.alarm_play, image(activity, R.id.alarmPlay));
		// A ring that ends without being answered brings the sound back.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(playing(activity.mpSoundRainA));

		// Going off-hook marks the call as answered, so the idle that follows leaves the sound off
		// and clears soundIconIsOn.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(activity.mpSoundRainA);
		assertFalse(activity.soundIconIsOn);
	}

	@Test
	public void alarmTimeIsPickedShownSavedAndRescheduled() {
		MainActivity activity = launchMain();
		// The alarm is switched on first, so picking a time must leave exactly one alarm, set for
		// that time.
		click(activity, R.id.alarmIcon);
		click(activity, R.id.alarmTime);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 19:30 on the picker reads 7:30 PM and is saved as hour 19, minute 30.
		dialog.updateTime(19, 30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals("7:30 PM", text(activity, R.id.alarmTime));
		assertEquals(19, prefs().getInt("alarmHour", 0));
		assertEquals(30, prefs().getInt("alarmMinute", 0));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
		assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
	}

	@Test
	public void alarmIconSchedulesTheNextAlarmAndCancelsIt() {
		Calendar now = Calendar.getInstance();
		// An alarm at the current minute is no longer ahead today, so the next one falls about a
		// day later.
		prefs().edit().putInt("alarmHour", now.get(Calendar.HOUR_OF_DAY)).putInt("alarmMinute", now.get(Calendar.MINUTE)).commit();
		MainActivity activity = launchMain();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		click(activity, R.id.alarmIcon);

		assertTrue(prefs().getBoolean("alarmIconIsOn", false));
		assertEquals(R.drawable.alarm_on, image(activity, R.id.alarmIcon));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		long tomorrow = alarm.triggerAtTime - now.getTimeInMillis();
		// The gap to the trigger must be over 23 hours and at most 24, one day within the test's
		// tolerance.
		assertTrue(tomorrow > 23 * 3600000L && tomorrow <= 24 * 3600000L);
		// The saved intent of the alarm's PendingIntent must open NightLight with playAlarmSound
		// 1.
		Intent wakeUp = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NightLight.class.getName(), wakeUp.getComponent().getClassName());
		assertEquals(1, wakeUp.getIntExtra("playAlarmSound", 0));

		// A second launch with the alarm on still leaves one scheduled alarm, not two.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, alarms.getScheduledAlarms().size());

		click(activity, R.id.alarmIcon);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(prefs().getBoolean("alarmIconIsOn", true));
	}

	@Test
	public void alarmSoundPickAndPreview() {
		MainActivity activity = launchMain();
		// Picking piano shows piano on and phone off and saves alarmNumber 1; the default 2 makes
		// a missing key fail.
		click(activity, R.id.alarmPiano);
		assertEquals(R.drawable.alarm_piano_on, image(activity, R.id.alarmPiano));
		assertEquals(R.drawable.alarm_phone_off, image(activity, R.id.alarmPhone));
		assertEquals(1, prefs().getInt("alarmNumber", 2));

		// Play previews the chosen tone as a looping player and shows the pause image.
		click(activity, R.id.alarmPlay);
		assertTrue(playing(activity.mpAlarm));
		assertEquals(sound(R.raw.alarm_piano), shadowOf(activity.mpAlarm).getDataSource());
		assertEquals(R.drawable.alarm_pause, image(activity, R.id.alarmPlay));

		// Choosing another tone during a preview switches the preview to that tone.
		click(activity, R.id.alarmCello);
		assertTrue(playing(activity.mpAlarm));
		assertEquals(sound(R.raw.alarm_cello), shadowOf(activity.mpAlarm).getDataSource());

		click(activity, R.id.alarmPlay);
		assertNull(activity.mpAlarm);
	}

	@Test
	public void nightLightSettingsAreShownAndSaved() {
		MainActivity activity = launchMain();
		// Confirming the color dialog without moving it must save 0xFFFF00FF; the color lives in
		// the default shared preferences, not MyPrefsFile.
		click(activity, R.id.nightlightColor);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so posted work has run before the color is read.
		Phone.idle();
		int color = PreferenceManager.getDefaultSharedPreferences(context).getInt("color", 0);
		assertEquals(0xFFFF00FF, color);
		// The icon is tinted with the saved color through a SRC_ATOP filter.
		assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) activity.findViewById(R.id.nightlightColor)).getColorFilter());

		// From fresh settings, one click each leaves digital time off and analog time on, both
		// saved.
		click(activity, R.id.nightlightDigitalTime);
		click(activity, R.id.nightlightAnalogTime);
		assertEquals(R.drawable.nightlight_digital_time_off, image(activity, R.id.nightlightDigitalTime));
		assertEquals(R.drawable.nightlight_analog_time_on, image(activity, R.id.nightlightAnalogTime));
		assertFalse(prefs().getBoolean("nightlightDigitalTimeIsOn", true));
		assertTrue(prefs().getBoolean("nightlightAnalogTimeIsOn", false));

		// From fresh settings the timer steps 15, 30, 60 and then 0, each click saving its
		// minutes; the -1 default makes a missing key fail.
		int[] minutes = {15, 30, 60, 0};
		int[] images = {R.drawable.nightlight_sleep_timer_fifteen, R.drawable.nightlight_sleep_timer_thirty,
				R.drawable.nightlight_sleep_timer_sixty, R.drawable.nightlight_sleep_timer_zero};
		for (int i = 0; i < 4; i++) {
			click(activity, R.id.nightlightSleepTimer);
			assertEquals(images[i], image(activity, R.id.nightlightSleepTimer));
			assertEquals(minutes[i], prefs().getInt("nightlightSleepTimerSleepMinutes", -1));
		}

		click(activity, R.id.nightlightRotateColor);
		assertEquals(R.drawable.nightlight_rotate_colors_on, image(activity, R.id.nightlightRotateColor));
		assertTrue(prefs().getBoolean("nightlightRotateColorsIsOn", false));
	}

	@Test
	public void nightlightIconOpensTheNightLightWithoutTheAlarm() {
		MainActivity activity = launchMain();
		// Opening the night light by hand passes playAlarmSound 0; the -1 default makes a missing
		// extra fail.
		click(activity, R.id.nightlightIcon);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NightLight.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("playAlarmSound", -1));
	}
}
