/*
 * Shows a full-screen translucent panel of shortcut buttons after collapsing the status bar,
 * placed at the top or bottom of the screen by a saved preference. onCreate loads preferences and
 * NotificationController state into the static fields and backgroundMode. setupViews then picks
 * each button's image from those fields through the image getters and applies the background
 * style. A tap in onClick starts a service or opens an activity by class name, several of them
 * closing the panel, and every tap ends by starting an OverlayTimer. The panel also closes itself
 * whenever it is paused or stopped.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

/**
 * Registers itself as the click listener of the six action buttons, so onClick dispatches on the
 * tapped view's id.
 */
public class Overlay extends Activity implements View.OnClickListener {

	/**
	 * Static state shared by every Overlay instance for the life of the process; onCreate
	 * refreshes only useAltCustomImage and alarmMode, and here the others are only read by the
	 * image getters.
	 */
	public static boolean useAltCustomImage = false;
	public static int clipMode = 0;
	public static boolean micOn = false;
	public static boolean noteOn = false;
	public static boolean calcOn = false;
	/**
	 * Selects the alarm button image: 1 to 3 give alarml1, alarml15 and alarml30, while 0 and any
	 * other value give alarmd.
	 */
	public static int alarmMode = 0;
	
	public String statusText = "Nothing";
	private int pendingCount = 0;
	
	ImageView volumeHighButton;
	ImageView volumeLowButton;
	ImageView volumeOffButton;
	ImageView prefButton;
	ImageView noteButton;
	ImageView calcButton;
	ImageView bucketButton1;
	ImageView bucketButton2;
    ImageView bucketButton3;
    ImageView bucketButton4;
    ImageView bucketButton5;
    ImageView bucketButton6;
    	
	/**
	 * Background style from the preference com.alviza.backcolorint, default 1; setupViews handles
	 * 0 to 3 and leaves the layout's own backgrounds for any other value.
	 */
	private int backgroundMode;
	
	// collapse the status bar panel through reflection
    private void collapseStatusBar(Context context) {
    	// StatusBarManager is not public API, so the service is fetched by its name and the method
    	// found by reflection: API 16 and below expose collapse, later levels collapsePanels.
    	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Object sbservice = context.getSystemService("statusbar");
		try {
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			Method collapsepanels;
			
		if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN)
			collapsepanels = statusbarManager.getMethod("collapse");
		else
			collapsepanels = statusbarManager.getMethod("collapsePanels");
			// Any exception from the lookup or the call is printed and ignored, so the panel still
			// opens with the status bar left as it is.
			collapsepanels.invoke(sbservice);
		} 
		
