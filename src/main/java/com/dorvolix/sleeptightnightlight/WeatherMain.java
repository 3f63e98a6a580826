/*
 * Finds the device's location, fetches the current weather and a list of timed forecasts for it,
 * and shows them with temperatures in Celsius or Fahrenheit. onResume sets the layout and starts
 * the location lookup. Its callback calls getWeather, which binds the views and starts two
 * background tasks that download and parse JSON; each task's onPostExecute fills the views on the
 * UI thread. The current readings are kept in kelvin fields so that the scale menu item can redraw
 * them without a new fetch. The chosen scale is shared by the menu, both tasks and the saved
 * preferences.
 */
package com.dorvolix.sleeptightnightlight;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
import java.util.Date;

import org.json.JSONException;

/**
 * Extends LocalAdvertisingActivity, which provides the displayLocalBannerAd call used in onResume.
 */
public class WeatherMain extends LocalAdvertisingActivity {

	/**
	 * Name of the private preferences file read by onResume, onCreateOptionsMenu and changeScale;
	 * it holds the "temperatureScale" and "userHasPaidForNightlightPro" keys.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	
    /**
     * Parent that forecast rows are inserted into; it is looked up in onResume after
     * setContentView, and the forecast task adds its rows to it.
     */
    private ViewGroup mContainerView;	
	
	String latLongString;
	double mLatitude;
	double mLongitude;
    boolean gotLocation;
	
    Location mLocation;
    LocationManager mLocationManager;
    
    /**
     * Both flags are reset to false on every resume; the forecast task sets forecastAlreadyLoaded
     * to true once it has processed a result.
     */
    public boolean weatherAlreadyLoaded;
    public boolean forecastAlreadyLoaded;
    
    /**
     * Holds "C" or "F". It is loaded from preferences, flipped by changeScale, and read by both
     * tasks when they format temperatures.
     */
    public String temperatureScale;
    
    /**
     * Last current, high and low readings in kelvin, kept so changeScale can convert them again;
     * onCreate sets them to -999, which changeScale treats as "not received yet".
     */
    public float kWeatherTemp;
    public float kWeatherHigh;
    public float kWeatherLow;
    public int kWeatherForecast;
    
    /**
     * Set in onCreateOptionsMenu; changeScale renames it, so the menu must exist before a scale
     * change.
     */
    MenuItem scaleMenuItem;
    
    /**
     * Both are created in onCreate; the tracker is also used by the weather task to report a
     * caught NullPointerException.
     */
    GoogleAnalytics analytics;
    Tracker tracker;
    
