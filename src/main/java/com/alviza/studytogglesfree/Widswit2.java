/*
 * Rebuilds the home-screen widget each time this invisible activity is destroyed. onCreate
 * finishes at once; onDestroy reads the clip, custom and alarm modes from shared preferences into
 * static fields. It then makes every button send a broadcast with its own custom action to
 * MyWidgetProvider, applies the background style and icons, and pushes the RemoteViews through
 * AppWidgetManager. onStart, onPause and onStop report to the analytics tracker, and onPause and
 * onStop also finish the activity.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

public class Widswit2 extends Activity {
	
	
	/**
	 * Static state for the icon getters; onDestroy refreshes customMode, clipMode and alarmMode
	 * from preferences, while micOn, ncOn and bcOn are not assigned in this class.
	 */
	public static int customMode=0;
	public static int clipMode=0;
	public static boolean micOn=false;
	public static boolean ncOn=false;
	public static boolean bcOn=false;
	public static int alarmMode=0;
	
	
	/**
	 * backgroundStyle picks one of four schemes (0 to 3), and layoutStyle 1 enables the icon step;
	 * neither changes in this class.
	 */
	int backgroundStyle=3;
	int layoutStyle=1;
	
	
	
	/**
	 * alarmMode 0 to 3 each select an icon; other values keep the alarmd default, so -1 shows
	 * alarmd.
	 */
	public static int getAlarmIcon(){
		
		
		int icon = R.drawable.alarmd;
		
		if(alarmMode==0){
			
			icon = R.drawable.alarmd;
		}
		
		else if(alarmMode==1){
			
			icon = R.drawable.alarml1;
			
		}
		
		else if(alarmMode==2){
			
			icon = R.drawable.alarml15;
			
		}
		
		else if(alarmMode==3){
			
			icon = R.drawable.alarml30;
		
		}
		
		
		
		
		
		return icon;
	}
	
	
	
	/**
	 * Only customMode 1 gives custom2; 0 and any other value, such as 2, give custom.
	 */
	public int getCustomIcon(){
		
		if(customMode==1){
			
			return R.drawable.custom2;
		}
		
		else{
			
			return R.drawable.custom;
		}
		
		
	}
	
	
	/**
	 * Every clipMode value yields clip1.
	 */
	public int getClipIcon(){
		
		if(clipMode==0){
			
			return R.drawable.clip1;
		}
		
		else if(clipMode==1){
			
			return R.drawable.clip1;
		}
		
		else if(clipMode==2){
				
			return R.drawable.clip1;
		}
		
		
		return R.drawable.clip1;
		
		
	}
	
	
	/**
	 * These flag getters pick the "1" image when the flag is true and the "2" image when it is
	 * false.
	 */
	public int getMicIcon(){
		
		if(micOn){
			
			return R.drawable.mc1;
		}
		
		else{
			
			return R.drawable.mc2;
		}
		
		
	}
	
	public int getNcIcon(){
		
		if(ncOn){
			
			return R.drawable.nc1;
		}
		
		else{
			
			return R.drawable.nc2;
		}
		
	}
	
	
	
	public void disableBroadcastReceiver(View view){
		
	}

	public int getBcIcon(){
		
		if(bcOn){
			
			return R.drawable.bc1;
		}
		
		else{
			
			return R.drawable.bc2;
		}
		
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Finishing straight away hides this screen; the widget rebuild waits for onDestroy.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.about);
		
		finish();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		
	
		
		
		// Values come from the preferences file named after the package; an absent key reads as 0,
		// which selects the custom, clip1 and alarmd icons.
		SharedPreferences shf = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		clipMode=shf.getInt("com.alviza.studytogglesfree.switcherints", 0);
		customMode=shf.getInt("com.alviza.studytogglesfree.switcherintss", 0);
		alarmMode=shf.getInt("com.alviza.studytogglesfree.switcherintsss", 0);
		
		
		Context context=getApplicationContext(); 
		
		RemoteViews view2 = new RemoteViews(getApplicationContext().getPackageName(),
				R.layout.status_img8);
		Intent intent=new Intent(context, MyWidgetProvider.class);  
		intent.setAction("alviza.studytogglesfree.custom.intent.action.vollow");  
		// Broadcast PendingIntents for the same receiver are told apart by their actions, so all
		// of them can share request code 0 without one replacing another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
		intent, 0);
		view2.setOnClickPendingIntent(R.id.vollow, pendingIntent);
		
		Intent intent2=new Intent(context, MyWidgetProvider.class);  
		intent2.setAction("alviza.studytogglesfree.custom.intent.action.volhigh");  
		Intent intent3=new Intent(context, MyWidgetProvider.class);  
		intent3.setAction("alviza.studytogglesfree.custom.intent.action.voloff");
		Intent intent4=new Intent(context, MyWidgetProvider.class);  
		intent4.setAction("alviza.studytogglesfree.custom.intent.action.bvol");
		Intent intent5=new Intent(context, MyWidgetProvider.class);  
		intent5.setAction("alviza.studytogglesfree.custom.intent.action.cyc");
		Intent intent6=new Intent(context, MyWidgetProvider.class);  
		intent6.setAction("alviza.studytogglesfree.custom.intent.action.bpref"); 
		Intent intent7=new Intent(context, MyWidgetProvider.class);  
		intent7.setAction("alviza.studytogglesfree.custom.intent.action.bnote"); 
		Intent intent8=new Intent(context, MyWidgetProvider.class);  
		intent8.setAction("alviza.studytogglesfree.custom.intent.action.bcalc");
		
		

		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0,
		intent2, 0);
		PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0,
		intent3, 0);
		PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 0,
		intent4, 0);
		PendingIntent pendingIntent5 = PendingIntent.getBroadcast(context, 0,
		intent5, 0);
		PendingIntent pendingIntent6 = PendingIntent.getBroadcast(context, 0,
		intent6, 0);
		PendingIntent pendingIntent7 = PendingIntent.getBroadcast(context, 0,
				intent7, 0);
		PendingIntent pendingIntent8 = PendingIntent.getBroadcast(context, 0,
				intent8, 0);
		// Each button broadcasts its own action to MyWidgetProvider, which decides what happens;
		// streamb sends the cyc action.
		view2.setOnClickPendingIntent(R.id.volhigh, pendingIntent2);
		view2.setOnClickPendingIntent(R.id.voloff, pendingIntent3);
		view2.setOnClickPendingIntent(R.id.streamb, pendingIntent5);
		view2.setOnClickPendingIntent(R.id.bpref, pendingIntent6);
		view2.setOnClickPendingIntent(R.id.bnote, pendingIntent7);
		view2.setOnClickPendingIntent(R.id.bcalc, pendingIntent8);
			ComponentName componentName = new ComponentName(context,MyWidgetProvider.class);
		
			
			
			// Only one style check can match; with the default 3 the shared background is cleared
			// and the six button cells get b4, while 1 sets buckg to b10 and clears the cells.
			if(backgroundStyle==0){
				
				view2.setInt(R.id.backg, "setBackgroundResource", R.drawable.empty);
				
			}
			
			if(backgroundStyle==1){
				
				view2.setInt(R.id.buckg, "setBackgroundResource", R.drawable.b10);
				view2.setInt(R.id.buck1, "setBackgroundResource", R.drawable.empty);
				view2.setInt(R.id.buck2, "setBackgroundResource", R.drawable.empty);
				view2.setInt(R.id.buck3, "setBackgroundResource", R.drawable.empty);
				view2.setInt(R.id.buck4, "setBackgroundResource", R.drawable.empty);
				view2.setInt(R.id.buck5, "setBackgroundResource", R.drawable.empty);
				view2.setInt(R.id.buck6, "setBackgroundResource", R.drawable.empty);
				
			}
			
			if(backgroundStyle==2){
				
				view2.setInt(R.id.backg, "setBackgroundResource", R.drawable.b4);
				
			}
			
			
			if(backgroundStyle==3){
				
				view2.setInt(R.id.backg, "setBackgroundResource", R.drawable.empty);
				view2.setInt(R.id.buck1, "setBackgroundResource", R.drawable.b4);
				view2.setInt(R.id.buck2, "setBackgroundResource", R.drawable.b4);
				view2.setInt(R.id.buck3, "setBackgroundResource", R.drawable.b4);
				view2.setInt(R.id.buck4, "setBackgroundResource", R.drawable.b4);
				view2.setInt(R.id.buck5, "setBackgroundResource", R.drawable.b4);
				view2.setInt(R.id.buck6, "setBackgroundResource", R.drawable.b4);
				
			}
			
