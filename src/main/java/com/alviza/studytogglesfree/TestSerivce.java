/*
 * Runs a started Android service that floats a small logo window over other apps and, when the
 * logo is pressed, opens a status panel of six shortcut buttons near it. On first run a
 * full-screen arrow guide window is also added to point at the logo. The guide closes when the
 * logo, the arrow or the guide image is tapped, or on the third counted tap on its background.
 * Position and opacity come from 0..100 integers in the package-named shared preferences. Each
 * create method turns them into window margins and alpha and leaves the results in static fields
 * that onStartCommand reapplies. Each window is a view paired with its WindowManager and params,
 * and a view field is nulled after removal so later removal or rebuild paths can check it first;
 * the timer buttons schedule or cancel an alarm, restart the countdown and refresh the
 * recent-timer list, widgets and notification.
 */
package com.alviza.studytogglesfree;

import android.app.Instrumentation;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import tim.NumberPicker;
import tim.TimerSetting;

/**
 * One instance serves as the click, touch and item-selection listener for all of its windows, and
 * onClick tells the sources apart only by view id.
 */
public class TestSerivce extends Service implements TextToSpeech.OnInitListener, View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {


    /**
     * The six status-panel buttons, found again each time bindOverlayViews builds the panel;
     * onClick maps volhigh, vollow and voloff to starting Nserivce2, opening the clip list and
     * starting Nserivce.
     */
    ImageView 
    		volumeHighButton, volumeLowButton, volumeOffButton,
    		prefButton, noteButton, calcButton;  

	/*
     * Counts taps on the background of the arrow overlay.
     * On the third tap the arrow overlay is removed.
    */
	public static int clickCount = 0;
	/**
	 * Set from NotificationController whenever the status panel is built and read by
	 * getCustomIconRes to pick the first button's icon.
	 */
	public static boolean useCustomIcon = false;

	TextView statusText;
	private LayoutInflater hudInflater;
	private WindowManager hudWindowManager;
	private Instrumentation hudInstrumentation;
	/**
	 * After the first touch, dragParams points at this same object, so dragging changes these
	 * params in place.
	 */
	private WindowManager.LayoutParams hudParams;
	private ImageView logoImage;
    /**
     * Boxed Boolean loaded from DisableOverlayNew; onCreate sets it before any code unboxes it,
     * and unboxing a null value would throw.
     */
    Boolean overlayDisabled;

    /**
     * Status panel window; statusView is null whenever the panel is not showing, and onClick and
     * onTouch rebuild the panel only in that case.
     */
    private LayoutInflater statusInflater;
    private View statusView;
    private WindowManager statusWindowManager;
    private WindowManager.LayoutParams statusParams;
    private Instrumentation statusInstrumentation;

    /**
     * Full-screen first-run guide; removal paths check arrowView first, because
     * WindowManager.removeView throws for a view that is no longer attached.
     */
    private LayoutInflater arrowInflater;
    private View arrowView;
    private WindowManager arrowWindowManager;
    private WindowManager.LayoutParams arrowParams;
    private Instrumentation arrowInstrumentation;

    private View hudView;
    Vibrator vibrator;
	
	 private static final TimerSetting DEFAULT_TIMER = new TimerSetting(0, 1, 0, null, false);
	 /**
	  * Holds TimerSetting objects, newest first and capped at 7 by saveRecentTimer; onItemSelected
	  * reads it by spinner position.
	  */
	 private List recentTimers;
	 
	 
     /**
      * Pixel size of the default display, rewritten as a side effect of each
      * computeSmallestWidthDp call.
      */
     public static int screenWidth;
     public static int screenHeight;


     
     /**
      * Returns the shorter screen side in dp; for example, 1080 by 1920 pixels at density 3 gives
      * 360 by 640 dp and returns 360. The create methods ignore the return value and call it only
      * to refresh screenWidth and screenHeight.
      */
     private float computeSmallestWidthDp(WindowManager windowManager) {
         DisplayMetrics displayMetrics = new DisplayMetrics();
         
         windowManager.getDefaultDisplay().getMetrics(displayMetrics);
         screenWidth = displayMetrics.widthPixels;
         screenHeight = displayMetrics.heightPixels;
         float dpWidth = (screenWidth) / displayMetrics.density;
         float dpHeight = (screenHeight) / displayMetrics.density;
         float dpSmallestWidth = Math.min(dpWidth, dpHeight);
         
         return (dpSmallestWidth);
     }
     

    /**
     * Window margins as fractions of the screen, plus an opacity fraction, left by whichever
     * create method ran last; onStartCommand applies them to the status and picker panels.
     */
    public static double overlayOffsetY;
    public static double overlayOffsetX;
    public static double overlayOpacity;
    public static float hudAlpha = 1f;
    		
     public static int countdownLimit = 10;
     


	private WindowManager.LayoutParams pickerParams;
	private WindowManager pickerWindowManager;
	private View pickerView;


	/**
	 * Null until onTouch first runs; after that it always refers to hudParams, and
	 * createStatusOverlay uses it to place the status panel relative to the logo.
	 */
	private WindowManager.LayoutParams dragParams;
	
	
	/**
	 * Logo position and raw finger position captured on ACTION_DOWN; ACTION_MOVE adds the finger's
	 * travel since then to the start position.
	 */
	int startX = 5;
	int startY = 5;

	float touchStartRawX = 5;
	float touchStartRawY = 5;

	int unusedOffsetA = 0;
	int unusedOffsetB = 0;

	/**
	 * Taken from the EXTRA_TimeID extra of each start request; it is 1 when the extra is missing,
	 * and 55 closes the picker panel.
	 */
	public static int timeId = 1;
	
    public static boolean micEnabled = false;
    public static boolean noteEnabled = false;
    public static boolean calcEnabled = false;


  	/**
  	 * Created together with the service, so it is never null; the Start button cancels it and
  	 * replaces it with a countdown of the chosen length.
  	 */
  	CountdownDisplayTimer2 countdown = new CountdownDisplayTimer2(this, 121000L, 100L);
 	private int mPopupTimeout = 1; 
    private int mPopupTimeout3 = 0;
    
	  Point firstLocation;

	  Point secondLocation;
 
	  
	 public static int alarmSound = 0;
	
 	private int backColor;

	
    /**
     * Scheduled by the Start button and cancelled by the Stop button.
     */
    Alarm alarm = new Alarm();
    
    
   /**
    * ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on. Releasing it at once
    * leaves the screen to its normal timeout instead of keeping it lit.
    */
   void pulseWakeLock(Context context) {
     PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
     int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK
               | PowerManager.ACQUIRE_CAUSES_WAKEUP;
     PowerManager.WakeLock lock = pm.newWakeLock(flags, "TAG");

     lock.acquire();
     lock.release();
   }
   
