package com.dorvolix.sleeptightnightlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import weatherstub.WeatherServer;

/** The phone's parts that the tests set up: saved settings, media, location and the weather server. */
class Phone {

	static WeatherServer server;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	/** The decoder knows every sound, as a phone's would. */
	static void knowAllSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** The data source of one of the app's sounds. */
	static DataSource sound(int raw) {
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
	}

	/** The device stands at lat, lon; the weather service is the stand-in in stubs/. */
	static void locateAt(double lat, double lon) throws Exception {
		if (server == null) {
			server = WeatherServer.start(0, WeatherServer.PLACES);
		}
		System.setProperty("threehourweather.url", server.url());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(1);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** MainActivity opened from the launcher's intent. */
	static MainActivity launchMain() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** NightLight opened as the app or the alarm opens it, with playAlarmSound 0 or 1. */
	static ActivityController<NightLight> openNightLight(int playAlarmSound) {
		return Robolectric.buildActivity(NightLight.class, nightLightIntent(playAlarmSound)).setup();
	}

	static Intent nightLightIntent(int playAlarmSound) {
		return new Intent(RuntimeEnvironment.getApplication(), NightLight.class).putExtra("playAlarmSound", playAlarmSound);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean playing(MediaPlayer player) {
		return player != null && player.isPlaying() && player.isLooping();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The drawable resource that an ImageView shows. */
	static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
