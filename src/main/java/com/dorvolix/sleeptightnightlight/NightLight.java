/*
 * Full-screen nightlight that keeps the display awake with a wake lock, paints a saved background
 * color, shows the chosen clocks and, when opened by the alarm, loops an alarm sound. onCreate
 * acquires the lock, reads the playAlarmSound extra, sets the layout and calls setUpNightlight;
 * onNewIntent calls it again when the activity is reopened. Three Handlers drive timed work: a
 * sleep timer that releases the wake lock, a color rotation that reposts itself every 20 seconds,
 * and a delayed banner ad. A phone listener stops the alarm on an incoming call, and any touch or
 * back press shows an interstitial and closes the screen.
 */
package com.dorvolix.sleeptightnightlight;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AnalogClock;
import android.widget.DigitalClock;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.smaato.soma.interstitial.Interstitial;

import java.util.Random;

public class NightLight extends LocalAdvertisingActivity {
	
	Tracker tracker;
	GoogleAnalytics analytics;
	MediaPlayer mpAlarm;
	public static final String PREFS_NAME = "MyPrefsFile"; 
	TelephonyManager telephonyManager;
	PhoneStateListener callStateListener;
	/**
	 * Holds the launching intent's extras; it is replaced on each new intent.
	 */
	private Bundle getBundle = new Bundle(); //creating a new bundle object and initializing it
	/**
	 * Screen wake lock. The sleep timer or onDestroy releases it, and onNewIntent acquires a new
	 * one.
	 */
	private PowerManager.WakeLock wl;
	/**
	 * True only between the sleep timer releasing the lock and the next onNewIntent, which uses it
	 * to turn the screen back on.
	 */
	public boolean sleepTimerCausedWakeLockRelease;
	public Handler sleepTimerHandler, adHandler, colorChangeHandler;
	public Runnable sleepTimerRunnable, colorChangeRunnable, adRunnable;

	/**
	 * Zero means the sleep timer is off; the runnable checks it as well, so a zero value never
	 * releases the lock.
	 */
	private int nightlightSleepTimerSleepMinutes;
	/**
	 * 1 when the intent came from the alarm. Any other value, including a missing extra read as 0,
	 * plays nothing.
	 */
	private int alarmFlag;

	Interstitial interstitialSmaato;
	private com.google.android.gms.ads.InterstitialAd interstitialGoogle;  
	private InterstitialAd interstitialAmazon;
	private boolean smaatoInterstitialLoaded, googleInterstitialLoaded, amazonInterstitialAdLoaded;

	private static final String COLOR_PREFERENCE_KEY = "color";
	/**
	 * The color the background currently ends on; each rotation animates from it and then stores
	 * its new target.
	 */
	private int currentColor;

			
	
	public void startSleepTimerRunnable(){

		// Each call builds a fresh runnable and handler, so callers must cancel any earlier post
		// before calling this.
		sleepTimerRunnable = new Runnable() {
			public void run() {

				if( (wl != null) && (nightlightSleepTimerSleepMinutes != 0)   ){
					
					// Release is wrapped in a try because releasing a lock that is no longer held
					// throws.
					try{
						wl.release();
						sleepTimerCausedWakeLockRelease = true;
					}
					catch(Exception e){}
				} 
			}
		};
		sleepTimerHandler = new Handler();


	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// New extras replace the old ones, so an alarm launch on a screen that is already open is
		// seen.
		getBundle = intent.getExtras();
		alarmFlag = getBundle.getInt("playAlarmSound");

		// Turn the screen back on if the sleep timer turned it off.
		if(sleepTimerCausedWakeLockRelease){
		      
			// acquire a SCREEN WakeLock
	     	 wl = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "tag");
	      	 wl.acquire();
	      	 sleepTimerCausedWakeLockRelease = false;
	      	 
	      	 // Same flags as in onCreate, so the window can turn the screen on over the lock
	      	 // screen again.
	      	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	      			                  WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
	      			                  WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	      			                  WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		

		}
	