   public static int clipMode = 0;
   /**
    * Finds the six buttons in a freshly inflated panel, sets their icons from the current static
    * state and routes their clicks to onClick. It must run on each new panel view, because the
    * button fields then point into that view.
    */
   private void bindOverlayViews(View panelView) {
       volumeHighButton = panelView.findViewById(R.id.volhigh);
       volumeLowButton = panelView.findViewById(R.id.vollow);
       volumeOffButton = panelView.findViewById(R.id.voloff);
       prefButton = panelView.findViewById(R.id.bpref);
       noteButton = panelView.findViewById(R.id.bnote);
       calcButton = panelView.findViewById(R.id.bcalc);
       
       // Icons depend on static flags such as useCustomIcon and alarmSound, so those flags must be
       // set before this method runs, as createStatusOverlay does.
       volumeHighButton.setImageResource(getCustomIconRes());
       volumeLowButton.setImageResource(getClipIconRes());
       volumeOffButton.setImageResource(getAlarmIconRes());
       prefButton.setImageResource(getMicIconRes());
       noteButton.setImageResource(getNoteIconRes());
       calcButton.setImageResource(getCalcIconRes());
	  	        

       
       volumeHighButton.setOnClickListener(this);
       volumeLowButton.setOnClickListener(this);
       volumeOffButton.setOnClickListener(this);
       prefButton.setOnClickListener(this);
       noteButton.setOnClickListener(this);
       calcButton.setOnClickListener(this);
        
       LinearLayout background = panelView.findViewById(R.id.backg);
       
       
       // Each of the values 0 to 3 picks the same drawable; any other backColor leaves the
       // layout's own background in place.
       if (backColor == 0) {	   background.setBackgroundResource(R.drawable.b4);}
       if (backColor == 1) { background.setBackgroundResource(R.drawable.b4);	}
       if (backColor == 2) { background.setBackgroundResource(R.drawable.b4);  }
       if (backColor == 3) {	 background.setBackgroundResource(R.drawable.b4);    }
       

 }
   
   
     public int getCustomIconRes() {
    	    return useCustomIcon ? R.drawable.custom2: R.drawable.custom;
     }
     
   
     // every clip mode currently shares the same icon
     public int getClipIconRes() {
 	    switch (clipMode) {
	    case 2:
		    return R.drawable.clip1;
	    case 1:
	    	return R.drawable.clip1;
	    case 0:	    	
	    default:
		    return R.drawable.clip1;
  	     }
     }
          
     public int getMicIconRes() {
  	    	return micEnabled ? R.drawable.mc1 : R.drawable.mc2;
     }

     public int getNoteIconRes() {
 	    	return  noteEnabled  ? R.drawable.nc1 : R.drawable.nc2;
     }

     public int getCalcIconRes() {
 	    	return calcEnabled  ? R.drawable.bc1 : R.drawable.bc2;
     }

     /**
      * Maps alarmSound 0 to 3 onto four icons; any other value keeps the default set before the
      * switch.
      */
     public int getAlarmIconRes() {
	    	
      int x = R.drawable.alarmd;
 	    switch (alarmSound) {
 	      case 0:
 	        x= R.drawable.alarmd;
 	            break;
 	      case  1:
 	     	   x= R.drawable.alarml1;
 	     		 break;
 	      case  2:
 	     	   x= R.drawable.alarml15;
 	     		 break;
 	      case  3:
 	     	   x= R.drawable.alarml30;
 	     		 break;
 	    	    }
 	    return x;
     	}
 	    

    /**
     * Writes to the same package-named preference file every read in this class uses; commit
     * writes synchronously on the calling thread, and its result is not checked.
     */
    private void savePreference(String key, int value) {
    	SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
  		SharedPreferences.Editor editor = settings.edit();
  		editor.putInt(key, value);
  		editor.commit();
     } 
 

/**
 * Moves setting to the front of the recent list and saves the whole list to the private file
 * my_recent as a sequence of serialized objects.
 */
private void saveRecentTimer(TimerSetting setting) {
  // List.remove(Object) drops the first entry equal to setting by equals, so re-running a matching
  // timer moves it to the front instead of adding a second copy.
  recentTimers.remove(setting);
  recentTimers.add(0, setting); 
  // Trims from index 7 onward, so at most seven entries remain; for example, an eighth entry
  // pushes out the oldest one.
  while (recentTimers.size() > 7) 
	  recentTimers.remove(7);

  // The list is written with no count before it, one writeObject call per entry, and each save
  // replaces the previous file contents.
  try {
    ObjectOutputStream out = new ObjectOutputStream(openFileOutput("my_recent", MODE_PRIVATE));
    for (Object recentTimer : recentTimers) {
    	out.writeObject(recentTimer);
    }
    out.close();
  }
  catch (FileNotFoundException e) {
    Log.w("MyService", e);
  }
  catch (IOException e) {
    Log.w("MyService", e);
  }
}


/**
 * Has no body, so calling it leaves the logo window as it is.
 */
private void hideOverlay() {
    
    
}


/**
 * Called by the system when the service is first created.   Do not call this method directly.
 */
@Override
public void onCreate() {
	super.onCreate();
	// The recent timers saved in my_recent, or the default timer when none are stored.
	recentTimers = Nserivce.loadRecentTimers(this);
	// Both switches are read from the package-named preferences, and overlayDisabled must be
	// loaded here before the unboxing checks that follow.
	SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
	overlayDisabled = settings.getBoolean("DisableOverlayNew", false);
	// DisableNotifiNew defaults to true, so the notification is shown here only when that
	// preference is stored as false.
	if (!settings.getBoolean("DisableNotifiNew", true)) {
		try {
			new NotificationController().showNotification(getApplicationContext(), null);
		} catch (Exception e) {
			 new ReportSender().sendCatchReport(getApplicationContext(), "MangeService", "NotifiMe", null, null);
		}
	}
	 // A new service instance starts with hudView null, so this block removes nothing on creation;
	 // with overlays disabled it then calls onDestroy directly.
	 if (overlayDisabled) {
		 if (hudView != null) {
		        if (hudWindowManager != null) {
		        	hudWindowManager.removeView(hudView);
		        	hudView = null;
		        }
		 }
		 onDestroy();	 
	 }

    // On a fresh instance hudView is null, so control takes the else branch that builds the
    // windows.
    if (hudView != null) {
        if (hudWindowManager != null) {
            hideOverlay();
        }
    } else {
    	 try {
    		 // The logo window is skipped when overlays are disabled, but the first-run guide
    		 // below can still be added.
    		 if (overlayDisabled != true) {
    			 createHudOverlay();
    		 }
 			// Overlay_Frist_Run stays 0 until the first run; for example, a stored 0 shows the
 			// guide once and stores 1 so later creations skip it.
 			int firstRunDone = settings.getInt("com.alviza.Overlay_Frist_Run", 0);

    		if (firstRunDone == 0) {
    			// The flag is saved before the guide is built, so the guide is not retried on the
    			// next start even if building it throws.
    			savePreference("com.alviza.Overlay_Frist_Run", 1);
       			 createArrowOverlay() ;
    		}
    	} catch (Exception e) {
    		 new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "doThis + doThis3 method", null, null);
	    }
        
    }
	
}


