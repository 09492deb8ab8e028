/*
 * Plays the alarm sound behind a small window added over other apps, from a service rather than an
 * activity. onCreate builds the window in setupHud, starts the sound, saves the music volume and
 * raises it to two thirds of maximum, and starts SoundServiceVolumeThread and
 * SoundServiceStopThread. It also clears the alarm index and refreshes the home-screen widgets and
 * the notification. Tapping the window's button or touching outside it removes the view, sets
 * stoppedFlag, stops the sound, starts three timers and stops the service. onDestroy stops the
 * sound and starts the timers as well, and removes the window if it is still attached.
 */
package com.alviza.studytogglesfree;

import android.app.Instrumentation;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.IOException;

public class SoundService extends Service implements TextToSpeech.OnInitListener,
View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{

    // ------------ DATA ------------

    public static int screenWidth;
    /**
     * Filled in by computeScale, in pixels; static, so other classes can read the last measured
     * size.
     */
    public static int screenHeight;

    // stuff for the Overlay window
    private WindowManager windowManager;
	
    MediaPlayer player;
    Button closeButton;
    private LayoutInflater inflater;
    private View hudView;
    private WindowManager.LayoutParams layoutParams;
    private Instrumentation instrumentation;
    
    Vibrator vibrator;
    
    /**
     * Volatile statics shared across threads; onCreate clears both before starting its threads,
     * and each dismissal sets stoppedFlag to 1.
     */
    public static volatile int stoppedFlag=0;
    public static volatile int finishFlag=0;

    // ============ METHODS ============

    // get screen properties & compute scale factor
    private float computeScale(WindowManager windowMgr)
    {
        // get screen info into DisplayMetrics object
        DisplayMetrics metrics = new DisplayMetrics();
        // Converts pixels to density-independent units and returns the smaller one: 1080 by 1920
        // pixels at density 3.0 gives 360 by 640, so 360.
        Display display = windowMgr.getDefaultDisplay();
        display.getMetrics(metrics);

        // get screen size
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float scaledWidth = screenWidth / metrics.density;
        float scaledHeight = screenHeight / metrics.density;

        // set scale to shrink to the smaller dimension, then return it
        float newScale;
        if (scaledWidth < scaledHeight) {newScale = scaledWidth;}
        else {newScale = scaledHeight;}
        return newScale;
    }

    // Called during onCreate( )
    private void setupHud()
    {
    	// Called from onCreate before the player starts, so the window the user dismisses is in
    	// place before the sound plays.
    	SharedPreferences prf=
    			getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
    
        // get a LayoutInflater object
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {Log.d("SoundService", "onCreate() - Got _layOutInflater!");}
        else {Log.d("SoundService", "onCreate() - _layOutInflater is null! :(");}

        // get a WindowManger object
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {Log.d("SoundService", "onCreate() - Got _winMgr!");}
        else {Log.d("SoundService", "onCreate() - _winMgr is null! :(");}

        // get an InstrumentationObject
        instrumentation = new Instrumentation();
        if (instrumentation != null) {Log.d("SoundService", "onCreate() - Got _instr!");}
        else {Log.d("SoundService", "onCreate() - _instr is null! :(");}

        // get a LayoutParams object
		prf.getInt("com.alviza.Overlay_Size", 1); 
          
        int sWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        int sHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        // TYPE_SYSTEM_ERROR draws above other apps' windows and needs the SYSTEM_ALERT_WINDOW
        // permission.
        int sType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the window pass through. WATCH_OUTSIDE_TOUCH still reports those touches here as
        // ACTION_OUTSIDE, which onTouch uses to dismiss.
        int sFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        int sFormat = PixelFormat.TRANSLUCENT;
        layoutParams = new WindowManager.LayoutParams
                (sWidth, sHeight, sType, sFlags, sFormat);
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        if (layoutParams != null)
        {
            Log.d("SoundService", "onCreate() - Got _layOutParams!");
            layoutParams.gravity = Gravity.CENTER;
            
    	
    		// Only position 0 sets full opacity and measures the screen; other values keep the
    		// default alpha.
    		int gravityType = prf.getInt("com.alviza.Overlay_Position", 0);
            if (gravityType==0) {
            	layoutParams.alpha =1.0f;
               
            	computeScale (windowManager);
            }
           
        }
        else
        {
            Log.d("SoundService", "onCreate() - _layOutParams is null! :(");
        }
		
		
        // inflate the Overlay box
        hudView = inflater.inflate(R.layout.alarm, null);
        // The touch listener on the root view is what receives ACTION_OUTSIDE once the window is
        // added.
        if (hudView != null)
        {
        	
            Log.d("SoundService", "onCreate() - Got _hudPageView!");
            this.getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            bindCloseButton(hudView);
            hudView.setOnTouchListener(this);
            // Add the hudPage into the Window Manager
            windowManager.addView(hudView, layoutParams);
			}
        else
        {
            Log.d("SoundService", "onCreate() - _hudPageView is null! :(");
        }
        Log.d("SoundService", "onCreate *** LEAVE ***");
    }

    /** obtain the close button and add its listener */
    private void bindCloseButton(View hudPage)
    {
        // get button object
        closeButton = (Button) hudPage.findViewById(R.id.b1alarm);
        // The id b1alarm is the same one Sound uses, since both inflate R.layout.alarm.
        closeButton.setOnClickListener(this);
    
    }

    private void putPref(String key, int val){
		getSharedPreferences(getApplicationContext().getPackageName(),Context.MODE_PRIVATE).edit().putInt(key,val).commit();

 		}
        	
   /**
    * Each timer receives this service and two numbers as they stand.
    */
   private void startTimers(){
       new SoundServiceTimer(this, 10000, 2000).start();  

      new SoundServiceTickTimer(this, 25000, 5000).start();  

       	new SoundServiceWidgetTimer(this, 30000, 1000).start();  
   
   }
    
    
    //=================== OVERRIDDEN METHODS ===================

    /** This method is called to initialize TTS. */
    public void onInit(int status)
    {
    }

    public void onClick(View v) {

    	switch (v.getId()) {
    	
            case R.id.b1alarm:{
              // Both checks guard removeView. Because hudView is nulled right after removal, a
              // later dismissal or onDestroy skips removing an already detached view, which
              // WindowManager rejects with an exception.
              if ((hudView!=null) && (windowManager!=null)) 
               {
                  windowManager.removeView(hudView);
                  hudView=null;
                  
                  stoppedFlag=1;// finished
                  Log.d("SoundService", "onDestroy");
                  // player may be null if setup failed before it was created; any exception from
                  // stop is swallowed so the dismissal continues.
                  try {
                      player.stop();
                  } catch (Exception c){}
                  
                  // start some timers
                  startTimers();
                        	       
  
                  // stopSelf leads the system to call onDestroy.
                  this.stopSelf();
               }
                 break;
    	        }
    	 
    	 
       }

	}


    
    public boolean onTouch(View v, MotionEvent event) {
    	// ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH and triggers the same
    	// dismissal as the button.
    	if (event.getAction()==MotionEvent.ACTION_OUTSIDE) {
    	      
            if ((hudView!=null) && (windowManager!=null)) 
              {
                 windowManager.removeView(hudView);
                 hudView=null;
                 stoppedFlag=1;// finished
                 Log.d("SoundService", "onDestroy");
                 try {
                     player.stop();
                 } catch (Exception c){}
                 
                 // start some timers
                 startTimers();
                       

                 this.stopSelf();
              }
    	}
    	
    	
    	// Returning false leaves the event unconsumed.
    	return false;
    	}
    
 	public boolean onLongClick(View v) {
		 return false;
		}
    	

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null refuses binding.
        return null;
    }

    //=================== LIFECYCLE ===================

    @Override
    public void onCreate()
    {
        super.onCreate();
       
        SharedPreferences prf=getSharedPreferences
				(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // All of the setup is inside one try, so any exception stops the remaining steps and only
        // sends a catch report.
        try{
        	
		if ((hudView ==null)){
        setupHud();
        
    	// play media sound
        if (player !=null) player.reset();
        player = MediaPlayer.create(this,R.raw.sou);


        try {
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		AudioManager audioManager = (android.media.AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		//save it 
		putPref("com.alviza.studytogglesfree.nowStream", streamVolume);
		
		
		streamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		AudioManager audioManager5up = (android.media.AudioManager)getSystemService(Context.AUDIO_SERVICE);
		   
		   // The same two-thirds rule as in Sound: a maximum of 15 gives 10.
		   int alarmVolume = (int) (streamVolume  / 1.5);
		audioManager5up.setStreamVolume(
			    AudioManager.STREAM_MUSIC,
			    alarmVolume,
			    AudioManager.FLAG_PLAY_SOUND);

        
		
        // initialize as uncleared
        stoppedFlag=0;
        finishFlag=0;
        // Both flags are reset before the sound and the threads start, so the threads begin from
        // the uncleared state.
        player.start();
        new SoundServiceVolumeThread(this,prf).start(); 
		
        new SoundServiceStopThread(this).start();  
               
               //clear alarm state in prefs
               
        NotificationController notificationController = new NotificationController();
        // Clears the stored alarm index, which Overlay reads into alarmMode, so the next panel
        // shows the default alarm image.
        notificationController.setAlarmIndex(0);

		
		// reset alarm button on widget
     	  Intent updateIntent = new Intent(this,MyWidgetProvider.class);
     	  // An explicit ACTION_APPWIDGET_UPDATE broadcast carrying every MyWidgetProvider id makes
     	  // the provider redraw each placed widget.
     	  updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
     	  int[] widgetIds = AppWidgetManager.getInstance(getApplication()).
     	  	getAppWidgetIds(new ComponentName(getApplication(), MyWidgetProvider.class));
     	  updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
     	  sendBroadcast(updateIntent);
      
        
        
        notificationController.showNotification(getApplicationContext(), null);
        
       
		}
        
        }
        catch (Exception s) {new ReportSender().sendCatchReport(this.getApplicationContext(), "TestSerivce", "doThis + doThis3 method", null, null);}
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d("SoundService", "onDestroy");
        
        try {
            // Stopped here too, because the service can be destroyed without a dismissal.
            player.stop();
        }   catch (Exception c){}
  
        startTimers();
        
        // Removes the window only if no dismissal already did.
        if ((hudView!=null) && (windowManager!=null)) 
           {
              windowManager.removeView(hudView);
              hudView=null;
           }
		
    }

}