//Layout and state change
			
			if (layoutStyle == 1) {
				// Icons come from the static fields set at the top of onDestroy, so those reads
				// must stay before this block.
				view2.setImageViewResource(R.id.volhigh, getCustomIcon());
				view2.setImageViewResource(R.id.vollow, getClipIcon());
				view2.setImageViewResource(R.id.voloff, getAlarmIcon());

				view2.setImageViewResource(R.id.bpref, getMicIcon());
				view2.setImageViewResource(R.id.bnote, getNcIcon());
				view2.setImageViewResource(R.id.bcalc, getBcIcon());

			}
			
			
		// Updating by ComponentName replaces the views of all placed instances of this provider's
		// widget.
		AppWidgetManager.getInstance(this)
				.updateAppWidget(new ComponentName(context.getPackageName(),
		MyWidgetProvider.class.getName()), view2);
       
       
       
		

	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// report to the Google tracking library that this activity stopped
	    com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	    // Finishing on pause closes the activity as soon as it leaves the foreground, which leads
	    // to onDestroy and a widget rebuild.
	    finish();
	
	}

	
	
	 @Override
	  public void onStart() {
	    super.onStart();
		// report to the Google tracking library that this activity started
	    com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	  }
	@Override
	protected void onStop() {
		super.onStop();
		
	    com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	    finish();
	}


	
	}