/**
 * Starts two timers bound to this service; no references are kept, so each call adds new timers
 * alongside any started earlier.
 */
private void startReminderTimers() {
	new TestServiceRefreshTimer(this, 10000, 20000).start();
	new TestServiceUpdateTimer(this, 20000, 30000).start();
}


/**
 * Builds the status panel window: it reads placement from preferences, inflates the panel, binds
 * its buttons and adds it either near the logo or at the stored margins.
 */
private void createStatusOverlay() {
		            
	SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
 	statusInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		     if (statusInflater != null) {
		         Log.d("MyService", "onCreate() - Got _layOutInflater!");
		     } else {
		         Log.d("MyService", "onCreate() - _layOutInflater is null! :(");
		     }
		     
		     statusWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		     if (statusWindowManager != null) {
		         Log.d("MyService", "onCreate() - Got _winMgr!");
		     } else {
		         Log.d("MyService", "onCreate() - _winMgr is null! :(");
		     }
		     
		     statusInstrumentation = new Instrumentation();
		     if (statusInstrumentation != null) {
		         Log.d("MyService", "onCreate() - Got _instr!");
		     } else {
		         Log.d("MyService", "onCreate() - _instr is null! :(");
		     }
		     
		         	settings.getInt("com.alviza.Overlay_Size", 1);
		             
		         	// TYPE_SYSTEM_ERROR draws above other apps. FLAG_NOT_TOUCH_MODAL lets touches
		         	// outside the panel reach the windows behind it. FLAG_WATCH_OUTSIDE_TOUCH
		         	// sends the ACTION_OUTSIDE event that onTouch uses to close the panel.
		         	statusParams = new WindowManager.LayoutParams(
		             WindowManager.LayoutParams.WRAP_CONTENT,
		             WindowManager.LayoutParams.WRAP_CONTENT,
		              WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
			            		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
	                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
	                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH ,
		             PixelFormat.TRANSLUCENT);
		             
		         	 vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

		             
		             if (statusParams != null) {
		                 Log.d("MyService", "onCreate() - Got _layOutParams!");
		                 
		                 	// Margins are set only for position 0; with any other value the
		                 	// panel's params keep zero margins.
		                 	int overlayPosition = settings.getInt("com.alviza.Overlay_Position", 0);

		 			if (overlayPosition == 0) {
		 				
		 	    	    int storedY = settings.getInt("com.alviza.Overlay_Position_Y", 100);
		 	    	    int storedX = settings.getInt("com.alviza.Overlay_Position_X", 50);
		 	    	    hudAlpha = settings.getInt("com.alviza.Overlay_Position_T", 100);
		 	            
		 	            overlayOffsetY = storedY;
		 	            overlayOffsetX = storedX;
		 	            overlayOpacity = hudAlpha;
		 	            //:: convert 1-100 num to 0 to 1
		 	            
		 	            if (overlayOffsetY >= 50) {
		 	            	
		 	                // Either branch turns the stored value into 50 minus it; for example,
		 	                // a stored 100 becomes -50, and 20 becomes 30.
		 	                overlayOffsetY = overlayOffsetY - 50;    	
		 	                double y2CoardYreversed = overlayOffsetY;
		 	                overlayOffsetY = overlayOffsetY - (overlayOffsetY);
		 	                overlayOffsetY = overlayOffsetY - y2CoardYreversed ;

		 	            }
		 	             else if (overlayOffsetY <= 50) { 
		 		            	
				                overlayOffsetY = overlayOffsetY - 50;    	
				                double y2CoardYreversed = overlayOffsetY;
				                overlayOffsetY = overlayOffsetY - (overlayOffsetY);
				                overlayOffsetY = overlayOffsetY - y2CoardYreversed ;

		 		            }

		 	            
		 	            // Dividing by 100 gives margin fractions; for example, stored Y 20 gives
		 	            // 0.3, and stored X 80 gives 0.8 - 0.5 = 0.3, so X 50 is zero margin.
		 	            overlayOffsetY = overlayOffsetY / 100;
		 	            overlayOffsetX = overlayOffsetX / 100;
		 	            overlayOpacity = overlayOpacity / 100;
		 	           overlayOffsetX = overlayOffsetX - 0.5;
		 	            // From here on hudAlpha holds a 0..1 fraction, the HUD alpha that
		 	            // the drag handler sets.
		 	            hudAlpha = hudAlpha / 100;
		 	            
		 	           // The status panel sits 0.1 of the screen further on than the logo's
		 	           // margin; for example, Y 0.3 becomes 0.4.
		 	           overlayOffsetY = overlayOffsetY + 0.1;

		 	          statusParams.verticalMargin = (float) overlayOffsetY;
		 	         statusParams.horizontalMargin = (float) overlayOffsetX;
		 	        statusParams.alpha = 0.9f;

		 				// Called only to refresh screenWidth and screenHeight; the returned dp
		 				// width is discarded.
		 				computeSmallestWidthDp(statusWindowManager);


		 			
		 			}
		                 
		             } else {
		                 Log.d("MyService", "onCreate() - _layOutParams is null! :(");
		             }
		             
		        	statusView = statusInflater.inflate(R.layout.status_img9b, null);
 		             if (statusView != null) {
		                 Log.d("MyService", "onCreate() - Got _hudPageView!");
		                 
		             	SharedPreferences settings2 = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

		             	// A missing backcolorint preference defaults to 1.
		             	backColor = settings2.getInt("com.alviza.backcolorint", 1);

		             	NotificationController controller = new NotificationController();

		    			// The icon flags must be loaded before bindOverlayViews, which reads them
		    			// when setting the icons.
		    			useCustomIcon = controller.isCustomIconActive();
		    			alarmSound = controller.getAlarmIndex();

								
				    			bindOverlayViews(statusView) ;
 			
		             	
		                 // The panel shares onTouch, so an ACTION_OUTSIDE on it removes the panel,
		                 // and a move on it drags the logo window.
		                 statusView.setOnTouchListener(this);
		                 
		                 // dragParams is non-null once the logo has been touched; the panel is
		                 // then added with the logo's own params, offset 170 pixels in y at 0.9
		                 // alpha, and those values are restored right after.
		                 if (dragParams != null)
		                 {
		                     Log.d("MyService", " <<<< 1T: " + dragParams.alpha);
		                     float savedAlpha = dragParams.alpha;
		                	 dragParams.alpha = 0.9f;
		                	 
		                     // The offset is in pixels on the logo's current y; for example, a
		                     // logo at y 40 puts the panel at y 210.
		                     dragParams.y = dragParams.y + 170;

		                     
		                     statusWindowManager.addView(statusView, dragParams);
		                     // Puts hudAlpha back to the HUD's 0..1 opacity, which the drag
		                     // handler gives the HUD.
		                     hudAlpha = settings2.getInt("com.alviza.Overlay_Position_T", 100) / 100f;
			                 dragParams.alpha = savedAlpha;

		                     // Undoing the offset and alpha on the shared object keeps the logo's
		                     // next drag and updateViewLayout from taking on the panel's values.
		                     dragParams.y = dragParams.y - 170;
		                     

			                 Log.d("MyService", " <<<< 2T: " + dragParams.alpha);

 		                     
		                 } 
		                 else
		                 { statusWindowManager.addView(statusView, statusParams);
		                 }
		             } else {
		                 Log.d("MyService", "onCreate() - _hudPageView is null! :(");
		             }

		     Log.d("MyService", "onCreate *** LEAVE ***");


		                     
}

	/**
	 * Builds the floating logo window from preferences: stored margins and opacity for position 0,
	 * bottom-centre gravity for position 1, and a logo size chosen by Overlay_Size.
	 */
	private void createHudOverlay() {
	            
		SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
	 	hudInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			     if (hudInflater != null) {
			         Log.d("MyService", "onCreate() - Got _layOutInflater!");
			     } else {
			         Log.d("MyService", "onCreate() - _layOutInflater is null! :(");
			     }
			     
			     hudWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			     if (hudWindowManager != null) {
			         Log.d("MyService", "onCreate() - Got _winMgr!");
			     } else {
			         Log.d("MyService", "onCreate() - _winMgr is null! :(");
			     }
			     
			     hudInstrumentation = new Instrumentation();
			     if (hudInstrumentation != null) {
			         Log.d("MyService", "onCreate() - Got _instr!");
			     } else {
			         Log.d("MyService", "onCreate() - _instr is null! :(");
			     }
			     
			         	settings.getInt("com.alviza.Overlay_Size", 1);

			             // Same window type and flags as the status panel, so taps outside the
			             // logo still reach the apps behind it.
			             hudParams = new WindowManager.LayoutParams(
				             WindowManager.LayoutParams.WRAP_CONTENT,
				             WindowManager.LayoutParams.WRAP_CONTENT,
				              WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				            		   WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
			                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH 
				             ,                    
				             PixelFormat.TRANSLUCENT);
			             
			         	 vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

			             
			             if (hudParams != null) {
			                 Log.d("MyService", "onCreate() - Got _layOutParams!");
			                 
			                 	int overlayPosition = settings.getInt("com.alviza.Overlay_Position", 0);

					 			// Position 0 places the logo by stored margins and sets its alpha;
					 			// other positions leave both at their defaults.
					 			if (overlayPosition == 0) {
					 				
					 	    	    int storedY = settings.getInt("com.alviza.Overlay_Position_Y", 100);
					 	    	    int storedX = settings.getInt("com.alviza.Overlay_Position_X", 50);
					 	    	   hudAlpha = settings.getInt("com.alviza.Overlay_Position_T", 100);
					 	            
					 	            overlayOffsetY = storedY;
					 	            overlayOffsetX = storedX;
					 	            overlayOpacity = hudAlpha;
					 	            //:: convert 1-100 num to 0 to 1
					 	            
					 	            if (overlayOffsetY >= 50) {
					 	            	
					 	                // This is the same conversion as the status panel's,
					 	                // without its 0.1 shift; for example, stored Y 100 gives a
					 	                // vertical margin of -0.5.
					 	                overlayOffsetY = overlayOffsetY - 50;    	
					 	                double y2CoardYreversed = overlayOffsetY;
					 	                overlayOffsetY = overlayOffsetY - (overlayOffsetY);
					 	                overlayOffsetY = overlayOffsetY - y2CoardYreversed ;

					 	            }
					 	             else if (overlayOffsetY <= 50) { 
					 		            	
							                overlayOffsetY = overlayOffsetY - 50;    	
							                double y2CoardYreversed = overlayOffsetY;
							                overlayOffsetY = overlayOffsetY - (overlayOffsetY);
							                overlayOffsetY = overlayOffsetY - y2CoardYreversed ;

					 		            }

					 	            
					 	            overlayOffsetY = overlayOffsetY / 100;
					 	            overlayOffsetX = overlayOffsetX / 100;
					 	            overlayOpacity = overlayOpacity / 100;
					 	           hudAlpha = hudAlpha / 100;
					 	            
					 	           overlayOffsetX = overlayOffsetX - 0.5;

					        	  // overlayOpacity is the stored 0..100 value over 100; for
					        	  // example, a stored 100 gives full opacity 1.0.
					        	  hudParams.alpha = (float) overlayOpacity;
					 	          hudParams.verticalMargin = (float) overlayOffsetY;
					 	         hudParams.horizontalMargin = (float) overlayOffsetX;
					 	         
					 				computeSmallestWidthDp(hudWindowManager);

					 			}
			                     
					 			// Position 1 pins the logo to the bottom centre through gravity;
					 			// the margins stay at their defaults.
					 			if (overlayPosition == 1) {
					 				 hudParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
					 			}
			             } else {
			                 Log.d("MyService", "onCreate() - _layOutParams is null! :(");
			             }
			             
			        	// The logo image lives in this view; onStartCommand later changes the same
			        	// logoImage, so it must be found here first.
			        	hudView = hudInflater.inflate(R.layout.service_hudpageview, null);
			             if (hudView != null) {
			                 Log.d("MyService", "onCreate() - Got _hudPageView!");
			                 
			                 logoImage = hudView.findViewById(R.id.imageView1);

			                 // Size 0 and 1 choose the two smaller icons, and any other stored
			                 // value falls to the largest.
			                 int overlaySize = settings.getInt("com.alviza.Overlay_Size", 1);

			                 if (overlaySize == 0) {
			                	 
				            	 logoImage.setImageResource(R.drawable.sicon40);
				        }
			                 else if (overlaySize == 1) {

				            	 logoImage.setImageResource(R.drawable.sicon45);
				        }
			                 else {
				            	 logoImage.setImageResource(R.drawable.sicon50);
				        }

			             	
			                 // Touches on the logo drive dragging and opening the panel through
			                 // onTouch.
			                 hudView.setOnTouchListener(this);
	                         
			                 // Needs the overlay permission that TYPE_SYSTEM_ERROR windows
			                 // require; a failure here propagates to onCreate's catch.
			                 hudWindowManager.addView(hudView, hudParams);
			                 overlayDisabled.booleanValue();
			 			
			             } else {
			                 Log.d("MyService", "onCreate() - _hudPageView is null! :(");
			             }
			             
			     Log.d("MyService", "onCreate *** LEAVE ***");

}


