/*
 * Starts a countdown from the length stored in preferences and announces it with a toast. Each
 * start command schedules an Alarm, reads the stored milliseconds and shows a red "Countdown
 * Started for N Min" toast with a bell icon. It then sets the static timer fields, starts
 * TimerWaitThread with this service and stops itself. The static fields hold the countdown's
 * shared state, and onDestroy sets active and running to 0.
 */
package com.alviza.studytogglesfree;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.IconMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.Toast;

public class TimerService2 extends Service implements TextToSpeech.OnInitListener {
    /**
     * Static, so the values outlive this service instance and are visible to other classes;
     * onStartCommand resets them for each countdown.
     */
    public static int elapsed=0;
    public static int ready=1;
    public static int countdownSeconds=0;
    public static int running=1;

    
    public static int active=1;
    public static int paused=0;
    // the tag name we will use to identify this wake lock.
    public static String wakeLockTag = "serial_port_wl_tag";
    public static PowerManager.WakeLock wakeLock =null;
    Alarm alarm = new Alarm();

	 
    /**
     * Overwritten with the stored value on every start command.
     */
    public int countdownMillis = 50;
    
    
    
    private void putPref(String key, int val){
		getSharedPreferences(getApplicationContext().getPackageName(),MODE_PRIVATE).edit().putInt(key,val).commit();

		}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MyService", "onCreate");
        
        }
    @Override
    public void onDestroy() {
        super.onDestroy(); 
        active=0;
        running=0;
   }
    public void onInit(int status) {
    }
    
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
      
        
	alarm.scheduleAlarm(this);
   
        
		String text = "<font color =\"#FF5555\">";
		text += "<b>";
		text += "Countdown Started for ";
		text += "</font>";

		// Defaults to 2 ms when nothing is stored, which shows as 0 minutes.
		int storedMillis = this.getSharedPreferences(this.getApplicationContext().getPackageName(), MODE_PRIVATE).getInt("com.alviza.studytogglesfree.TimerIntNew_1", 2);
		// Whole minutes, truncated: 1,500,000 ms gives 1500 s and 25 minutes, while 90,000 ms
		// gives 1 minute.
		int minutes = (storedMillis/1000)/60;
		
		
		text+=minutes;
    	
        text+="<font color =\"#FF5555\">"+" Min" + "</b>"+"</font>";
       
        SpannableStringBuilder toastText = new SpannableStringBuilder(
                Html.fromHtml(text));

        toastText.setSpan(new RelativeSizeSpan(1.4f), 0, toastText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      
           Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.bell2);
        
        getResources().getDrawable(R.drawable.bell2);
        // The bell icon is attached to the first character only; IconMarginSpan draws it in the
        // leading margin.
        toastText.setSpan(new IconMarginSpan(bmp), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       
        toastText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, toastText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
		 
		putPref("com.alviza.studytogglesfree.switcherintsss", 1);

		// prepare timer
		active=1;   
        
    	// start countdown here, for the stored timer length shown in the toast
        countdownMillis=storedMillis;
 
        // For example, 90,000 ms gives 90 seconds.
        countdownSeconds=countdownMillis/1000;
        running=1; //timer
        elapsed=0; //timer
      
         //start timer thread
        new TimerWaitThread(this).start();
         

    // The service stops right after starting the thread, so onDestroy follows while the countdown
    // state stays in the static fields.
    stopSelf();
   // START_STICKY_COMPATIBILITY is the compatibility form of START_STICKY and does not guarantee
   // onStartCommand is called again after the service is killed.
   return START_STICKY_COMPATIBILITY;   
    }

}