    /**
     * Requests a fix from MyLocation and receives it later through the LocationResult callback. A
     * non-null location starts the weather fetch; a null one marks the "retrieving" view with "!".
     */
    public void getTheUsersLocation(){
    	MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
            @Override
            public void gotLocation(Location location){
            	if (location != null){
            	//Got the location!
            		// The coordinates go into the query string as Double.toString text.
            		String lat = Double.toString(location.getLatitude());
            		String lon = Double.toString(location.getLongitude());
            		
            		getWeather(lat, lon); // go to get the weather using the gps coordinates
            	} else {
            		//can't get the location! Display an error.
            		try{
            			TextView t = (TextView)findViewById(R.id.retrieving);
            			t.setText("!");
            		}catch(Exception e){e.printStackTrace();}
            	}
            }
        };
        // The lookup uses this activity as its context; nothing more happens here until
        // gotLocation is called back.
        MyLocation myLocation = new MyLocation();
        myLocation.getLocation(WeatherMain.this, locationResult);	
    }
    
    
    
    
    @Override
    public void onStart(){
		super.onStart();
    }	
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
	
    
    
   
    
    
	private TextView cityText;
	private TextView condDescr;
	private ImageView condIcon;
	private TextView temp;
	private TextView hum;
	private TextView press;
	private TextView windSpeed;
	private TextView windDeg;
	private TextView humLab;
	private TextView tempHighLab;
	private TextView tempLowLab;
	private TextView tempHigh;
	private TextView tempLow;
	
	
	
	
	
	private TextView forecastTime;
	private TextView forecastTemp;
	private TextView forecastIcon;
	
	
	/**
	 * Builds the query shared by both tasks, e.g. lat "51.5" and lon "-0.12" give
	 * "lat=51.5&lon=-0.12", binds the current-weather views, then starts the weather and forecast
	 * downloads.
	 */
	public void getWeather(String lat, String lon){
		
		String geocoords = "lat=" + lat + "&lon=" + lon;
		
		// The views are bound before the tasks start, so they are set by the time either
		// onPostExecute runs on the UI thread.
		cityText = (TextView) findViewById(R.id.cityText);
		condDescr = (TextView) findViewById(R.id.condDescr);
		temp = (TextView) findViewById(R.id.temp);
		hum = (TextView) findViewById(R.id.hum);
		humLab = (TextView) findViewById(R.id.humLab);
		tempHighLab = (TextView) findViewById(R.id.tempHighLab);
		tempLowLab = (TextView) findViewById(R.id.tempLowLab);
		tempHigh = (TextView) findViewById(R.id.tempHigh);
		tempLow = (TextView) findViewById(R.id.tempLow);
		condIcon = (ImageView) findViewById(R.id.condIcon);
		
		
		// The two tasks run independently, and either may finish first; neither depends on the
		// other's result.
		try{
			JSONWeatherTask task = new JSONWeatherTask();
			task.execute(geocoords);

			JSONForecastTask taskForecast = new JSONForecastTask();
			taskForecast.execute(geocoords);
 
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	
	/**
	 * Runs on every return to the activity. setContentView replaces the whole layout, which drops
	 * forecast rows added earlier, and a fresh location lookup and fetch follow.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		setContentView(R.layout.weather_activity);
	    getTheUsersLocation();
	    mContainerView = (ViewGroup) findViewById(R.id.container);
	    
	    weatherAlreadyLoaded = false;
	    forecastAlreadyLoaded = false;
	    
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    
	    // With no saved value, the scale falls back to "C".
	    temperatureScale = settings.getString("temperatureScale", "C"); // default C for celsius, F will be for fahrenheit	


	    
		// Without the paid flag (default false), the banner is shown; with it, the ad placeholder
		// is removed from layout with GONE.
		boolean userHasPaidForNightlightPro = settings.getBoolean("userHasPaidForNightlightPro", false);
		
		if (userHasPaidForNightlightPro == false){
			// display the local advertising banner
			this.displayLocalBannerAd();
		}else{
			// hide the layout for advertising
			RelativeLayout rl = (RelativeLayout)this.findViewById(R.id.adPlaceholder);
			rl.setVisibility(RelativeLayout.GONE);
		}	    
	    
	    
	    
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up analytics, sends one screen-view hit named after this activity, and marks the
        // kelvin fields as empty.
        super.onCreate(savedInstanceState);
        
        // Google Analytics            
        analytics = GoogleAnalytics.getInstance(this);
        // Only error-level analytics messages are logged.
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName(this.getLocalClassName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
        
        // -999 is the sentinel changeScale checks before it converts a reading.
        kWeatherTemp = -999;
        kWeatherHigh = -999;
        kWeatherLow = -999;
        kWeatherForecast = -999;
        
        
    }//oncreate    


    
    
    /**
     * Inflates the menu, keeps the scale item for changeScale, and titles it from the saved scale.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.weather_menu, menu);
        
        scaleMenuItem = menu.findItem(R.id.scale);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		// Retrieve temperature scale (F or C) from preferences
        temperatureScale = settings.getString("temperatureScale", "C"); // default C for celsius, F will be for fahrenheit

        
        // Any saved value other than "C" gives the °F title.
        if (temperatureScale.equals("C")){
        	scaleMenuItem.setTitle("°C");        	
        }else{
        	scaleMenuItem.setTitle("°F");
        }

        
        return true;
    }	    
	    
   /**
    * Only the scale item has an action; the method returns false for every item, including the
    * scale item after handling it.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item){
	   
	   if (item.getItemId() == R.id.scale){
		   changeScale();
	   }
	   
	   
	   return false;
   }	    
	
   
   /**
    * Toggles between "C" and "F", renames the menu item, and redraws the current, high and low
    * temperatures from the kelvin fields; forecast rows already shown keep their old units. The
    * new scale is then saved.
    */
   public void changeScale(){
	   if (temperatureScale.equals("C")){
		   // old scale represented C, switching to F
		   temperatureScale = "F";
		   scaleMenuItem.setTitle("°F"); 
		   
		   // change the displayed weather data
		   if (kWeatherTemp != -999){
			   // The stored values are the readings in kelvin. For example, 293 K gives (293 - 273.15) * 9 /
			   // 5 + 32 = 67.73, which rounds to 68 °F.
			   temp.setText(Math.round((((kWeatherTemp-273.15)*9/5)+32)) + " °F");
		   }

		   // The high and low use the same formula as the current temperature, each skipped while
		   // it still holds -999.
		   if (kWeatherHigh != -999){
			   tempHigh.setText(Math.round((((kWeatherHigh-273.15)*9/5)+32)) + " °F");
		   }

		   if (kWeatherLow != -999){
			   tempLow.setText(Math.round((((kWeatherLow-273.15)*9/5)+32)) + " °F");
		   }

		   
	   }else{
		   // old scale represented F, switching to C
		   temperatureScale = "C";
		   scaleMenuItem.setTitle("°C"); 
 
		   // change the displayed weather data
		   if (kWeatherTemp != -999){
			   // This subtracts 273.15 from the kelvin value, so 293 K shows as 20 °C.
			   temp.setText(Math.round((kWeatherTemp-273.15)) + " °C");
		   }

		   if (kWeatherHigh != -999){
			   tempHigh.setText(Math.round((kWeatherHigh-273.15)) + " °C");
		   }

		   if (kWeatherLow != -999){
			   tempLow.setText(Math.round((kWeatherLow-273.15)) + " °C");
		   }
		   
	   }
	   
	   // and then save the preference
	   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	   // commit writes the preference synchronously, so the new scale is stored before this method
	   // returns.
	   SharedPreferences.Editor editor = settings.edit();
	   editor.putString("temperatureScale", temperatureScale);
	   editor.commit();
	   
   }
   	
    
   /**
    * Downloads forecast JSON on a background thread and parses it into a WeatherForecast. On the
    * UI thread, it inflates one row per future entry, showing day, time, temperature and icon.
    */
   private class JSONForecastTask extends AsyncTask<String, Void, WeatherForecast> {
	    @Override
	    protected WeatherForecast doInBackground(String... params) {
	        // If parsing fails, the empty object built here is returned rather than null, so the
	        // UI shows no rows.
	        WeatherForecast weatherForecast = new WeatherForecast();
	        // The query from getWeather goes out with the language code from the string resources.
	        String data = new ForecastHttpClient().getForecastData(params[0], getString(R.string.language_code));
	        
	        try{
	        	// A successful parse replaces the empty object.
	        	weatherForecast = JSONForecastParser.getForecastWeather(data);
	        }catch(JSONException e){
	        	e.printStackTrace();	        	
	        }
	        return weatherForecast;
	    }
	    
	    @Override
	    protected void onPostExecute(WeatherForecast weatherForecast){
	    	super.onPostExecute(weatherForecast);

	    	// Only a null result skips the rows; an empty forecast just gives zero iterations.
	    	if (weatherForecast!=null){
	    		
		    	// "E" gives the short day name, "hh:mm" a 12-hour clock, and "a" the AM/PM marker,
		    	// in the default locale and time zone; e.g. 14:30 shows as "02:30 PM" in English.
		    	SimpleDateFormat sdfDay = new SimpleDateFormat("E");  
		    	SimpleDateFormat sdfHour = new SimpleDateFormat("hh:mm");  
		    	SimpleDateFormat sdfAMPM = new SimpleDateFormat("a");  
		    	
		    	// Walking backwards while inserting each row at index 0 keeps forecast order:
		    	// entries 2, then 1, then 0 are added at the front, which gives 0, 1, 2 from top
		    	// to bottom.
		    	for (int i = weatherForecast.getNumDays() - 1; i >= 0; i--){
		    		
		    		DayForecast df = weatherForecast.getForecast(i);
		    		
		    		ViewGroup newView = (ViewGroup)LayoutInflater.from(
		                    WeatherMain.this).inflate(R.layout.three_hour_vert_frag, mContainerView, false);
		    	
			    	// only forecasts still in the future are shown
			    	if ((df.forecastTime.getDT()*1000L) > System.currentTimeMillis()){
			    		Date resultdate = new Date(df.forecastTime.getDT()*1000L);  
		
			    		String forecastDay = sdfDay.format(resultdate);		    		
			    		String forecastTime = sdfHour.format(resultdate) + " " + sdfAMPM.format(resultdate);
			    		
			    		((TextView)(newView.findViewById(R.id.forecastDay))).setText(forecastDay);
			    		((TextView)(newView.findViewById(R.id.forecastTime))).setText(forecastTime);
		
			    		// This uses the same conversion as the current weather, so both panels
			    		// show the same figure for the same reading.
			    		if (temperatureScale.equals("F")){
			    			((TextView)(newView.findViewById(R.id.forecastTemp))).setText(Math.round((df.temperature.getTemp() - 273.15)*9/5+32) + " °F");
			    		}else{
			    			((TextView)(newView.findViewById(R.id.forecastTemp))).setText(Math.round(df.temperature.getTemp() - 273.15) + " °C");
			    		}
		
		
						ImageView condIconNewView = (ImageView)newView.findViewById(R.id.forecastIcon);
						char tempchar, tempchar2, tempchar3;
						String tempstring; 
						// icon codes look like "01d": two digits for the condition, then d(ay) or n(ight)
						if(df.currentCondition.getIcon().length() == 3) {
		
							tempchar = df.currentCondition.getIcon().charAt(0);
							tempchar2 = df.currentCondition.getIcon().charAt(1);
							tempchar3 = df.currentCondition.getIcon().charAt(2);
							tempstring = ""; tempstring += tempchar; tempstring += tempchar2;
							int iconNumber = Integer.parseInt(tempstring);

							
							// Only codes 01 and 02 have separate night icons; 03 and 04 share
							// icon03d, and 09, 10, 11, 13 and 50 always use the day image. Other
							// numbers leave the background unset.
							switch (iconNumber){
							case 1: 
								if (tempchar3 == 'd'){
									condIconNewView.setBackgroundResource(R.drawable.icon01d);
								}else if (tempchar3 == 'n'){
									condIconNewView.setBackgroundResource(R.drawable.icon01n);
								}
								break;
							case 2: 
								if (tempchar3 == 'd'){
									condIconNewView.setBackgroundResource(R.drawable.icon02d);								
								}else if (tempchar3 == 'n'){						
									condIconNewView.setBackgroundResource(R.drawable.icon02n);
								}
								break;
							case 3: 
								condIconNewView.setBackgroundResource(R.drawable.icon03d);								
								break;
							case 4: 
								condIconNewView.setBackgroundResource(R.drawable.icon03d);								
								break;
							case 9: condIconNewView.setBackgroundResource(R.drawable.icon09d);				break;
							case 10: condIconNewView.setBackgroundResource(R.drawable.icon10d);				break;
							case 11: condIconNewView.setBackgroundResource(R.drawable.icon11d);				break;
							case 13: condIconNewView.setBackgroundResource(R.drawable.icon13d);				break;
							case 50: condIconNewView.setBackgroundResource(R.drawable.icon50d);				break;
							}
							condIconNewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							
						}
		
			    		// Inserted at the top; see the loop order above.
			    		mContainerView.addView(newView,0);
			    		// Each row's view id is its forecast index.
			    		newView.setId(i);
			    	}
		    	}
		    	// Set once the whole result has been processed, even if no entry was in the
		    	// future.
		    	forecastAlreadyLoaded = true;
	    	}
	    }
	}
   
	/**
	 * Same download-and-parse pattern as the forecast task, but for the current conditions that
	 * fill the views bound in getWeather.
	 */
	private class JSONWeatherTask extends AsyncTask<String, Void, Weather> {
	    @Override
	    protected Weather doInBackground(String... params) {
	        Weather weather = new Weather();
	        String data = new WeatherHttpClient().getWeatherData(params[0], getString(R.string.language_code));
	        try {
	        	weather = JSONWeatherParser.getWeather(data);
	     
	        } catch (JSONException e) {
	        	e.printStackTrace();
	        }
	        return weather;
	    }
	    
	    /**
	     * Maps a code such as "10d" to a drawable in the same way as the forecast rows. Any
	     * exception is swallowed, which leaves the icon unchanged.
	     */
	    public void setIcon(String theIcon, ImageView condIcon){
	    	
	    	try{
				// icon codes look like "01d": two digits for the condition, then d(ay) or n(ight)
				if(theIcon.length() == 3) {

					char tempchar = theIcon.charAt(0);
					char tempchar2 = theIcon.charAt(1);
					char tempchar3 = theIcon.charAt(2);
					String tempstring = ""; tempstring += tempchar; tempstring += tempchar2;
					int i = Integer.parseInt(tempstring);
						 
					switch (i){
						case 1: 
							if (tempchar3 == 'd'){
								condIcon.setBackgroundResource(R.drawable.icon01d);
							}else if (tempchar3 == 'n'){
								condIcon.setBackgroundResource(R.drawable.icon01n);
							}
							break;
						case 2: 
							if (tempchar3 == 'd'){
								condIcon.setBackgroundResource(R.drawable.icon02d);								
							}else if (tempchar3 == 'n'){						
								condIcon.setBackgroundResource(R.drawable.icon02n);
							}

							break;
						case 3: 
							condIcon.setBackgroundResource(R.drawable.icon03d);								
							break;
						case 4: 
							condIcon.setBackgroundResource(R.drawable.icon03d);								
							break;
						case 9: condIcon.setBackgroundResource(R.drawable.icon09d);				break;
						case 10: condIcon.setBackgroundResource(R.drawable.icon10d);				break;
						case 11: condIcon.setBackgroundResource(R.drawable.icon11d);				break;
						case 13: condIcon.setBackgroundResource(R.drawable.icon13d);				break;
						case 50: condIcon.setBackgroundResource(R.drawable.icon50d);				break;
						}
					
					condIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
					
				}
	    	}catch(Exception e){}
	    	
	    }
	    
	    @Override
	    protected void onPostExecute(Weather weather) {
	        super.onPostExecute(weather);
	        

	        // A null result leaves the retrieving row visible, marked with "!".
	        if (weather == null){ // unable to retrieve
	            TextView t = (TextView)findViewById(R.id.retrieving);
	            t.setText("!");

	        }else{ // weather info retrieved
		        try{
		        	        	
		        	// A missing city or country is treated as a failed fetch, so nothing else is
		        	// filled in.
		        	if (weather.location.getCity() == null || weather.location.getCountry() == null){
		        		TextView t = (TextView)findViewById(R.id.retrieving);
		        		t.setText("!");
		        		return;
		        	}        
			        

			        
			        // The retrieving row is hidden only once the result has passed the checks
			        // above.
			        TableRow row = (TableRow)findViewById(R.id.retrievingRow);
			        row.setVisibility(TableRow.GONE);
			        setIcon(weather.currentCondition.getIcon(), condIcon);		        
			        cityText.setText(weather.location.getCity() + ", " + weather.location.getCountry());	        
			        condDescr.setText(weather.currentCondition.getDescr());
		        

			        // Kept in kelvin so a later changeScale can redraw without fetching again.
			        kWeatherTemp = weather.temperature.getTemp();
			        kWeatherHigh = weather.temperature.getMaxTemp();
			        kWeatherLow = weather.temperature.getMinTemp();

			        // The kelvin value is converted, then rounded to whole degrees. For example,
			        // 294.0 K gives 20.85 °C, or 69.53 °F, which shows as 70 °F.
			        if (temperatureScale.equals("F")){
			        	//use fahrenheit
				        temp.setText(Math.round((weather.temperature.getTemp() - 273.15)*9/5+32) + " °F");
				        tempHigh.setText(Math.round((weather.temperature.getMaxTemp() - 273.15)*9/5+32) + " °F");
				        tempLow.setText(Math.round((weather.temperature.getMinTemp() - 273.15)*9/5+32) + " °F");
			        	
			        }else{
			        	// use celsius
				        temp.setText(Math.round(weather.temperature.getTemp() - 273.15) + " °C");
				        tempHigh.setText(Math.round(weather.temperature.getMaxTemp() - 273.15) + " °C");
				        tempLow.setText(Math.round(weather.temperature.getMinTemp() - 273.15) + " °C");
			        }
			        
	
			        // Humidity is shown with a leading space and a percent sign, e.g. " 81%".
			        hum.setText(" " + weather.currentCondition.getHumidity() + "%");
			        humLab.setText(getString(R.string.humidity));
			        tempHighLab.setText(getString(R.string.temp_high));
			        tempLowLab.setText(getString(R.string.temp_low));
		        }catch(NullPointerException e){
		        	
		        	// A null field anywhere in the result ends up here; the exception message is
		        	// reported as an analytics event, and "!!!" is shown, which sets this case
		        	// apart from the "!" failures.
		        	tracker.send(new HitBuilders.EventBuilder()
		        	.setCategory("NPE Caught")
		        	.setAction("line 517")
		        	.setLabel(e.getMessage())
		        	.build());

		        	TextView t = (TextView)findViewById(R.id.retrieving);
		        	e.printStackTrace();
		        	t.setText("!!!");
		        }
	            
	        }//else
	        
	    }
	}	
	
}