/**
 * Builds the first-run guide window over the whole screen, with the logo image, the arrow and the
 * background all sending their taps to onClick.
 */
private void createArrowOverlay() {
    
	SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

 	arrowInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	     if (arrowInflater != null) {
	         Log.d("MyService", "onCreate() - Got _layOutInflater!");
	     } else {
	         Log.d("MyService", "onCreate() - _layOutInflater3 is null! :(");
	     }
	     
	     arrowWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	     if (arrowWindowManager != null) {
	         Log.d("MyService", "onCreate() - Got _winMgr!");
	     } else {
	         Log.d("MyService", "onCreate() - _winMgr3 is null! :(");
	     }
	     
	     arrowInstrumentation = new Instrumentation();
	     if (arrowInstrumentation != null) {
	         Log.d("MyService", "onCreate() - Got _instr!");
	     } else {
	         Log.d("MyService", "onCreate() - _instr3 is null! :(");
	     }
	     
		 
	         	settings.getInt("com.alviza.Overlay_Size", 1);

	             // MATCH_PARENT makes the guide cover the screen, so a tap anywhere on its
	             // background reaches the RL3 case in onClick.
	             arrowParams = new WindowManager.LayoutParams(
		             WindowManager.LayoutParams.MATCH_PARENT,
		             WindowManager.LayoutParams.MATCH_PARENT,
		              WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
		            		   WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
	                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH 
		             ,                    
		             PixelFormat.TRANSLUCENT);
	             
	         	 vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

	             
	             if (arrowParams != null) {
	                 Log.d("MyService", "onCreate() - Got _layOutParams3!");
	                 
	                 	int overlayPosition = settings.getInt("com.alviza.Overlay_Position", 0);

			 			if (overlayPosition == 0) {
			 				
			 	    	    int storedY = settings.getInt("com.alviza.Overlay_Position_Y", 100);
			 	    	    int storedX = settings.getInt("com.alviza.Overlay_Position_X", 50);
			 	    	   hudAlpha = settings.getInt("com.alviza.Overlay_Position_T", 100);
			 	            
			 	            overlayOffsetY = storedY;
			 	            overlayOffsetX = storedX;
			 	            overlayOpacity = hudAlpha;
			 	            //:: convert 1-100 num to 0 to 1
			 	            
			 	            if (overlayOffsetY >= 50) {
			 	            	
			 	                overlayOffsetY = overlayOffsetY - 50;    	
			 	                double y2CoardYreversed = overlayOffsetY;
			 	                overlayOffsetY = overlayOffsetY - (overlayOffsetY);
			 	                overlayOffsetY = overlayOffsetY - y2CoardYreversed ;

			 	            }
			 	             else if (overlayOffsetY <= 50) { 
			 		            	
					                overlayOffsetY = overlayOffsetY - 50;    	
					                double y2CoardYreversed = overlayOffsetY;
					                overlayOffsetY = overlayOffsetY - (overlayOffsetY);
					                overlayOffsetY = overlayOffsetY - y2CoardYreversed ;

			 		            }

			 	            
			 	            overlayOffsetY = overlayOffsetY / 100;
			 	            overlayOffsetX = overlayOffsetX / 100;
			 	            overlayOpacity = overlayOpacity / 100;
			 	           hudAlpha = hudAlpha / 100;
			 	            
			 	           overlayOffsetX = overlayOffsetX - 0.5;

			        	  // The guide shares the logo's margins and opacity from preferences.
			        	  arrowParams.alpha = (float) overlayOpacity;
			 	          arrowParams.verticalMargin = (float) overlayOffsetY;
			 	         arrowParams.horizontalMargin = (float) overlayOffsetX;
			 	         
			 				computeSmallestWidthDp(arrowWindowManager);

			 			}
	 
	             } else {
	                 Log.d("MyService", "onCreate() - _layOutParams3 is null! :(");
	             }
	             
	             // Each of the three clickable parts removes the guide in its own way: the image
	             // and the arrow remove it at once, and the background removes it on the third
	             // counted tap.
	             arrowView = arrowInflater.inflate(R.layout.service_hudpageview3, null);
	             if (arrowView != null) {
	                 Log.d("MyService", "onCreate() - Got _hudPageView3!");
	                 
	                 ImageView guideLogo = arrowView.findViewById(R.id.im3);
	                 guideLogo.setImageResource(R.drawable.sicon5);

	        	       guideLogo.setOnClickListener(this);
	                 RelativeLayout guideBackground = arrowView.findViewById(R.id.RL3); 		            	 
	                 guideBackground.setOnClickListener(this);
	                 ImageView arrowImage = arrowView.findViewById(R.id.arrow1);
	                 arrowImage.setImageResource(R.drawable.arrow1);
	                 arrowImage.setOnClickListener(this);

		             // The guide's touch listener also lets an ACTION_OUTSIDE close any open
		             // status panel.
		             arrowView.setOnTouchListener(this);
		             arrowWindowManager.addView(arrowView, arrowParams);

	             }
}