		catch (Exception e) { e.printStackTrace();}	
		}

    /**
     * Must run after setContentView, since every findViewById here reads the layout chosen in
     * onCreate; the six bucket views only get backgrounds, never a click listener.
     */
    private void setupViews() {
        volumeHighButton = (ImageView) findViewById(R.id.volhigh);
        volumeLowButton = (ImageView) findViewById(R.id.vollow);
        volumeOffButton = (ImageView) findViewById(R.id.voloff);
        prefButton = (ImageView) findViewById(R.id.bpref);
        noteButton = (ImageView) findViewById(R.id.bnote);
        calcButton = (ImageView) findViewById(R.id.bcalc);
       
        // The volhigh view carries the custom image, vollow the clip image, voloff the alarm image
        // and bpref the mic image, and onClick uses the same ids for their actions.
        volumeHighButton.setImageResource(getCustomImageRes());
        volumeLowButton.setImageResource(getClipImageRes());
        volumeOffButton.setImageResource(getAlarmImageRes());
        prefButton.setImageResource(getMicImageRes());
        noteButton.setImageResource(getNoteImageRes());
        calcButton.setImageResource(getCalcImageRes());
        
        bucketButton1 = (ImageView) findViewById(R.id.buck1);
        bucketButton2 = (ImageView) findViewById(R.id.buck2);
        bucketButton3 = (ImageView) findViewById(R.id.buck3);
        bucketButton4 = (ImageView) findViewById(R.id.buck4);
        bucketButton5 = (ImageView) findViewById(R.id.buck5);
        bucketButton6 = (ImageView) findViewById(R.id.buck6);

        volumeHighButton.setOnClickListener(this);
        volumeLowButton.setOnClickListener(this);
        volumeOffButton.setOnClickListener(this);
        prefButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
        calcButton.setOnClickListener(this);
    	// background stuff
    	LinearLayout backLayout = ((LinearLayout) findViewById(R.id.backg));
        // Mode 0 clears the panel background and gives each bucket the custom_overlay drawable;
        // mode 1 does the same with b10.
        if (this.backgroundMode==0) {backLayout.setBackgroundResource(R.drawable.empty);bucketButton1.setBackgroundResource(R.drawable.custom_overlay);bucketButton2.setBackgroundResource(R.drawable.custom_overlay);bucketButton3.setBackgroundResource(R.drawable.custom_overlay);bucketButton4.setBackgroundResource(R.drawable.custom_overlay);bucketButton5.setBackgroundResource(R.drawable.custom_overlay);bucketButton6.setBackgroundResource(R.drawable.custom_overlay);}
        if (this.backgroundMode==1) {backLayout.setBackgroundResource(R.drawable.empty);bucketButton1.setBackgroundResource(R.drawable.b10);bucketButton2.setBackgroundResource(R.drawable.b10);bucketButton3.setBackgroundResource(R.drawable.b10);bucketButton4.setBackgroundResource(R.drawable.b10);bucketButton5.setBackgroundResource(R.drawable.b10);bucketButton6.setBackgroundResource(R.drawable.b10);}
        // Mode 2 is the only one that keeps a panel background, b4, and leaves the bucket
        // backgrounds as the layout defines them.
        if (this.backgroundMode==2) {backLayout.setBackgroundResource(R.drawable.b4);}
        // Mode 3 moves b4 from the panel onto each bucket.
        if (this.backgroundMode==3) {backLayout.setBackgroundResource(R.drawable.empty);bucketButton1.setBackgroundResource(R.drawable.b4);bucketButton2.setBackgroundResource(R.drawable.b4);bucketButton3.setBackgroundResource(R.drawable.b4);bucketButton4.setBackgroundResource(R.drawable.b4);bucketButton5.setBackgroundResource(R.drawable.b4);bucketButton6.setBackgroundResource(R.drawable.b4);}
    }
    
    /**
     * Called at the end of every onClick; the timer gets this activity and the two numbers as they
     * stand.
     */
    public void startCountdown() {
    	new OverlayTimer(Overlay.this, 100, 3000).start();
    }

    public int getCustomImageRes() {
		return useAltCustomImage ? R.drawable.custom2 : R.drawable.custom;
	}
	public int getClipImageRes() {
		// Every clipMode, including values outside 0 to 2, yields clip1.
		int clipRes = R.drawable.clip1;
		if (clipMode == 0) {
			clipRes = R.drawable.clip1;
		} else if (clipMode == 1) {
			clipRes = R.drawable.clip1;
		} else if (clipMode == 2) {
			clipRes = R.drawable.clip1;
		} 
		return clipRes;
	}
	public int getMicImageRes() {
		int mic_image_id = 0;
		// mc1 when micOn is set and mc2 otherwise; the note and calc getters below follow the same
		// on/off pattern with nc1/nc2 and bc1/bc2.
		if(micOn){
			mic_image_id=R.drawable.mc1;
		}
		else {mic_image_id=R.drawable.mc2;}
		return mic_image_id;
	}
	public int getNoteImageRes() {
		int note_image_id = 0;
		if(noteOn){
			note_image_id=R.drawable.nc1;
		}
		else {note_image_id=R.drawable.nc2;}
		return note_image_id;
	}
	public int getCalcImageRes() {
		int calc_image_id = 0;
		if(calcOn){
			calc_image_id=R.drawable.bc1;
		}
		else {calc_image_id=R.drawable.bc2;}
		return calc_image_id;
	}
	public int getAlarmImageRes() {
		// alarmd is also the starting value, so an unexpected alarmMode still yields a valid
		// resource.
		int resId = R.drawable.alarmd;
		if (alarmMode == 0) {
			resId = R.drawable.alarmd;
		} else if (alarmMode == 1) {
			resId = R.drawable.alarml1;
		} else if (alarmMode == 2) {
			resId = R.drawable.alarml15;
		} else if (alarmMode == 3) {
			resId = R.drawable.alarml30;
		}
	
		return resId;
	}
		
	/**
	 * The default branch only breaks, so a tap on any other view still reaches startCountdown
	 * after the switch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		default:
       	break;
        
		case R.id.volhigh: {
			Intent launchIntent = new Intent();
			// The service is named by a class string in this app's package; it is started and the
			// notification redrawn while the panel stays open.
			launchIntent.setClassName(getApplicationContext(), "com.alviza.studytogglesfree.Nserivce2");
			
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startService(launchIntent);
			new NotificationController().showNotification(getApplicationContext(), null);
			 
		}
		break;
		case R.id.vollow: {
			Intent launchIntent = new Intent();
			// Opens the clip list and closes the panel, refreshing the notification before finish.
			launchIntent.setClassName(getApplicationContext(), "clip.ClipList");
			
			// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on the application
			// context rather than on an Activity.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(launchIntent);
			new NotificationController().showNotification(getApplicationContext(), null);
			//close overlay
			finish();
			}
		break;
		case R.id.voloff: {
     		Intent launchIntent = new Intent();
  			// Starts Nserivce from the alarm button without closing the panel.
  			launchIntent.setClassName(getApplicationContext(), "com.alviza.studytogglesfree.Nserivce");
  			
  			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			getApplicationContext().startService(launchIntent);
  			new NotificationController().showNotification(getApplicationContext(), null);
	
		}
		break;
		case R.id.bpref: {
			
			Intent launchIntent = new Intent();
			// Opens MyPrefs and closes the panel.
			launchIntent.setClassName(getApplicationContext(), "com.alviza.studytogglesfree.MyPrefs");
			
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(launchIntent);
			//close overlay
			finish();
			}
		break;
		
     	case R.id.bcalc: {
     			Intent launchIntent = new Intent();
     			// calculator.Cserver is started as a service, not an activity, and the panel then
     			// closes.
     			launchIntent.setClassName(getApplicationContext(), "calculator.Cserver");
     			
     			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     			getApplicationContext().startService(launchIntent);
     			//close overlay
     			finish();
			}
		break;
     	case R.id.bnote: {
 			Intent launchIntent = new Intent();
 			launchIntent.setClassName(getApplicationContext(), "nlist.NotesList");
 			
 			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			getApplicationContext().startActivity(launchIntent);
 			//close overlay
 			finish();
		}
		break;
			}
	// Runs after every branch, including those that already called finish, since finish only
	// schedules the activity's end.
	startCountdown();
	}
    
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // requestWindowFeature must come before setContentView, which is why the window is
	        // configured before a layout is chosen.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // hide title
	        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	      	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // translucent window
	        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		  SharedPreferences prf = getSharedPreferences((getApplicationContext()).getPackageName(), Context.MODE_PRIVATE);
		  // 0 places the window at the top with status_img9 and 1 at the bottom with status_img9b;
		  // setupViews relies on one of these layouts having been set.
		  int gravityType = prf.getInt("com.alviza.Overlay_Position", 0);
		  if (gravityType==0) {this.getWindow().setGravity(Gravity.TOP);
	        setContentView(R.layout.status_img9);
		  }
		  if (gravityType==1) {this.getWindow().setGravity(Gravity.BOTTOM);
	        setContentView(R.layout.status_img9b);
		   }
		  this.collapseStatusBar(this.getApplicationContext());
		  // get background mode selected by the user from preferences
		  this.backgroundMode = this.getApplicationContext().getSharedPreferences(this.getApplicationContext().getPackageName(),Context.MODE_PRIVATE).getInt("com.alviza.backcolorint",1);
		  
		        // The state fields and backgroundMode must be set before setupViews, which reads
		        // them to pick images and backgrounds.
		        NotificationController notifCont = new NotificationController();
		        useAltCustomImage = notifCont.isCustomIconActive();
		       
		        alarmMode = notifCont.getAlarmIndex();
		        
		        setupViews();
		
		        // Sent only after the views are set up, so an exception during setup skips the
		        // report.
		        new ReportSender().sendReport(this.getApplicationContext(), "Overlay", "Started", null, null);
	    
		
		
	}
	   //close overlay
	   @Override
		 protected void onPause() {
		 // Finishing on pause and on stop keeps the panel from lingering behind another screen;
		 // each reopening goes through onCreate again and rereads the preferences.
		 super.onPause();
		finish();
		 }

	   @Override
		 protected void onStop() {
		  super.onStop();
		finish();
		 }
	   
}
