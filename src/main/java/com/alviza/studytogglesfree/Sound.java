/*
 * Shows a full-screen alarm screen with one button and prepares the alarm sound. onCreate loads
 * the sound, saves the current music volume under nowStream and raises that stream to two thirds
 * of its maximum. It then resets the shared flags and starts SoundRestoreThread and
 * SoundTimeoutThread, passing them this activity. Tapping the button counts the dismissal, opens
 * Startadv every fourth time, and finishes the activity, which sets finishedFlag.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;

public class Sound extends Activity implements View.OnClickListener {
    MediaPlayer player;
	Alarm alarm = new Alarm();
    Button alarmButton;
	/**
	 * Static and visible to other classes; finishedFlag and resetFlag are volatile, so a write on
	 * one thread is seen by any other thread reading them.
	 */
	public static boolean running=true;
	public static volatile int finishedFlag=0;
	public static volatile int resetFlag=0;
	public static int soundCount=0;
	
	/**
	 * commit writes synchronously, so the value is stored before the next line runs.
	 */
	private void putPref(String key, int val){
		getSharedPreferences(getApplicationContext().getPackageName(),Context.MODE_PRIVATE).edit().putInt(key,val).commit();

 		}
	
    /**
     * finishedFlag is set on every exit through finish, not only on the button.
     */
    @Override
    public void finish() {
  	  
  	  super.finish();
  	  finishedFlag=1;// finished
    }
	
	public void onClick(View v) {

    	switch (v.getId()) {
    	
            case R.id.b1alarm:{
          
          
          // Clears the static running flag before anything else.
          running=false;
          SharedPreferences prf=
      			  getSharedPreferences(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
      		  soundCount=prf.getInt("com.alviza.studytogglesfree.SoundCountAdv", 0);
      		  
      		// Counts dismissals up to 4: a stored 3 becomes 4, which is then reset to 0 and opens
      		// Startadv. A stored value above 4 is neither raised nor reset, so it never opens
      		// Startadv.
      		if (soundCount < 4) {soundCount=soundCount+1; 
      		putPref("com.alviza.studytogglesfree.SoundCountAdv", soundCount);}
      		
      			if ( soundCount ==4) {
      				soundCount=0; 
      				putPref("com.alviza.studytogglesfree.SoundCountAdv", soundCount);//ads count 
    			Intent startadvIntent = new Intent(Intent.ACTION_CALL);
    	        startadvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	        startadvIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Startadv");
    	        startActivity(startadvIntent);
      			}
          
         
          finishedFlag=1;// finished
    	
          this.finish();
        	       }
                 break;
    	        }
    	 
    	 
       }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       // hide title
       this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
     	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.alarm);
       Context context=getApplicationContext();
       CharSequence text="HeRe";
       int duration= Toast.LENGTH_SHORT;
       Toast toast=Toast.makeText(context, text, duration);
       toast.show();
    					   
   	// prepare alarm sound
				
    SharedPreferences prf=
			  getSharedPreferences(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
	 
	// A freshly created activity holds no player yet, so this reset only acts if one is already
	// present.
	if (player !=null) player.reset();
	player = MediaPlayer.create(this,R.raw.sou);


	// Errors from prepare are printed and ignored, so the rest of onCreate still runs.
	try {
		player.prepare();
	} catch (IllegalStateException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	AudioManager audioManager = (android.media.AudioManager)getSystemService(Context.AUDIO_SERVICE);
	
	// The current level is saved under nowStream before it is overwritten below.
	int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	//save it 
	putPref("com.alviza.studytogglesfree.nowStream", streamVolume);
	
	
	streamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	AudioManager audioManager5up = (android.media.AudioManager)getSystemService(Context.AUDIO_SERVICE);
	   
	   // Two thirds of the stream maximum, truncated: a maximum of 15 gives 10, and a maximum of
	   // 16 gives 10.67, truncated to 10.
	   int alarmVolume = (int) (streamVolume  / 1.5);
	audioManager5up.setStreamVolume(
		    AudioManager.STREAM_MUSIC,
		    alarmVolume,
		    AudioManager.FLAG_PLAY_SOUND);

    
	
    alarmButton = (Button) findViewById(R.id.b1alarm);
    alarmButton.setOnClickListener(this);

    // Both flags are cleared before the threads start, so they begin from the unfinished state.
    finishedFlag=0;
    resetFlag=0;
	new SoundRestoreThread(this,prf).start();  
	 
	new SoundTimeoutThread(this).start();
	// ADS CODE
	  int adCounter=prf.getInt("com.alviza.studytogglesfree.ads", 0);
		// Below 47 the stored counter rises by three in total: a stored 10 becomes 11, then 13 is
		// written. At 47 or more nothing is written.
		if (adCounter<47){ adCounter=adCounter+1;
		
		int newCount= adCounter+1+1;
	
		putPref("com.alviza.studytogglesfree.ads", newCount);}
		
		}
		
	}