/**
 * The HUD, the status panel and the arrow guide are removed whether or not overlays are disabled.
 */
@Override
public void onDestroy() {
   // Removes each window that is still attached; the second logo check covers overlays that are
   // not disabled, and fields are nulled so repeated calls, such as onCreate's direct call, skip
   // them.
   super.onDestroy();
   SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
	overlayDisabled = settings.getBoolean("DisableOverlayNew", false);

	if (overlayDisabled) {

		if (hudView != null) {
	        if (hudWindowManager != null) {
            hudWindowManager.removeView(hudView);
            hudView = null;
		        }
	    }
	}

    // Reached with hudView already null when the disabled branch above removed it, so the view is
    // never removed twice.
    if (hudView != null) {
        if (hudWindowManager != null) {
            hudWindowManager.removeView(hudView);
            hudView = null;
        }
   }
	// Removes the status panel and the first-run guide if either is still attached.
	if (statusView != null && statusWindowManager != null) {
		statusWindowManager.removeView(statusView);
		statusView = null;
	}
	if (arrowView != null && arrowWindowManager != null) {
		arrowWindowManager.removeView(arrowView);
		arrowView = null;
	}
}


/**
 * Returning null makes the service start-only, so clients cannot bind to it.
 */
@Override
public IBinder onBind(Intent intent) {
   return null;
}  


