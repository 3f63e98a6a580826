/*
 * Runs the app's main screen: a looping ambient sound player with a volume bar, a daily wake-up
 * alarm with a tone preview, nightlight options saved to preferences, and a current-weather
 * reading with a three-hour forecast list. onCreate binds the views, restores saved choices from
 * the PREFS_NAME store, starts a location lookup and registers a call-state listener. onResume
 * re-arms the alarm, refetches weather when it is older than ten minutes, and applies the free or
 * paid layout. The location callback calls getWeather, whose two AsyncTasks fetch off the UI
 * thread and fill the temperature view and the forecast container in onPostExecute. onDestroy
 * releases every media player and unregisters the call listener.
 */
package com.dorvolix.sleeptightnightlight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvolix.amazoniab.PurchaseUpgradeAmazon;
import com.dorvolix.threehourweather.ForecastHttpClient;
import com.dorvolix.threehourweather.JSONForecastParser;
import com.dorvolix.threehourweather.JSONWeatherParser;
import com.dorvolix.threehourweather.MyLocation;
import com.dorvolix.threehourweather.WeatherHttpClient;
import com.dorvolix.threehourweather.model.DayForecast;
import com.dorvolix.threehourweather.model.Weather;
import com.dorvolix.threehourweather.model.WeatherForecast;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Extends LocalAdvertisingActivity, which supplies displayLocalBannerAd, and receives picks from
 * ColorPickerDialog through colorChanged; the nightlight colour is then stored in the default
 * shared preferences rather than in PREFS_NAME.
 */
public class MainActivity extends LocalAdvertisingActivity implements ColorPickerDialog.OnColorChangedListener {


	/**
	 * Selected ambient sound: 0 white noise, 1 rain, 2 thunderstorm, 3 waves, 4 heartbeat, 5
	 * cricket. The same numbering drives setInitialSoundIcon, playSounds and setSoundVolume, and
	 * the value is written to preferences only in onPause.
	 */
	private int soundNumber;
	/**
	 * True while the sound toggle is on; the sound-choice handlers and the volume bar change live
	 * players only when it is set.
	 */
	boolean soundIconIsOn;
	/**
	 * True while a tone preview loops in mpAlarm; onAlarmPlay flips it, and the call listener and
	 * turnOffAllAlarmIconsExcept read it to decide whether to stop or restart the preview.
	 */
	boolean alarmPreviewPlaying;	
	/**
	 * Carries, from a ringing phone to the end of the call, whether sound should restart when the
	 * call state returns to idle.
	 */
	public boolean soundWasOnBeforePhoneCall;	
	
	int currentBackgroundColorInteger;
	
	GoogleAnalytics analytics;
	Tracker tracker;	
	
	/**
	 * Player for the alarm tone preview; stopAllAlarms releases it and sets it to null.
	 */
	MediaPlayer mpAlarm;
	/**
	 * Sound players come in groups per sound. Each start method fills its group with
	 * MediaPlayer.create, and stopAllSounds releases every one and sets it back to null, so a null
	 * field means that player is not running.
	 */
	MediaPlayer mpSoundRainA;
	MediaPlayer mpSoundRainB;
	MediaPlayer mpSoundCricketA;
	MediaPlayer mpSoundCricketB;
	MediaPlayer mpSoundWhiteNoiseA;
	MediaPlayer mpSoundWhiteNoiseB;
	MediaPlayer mpSoundWhiteNoiseC;
	MediaPlayer mpSoundHeartBeatA;
	MediaPlayer mpSoundThunderStormB;
	MediaPlayer mpSoundWavesA;
		
	
	/**
	 * Whether the daily alarm is armed; saved under alarmIconIsOn and reread in onResume, which
	 * re-arms it.
	 */
	boolean alarmIconIsOn;
	/**
	 * Selected alarm tone from 0 to 7, in the order guitar, piano, phone default, violin, cello,
	 * flute, techno, birds, matching the cases in onAlarmPlay and setInitialAlarmIcon.
	 */
	private int alarmNumber;
	
	/**
	 * Each nightlight toggle is saved under a preference key of the same name as the field, so
	 * onCreate restores it on the next launch.
	 */
	private boolean nightlightDigitalTimeIsOn;
	private boolean nightlightAnalogTimeIsOn;
	private boolean nightlightRotateColorsIsOn;
	
	/**
	 * Sleep-timer minutes, cycling through 0, 15, 30 and 60 on each tap of the timer icon.
	 */
	int nightlightSleepTimerSleepMinutes;
	
	
	/**
	 * Holds one inflated row per future forecast entry; emptied before each location lookup and
	 * again when a forecast arrives.
	 */
	private ViewGroup mContainerView;
	/**
	 * F or C once resolved; the stored value X means no scale has been chosen yet.
	 */
	String temperatureScale;
	/**
	 * Wall-clock milliseconds of the last current-weather result. It starts at 0, so the check in
	 * the first onResume always passes and fetches again after onCreate's own request.
	 */
	long lastTimeWeatherUpdated;	
	
	private Spinner soundSpinner;
	
	View view;	
	
	String whiteNoiseString;
	
	/**
	 * Name of the preference file that holds most settings; the nightlight colour instead lives in
	 * the default shared preferences under COLOR_PREFERENCE_KEY.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	private static final String COLOR_PREFERENCE_KEY = "color";
	private static final String BRIGHTNESS_PREFERENCE_KEY = "brightness";
	private static final String BACKGROUND_COLOR_PREFERENCE_KEY = "backgroundColor";
	private static final String SOUND_BUTTON_PREFERENCE_KEY = "soundButton";	
	private static final String SOUND_PREFERENCE_KEY = "sound";	
    
	/**
	 * Switches only the icon of the given sound to its on image and leaves the other five
	 * untouched, which suits the first draw in onCreate; a number outside 0 to 5 changes nothing.
	 */
	public void setInitialSoundIcon(int tempSoundNumber){
		
		switch(tempSoundNumber) {
			case 0:
				soundWhiteNoise.setImageResource(R.drawable.white_noise_on);
				break;
			case 1:
				soundRain.setImageResource(R.drawable.rain_on);
				break;
			case 2:
				soundThunderStorm.setImageResource(R.drawable.thunder_storm_on);
				break;
			case 3:
				soundWaves.setImageResource(R.drawable.waves_on);
				break;
			case 4:
				soundHeartBeat.setImageResource(R.drawable.heart_on);
				break;
			case 5:
				soundCricket.setImageResource(R.drawable.cricket_on);
				break;
			default:
				break;
		}		
				
	}
	
	/**
	 * Switches only the icon of the given tone to its on image; turnOffAllAlarmIconsExcept turns
	 * the rest off first when the choice changes, and a number outside 0 to 7 changes nothing.
	 */
	public void setInitialAlarmIcon(int tempAlarmNumber){
		
		switch(tempAlarmNumber) {
			case 0:
				alarmGuitar.setImageResource(R.drawable.alarm_guitar_on);
				break;
			case 1:
				alarmPiano.setImageResource(R.drawable.alarm_piano_on);
				break;
			case 2:
				alarmPhone.setImageResource(R.drawable.alarm_phone_on);
				break;				
			case 3:
				alarmViolin.setImageResource(R.drawable.alarm_violin_on);
				break;
			case 4:
				alarmCello.setImageResource(R.drawable.alarm_cello_on);
				break;
			case 5:
				alarmFlute.setImageResource(R.drawable.alarm_flute_on);
				break;
			case 6:
				alarmTechno.setImageResource(R.drawable.alarm_techno_on);
				break;
			case 7:
				alarmBird.setImageResource(R.drawable.alarm_bird_on);
				break;
			default:
				break;			
		}			
	}
	
