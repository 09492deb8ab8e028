/*
 * Rebuilds the home-screen widget whenever this invisible activity closes. onCreate finishes at
 * once, and onDestroy loads mode values from NotificationController and shared preferences into
 * static fields. It then wires each widget button to a service or activity through PendingIntents,
 * applies the background style, picks icons through the getter methods and pushes the finished
 * RemoteViews to AppWidgetManager. The static fields are the state shared between onDestroy and
 * the getters, so they must be refreshed before the icons are chosen.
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

import calculator.Cserver;

import clip.ClipList;

import nlist.NotesList;

public class Widswit extends Activity {
	
	/**
	 * Static mode flags read by the icon getters; onDestroy refreshes customIconOn, clipMode and
	 * alarmMode, while micOn, ncOn and bcOn are not assigned in this class and keep whatever value
	 * other code gives them.
	 */
	public static boolean customIconOn=false;
	public static int clipMode=0;
	public static boolean micOn=false;
	public static boolean ncOn=false;
	public static boolean bcOn=false;
	public static int alarmMode=0;
	
	/**
	 * backgroundStyle selects one of four schemes (0 to 3), and layoutStyle 1 enables the icon
	 * step in onDestroy; this class never changes either.
	 */
	int backgroundStyle=3;
	int layoutStyle=1;
	
	
	/**
	 * Maps alarmMode 0 to 3 to its own icon; any other value keeps the alarmd default assigned
	 * first, so alarmMode 7 shows alarmd.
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
	 * Chooses custom2 while customIconOn is true and custom otherwise.
	 */
	public int getCustomIcon(){
		
		if(customIconOn){
			
			return R.drawable.custom2;
		}
		
		else{
			
			return R.drawable.custom;
		}
		
		
	}
	
	
	/**
	 * Returns clip1 for every clipMode value, so the clip button image does not change with the
	 * mode.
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
	 * These flag getters each pick between two images: the "1" image when the flag is true, the
	 * "2" image when it is false.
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
	
		
		NotificationController nc = new NotificationController();
		
		// Custom icon state and alarm index are taken from NotificationController first.
		customIconOn=nc.isCustomIconActive();
		
		
		alarmMode=nc.getAlarmIndex();
		
		
		
		// Preferences live in a file named after the package, and missing keys read as 0, which
		// gives the default icons. alarmMode is assigned here after the NotificationController
		// value, so the stored preference is the one used.
		SharedPreferences shf = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		clipMode=shf.getInt("com.alviza.studytogglesfree.switcherints", 0);
		alarmMode=shf.getInt("com.alviza.studytogglesfree.switcherintsss", 0);

		
		
		Context context=getApplicationContext(); 
		
		// RemoteViews only records operations; nothing reaches the widget until updateAppWidget at
		// the end.
		RemoteViews view2 = new RemoteViews(getApplicationContext().getPackageName(),
				R.layout.status_img8);
		Intent intent=new Intent(context, MyWidgetProvider.class);  
		intent.setAction("alviza.studytogglesfree.custom.intent.action.vollow");  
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
		
		
		
		
		
		// Every PendingIntent uses request code 0 and no flags; because their Intents name
		// different classes, the system keeps separate tokens, while two requests for the same
		// class share one.
		PendingIntent nservice2Pending = PendingIntent.getService(context, 0, new Intent(context, Nserivce2.class),0 );
		
		PendingIntent clipPending = PendingIntent.getActivity(context, 0, new Intent(context, ClipList.class), 0 );
		PendingIntent nservicePending = PendingIntent.getService(context, 0, new Intent(context, Nserivce.class),0 );
		
		PendingIntent soundPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, Sound.class),0);
		PendingIntent soundPending = PendingIntent.getActivity(context, 0, new Intent(context, Sound.class),0 );
		PendingIntent prefsPending = PendingIntent.getActivity(context, 0, new Intent(context, MyPrefs.class),0 );
		PendingIntent notesPending = PendingIntent.getActivity(context, 0, new Intent(context, NotesList.class),0);
		PendingIntent cserverPending = PendingIntent.getService(context, 0, new Intent(context,Cserver.class), 0 );
		
		
		
		
		// Targets by button: volhigh starts Nserivce2, vollow opens ClipList, voloff starts
		// Nserivce, streamb opens Sound, bpref opens MyPrefs, bnote opens NotesList and bcalc
		// starts Cserver as a service.
		view2.setOnClickPendingIntent(R.id.volhigh, nservice2Pending);
		view2.setOnClickPendingIntent(R.id.vollow, clipPending);
		view2.setOnClickPendingIntent(R.id.voloff, nservicePending);
		view2.setOnClickPendingIntent(R.id.streamb, soundPending);
		view2.setOnClickPendingIntent(R.id.bpref, prefsPending);
		view2.setOnClickPendingIntent(R.id.bnote, notesPending);
		view2.setOnClickPendingIntent(R.id.bcalc, cserverPending);
			ComponentName componentName = new ComponentName(context,MyWidgetProvider.class);
		
			
			
			// Only one of these style checks can match a given value; with the default 3 the
			// shared background is cleared and all six cells get b4, while 1 sets buckg to b10 and
			// clears the cells.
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
				// These getters read the static fields refreshed above; with all preferences at 0
				// and customIconOn false, the first three buttons show custom, clip1 and alarmd.
				view2.setImageViewResource(R.id.volhigh, getCustomIcon());
				view2.setImageViewResource(R.id.vollow, getClipIcon());
				view2.setImageViewResource(R.id.voloff, getAlarmIcon());

				view2.setImageViewResource(R.id.bpref, getMicIcon());
				view2.setImageViewResource(R.id.bnote, getNcIcon());
				view2.setImageViewResource(R.id.bcalc, getBcIcon());

			}
			
			
		// Passing a ComponentName replaces the views of every placed instance of
		// MyWidgetProvider's widget.
		AppWidgetManager.getInstance(this)
				.updateAppWidget(new ComponentName(context.getPackageName(),
		MyWidgetProvider.class.getName()), view2);
       
       
       
		

	}

	@Override
	protected void onPause() {
		super.onPause();
		
		
	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	
	}