@Override
public void onClick(View view) {
	// Dispatches on the clicked view's id; most panel actions launch another component and then
	// close the panel, and a recall timer may start after the switch.
	switch (view.getId()) {
	// Starts Nserivce, refreshes the notification and closes the panel.
	case R.id.voloff: {
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), "com.alviza.studytogglesfree.Nserivce");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startService(intent);
		new NotificationController().showNotification(getApplicationContext(), null);
		if (statusView != null && statusWindowManager != null) {
			statusWindowManager.removeView(statusView);
			statusView = null;
		}
		break;
	}
	// Opens the clip list activity; FLAG_ACTIVITY_NEW_TASK is needed because it is launched from a
	// service context.
	case R.id.vollow: {
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), "clip.ClipList");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		getApplicationContext().startActivity(intent);
		new NotificationController().showNotification(getApplicationContext(), null);
		if (statusView != null && statusWindowManager != null) {
			statusWindowManager.removeView(statusView);
			statusView = null;
		}
		break;
	}
	// Starts Nserivce2 and leaves the panel open, so the recall timer below starts after it.
	case R.id.volhigh: {
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), "com.alviza.studytogglesfree.Nserivce2");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startService(intent);
		new NotificationController().showNotification(getApplicationContext(), null);
		break;
	}
	// The calculator is started as a service, then the panel closes.
	case R.id.bcalc: {
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), "calculator.Cserver");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startService(intent);
		if (statusView != null && statusWindowManager != null) {
			statusWindowManager.removeView(statusView);
			statusView = null;
		}
		break;
	}
	case R.id.bnote: {
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), "nlist.NotesList");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
		if (statusView != null && statusWindowManager != null) {
			statusWindowManager.removeView(statusView);
			statusView = null;
		}
		break;
	}
	// Opens the settings activity and closes the panel.
	case R.id.bpref: {
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), "com.alviza.studytogglesfree.MyPrefs");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
		if (statusView != null && statusWindowManager != null) {
			statusWindowManager.removeView(statusView);
			statusView = null;
		}
		break;
	}
	// Vibrates, removes the first-run guide and opens the panel if it is closed; the position
	// preference read here is not used.
	case R.id.imageView1: {
		getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).getInt("com.alviza.Overlay_Position", 0);
		vibrator.vibrate(27);
		if (arrowView != null && arrowWindowManager != null) {
			arrowWindowManager.removeView(arrowView);
			arrowView = null;
		}
		if (statusView == null) {
			try {
				createStatusOverlay();
			} catch (Exception e) {
				new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "doThis2 method", null, null);
			}
		}
		new ReportSender().sendReport(getApplicationContext(), "TestSerivce", "Button_Logo", null, null);
		break;
	}
	// Background taps on the guide: the third one removes it, while the first two only bump the
	// count and show the hint.
	case R.id.RL3:
		clickCount++;
		if (clickCount == 3 && arrowView != null && arrowWindowManager != null) {
			arrowWindowManager.removeView(arrowView);
			arrowView = null;
		}
		// The hint toast appears on every background tap, including the one that removes the
		// guide.
		Toast.makeText(getApplicationContext(), "Click the Logo in the Top of your Screen", Toast.LENGTH_SHORT).show();
		break;
	// Same steps as a logo click, reported under a different event name.
	case R.id.im3:
		vibrator.vibrate(27);
		if (arrowView != null && arrowWindowManager != null) {
			arrowWindowManager.removeView(arrowView);
			arrowView = null;
		}
		if (statusView == null) {
			try {
				createStatusOverlay();
			} catch (Exception e) {
				new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "doThis2 method", null, null);
			}
		}
		new ReportSender().sendReport(getApplicationContext(), "TestSerivce", "Button_First_Logo", null, null);
		break;
	// The vibration is inside the try, so it happens only when the panel is being opened.
	case R.id.arrow1: {
		if (arrowView != null && arrowWindowManager != null) {
			Log.d("MyService", "******  LEAVE *** 1");
			arrowWindowManager.removeView(arrowView);
			Log.d("MyService", "******  LEAVE *** 2");
			arrowView = null;
			Log.d("MyService", "******  LEAVE *** 3");
		}
		if (statusView == null) {
			try {
				vibrator.vibrate(27);
				createStatusOverlay();
			} catch (Exception e) {
				new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "doThis2 method", null, null);
			}
		}
		new ReportSender().sendReport(getApplicationContext(), "TestSerivce", "Button_Arrow", null, null);
		Log.d("MyService", "******  LEAVE *** 4");
		break;
	}
	// Reads the three pickers, stores the timer length, enables and schedules the alarm receiver,
	// starts TimerService2, restarts the countdown, records the timer and refreshes widgets and
	// notification.
	case R.id.btnStart: {
		new ReportSender().sendReport(getApplicationContext(), "Nserivce", "Button_Timer_2015", null, null);
		NotificationController controller = new NotificationController();
		// Index 1 marks a running timer; Stop sets 0, and getAlarmIconRes maps the index stored in
		// alarmSound to an icon.
		controller.setAlarmIndex(1);
		NumberPicker hours = pickerView.findViewById(R.id.hours);
		NumberPicker minutes = pickerView.findViewById(R.id.minutes);
		NumberPicker seconds = pickerView.findViewById(R.id.seconds);
		int hour = hours.getCurrent();
		int minute = minutes.getCurrent();
		int second = seconds.getCurrent();
		getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
		// timer length in milliseconds, one extra second included
		savePreference("com.alviza.studytogglesfree.TimerIntNew_1",
				hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000 + 1000);
		// The alarm receiver component is enabled before scheduling, so a receiver disabled
		// earlier will still get the alarm; DONT_KILL_APP keeps this process running.
		ComponentName receiver = new ComponentName(getApplicationContext(), Alarm.class);
		getApplicationContext().getPackageManager().setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		alarm.scheduleAlarm(getApplicationContext());
		// The explicit class name decides which service starts, so the ACTION_CALL action only
		// travels with the intent.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.TimerService2");
		getApplicationContext().startService(intent);
		// Cancelling first stops the old countdown before the field points at the new one.
		countdown.cancel();
		// For example, 0 h 2 m 5 s gives 120000 + 5000 + 1000 = 126000 ms; the arithmetic is int,
		// so it stays correct only below about 596 hours.
		countdown = new CountdownDisplayTimer2(this, hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000 + 1000, 100L);
		countdown.start();
		// An empty string and false are stored with the chosen hours, minutes and seconds.
		saveRecentTimer(new TimerSetting(hour, minute, second, "", false));
		// Sends an explicit update broadcast to MyWidgetProvider carrying every widget id the app
		// has placed.
		Intent widgetIntent = new Intent(this, MyWidgetProvider.class);
		widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				AppWidgetManager.getInstance(getApplication())
				.getAppWidgetIds(new ComponentName(getApplication(), MyWidgetProvider.class)));
		sendBroadcast(widgetIntent);
		controller.showNotification(getApplicationContext(), null);
		// Each Start or Stop press starts another pair of reminder timers.
		startReminderTimers();
		break;
	}
	case R.id.btnStop: {
		// countdown is created with the service and is never null, so Stop works even before any
		// Start.
		countdown.cancel();
		Toast.makeText(getApplicationContext(), "Stop", Toast.LENGTH_SHORT).show();
		NotificationController controller = new NotificationController();
		// Index 0 marks no running timer, which also changes the alarm icon on the next panel
		// build.
		controller.setAlarmIndex(0);
		try {
			// A failed cancel is ignored, so the widget and notification refresh below still runs.
			alarm.cancelAlarm(getApplicationContext());
		} catch (Exception e) {}
		Intent widgetIntent = new Intent(this, MyWidgetProvider.class);
		widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				AppWidgetManager.getInstance(getApplication())
				.getAppWidgetIds(new ComponentName(getApplication(), MyWidgetProvider.class)));
		sendBroadcast(widgetIntent);
		controller.showNotification(getApplicationContext(), null);
		startReminderTimers();
		break;
	}
	default:
		break;
	}
	// After any click other than those three opening paths, and while the panel is still showing,
	// a recall timer starts; actions that closed the panel skip it.
	if (view.getId() != R.id.imageView1
			&& view.getId() != R.id.im3
			&& view.getId() != R.id.arrow1 && statusView != null) {
		try {
			startRecallTimer();
		} catch (Exception e) {
			new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "TimeToReCall method", null, null);
		}
	}
}