	/**
	 * Shows the icon for a saved sleep-timer value; only 0, 15, 30 and 60 have images, and any
	 * other value leaves the icon as the layout drew it.
	 */
	public void setInitialSleepTimerIcon(int tempSleepNumber){
		
		switch(tempSleepNumber) {
			case 0:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_zero);
				break;
			case 15:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_fifteen);
				break;
			case 30:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_thirty);
				break;
			case 60:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_sixty);
				break;
			default:
				break;			
		}			
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_main_new);        

        // Every saved setting is read with a default, so a first launch shows rain (1), the alarm
        // off at 12:00 with tone 2, the digital clock on, the analog clock and colour rotation
        // off, and no sleep timer.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		
	 // Sounds
		soundIconIsOn = false;
		soundWasOnBeforePhoneCall = false;
		soundIcon = (ImageView) findViewById(R.id.soundIcon);
		soundRain = (ImageView) findViewById(R.id.soundRain);
		soundWhiteNoise = (ImageView) findViewById(R.id.soundWhiteNoise);
		soundThunderStorm = (ImageView) findViewById(R.id.soundThunderStorm);
		soundWaves = (ImageView) findViewById(R.id.soundWaves);
		soundHeartBeat = (ImageView) findViewById(R.id.soundHeartBeat);
		soundCricket = (ImageView) findViewById(R.id.soundCricket);
		soundNumber = settings.getInt("soundNumber", 1);
		setInitialSoundIcon(soundNumber);
		// Loads seekBarSoundVolume, which getSoundVolumeFloat reads, before any sound can start.
		setUpSoundSeekBar();	
		
	 // Alarms
		alarmIconIsOn = settings.getBoolean("alarmIconIsOn", false);		
		alarmIcon = (ImageView) findViewById(R.id.alarmIcon);
		alarmGuitar = (ImageView) findViewById(R.id.alarmGuitar);
		alarmPiano = (ImageView) findViewById(R.id.alarmPiano);
		alarmPhone = (ImageView) findViewById(R.id.alarmPhone);
		alarmViolin = (ImageView) findViewById(R.id.alarmViolin);		
		alarmCello = (ImageView) findViewById(R.id.alarmCello);
		alarmFlute = (ImageView) findViewById(R.id.alarmFlute);
		alarmTechno = (ImageView) findViewById(R.id.alarmTechno);
		alarmBird = (ImageView) findViewById(R.id.alarmBird);
		alarmPlay = (ImageView) findViewById(R.id.alarmPlay);
		alarmTime = (TextView) findViewById(R.id.alarmTime);
		alarmHour = settings.getInt("alarmHour", 12);
		alarmMinute = settings.getInt("alarmMinute", 00);
		// Needs only alarmTime bound above; the defaults of hour 12 and minute 0 show as 12:00 PM.
		updateAlarmTime(alarmHour, alarmMinute);		
		alarmNumber = settings.getInt("alarmNumber", 2);
		setInitialAlarmIcon(alarmNumber);
		alarmPreviewPlaying = false;
		
	 // NightLights
	    nightlightColor = (ImageView) findViewById(R.id.nightlightColor);
		nightlightRotateColor = (ImageView) findViewById(R.id.nightlightRotateColor);
	    nightlightDigitalTime = (ImageView) findViewById(R.id.nightlightDigitalTime);			
	    nightlightAnalogTime= (ImageView) findViewById(R.id.nightlightAnalogTime);
		nightlightDigitalTimeIsOn = settings.getBoolean("nightlightDigitalTimeIsOn", true);
		nightlightAnalogTimeIsOn = settings.getBoolean("nightlightAnalogTimeIsOn", false);
		nightlightRotateColorsIsOn = settings.getBoolean("nightlightRotateColorsIsOn", false);		
		if (nightlightDigitalTimeIsOn){
			nightlightDigitalTime.setImageResource(R.drawable.nightlight_digital_time_on);
		} else{
			nightlightDigitalTime.setImageResource(R.drawable.nightlight_digital_time_off);
		}	
		if (nightlightAnalogTimeIsOn){
			nightlightAnalogTime.setImageResource(R.drawable.nightlight_analog_time_on);
		} else{
			nightlightAnalogTime.setImageResource(R.drawable.nightlight_analog_time_off);
		}
		if (nightlightRotateColorsIsOn){
			nightlightRotateColor.setImageResource(R.drawable.nightlight_rotate_colors_on);
		} else{
			nightlightRotateColor.setImageResource(R.drawable.nightlight_rotate_colors_off);
		}
		nightlightSleepTimerImageView = (ImageView) findViewById(R.id.nightlightSleepTimer);
		nightlightSleepTimerSleepMinutes = settings.getInt("nightlightSleepTimerSleepMinutes", 0);
		setInitialSleepTimerIcon(nightlightSleepTimerSleepMinutes);
	    
	 // Weather
		weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
		temp = (TextView) findViewById(R.id.temp);

		
	    // Get an icon for the weather.
	    condIcon = (ImageView) findViewById(R.id.weatherIcon);
	    
		mContainerView = (ViewGroup) findViewById(R.id.container);
		
		// Get forecast and current weather.
		getTheUsersLocation();
		SharedPreferences.Editor editor = settings.edit();
		temperatureScale = settings.getString("temperatureScale", "X");
    	// X marks a first run: the scale is taken from the locale's three-letter country code,
    	// Fahrenheit for USA and Celsius for any other code or if the lookup throws, then stored
    	// so later launches skip this step.
    	if (temperatureScale.equals("X")){
    		try {
    		    if (getResources().getConfiguration().locale.getISO3Country().equals("USA")){
    		    	temperatureScale = "F";
    		    }else{
    		    	temperatureScale = "C";
    		    }    			
    		
    		} catch (Exception e){    			
    			temperatureScale = "C";
    		}
    		editor.putString("temperatureScale", temperatureScale);
    		editor.commit();
    	}		
		

		  // Get tracker.
		  analytics = GoogleAnalytics.getInstance(this);
		  analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		  tracker = analytics.newTracker(R.xml.analytics);
		  tracker.enableAdvertisingIdCollection(true);
		  tracker.setScreenName(getLocalClassName());	
		  tracker.send(new HitBuilders.AppViewBuilder().build());
		    
		  // Turn off sounds upon incoming phone call.
		  turnOffSoundsUponIncomingPhoneCall();


    }  
    
    @Override
    public void onStart(){
        super.onStart();
        
		// Attached on every start; a tap opens the picker seeded with the colour saved in the
		// default preferences, or with the built-in default when none is stored yet.
		nightlightColor.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				int color = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getInt(COLOR_PREFERENCE_KEY, 0xFFFF00FF);
				onChooseColor(color);
			}
		});
		
    }
     
    @Override   
    public void onResume(){
        super.onResume();      
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        settings.edit();
        
     // Refresh forecast and current weather when stale or when the temperature scale changed.
		
		if (System.currentTimeMillis() > lastTimeWeatherUpdated + 600000 || !temperatureScale.equals(settings.getString("temperatureScale", "X"))){
    		temperatureScale = settings.getString("temperatureScale", "X");
			getTheUsersLocation();
		}
        
	 // Alarms
		alarmIconIsOn = settings.getBoolean("alarmIconIsOn", false);
		
		// Cancelling and setting again on every resume aims the single-shot alarm at the next
		// occurrence of the saved hour and minute, even if an earlier one has already fired.
		if(alarmIconIsOn){
			cancelAlarm();
			startAlarm();		
			alarmIcon.setImageResource(R.drawable.alarm_on);				
		}else{
			alarmIcon.setImageResource(R.drawable.alarm_off);
		}
        
		// Free or Paid Version?
		boolean userHasPaidForNightlightPro = settings.getBoolean("userHasPaidForNightlightPro", false);
		if(!userHasPaidForNightlightPro){
			configureFreeOptions();
			displayLocalBannerAd();
		}else{
			configurePaidOptions();
		}
	
        // Retints the colour button with the stored colour on every resume, so a pick saved while
        // the screen was away still shows.
        nightlightColor.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt(COLOR_PREFERENCE_KEY, 0xFFFF00FF));
    }
    
    /**
     * Hides the cricket sound and colour rotation, gives the colour button weight 4 so it fills
     * their space, sets the volume bar's weight to 0.8, and hides the pro alarm row.
     */
    public void configureFreeOptions() {
	    soundCricket.setVisibility(View.GONE);
   	    nightlightRotateColor.setVisibility(View.GONE);

	    LinearLayout.LayoutParams nightLightColorParams = (LinearLayout.LayoutParams)nightlightColor.getLayoutParams();
	    nightLightColorParams.weight = 4;
	    nightlightColor.setLayoutParams(nightLightColorParams);
	    nightlightColor.setImageResource(R.drawable.nightlight_blank_two);
	    
	    LinearLayout seekBarSoundVolumeLinearLayout = (LinearLayout) findViewById(R.id.seekBarSoundVolumeLinearLayout);
	    LinearLayout.LayoutParams seekBarSoundVolumeParams = (LinearLayout.LayoutParams)seekBarSoundVolumeLinearLayout.getLayoutParams();
	    seekBarSoundVolumeParams.weight = 0.8f;
	    seekBarSoundVolumeLinearLayout.setLayoutParams(seekBarSoundVolumeParams);
	    
	    LinearLayout alarmProLinearLayout = (LinearLayout) findViewById(R.id.alarmProLinearLayout);
	    alarmProLinearLayout.setVisibility(View.GONE);
			
    }
    
    /**
     * Hides the ad placeholder and shows the pro controls, setting the colour button back to
     * weight 2 with its other blank image.
     */
    public void configurePaidOptions() {			
    	
	    ((RelativeLayout) this.findViewById(R.id.adPlaceholder)).setVisibility(View.GONE);
	    
	    soundCricket.setVisibility(View.VISIBLE);
	    nightlightRotateColor.setVisibility(View.VISIBLE);
	    LinearLayout.LayoutParams nightLightColorParams = (LinearLayout.LayoutParams)nightlightColor.getLayoutParams();
	    nightLightColorParams.weight = 2;
	    nightlightColor.setLayoutParams(nightLightColorParams);
	    nightlightColor.setImageResource(R.drawable.nightlight_blank);

	    LinearLayout alarmProLinearLayout = (LinearLayout) findViewById(R.id.alarmProLinearLayout);
	    alarmProLinearLayout.setVisibility(View.VISIBLE);
	     
    }
 
    public void configurePaidVersionSettings(){
    	
    }
 
    @Override
    public void onPause(){
        super.onPause();  

        // Only the sound and alarm choices are written here; the other settings are committed at
        // the moment they change.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
                
        // Commit the edits!
        editor.putInt("soundNumber", soundNumber);
        editor.putInt("alarmNumber", alarmNumber);
        editor.commit();
        
    }
    
    @Override    
    public void onStop(){
    	super.onStop();  	    

    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// Releasing both kinds of player and unregistering the listener keeps audio and call
    	// events from outliving the activity.
    	stopAllSounds();
    	stopAllAlarms();
    	telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }
    
    
    // SOUNDS
    public void onSoundWhiteNoise(View view) {
    	// Each sound handler draws its own icon on and the other five off, stores its number and,
    	// only while sound is on, restarts playback with the new sound; the analytics event is
    	// sent either way.
    	soundWhiteNoise.setImageResource(R.drawable.white_noise_on);
    	soundRain.setImageResource(R.drawable.rain_off);
    	soundThunderStorm.setImageResource(R.drawable.thunder_storm_off);
    	soundWaves.setImageResource(R.drawable.waves_off);    	
    	soundHeartBeat.setImageResource(R.drawable.heart_off);    	
    	soundCricket.setImageResource(R.drawable.cricket_off);  	
    	
    	soundNumber = 0;
    	if (soundIconIsOn){
    		playSounds();
    		setSoundVolume();
    	}

    	tracker.send(new HitBuilders.EventBuilder().setCategory("Sound Machine").setAction("White Noise").build());    		
    }
    
    /**
     * Rain is number 1, the first-run default read in onCreate.
     */
    public void onSoundRain(View view) {
    	soundWhiteNoise.setImageResource(R.drawable.white_noise_off);
    	soundRain.setImageResource(R.drawable.rain_on);
    	soundThunderStorm.setImageResource(R.drawable.thunder_storm_off);
    	soundWaves.setImageResource(R.drawable.waves_off);   
    	soundHeartBeat.setImageResource(R.drawable.heart_off);   	
    	soundCricket.setImageResource(R.drawable.cricket_off);	
    	
    	soundNumber = 1;
    	if (soundIconIsOn){
    		playSounds();
    		setSoundVolume();
    	}        		
    	tracker.send(new HitBuilders.EventBuilder().setCategory("Sound Machine").setAction("Rain").build());    		
    }
    
    
    /**
     * Number 2 plays the rain loops with a storm loop on top, so switching here restarts three
     * players.
     */
    public void onSoundThunderStorm(View view) {
    	soundWhiteNoise.setImageResource(R.drawable.white_noise_off);
    	soundRain.setImageResource(R.drawable.rain_off);
    	soundThunderStorm.setImageResource(R.drawable.thunder_storm_on);  
    	soundWaves.setImageResource(R.drawable.waves_off);   
    	soundHeartBeat.setImageResource(R.drawable.heart_off);     	
    	soundCricket.setImageResource(R.drawable.cricket_off);	
    	
    	soundNumber = 2;
    	if (soundIconIsOn){
    		playSounds(); 
    		setSoundVolume();
    	}
    	tracker.send(new HitBuilders.EventBuilder().setCategory("Sound Machine").setAction("Thunder Storm").build());    		
    }
    
    public void onSoundWaves(View view) {
    	soundWhiteNoise.setImageResource(R.drawable.white_noise_off);
    	soundRain.setImageResource(R.drawable.rain_off);
    	soundThunderStorm.setImageResource(R.drawable.thunder_storm_off);
    	soundWaves.setImageResource(R.drawable.waves_on);
    	soundHeartBeat.setImageResource(R.drawable.heart_off); 
    	soundCricket.setImageResource(R.drawable.cricket_off);	
    	
    	soundNumber = 3;
    	if (soundIconIsOn){
    		playSounds();
    		setSoundVolume();
    	}    		
    	tracker.send(new HitBuilders.EventBuilder().setCategory("Sound Machine").setAction("Waves").build());    		
    } 
    
    public void onSoundHeartBeat(View view) {
    	soundWhiteNoise.setImageResource(R.drawable.white_noise_off);
    	soundRain.setImageResource(R.drawable.rain_off);
    	soundThunderStorm.setImageResource(R.drawable.thunder_storm_off);
    	soundWaves.setImageResource(R.drawable.waves_off);   
    	soundHeartBeat.setImageResource(R.drawable.heart_on); 
    	soundCricket.setImageResource(R.drawable.cricket_off);	
    	
    	soundNumber = 4;
    	if (soundIconIsOn){
    		playSounds();
    		setSoundVolume();
    	}    		
    	tracker.send(new HitBuilders.EventBuilder().setCategory("Sound Machine").setAction("Heart Beat").build());    		
    } 
    
    /**
     * Cricket can be chosen only while its icon is visible, which configureFreeOptions prevents
     * for free users.
     */
    public void onSoundCricket(View view) {
    	soundWhiteNoise.setImageResource(R.drawable.white_noise_off);
    	soundRain.setImageResource(R.drawable.rain_off);
    	soundThunderStorm.setImageResource(R.drawable.thunder_storm_off);
    	soundWaves.setImageResource(R.drawable.waves_off);   
    	soundHeartBeat.setImageResource(R.drawable.heart_off); 
    	soundCricket.setImageResource(R.drawable.cricket_on);	
    	
    	soundNumber = 5;
    	if (soundIconIsOn){
    		playSounds();
    		setSoundVolume();
    	}    		
    	tracker.send(new HitBuilders.EventBuilder().setCategory("Sound Machine").setAction("Cricket").build());    		
    } 
    
    /**
     * The bar runs from 0 to 100 with 75 as the first-run value; every move stores the new value
     * at once and changes live volume only while sound is on.
     */
    public void setUpSoundSeekBar(){
    	
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
    	
    	SeekBar sbSoundVolume;
    	sbSoundVolume = (SeekBar)findViewById(R.id.seekBarSoundVolume);
    	
    	sbSoundVolume.setMax(100);
    	
    	seekBarSoundVolume = settings.getInt("seekBarSoundVolume", 75);
    	sbSoundVolume.setProgress(seekBarSoundVolume);
  	
	    // Perform on seek bar change listener event
    	sbSoundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress,
	                boolean fromUser) { 	        	
	        	// Kept in the field so getSoundVolumeFloat and later sound starts use the latest
	        	// position.
	        	seekBarSoundVolume = progress;
	        	if (soundIconIsOn){
	        		setSoundVolume();
	        	}
	            
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();			
    	    	editor.putInt("seekBarSoundVolume", seekBarSoundVolume);
    	    	editor.commit();   	        	
	        }
	    });  	
    	
    	editor.commit();
    }
    
    /**
     * Maps the bar onto a logarithmic gain, 1 - log(100 - v) / log(100). For v = 75, log 25 / log
     * 100 is about 0.70, giving gain 0.30; v = 90 gives 0.5, v = 0 gives 0 (silent) and v = 99
     * gives 1.
     */
    public float getSoundVolumeFloat(){
    	double soundVolumeDouble;
    	
    	// The top of the bar, 100, gives the same full gain as 99.
    	soundVolumeDouble = (Math.log(Math.max(1, 100-seekBarSoundVolume))/Math.log(100));    	
    	
    	return 1-(float) soundVolumeDouble;
    }
    
    /**
     * Applies the current gain to whichever players belong to soundNumber, skipping null ones;
     * case 2 includes both rain players because the thunderstorm runs on top of rain.
     */
    public void setSoundVolume(){
	    switch (soundNumber){
			case 0:
		    	if (mpSoundWhiteNoiseA != null){
		    		mpSoundWhiteNoiseA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}
		    	if (mpSoundWhiteNoiseB != null){
		    		mpSoundWhiteNoiseB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}	
		    	if (mpSoundWhiteNoiseC != null){
		    		mpSoundWhiteNoiseC.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}	
				break;
			case 1: 
		    	if (mpSoundRainA != null){   	
		    		mpSoundRainA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}
		    	if (mpSoundRainB != null){
		    		mpSoundRainB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}    	
				break;
			case 2:
		    	if (mpSoundRainA != null){   	
		    		mpSoundRainA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}				
		    	if (mpSoundRainB != null){
		    		mpSoundRainB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}
		    	if (mpSoundThunderStormB != null){
		    		mpSoundThunderStormB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}	    	
				break;
			case 3:
		    	if (mpSoundWavesA != null){
		    		mpSoundWavesA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());	    		
		    	}
				break;	
			case 4:
		    	if (mpSoundHeartBeatA != null){
		    		mpSoundHeartBeatA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());	    		
		    	}
				break;
			case 5:
		    	if (mpSoundCricketA != null){
		    		mpSoundCricketA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}
		    	if (mpSoundCricketB != null){
		    		mpSoundCricketB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
		    	}
				break;											
		}    	
    }
    
    /**
     * Releases every sound player before starting, so switching sounds never leaves the old loop
     * running; a soundNumber outside 0 to 5 just leaves silence.
     */
    public void playSounds(){
    	stopAllSounds();
    	switch (soundNumber){
			case 0:
		    	startWhiteNoiseSound();
				break;
			case 1: 
				startRainSound();
				break;
			case 2:
				startThunderStormSound();
				break;
			case 3:
				startWavesSound();
				break;	
			case 4:
				startHeartBeatSound();
				break;	
			case 5:
				startCricketSound();
				break;						
		}    	
    }

    /**
     * Master toggle for the sound machine; turning on starts the current soundNumber at the bar's
     * volume, turning off releases all sound players.
     */
    public void onSound(View view) {
    	if(!soundIconIsOn){
    		soundIcon.setImageResource(R.drawable.sound_on);
    		soundIconIsOn=true;   		
    		playSounds();
    		setSoundVolume();   		
    	}else{
    		soundIcon.setImageResource(R.drawable.sound_off);
    		stopAllSounds();
    		soundIconIsOn=false; 		
    	}
    }
    
    
    
    /**
     * Three loops of the same file run together, moved to 0, 30 and 60 seconds in, which layers
     * different parts of the recording; MediaPlayer.create returns an already prepared player, so
     * start can follow directly.
     */
    public void startWhiteNoiseSound() {  		
    	mpSoundWhiteNoiseA = MediaPlayer.create(this,R.raw.white_noise);
    	mpSoundWhiteNoiseA.start();
    	mpSoundWhiteNoiseA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundWhiteNoiseA.setLooping(true); 
    	mpSoundWhiteNoiseB = MediaPlayer.create(this,R.raw.white_noise);
    	mpSoundWhiteNoiseB.start();
    	mpSoundWhiteNoiseB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundWhiteNoiseB.seekTo(30000);
    	mpSoundWhiteNoiseB.setLooping(true);    	  	
    	mpSoundWhiteNoiseC = MediaPlayer.create(this,R.raw.white_noise);
    	mpSoundWhiteNoiseC.start();
    	mpSoundWhiteNoiseC.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundWhiteNoiseC.seekTo(60000);
    	mpSoundWhiteNoiseC.setLooping(true);   	
    }
    
    /**
     * Two rain loops play together, the first moved 10 seconds ahead so they do not line up.
     */
    public void startRainSound() {  		
    	mpSoundRainA = MediaPlayer.create(this,R.raw.rain);
    	mpSoundRainA.start();
    	mpSoundRainA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundRainA.seekTo(10000);
    	mpSoundRainA.setLooping(true); 
    	mpSoundRainB = MediaPlayer.create(this,R.raw.rain);
    	mpSoundRainB.start();
    	mpSoundRainB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundRainB.setLooping(true);    	  	
    }
    
    /**
     * Reuses startRainSound, so the thunderstorm fills three fields and both setSoundVolume and
     * stopAllSounds must handle all three.
     */
    public void startThunderStormSound() {  		
    	startRainSound();
    	mpSoundThunderStormB = MediaPlayer.create(this,R.raw.storm);
    	mpSoundThunderStormB.start();    	
    	mpSoundThunderStormB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundThunderStormB.setLooping(true); 	
    }
    
    /**
     * A single looping player for waves; its volume is set right after start.
     */
    public void startWavesSound() {  		
    	mpSoundWavesA = MediaPlayer.create(this,R.raw.waves_crashing);
    	mpSoundWavesA.start();
    	mpSoundWavesA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundWavesA.setLooping(true);	
    }
    
    public void startHeartBeatSound() {  		
    	mpSoundHeartBeatA = MediaPlayer.create(this,R.raw.heartbeat);
    	mpSoundHeartBeatA.start();
    	mpSoundHeartBeatA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundHeartBeatA.setLooping(true);	
    }
    
    /**
     * Two cricket loops play together, the first moved 4 seconds ahead.
     */
    public void startCricketSound() {  		
    	mpSoundCricketA = MediaPlayer.create(this,R.raw.cricket);
    	mpSoundCricketA.start();
    	mpSoundCricketA.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundCricketA.seekTo(4000);
    	mpSoundCricketA.setLooping(true); 	
    	mpSoundCricketB = MediaPlayer.create(this,R.raw.cricket);
    	mpSoundCricketB.start();
    	mpSoundCricketB.setVolume(getSoundVolumeFloat(), getSoundVolumeFloat());
    	mpSoundCricketB.setLooping(true);    	  	
    }    
    
    /**
     * Null checks make this harmless when nothing plays, as happens in playSounds before the first
     * start and in onDestroy.
     */
    public void stopAllSounds(){   	   	
    	if (mpSoundWhiteNoiseA != null){
    		mpSoundWhiteNoiseA.release();
    		mpSoundWhiteNoiseA = null;
    	}
    	if (mpSoundWhiteNoiseB != null){
    		mpSoundWhiteNoiseB.release();
    		mpSoundWhiteNoiseB = null;
    	}  
    	if (mpSoundWhiteNoiseC != null){
    		mpSoundWhiteNoiseC.release();
    		mpSoundWhiteNoiseC = null;
    	}   	
    	if (mpSoundRainA != null){
    		mpSoundRainA.release();
    		mpSoundRainA = null;
    	}
    	if (mpSoundRainB != null){
    		mpSoundRainB.release();
    		mpSoundRainB = null;
    	}    	
    	if (mpSoundThunderStormB != null){
    		mpSoundThunderStormB.release();
    		mpSoundThunderStormB = null;
    	} 
    	if (mpSoundWavesA != null){
    		mpSoundWavesA.release();
    		mpSoundWavesA = null;
    	}
    	if (mpSoundHeartBeatA != null){
    		mpSoundHeartBeatA.release();
    		mpSoundHeartBeatA = null;
    	}   
    	if (mpSoundCricketA != null){
    		mpSoundCricketA.release();
    		mpSoundCricketA = null;
    	}
    	if (mpSoundCricketB != null){
    		mpSoundCricketB.release();
    		mpSoundCricketB = null;
    	}       	
    } 
    
    /**
     * Pauses the sound machine for phone calls. A ringing call stops sound and remembers whether
     * it was on; answering clears that memory; returning to idle restarts sound only if the memory
     * is still set. So ringing then idle, a missed call, resumes sound, while ringing, off-hook,
     * idle does not.
     */
    public void turnOffSoundsUponIncomingPhoneCall(){
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        callStateListener = new PhoneStateListener() {
          @Override
          public void onCallStateChanged(int state, String incomingNumber) {
            // The flag has to be recorded before soundIconIsOn is cleared below, or the earlier
            // state would be lost.
            if(state==TelephonyManager.CALL_STATE_RINGING) {  //phone is ringing
            	if (soundIconIsOn){
            		soundWasOnBeforePhoneCall = true;
            	}else{
            		soundWasOnBeforePhoneCall = false;
            	}
            	
              soundIcon.setImageResource(R.drawable.sound_off);
	  		  stopAllSounds();
	  		  soundIconIsOn=false; 
	  		  
	  		  // A running tone preview is toggled off through onAlarmPlay as well.
	  		  if(alarmPreviewPlaying==true){
	  			  onAlarmPlay(view);
	  		  }
            }
            if(state==TelephonyManager.CALL_STATE_OFFHOOK){  //call is answered            	
              soundIcon.setImageResource(R.drawable.sound_off);
	  		  stopAllSounds();
	  		  soundIconIsOn=false;
	  		  // An outgoing call goes straight to off-hook, so the flag is cleared here too and
	  		  // sound stays off when that call ends.
	  		  soundWasOnBeforePhoneCall = false;      	
            }
            if(state==TelephonyManager.CALL_STATE_IDLE){  //phone call ends
            	if (soundWasOnBeforePhoneCall){
		  	        soundIcon.setImageResource(R.drawable.sound_on);
		    		soundIconIsOn=true;   		
		    		playSounds();
		    		setSoundVolume();
            	}
            }
          }
        };
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    /**
     * Kept as fields so onDestroy can unregister the same listener that was registered.
     */
    TelephonyManager telephonyManager;
    PhoneStateListener callStateListener;
       
    
    // ALARMS
    
    public void cancelAlarm() {   	
    	
        // Differs from startAlarm's intent only by its extra; PendingIntent matching ignores
        // extras, so with the same request code 0 this finds and cancels the alarm set there.
        Intent myIntentAlarm = new Intent(this,NightLight.class); 
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntentAlarm, PendingIntent.FLAG_UPDATE_CURRENT); 

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pendingIntent);
        
    }    
    
    public void startAlarm() {

    	// Request code 0 and FLAG_UPDATE_CURRENT make repeated calls reuse one PendingIntent, so
    	// each call replaces the pending alarm instead of adding another.
    	Intent myIntentAlarm = new Intent(this,NightLight.class);
    	myIntentAlarm.putExtra("playAlarmSound", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntentAlarm, PendingIntent.FLAG_UPDATE_CURRENT); 
    	
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        
        Calendar calNow = Calendar.getInstance();
        Calendar calSet = (Calendar) calNow.clone();
        
        calSet.set(Calendar.HOUR_OF_DAY, alarmHour);
        calSet.set(Calendar.MINUTE, alarmMinute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);

        // Example: at 23:30 with the alarm at 7:00, today's 7:00 is not after now, so one day is
        // added and it fires at 7:00 tomorrow. Seconds are zeroed, so choosing the current minute
        // also rolls over to tomorrow.
        if (calSet.compareTo(calNow) <= 0) {
            // Today set time passed, count to tomorrow
            calSet.add(Calendar.DATE, 1);
        }
        // RTC_WAKEUP fires at a wall-clock time and wakes the device; the single shot opens
        // NightLight with playAlarmSound set to 1.
        am.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent);
    }    
       
    /**
     * Arms or cancels the alarm, then saves the state so onResume can re-arm it.
     */
    public void onAlarmIcon(View view) {
    	if(alarmIconIsOn){
    		alarmIcon.setImageResource(R.drawable.alarm_off);
    		alarmIconIsOn=false;
    		cancelAlarm();  		
    	}else{
    		alarmIcon.setImageResource(R.drawable.alarm_on);
    		alarmIconIsOn=true;   
    		startAlarm();
    	}
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
		editor.putBoolean("alarmIconIsOn", alarmIconIsOn);
    	editor.commit();  	    	
    }   
    
    /**
     * Formats a 24-hour time as 12-hour text. Calendar.HOUR is 0 at midnight and noon, shown as
     * 12: hour 0, minute 5 gives 12:05 AM, and hour 13, minute 30 gives 1:30 PM; minutes below 10
     * get a leading zero.
     */
    public void updateAlarmTime(int hourOfDay, int minute) {    
	    Calendar datetime = Calendar.getInstance();
	    datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
	    datetime.set(Calendar.MINUTE, minute);    
	    
	    String am_pm="";	    
	    if(datetime.get(Calendar.AM_PM) == Calendar.AM){
	        am_pm = "AM";
	    }else if(datetime.get(Calendar.AM_PM) == Calendar.PM){
	        am_pm = "PM";
	    }	    

	    String strHrsToShow="";    
	    if(datetime.get(Calendar.HOUR)==0){	    
	        strHrsToShow ="12";	    
	    }else{	    
	        strHrsToShow =datetime.get(Calendar.HOUR)+"";	    
	    }	    
	    
	    String strMinutesToShow;
	    
	    if(datetime.get(Calendar.MINUTE)<10){
	        strMinutesToShow = "0"+datetime.get(Calendar.MINUTE);
	    }else{
	       strMinutesToShow = datetime.get(Calendar.MINUTE)+"";
	    }	    
	   
	    String alarmSetTextString = strHrsToShow+":"+strMinutesToShow+" "+am_pm;
	    alarmTime.setText(alarmSetTextString);
    }    
    
    /**
     * Opens a 12-hour picker at the current alarm time; a new time is saved, shown, and, if the
     * alarm is armed, replaces the pending alarm.
     */
    public void onAlarmSetTime(View view) {
    	
    	TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
    	    @Override
    	    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    	    	
    	        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	        SharedPreferences.Editor editor = settings.edit();
    	        
    	        alarmHour = hourOfDay;
    	        alarmMinute = minute;
    			editor.putInt("alarmHour", alarmHour);
    			editor.putInt("alarmMinute", alarmMinute);   
    	    	editor.commit(); 
    	    	updateAlarmTime(hourOfDay, minute);
    	    	if (alarmIconIsOn){
    	    		cancelAlarm();
    	    		startAlarm();
    	    	}
    	    }
    	}, alarmHour, alarmMinute, false);
    	tpd.show();	
    	
    }
    
    /**
     * Two-digit text for a number: 7 gives 07, 12 gives 12.
     */
    private static String pad(int c) {
	    if (c >= 10)
	        return String.valueOf(c);
	    else
	        return "0" + String.valueOf(c);
    }
    
    /**
     * Turns every tone icon off, lights the chosen one and stores the choice at once, so it
     * survives even if onPause never runs.
     */
    public void turnOffAllAlarmIconsExcept(int tempAlarmNumber){
    	alarmGuitar.setImageResource(R.drawable.alarm_guitar_off);
		alarmPiano.setImageResource(R.drawable.alarm_piano_off);
		alarmPhone.setImageResource(R.drawable.alarm_phone_off);
		alarmViolin.setImageResource(R.drawable.alarm_violin_off);
		alarmCello.setImageResource(R.drawable.alarm_cello_off);
		alarmFlute.setImageResource(R.drawable.alarm_flute_off);
		alarmTechno.setImageResource(R.drawable.alarm_techno_off);
		alarmBird.setImageResource(R.drawable.alarm_bird_off);
		setInitialAlarmIcon(tempAlarmNumber);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();    	        
    	editor.putInt("alarmNumber", tempAlarmNumber);
    	editor.commit();

        // Restart the preview so it plays the newly selected alarm.
        if (alarmPreviewPlaying){
        	onAlarmPlay(view);
        	onAlarmPlay(view);
        }        
    }

    /**
     * Each tone handler only sets alarmNumber and hands off to turnOffAllAlarmIconsExcept.
     */
    public void onAlarmGuitar(View view) {  	
    	alarmNumber = 0;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    }
    
    public void onAlarmPiano(View view) {
    	alarmNumber= 1;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    }    
    
    public void onAlarmPhone(View view) {
    	alarmNumber = 2;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    }     
    
    public void onAlarmViolin(View view) {
    	alarmNumber = 3;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    } 
    
    public void onAlarmCello(View view) {
    	alarmNumber = 4;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    } 
    
    public void onAlarmFlute(View view) {
    	alarmNumber = 5;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    }   

    public void onAlarmTechno(View view) {
    	alarmNumber = 6;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    } 
    
    public void onAlarmBird(View view) {
    	alarmNumber = 7;
    	turnOffAllAlarmIconsExcept(alarmNumber);
    }       
    
    /**
     * Toggles the looping tone preview. Stopping releases the player and restores the play image;
     * starting builds a player for alarmNumber, starts it looping and shows the pause image.
     */
    public void onAlarmPlay(View view) {
    	
    	if (alarmPreviewPlaying){
    		stopAllAlarms();
    		alarmPreviewPlaying = false;
    		alarmPlay.setImageResource(R.drawable.alarm_play);
    	}else{
    		
		    switch (alarmNumber){
				case 0:
			    	mpAlarm = MediaPlayer.create(this,R.raw.alarm_guitar);		    	
					break;
				case 1: 
					mpAlarm = MediaPlayer.create(this,R.raw.alarm_piano);
					break;
				case 2:
					
						// Use the phone's own alarm sound, falling back to notification and ringtone.
						Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
						// Tone 2 tries the device's default alarm sound, then its notification and
						// ringtone sounds, and uses the bundled violin tone when none is set.
						if(alert == null){
							alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							if(alert == null){
								alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
							}
						}
						if (alert == null) {
							mpAlarm = MediaPlayer.create(this, R.raw.alarm_violin);
						}else{
							mpAlarm = MediaPlayer.create(getApplicationContext(), alert);
						}	
					
					break;
				case 3:
			    	mpAlarm = MediaPlayer.create(this,R.raw.alarm_violin);
					break;
				case 4:
			    	mpAlarm = MediaPlayer.create(this,R.raw.alarm_cello);					
					break;
				case 5:
			    	mpAlarm = MediaPlayer.create(this,R.raw.alarm_flute);					
					break;
				case 6:
			    	mpAlarm = MediaPlayer.create(this,R.raw.alarm_techno);				
					break;
				case 7:
			    	mpAlarm = MediaPlayer.create(this,R.raw.alarm_birds);					
					break;					
			}
		    // MediaPlayer.create returns null when the source cannot be prepared; any tone that
		    // fails this way falls back to the violin tone and the failure is logged to analytics.
		    if (mpAlarm==null){
		    	mpAlarm = MediaPlayer.create(this,R.raw.alarm_violin);
		      	tracker.send(new HitBuilders.EventBuilder().setCategory("mpAlarmErrorCaught").setAction("mpAlarmErrorCaught").build());		      	
		    }
		    
	    	mpAlarm.start();
	    	mpAlarm.setLooping(true);
	    	alarmPreviewPlaying = true;
	    	alarmPlay.setImageResource(R.drawable.alarm_pause);
    	}
    }
    
    /**
     * Releases the preview player; safe to call when none exists.
     */
    public void stopAllAlarms(){   	   	
    	if (mpAlarm != null){
    		mpAlarm.release();
    		mpAlarm = null;
    	}  
    } 
    

    
    // NIGHTLIGHT
    public void onChooseColor(int color){
		// The dialog starts on the given colour; OK stores the pick in the default preferences and
		// tints the button, while cancel leaves both as they were.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(MainActivity.this, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
		    public void onOk(AmbilWarnaDialog dialog, int color) {
				PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt(COLOR_PREFERENCE_KEY, color).commit();
		        // color is the color selected by the user.
		        
		        nightlightColor.setColorFilter(color);
		     }
		            
		     @Override
		     public void onCancel(AmbilWarnaDialog dialog) {
		        // cancel was selected by the user
		     }
		});        
    		dialog.getDialog().setTitle(getString(R.string.textViewStep1Description));
    		dialog.getDialog().getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
    		dialog.show();
    }
    
   /**
    * Keeps hue, saturation and value but halves alpha, capped at 80. An opaque colour with alpha
    * 255 gives 127, capped to 80; alpha 100 gives 50.
    */
   public int lightenShade(int colorFromForeground) {		
		float[] hsv = new float[3];
	    int newAlphaInt = (int) Math.min(80, Color.alpha(colorFromForeground) * 0.5);
	    Color.colorToHSV(colorFromForeground, hsv);
	    int newBackgroundColor = Color.HSVToColor(newAlphaInt, hsv);			
		return newBackgroundColor;
   }    
   
    @Override
    public void colorChanged(int color) {
    	// Same store and tint as the OK handler of onChooseColor, for picks made through
    	// ColorPickerDialog.
    	PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(COLOR_PREFERENCE_KEY, color).commit();
    	nightlightColor.setColorFilter(color);
    }    
    
    public void onNightlight(View view) {
    	// Passes playAlarmSound 0 to open the nightlight directly; the alarm path passes 1
    	// instead.
    	Intent intentStartNightLight = new Intent(this, NightLight.class);
    	intentStartNightLight.putExtra("playAlarmSound", 0);
		startActivity(intentStartNightLight);
    }    

    public void onNightlightRotateColor(View view) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        // Reads the stored value, not the field, before flipping it, then writes the result back.
        nightlightRotateColorsIsOn = settings.getBoolean("nightlightRotateColorsIsOn", false);
        
    	if(nightlightRotateColorsIsOn){    		
    		nightlightRotateColorsIsOn = false;
    		nightlightRotateColor.setImageResource(R.drawable.nightlight_rotate_colors_off);    		
    	}else{    		
    		nightlightRotateColorsIsOn = true;
    		nightlightRotateColor.setImageResource(R.drawable.nightlight_rotate_colors_on);   		
    	}
    	editor.putBoolean("nightlightRotateColorsIsOn", nightlightRotateColorsIsOn);
    	editor.commit();
    }       
    
    public void onNightlightDigitalTime(View view) {
    	// Flips the field and icon, then saves under the key onCreate reads.
    	if(!nightlightDigitalTimeIsOn){
    		nightlightDigitalTime.setImageResource(R.drawable.nightlight_digital_time_on);
    		nightlightDigitalTimeIsOn = true;   		
    	}else{
    		nightlightDigitalTime.setImageResource(R.drawable.nightlight_digital_time_off);
    		nightlightDigitalTimeIsOn = false; 		
    	}

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
		editor.putBoolean("nightlightDigitalTimeIsOn", nightlightDigitalTimeIsOn);
    	editor.commit();    	
    } 

    public void onNightlightAnalogTime(View view) {
    	if(!nightlightAnalogTimeIsOn){
    		nightlightAnalogTime.setImageResource(R.drawable.nightlight_analog_time_on);
    		nightlightAnalogTimeIsOn = true;   		
    	}else{
    		nightlightAnalogTime.setImageResource(R.drawable.nightlight_analog_time_off);
    		nightlightAnalogTimeIsOn = false; 		
    	}

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
		editor.putBoolean("nightlightAnalogTimeIsOn", nightlightAnalogTimeIsOn);
    	editor.commit();    	
    } 
    
    public void onNightlightSleepTimer(View view) {
    	// Steps 0, 15, 30, 60 and back to 0 on each tap; any other value stays as it is but is
    	// still written back.
    	switch(nightlightSleepTimerSleepMinutes) {
			case 0:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_fifteen);
				nightlightSleepTimerSleepMinutes = 15;
				break;
			case 15:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_thirty);
				nightlightSleepTimerSleepMinutes = 30;
				break;
			case 30:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_sixty);
				nightlightSleepTimerSleepMinutes = 60;
				break;
			case 60:
				nightlightSleepTimerImageView.setImageResource(R.drawable.nightlight_sleep_timer_zero);
				nightlightSleepTimerSleepMinutes = 0;
				break;				
			default:
				break;			
		}

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
		editor.putInt("nightlightSleepTimerSleepMinutes", nightlightSleepTimerSleepMinutes);
    	editor.commit();    	
    }

    
    // WEATHER
    public void onWeather(View view) {
		Intent intentStartWeather = new Intent(this, WeatherMain.class);
		startActivity(intentStartWeather);    	
    }
	
	
	// PARSE WEATHER DATA
    public void getTheUsersLocation(){
		  // Remove any views in container.
		  mContainerView.removeAllViews();
  
	    
		  // Get the user's current location
	    
		  MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){ 
			  	@Override
	            public void gotLocation(Location location){
				
				// A null location ends the chain here, so no weather request is made and the
				// forecast container stays empty as cleared above.
				if (location != null){
					String lat =Double.toString(location.getLatitude());
					String lon =Double.toString(location.getLongitude());	
					getWeather(lat, lon);
				}
			}
		  };
		
		
		  // The container is emptied before each request and again when the forecast arrives, so a
		  // refetch rebuilds the rows instead of adding to the old ones.
		  MyLocation myLocation = new MyLocation();
		  myLocation.getLocation(this, locationResult);
    }    
    
    public void getWeather(String lat, String lon){
		
		  // Example: latitude 51.5 and longitude -0.12 give the query lat=51.5&lon=-0.12.
		  String geocoords ="lat=" +lat + "&" + "lon="+lon;
		  
		  // Get current and forecasted weather.
		  
		  try{
			
			  // The current-weather and forecast tasks run independently and may finish in either
			  // order; each fills only its own views.
			  JSONWeatherTask task = new JSONWeatherTask();
			  task.execute(geocoords);
		  
		  
			  JSONForecastTask taskForecast = new JSONForecastTask();
			  taskForecast.execute(geocoords);
		  
		
		  }catch(Exception e){
		   
			  e.printStackTrace();
		   
			  tracker.send(new HitBuilders.EventBuilder().setCategory("Main Activity").setAction("Exception Caught 1471").setLabel(e.toString()).build());
		  }    	
    }    
    
	/**
	 * Fetches and parses the forecast on a background thread and builds the rows on the UI thread;
	 * a parse error is logged and the empty WeatherForecast created first is returned instead.
	 */
	private class JSONForecastTask extends AsyncTask<String, Void, WeatherForecast>{
		@Override
		  protected WeatherForecast doInBackground(String... params){

			  WeatherForecast weatherForecast = new WeatherForecast();
			  // The request language is fixed to en.
			  String data = new ForecastHttpClient().getForecastData(params[0], "en");
		   
			  try{
				  weatherForecast = JSONForecastParser.getForecastWeather(data);

			  }catch (JSONException e){
			   
				  e.printStackTrace();
				  tracker.send(new HitBuilders.EventBuilder().setCategory("Main Activity").setAction("Exception Caught 1634").setLabel(e.toString()).build());
			  }
			  return weatherForecast;
		  }

		  @Override
		  protected void onPostExecute(WeatherForecast weatherForecast){
		   
			  super.onPostExecute(weatherForecast);
		   
			  
			  String forecastDay ="";
			  String forecastTime = "";
			  

			  if(weatherForecast != null){	
				  // onCreate and onResume both request the forecast, so the rows of an earlier
				  // answer are dropped here rather than shown twice.
				  mContainerView.removeAllViews();
				  // E gives the short weekday, hh:mm the 12-hour time and a the AM/PM marker,
				  // joined as, for example, 03:00 PM.
				  SimpleDateFormat sdfDay = new SimpleDateFormat("E");
				  SimpleDateFormat sdfHour = new SimpleDateFormat("hh:mm");
				  SimpleDateFormat sdfAMPM = new SimpleDateFormat("a");
				  
				  try{
					   // Walks entries from last to first and inserts each row at index 0, so rows
					   // end in forward order: entries 0, 1, 2 are inserted as 2, 1, 0 and appear
					   // as 0, 1, 2 from top to bottom.
					   for (int i = weatherForecast.getNumDays() - 1; i >= 0; i--){
						    DayForecast dayForecast = weatherForecast.getForecast(i);						    
						    ViewGroup newView = (ViewGroup) LayoutInflater.from(MainActivity.this).inflate(R.layout.three_hour_fragment, mContainerView, false);					    
						    // Only show forecasts that lie in the future.
						    if (dayForecast.forecastTime.getDT()*1000 > System.currentTimeMillis()){
						    	// getDT is in seconds, hence the factor 1000 to compare with the
						    	// clock and build a Date.
						    	Date date = new Date(dayForecast.forecastTime.getDT()*1000);
						    	forecastDay =sdfDay.format(date);
						    	forecastTime = sdfHour.format(date) + " " + sdfAMPM.format(date);
						    }else{
						    	continue;
						    }			    
						    ((TextView) newView.findViewById(R.id.forecastDay)).setText(forecastDay);
						    ((TextView) newView.findViewById(R.id.forecastTime)).setText(forecastTime);

						    // Temperatures arrive in kelvin and are rounded after the conversion.
						    // So 294.15 K gives 21 °C, or 69.8 °F, which shows as 70 °F.
						    if (temperatureScale.equals("F")){
						    	((TextView) newView.findViewById(R.id.forecastTemp)).setText(Math.round((dayForecast.temperature.getTemp() - 273.15) * 9 / 5 + 32) + " \u00B0F");
						    }else{
						    	((TextView) newView.findViewById(R.id.forecastTemp)).setText(Math.round((dayForecast.temperature.getTemp() - 273.15)) + " \u00B0C");
						    }
						    
						    
						    ImageView condIconNewView = (ImageView) newView.findViewById(R.id.forecastIcon);	

						    
						    // Icon codes are three characters, two digits for the condition and d
						    // or n for day or night, so 02n selects icon02n. Only groups 1 and 2
						    // have night images, 3 and 4 share one image, other listed groups use
						    // the day image, and unlisted groups keep the layout's image.
						    if (dayForecast.currentCondition.getIcon().length() == 3){	
								 String icon = dayForecast.currentCondition.getIcon();
								 char a = icon.charAt(0);
								 char b = icon.charAt(1);
								 char c = icon.charAt(2);
			
								 // A non-numeric prefix throws here, and the outer catch then ends
								 // the loop, so remaining entries get no row.
								 int iconNumber = Integer.parseInt(a + "" + b);
								 
								 switch(iconNumber) {
									case 1:
										if (c == 'd'){
										    condIconNewView.setImageResource(R.drawable.icon01d);
										}else if (c == 'n'){
											condIconNewView.setImageResource(R.drawable.icon01n);
										}
										break;
									case 2:
										if (c == 'd'){
											condIconNewView.setImageResource(R.drawable.icon02d);
										}else if (c == 'n'){
											condIconNewView.setImageResource(R.drawable.icon02n);
										}
										break;
									case 3:
									case 4:
										condIconNewView.setImageResource(R.drawable.icon03d);	
									    break;
									case 9:
										condIconNewView.setImageResource(R.drawable.icon09d);
									    break;
									case 10:
										condIconNewView.setImageResource(R.drawable.icon10d);
									    break;
									case 11:
										condIconNewView.setImageResource(R.drawable.icon11d);
									    break;
									case 13:
										condIconNewView.setImageResource(R.drawable.icon13d);
									    break;
									case 50:
										condIconNewView.setImageResource(R.drawable.icon50d);
									    break;
								}							   
								condIconNewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
	
							mContainerView.addView(newView, 0);
							// Each row's view id is its forecast index i.
							newView.setId(i);						    
					  }
				   }catch(Exception e){
					   tracker.send(new HitBuilders.EventBuilder().setCategory("Main Activity").setAction("Exception Caught 1751").setLabel(e.toString()).build());
					   e.printStackTrace();
				   }
			}
		  }
	 }
    
	
	/**
	 * Fetches current conditions in the background; onPostExecute records the update time, sets
	 * the icon and writes the temperature in the chosen scale.
	 */
	private class JSONWeatherTask extends AsyncTask<String, Void, Weather>{

		  @Override
		  protected Weather doInBackground(String... params){
		   Weather weather = new Weather();
		   String data = new WeatherHttpClient().getWeatherData(params[0], "en");
		   
		   try{
			   weather = JSONWeatherParser.getWeather(data);

			   }catch (JSONException e){
			   
			   tracker.send(new HitBuilders.EventBuilder().setCategory("Main Activity").setAction("Exception Caught 1496").setLabel(e.toString()).build());
			   
			    e.printStackTrace();
			   }
			    return weather;
		   }

		 /**
		  * Same code-to-image mapping as the forecast rows, with its own catch, so a bad code is
		  * only logged and the temperature is still shown.
		  */
		 public void setIcon(String icon, ImageView condIcon){
			   
			   try{
				   	if (icon.length() == 3){	
					 char a = icon.charAt(0);
					 char b = icon.charAt(1);
					 char c = icon.charAt(2);
					
					 String numberString = "" + a + b;

					 int numberInt = Integer.parseInt(numberString);
					 
					 switch(numberInt) {
						case 1:
							if (c == 'd'){
							 condIcon.setImageResource(R.drawable.icon01d);
							}else if (c == 'n'){
							 condIcon.setImageResource(R.drawable.icon01n);
							}
							break;
						case 2:
							if (c == 'd'){
							 condIcon.setImageResource(R.drawable.icon02d);
							}else if (c == 'n'){
							 condIcon.setImageResource(R.drawable.icon02n);
							}
							break;
						case 3:
						case 4:
							condIcon.setImageResource(R.drawable.icon03d);	
						    break;
						case 9:
							condIcon.setImageResource(R.drawable.icon09d);
						    break;
						case 10:
							condIcon.setImageResource(R.drawable.icon10d);
						    break;
						case 11:
							condIcon.setImageResource(R.drawable.icon11d);
						    break;
						case 13:
							condIcon.setImageResource(R.drawable.icon13d);
						    break;
						case 50:
							condIcon.setImageResource(R.drawable.icon50d);
						    break;
					}
					
					condIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			   }catch(Exception e){
				   tracker.send(new HitBuilders.EventBuilder().setCategory("Main Activity").setAction("Exception Caught 1563").setLabel(e.toString()).build());
				   e.printStackTrace();
			   }
		   }
		   
		  @Override
		  protected void onPostExecute(Weather weather){
		   super.onPostExecute(weather);
		   
		   if(weather != null){		   
			    // This timestamp is what onResume compares against its ten-minute limit.
			    lastTimeWeatherUpdated = System.currentTimeMillis();

			    setIcon(weather.currentCondition.getIcon(), condIcon);

			    
			  	 try{  
			  		if (temperatureScale.equals("F")){	
			  			// Values below -100 after conversion show "!" instead of a number.
			  			// Example: a reading of 0 K gives -273 °C, or -460 °F.
			  			if (Math.round((weather.temperature.getTemp() - 273.15) * 9 / 5 + 32) < -100){
			  				temp.setText("!");
			  			}else{
			  				// Example: 294.15 K gives 21 °C, or 69.8 °F, shown as 70 °F; the
			  				// rounded value is computed twice, once for the check and once for the
			  				// text.
			  				temp.setText(Math.round((weather.temperature.getTemp() - 273.15) * 9 / 5 + 32) + " \u00B0F");
			  			}
			  		}else{
			  			if (Math.round((weather.temperature.getTemp() - 273.15)) < -100){
			  				temp.setText("!");
			  			}else{
			  				temp.setText(Math.round((weather.temperature.getTemp() - 273.15)) + " \u00B0C");
			  			}
			  		}
			  	 
				   }catch(Exception e){
					   tracker.send(new HitBuilders.EventBuilder().setCategory("Main Activity").setAction("Exception Caught 0603").setLabel(e.toString()).build());
					   e.printStackTrace();
				   }
		   }
		  }
	}    

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		boolean userHasPaidForNightlightPro = settings.getBoolean("userHasPaidForNightlightPro", false);		
		// The pro menu is inflated when the paid flag is stored, the normal menu otherwise; the
		// flag is read fresh each time the menu is built.
		if(userHasPaidForNightlightPro){
			getMenuInflater().inflate(R.menu.main_pro, menu);
		
		}else{
			getMenuInflater().inflate(R.menu.main, menu);
		}
		
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Help opens a page in whichever app handles ACTION_VIEW; upgrade opens the purchase
		// screen that matches the build's store.
		switch(item.getItemId()) {
	        case R.id.help:
	            launchHelpPage();

	            break;
	        case R.id.upgrade:
	            
	            launchUpgrade();
	            break;
	    }
	    return false;
	}
	
	public void launchHelpPage() {

	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/nightlight.html"));
	    startActivity(browserIntent);		
	}
		
	public void launchUpgrade(){

		// The app_store string resource picks the purchase activity; a value that matches none of
		// the three cases opens nothing.
		if(getString(R.string.app_store).equals("google")){
			Intent intentStartUpgrade = new Intent(this, PurchaseUpgradeGoogle.class);
			startActivity(intentStartUpgrade);		
		}else if(getString(R.string.app_store).equals("amazon")){
			Intent intentStartUpgrade = new Intent(this, PurchaseUpgradeAmazon.class);
			startActivity(intentStartUpgrade);
		}else if(getString(R.string.app_store).equals("samsung")){
			Intent intentStartUpgrade = new Intent(this, PurchaseUpgradeSamsung.class);
			startActivity(intentStartUpgrade);			
		}					
		
	}	

	 /**
	  * View references are bound in onCreate after setContentView and are used by the handlers and
	  * tasks above.
	  */
	 ImageView soundRain;
	 ImageView soundIcon;
	    
	 ImageView soundWhiteNoise;
	 ImageView soundThunderStorm;
	 ImageView soundWaves;
	 ImageView soundHeartBeat;
	 ImageView soundCricket;
	 
	 ImageView alarmViolin;
	 ImageView alarmCello;
	 ImageView alarmFlute;
	 ImageView alarmTechno;	  
	 ImageView alarmBird;

	 int iCurrentSelection;
	 
	TextView alarmTime;

	/**
	 * Latest bar position from 0 to 100, loaded in setUpSoundSeekBar and read by
	 * getSoundVolumeFloat.
	 */
	int seekBarSoundVolume;
	
	TextView temp;
	ImageView weatherIcon;
	ImageView condIcon;	
	
	ImageView alarmPiano;
	ImageView alarmPhone;
	ImageView alarmIcon;
	ImageView alarmGuitar;
	/**
	 * Alarm time in 24-hour form, 12:00 by default, saved by onAlarmSetTime and used by startAlarm
	 * and updateAlarmTime.
	 */
	int alarmHour;
	int alarmMinute;
	
	ImageView alarmPlay;
	
	
	ImageView nightlightAnalogTime;
	ImageView nightlightDigitalTime;
	/**
	 * Shows the sleep-timer step; its image always follows nightlightSleepTimerSleepMinutes.
	 */
	ImageView nightlightSleepTimerImageView;
	ImageView nightlightRotateColor;
	ImageView nightlightColor;
	Button turnOnNightlightButton;
}