		// Reapplies the settings and restarts the timers for the new intent.
		setUpNightlight();
		
	}
	
	
	@SuppressWarnings("deprecation")
	public void setUpNightlight(){
		LinearLayout nightLightLayout = (LinearLayout) findViewById(R.id.nightLightLayout);		
	
		// The color comes from the default preferences, not MyPrefsFile; when unset it is opaque
		// magenta, 0xffff00ff.
		currentColor = PreferenceManager.getDefaultSharedPreferences(this).getInt(COLOR_PREFERENCE_KEY, 0xffff00ff);
		nightLightLayout.setBackgroundColor(currentColor);
	
	
		DigitalClock digitalClock = (DigitalClock) findViewById(R.id.digitalClock);
		AnalogClock analogClock = (AnalogClock) findViewById(R.id.analogClock);
	

		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// Below records if user has digital clock enabled.  
		boolean digitalTimeIsOn = settings.getBoolean("nightlightDigitalTimeIsOn", true);
		
		// if user does not have digital time on, delete it from screen.
		if(digitalTimeIsOn == false) {
			digitalClock.setVisibility(View.GONE);
		}
		
		// Below records if user has ANALOG clock enabled. 
		boolean analogTimeIsOn = settings.getBoolean("nightlightAnalogTimeIsOn", false);
		
		// if user does not have analog time on, delete it from screen.
		if(analogTimeIsOn == false) {
		
			analogClock.setVisibility(View.GONE);
		}	
		
		// Set up again by a new intent: the rotation and sleep timer already running stop first.
		if(colorChangeHandler != null){
			// Must run before startColorChangeRunnable and startSleepTimerRunnable, which
			// overwrite these fields; after that the old posts could no longer be cancelled.
			colorChangeHandler.removeCallbacks(colorChangeRunnable);
		}
		if(sleepTimerHandler != null){
			sleepTimerHandler.removeCallbacks(sleepTimerRunnable);
		}
		
		boolean rotateColorsIsOn = settings.getBoolean("nightlightRotateColorsIsOn", false);
		if(rotateColorsIsOn) {

			startColorChangeRunnable();
			// The first color change starts after one second; animateBackground then repeats it.
			colorChangeHandler.postDelayed(colorChangeRunnable, 1000);
		}

		   // Below set animation style for activity to zoom-in from center.
		   getWindow().getAttributes().windowAnimations = R.style.NightlightActivityAnimation;
	
		// Below starts sleep timer to turn off screen if setting is on.
		startSleepTimerRunnable();
		// Example: a setting of 30 posts the release after 30 × 60 × 1000 = 1,800,000 ms.
		nightlightSleepTimerSleepMinutes = settings.getInt("nightlightSleepTimerSleepMinutes", 0);
		if( nightlightSleepTimerSleepMinutes!= 0) {
			
			// Note: minutes are converted to milliseconds.
			sleepTimerHandler.postDelayed(sleepTimerRunnable, (nightlightSleepTimerSleepMinutes * 60 *1000));
				
		}
		
		
		// If started by the alarm, play the chosen alarm sound.
		if(alarmFlag==1){
			// Just don't display an ad here, so we don't distract from alarm.
			RelativeLayout adPlaceHolder = (RelativeLayout) findViewById( R.id.adPlaceholder); 
			adPlaceHolder.setVisibility(View.GONE);
			
			// Clears the alarm icon flag because this alarm has now fired.
			editor.putBoolean("alarmIconIsOn", false);
			editor.commit();
			
			// The default of 2 selects the system alarm tone. A number outside 0 to 7 matches no
			// case and leaves the player null, so nothing plays.
			int alarmNumber = settings.getInt("alarmNumber", 2);
	    	
	    	// An alarm that arrives while one plays replaces it.
	    	if(mpAlarm != null){
	    		try{
	    			mpAlarm.release();
	    		}
	    		catch(Exception e){}
	    		mpAlarm = null;
	    	}
	    	
	    	// Create default MediaPlayer object.
	    	switch(alarmNumber){
	    		case 0: mpAlarm = MediaPlayer.create(this, R.raw.alarm_guitar);
	    				break;
	    				
	    		case 1: mpAlarm = MediaPlayer.create(this, R.raw.alarm_piano);
	    				break;
	    				
	    		// Falls back from the alarm tone to the notification tone and then to the ringtone
	    		// when a default is unset.
	    		case 2: Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
	    				if (alert == null) {
	    		 
	    				    // alert is null, using backup
	    				    alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	    		 
	    				    // I can't see this ever being null (as always have a default notification) but just incase
	    				    if(alert == null) {
	    				 
	    				        // alert backup is null, using 2nd backup
	    				        alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);               
	    				    }
	    				}
	    				mpAlarm = MediaPlayer.create(getApplicationContext(), alert);
	    				
	    	    		break;
	    				
	    		case 3: mpAlarm = MediaPlayer.create(this, R.raw.alarm_violin);
	    	    	    break;
	    	    	    
	    		case 4: mpAlarm = MediaPlayer.create(this, R.raw.alarm_cello);
	    	    	    break;
	    	    	    
	    		case 5: mpAlarm = MediaPlayer.create(this, R.raw.alarm_flute);
	    				break;
	    				
	    		case 6:mpAlarm = MediaPlayer.create(this, R.raw.alarm_techno);
	    	   			break;
	    	   			
	    		case 7:mpAlarm = MediaPlayer.create(this, R.raw.alarm_birds);
				    break;
	    	
	    	}
	    	
		   // No player when the sound can't be loaded, e.g. the phone has no alarm sound.
		   if(mpAlarm != null){
			   mpAlarm.start();
			   // Loops until onDestroy or the incoming-call listener releases the player.
			   mpAlarm.setLooping(true);
		   }
		
		}
	
	}
	
	public void startColorChangeRunnable(){
		
		 final SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		 final SharedPreferences.Editor editor = settings.edit();
		
		colorChangeRunnable = new Runnable() {
			public void run() {
				
				// The preference is read on every run, so turning rotation off ends the chain at
				// the next tick without cancelling the post.
				if(settings.getBoolean("nightlightRotateColorsIsOn", false)) {
					animateBackground();
				}
			}
		};
		colorChangeHandler = new Handler();
	}
	
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	public void animateBackground(){
		 
		 try{

			 // The API level is read from a string resource and parsed inside the try. If it is
			 // below 11, or anything throws, no repost happens and the rotation stops.
			 if ( Integer.parseInt(getString(R.string.api_version)) >= 11) {
				 
				 int colorFrom = currentColor;
				 
				 Random rnd = new Random();
				 // Alpha is fixed at 255, so each new color is fully opaque.
				 int colorTo = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),rnd.nextInt(256));
					 
				 ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
				 colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					 
					 // The layout is looked up once, when the listener is created, not on every
					 // frame.
					 LinearLayout nightLightBackground = (LinearLayout) findViewById(R.id.nightLightLayout);
					 
					 @Override
					 public void onAnimationUpdate(ValueAnimator animator) {
						 nightLightBackground.setBackgroundColor((Integer) animator.getAnimatedValue());
					 }
					 
				 });
				 
				 // The 19 s fade ends one second before the 20 s repost starts the next one, so
				 // the animations don't overlap.
				 colorAnimation.setDuration(19000);
				 colorAnimation.start();
				 // Saved right away so that the next fade starts where this one ends.
				 currentColor = colorTo;
				 
				 colorChangeHandler.postDelayed(colorChangeRunnable, 20000);
			 }
		 } catch (Exception e) { }

	 }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		 super.onCreate(savedInstanceState);
	 	
	      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	      
	      wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "tag");
	      wl.acquire();
		   //I'm guessing below line must be after wl.acquire() above line.
	      
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	                  WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
	                  WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	                  WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	      
	      
	      

		// requestWindowFeature has to run before setContentView, which comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// take the data passed in (message)
		getBundle = getIntent().getExtras();
		alarmFlag = getBundle.getInt("playAlarmSound");
		// Starts false; only the sleep timer runnable sets it.
		sleepTimerCausedWakeLockRelease = false;
		
		// Google Analytics: Obtain the shared Tracker instance.
		analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		// Tracker settings come from the analytics XML resource, and one screen view hit is sent
		// per creation.
		tracker = analytics.newTracker(R.xml.analytics);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(this.getLocalClassName());
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		
		// The layout must be set before setUpNightlight looks up its views.
		setContentView(R.layout.nightlight);

		   setUpNightlight();

		
		smaatoInterstitialLoaded = false;
		googleInterstitialLoaded = false;
		amazonInterstitialAdLoaded = false;
		
		// Read from the SharedPreferences bank.
	  	SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
	  	@SuppressWarnings("unused")
		SharedPreferences.Editor editor = settings.edit();
	  	boolean userHasPaidForNightlightPro =  settings.getBoolean("userHasPaidForNightlightPro", false);
	  	
	  	// Only the nightlight paid key is checked here; for users who haven't paid, the
	  	// interstitial is requested now and shown when the screen closes.
	  	if(userHasPaidForNightlightPro == false) {

	  		requestLocalInterstitialAd();
	  		
	  	}
	  	
	  	turnOffSoundsUponIncomingPhoneCall();

		// Below shows a banner ad after a random delay of two to four hours in some countries.
	  	String countryISO3 = "aaa";
		// Any failure keeps the placeholder code, which matches none of the listed countries.
		try { 
			countryISO3 =getResources().getConfiguration().locale.getISO3Country();
		} catch(Exception Ex) {}
	  	
	  	// The runnable and handler are created in every locale, so onPause can always cancel them.
	  	startAdRunnable();
	  	// nextInt(120) gives 0 to 119, so the delay is 120 to 239 minutes; for example, 150 posts
	  	// after 9,000,000 ms.
	  	int randomMinutes = (new Random()).nextInt(120)+120;
	  	
	  	if(countryISO3.equals("USA") || countryISO3.equals("GBR")  || countryISO3.equals("DEU")  || countryISO3.equals("FRA")  
																	|| countryISO3.equals("ESP")  || countryISO3.equals("ITA") ||  countryISO3.equals("JPN")	) {
				
	  		adHandler.postDelayed(adRunnable, (randomMinutes * 60 *1000));
	  	}

	  	
	  	
}
	
	public void turnOffSoundsUponIncomingPhoneCall(){
		
		telephonyManager = ( TelephonyManager )getSystemService(Context.TELEPHONY_SERVICE);
		
		 callStateListener = new PhoneStateListener() {
		    @Override
		    public void onCallStateChanged(int state, String incomingNumber) {
		    	// Incoming call: stop the alarm sound.
		    	if(state==TelephonyManager.CALL_STATE_RINGING && mpAlarm != null ){
		    		
		    		try{
		    			// The field stays set after this release; the later release in onDestroy
		    			// runs inside its own try.
		    			mpAlarm.release();
		    		}	
		    		catch(Exception e){}
		    	}
		        
		    }
		};
		
		
		// Registered here and removed in onDestroy with LISTEN_NONE.
		telephonyManager.listen(callStateListener ,PhoneStateListener.LISTEN_CALL_STATE);	

	}
	

	  @Override
	  public void onBackPressed() {

		// Shows the interstitial before the screen closes.
		displayInterstitialAd();
		finish();
		
	}
	
	 @Override
	 public boolean onTouchEvent(MotionEvent event){
		 
		displayInterstitialAd();
		finish();
		  
		return true; 
	 }
	  
	
	@Override
	public void onPause() {

	  super.onPause();
	  // Cancels the pending banner so it can't show once the screen is left, and hides the
	  // placeholder as well.
	  adHandler.removeCallbacks(adRunnable);
	  RelativeLayout adPlaceHolder = (RelativeLayout) findViewById( R.id.adPlaceholder); 
	  adPlaceHolder.setVisibility(View.GONE);

	}


	@Override
	public void onStop() {
	  super.onStop();

	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(mpAlarm != null){
			
			try{
				mpAlarm.release();
			}
			catch(Exception e){}
		}
		
		 if(wl != null) {
			 try{
				 wl.release();
			}
			 catch(Exception e){}
		 }
		 
		 // No null check is needed here because setUpNightlight creates this handler during
		 // onCreate.
		 sleepTimerHandler.removeCallbacks(sleepTimerRunnable);
		 if(colorChangeHandler != null){
			 colorChangeHandler.removeCallbacks(colorChangeRunnable);
		 }
		 
		 // unregister listener
		 telephonyManager.listen(callStateListener , PhoneStateListener.LISTEN_NONE);
	
	}
	
	
	 public void onStart(Intent intent,int startId) {
		   // This overload takes an Intent and a start id and is not the Activity onStart(); it
		   // only calls the no-argument super method.
		   super.onStart();

	
	   }
	 
	 public void startAdRunnable(){
	    	adRunnable = new Runnable() {
				public void run() {
					
					// Uses the fixed special package string in place of the real package name.
					displayLocalBannerAdSpecial();
				}
			};
			adHandler = new Handler();
	}

}