/**
 * Handles touches for every window that registers this listener, but always moves the logo window;
 * it returns false, so the event is not consumed.
 */
@Override
public boolean onTouch(View view, MotionEvent event) {
	// From here on dragParams and hudParams are the same object, which createStatusOverlay then
	// uses to place the panel.
	dragParams = hudParams;
	switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
	
		startX = dragParams.x;
		startY = dragParams.y;
		
		touchStartRawX = event.getRawX();
		touchStartRawY = event.getRawY();
		// At this point the raw deltas are zero, so newX and newY equal the current position and
		// the block below runs on every press.
		int newX = (int) (startX + (event.getRawX() - touchStartRawX));
		int newY = (int) (startY+ (event.getRawY() - touchStartRawY));

		  if (dragParams.x == newX && dragParams.y == newY) {
			  
			  
			  vibrator.vibrate(27);
         	
         	   if (arrowView != null) {
                   if (arrowWindowManager != null) {
                 	  arrowWindowManager.removeView(arrowView);
                 	  arrowView = null;
                 	 
                   }
              }
         	   
 	    	 if (statusView == null) {
 			    	try {
 						  createStatusOverlay();
					} catch (Exception e) {
			    		 new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "doThis2 method", null, null);
			    	}
 	 	 }   
			    	
		    	    new ReportSender().sendReport(getApplicationContext(), "TestSerivce", "Button_Logo", null, null);
		        }
				break;
	        	
	    // For example, a press at raw 300,500 with the logo at 10,20 and a move to 340,480 puts
	    // the logo at 50,0.
	    case MotionEvent.ACTION_MOVE:
	    	
	    	dragParams.x = (int) (startX + (event.getRawX() - touchStartRawX));
	        dragParams.y = (int) (startY + (event.getRawY() - touchStartRawY));
	        // hudAlpha holds the stored opacity as a 0..1 fraction, so dragging reapplies the
	        // user's opacity.
	        dragParams.alpha = hudAlpha;


		Log.d("MyService", "******  1T *** "+ hudAlpha);
	    Log.d("MyService", "******  2T *** "+ dragParams.alpha);

		Log.d("MyService", "******  3T *** "+hudParams.alpha);

	      // This always updates hudView, even when the touched view is the status panel or the
	      // guide.
	      hudWindowManager.updateViewLayout(hudView, dragParams);
				break;
	        
	        
	    // Sent because of FLAG_WATCH_OUTSIDE_TOUCH; a touch outside closes the status panel and
	    // the picker if they are open.
	    case MotionEvent.ACTION_OUTSIDE:
	    	  if (statusView != null) {
	              if (statusWindowManager != null) {
	            	 statusWindowManager.removeView(statusView);
	            	 statusView = null;
	              }
	         }
	    	  if (pickerView != null) {
		              if (pickerWindowManager != null) {
		            	  pickerWindowManager.removeView(pickerView);
		            	 pickerView = null;
		              }
		         }
	    	break;
	    	
	    }
    
    event.getAction();
    
    return false;
}


public void ClickedMe(View v) {
}

/**
 * Both arrays are filled from the same view, so firstLocation and secondLocation end up with the
 * same screen coordinates; it then vibrates, which needs vibrator set by a create method.
 */
public void ClickedMe2(View v) { 
	int[] location = new int[2];
	int[] location2 = new int[2];

	v.getLocationOnScreen(location);
	v.getLocationOnScreen(location2);
	                       		
	         firstLocation = new Point();
	         firstLocation.x = location[0];
	         firstLocation.y = location[1];
	         
	         
	         secondLocation = new Point();
	         secondLocation.x = location2[0];
	         secondLocation.y = location2[1];
	         
	         
	    	vibrator.vibrate(27);

}


/**
 * Sets the three pickers to a saved timer; pickerView must be attached, or the lookups throw.
 */
public void setPickerValues(TimerSetting timerSetting) {
	
	NumberPicker hours = pickerView.findViewById(R.id.hours);
	NumberPicker minutes = pickerView.findViewById(R.id.minutes);
	NumberPicker seconds = pickerView.findViewById(R.id.seconds);
	
	hours.setCurrent(timerSetting.getHours());
	minutes.setCurrent(timerSetting.getMinutes());
	seconds.setCurrent(timerSetting.getSeconds());
}


/**
 * Each call starts a new image timer bound to this service; none are kept for cancelling.
 */
public void startRecallTimer() {
	new TestServiceImageTimer(this, 100, 3000).start();
}

/**
 * Called by the system every time a client explicitly starts the service by calling
 * {@link android.content.Context#startService}, providing the arguments it supplied and a
 * unique integer token representing the start request.  Do not call this method directly.
 */
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	  Log.d("onStartCommand", "onStartCommand" + "/n onStartCommand");
	  	
		// When the service is restarted with a null intent, or the intent has no extras, this
		// throws and timeId falls back to 1.
		try {		
			timeId = intent.getExtras().getInt("EXTRA_TimeID");
			
		} catch(Exception e) {
			timeId = 1;
		}

		// Id 55 asks the service to close the picker panel.
		if (timeId == 55) {
			
		        if (pickerView != null) {
		            if (pickerWindowManager != null) {
		            	 pickerWindowManager.removeView(pickerView);
		            	 pickerView = null;
		            }
		        }

		}
		
       try {
          IntentFilter commandFilter = new IntentFilter("alviza.studytogglesfree.custom.intent.action.update");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.cyc");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.bpref");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.vollow");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.bnote");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.volhigh");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.bcalc");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.bvol");
          commandFilter.addAction("alviza.studytogglesfree.custom.intent.action.voloff");

       	} catch (Exception e) {
	  		 new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "OnStartCommand method Filters", null, null);
	  	}	 	 
		
		try { 
   
    SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
		
	settings.getInt("com.alviza.Overlay_Size", 1);
	
  // Reapplies stored placement, opacity and logo size to an existing logo window; this runs on
  // each start request after the first.
  if (hudView != null) {
		if (hudWindowManager != null) {
    
	          // A fresh params object starts with x and y at zero, so any position dragged earlier
	          // is dropped and the logo returns to its stored margins.
	          hudParams = new WindowManager.LayoutParams(
	                  WindowManager.LayoutParams.WRAP_CONTENT,
	                  WindowManager.LayoutParams.WRAP_CONTENT,
	                  WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
	                    	   WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
	                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH 
	                     ,                    
	                  PixelFormat.TRANSLUCENT);
	                  
	            	            
 	    	    int storedY = settings.getInt("com.alviza.Overlay_Position_Y", 100);
	    	    int storedX = settings.getInt("com.alviza.Overlay_Position_X", 50);
	    	   hudAlpha = settings.getInt("com.alviza.Overlay_Position_T", 100);
  		             
			            double localOffsetY = storedY;
			            double localOffsetX = storedX;
			            double localOpacity = hudAlpha;

		            if (localOffsetY >= 50) {
		   	            	
		                // Same conversion as in the create methods, kept in locals; for example,
		                // stored Y 30 gives 20, then a 0.2 margin.
		                localOffsetY = localOffsetY - 50;    	
		                double y2CoardYreversed = localOffsetY;
		                localOffsetY = localOffsetY - (localOffsetY);
		                localOffsetY = localOffsetY - y2CoardYreversed ;

		            }
		             else if (localOffsetY <= 50) { 
			            	
		                 localOffsetY = localOffsetY - 50;    	
		                 double y2CoardYreversed = localOffsetY;
		                 localOffsetY = localOffsetY - (localOffsetY);
		                 localOffsetY = localOffsetY - y2CoardYreversed ;

			            
		            }
		       
				            localOffsetY = localOffsetY / 100;
				            localOffsetX = localOffsetX / 100;
		            localOpacity = localOpacity / 100;
		           hudAlpha = hudAlpha / 100;
		            
		           localOffsetX = localOffsetX - 0.5;
				
		           
		           // Only the logo takes these local results; the static fields keep the values
		           // from the last create method.
		           hudParams.alpha = (float) localOpacity;
		          hudParams.verticalMargin = (float) localOffsetY;
		         hudParams.horizontalMargin = (float) localOffsetX;
		        		           
    				
		           // Size 0 and 1 pick the smaller icons, and any other value the largest.
		           int overlaySize = settings.getInt("com.alviza.Overlay_Size", 1);
		           
		           if (overlaySize == 0) {
		          	 logoImage.setImageResource(R.drawable.sicon40);
		           }
		      
		           else if (overlaySize == 1) {
		          	 logoImage.setImageResource(R.drawable.sicon45);
		           }
		      
		           else {
		          	 logoImage.setImageResource(R.drawable.sicon50);
		           }

		         
				    // The old params object is still referenced by dragParams until the next touch
				    // reassigns it.
				    hudWindowManager.updateViewLayout(hudView, hudParams);
 
    
}
}
        
if (statusView != null) {
	if (statusWindowManager != null) {
		
    statusParams.alpha = (float) overlayOpacity;
    statusParams.verticalMargin = (float) overlayOffsetY;
    statusParams.horizontalMargin = (float) overlayOffsetX;
	      statusWindowManager.updateViewLayout(statusView, statusParams);
 
}}


// The picker takes the same static values as the status panel.
if (pickerView != null) {
	if (pickerWindowManager != null) {
		
    pickerParams.alpha = (float) overlayOpacity;
    pickerParams.verticalMargin = (float) overlayOffsetY;
    pickerParams.horizontalMargin = (float) overlayOffsetX;
	      pickerWindowManager.updateViewLayout(pickerView, pickerParams);
 
}}


new NotificationController();

       
        } catch (Exception e) {
    		 // Any failure in the updates above is reported, and the service still returns
    		 // START_STICKY.
    		 new ReportSender().sendCatchReport(getApplicationContext(), "TestSerivce", "OnStartCommand", null, null);
        }
        
        
// START_STICKY makes the system recreate the service after it is killed, possibly with a null
// intent, which the extras read above handles.
return Service.START_STICKY;

}


/**
 * Returns false, so long presses are not consumed.
 */
@Override
public boolean onLongClick(View v) {
	return false;
}


@Override
public void onInit(int status) {
	
}

/**
 * Fills the pickers from the recent timer at the selected position; position must be below the
 * list size, and pickerView must be attached.
 */
@Override
public void onItemSelected(AdapterView parent, View view, int position, long id) {
	setPickerValues((TimerSetting) recentTimers.get(position));
}


@Override
public void onNothingSelected(AdapterView view) {
}

}
