/*
 * Drives a home-screen widget built from the status_img8 layout. onReceive keeps the latest
 * context and intent in public static fields and starts a WidgetActionTimer to act on the
 * broadcast. onUpdate refreshes static state from NotificationController and shared preferences,
 * then sets the button click targets, the backgrounds and the icons in one RemoteViews, and pushes
 * that view to every instance of this provider. The icon getters read that shared static state, so
 * each icon matches whatever state was last set before the view was built.
 */
package com.alviza.studytogglesfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import calculator.Cserver;

import clip.ClipList;

import nlist.NotesList;

public class MyWidgetProvider extends AppWidgetProvider {

	public static int lastCount = 0;
	public static int lastRound = 0;

	public static int sizeMode = 0;
	public static int volumeLevel = 0;
	public static int timerValue = 0;
	public static int cycleCount = 0;

	public static boolean customActive = false;
	public static int switcherValue = 0;
	
	public static boolean micActive = false;
	public static boolean noteActive = false;
	public static boolean calcActive = false;

	/**
	 * Fixed at 3, so onUpdate takes only the theme-3 branch: backg is cleared and the six buck
	 * slots get b4.
	 */
	int backgroundTheme = 3;
	/**
	 * At 1, the volhigh click is wired and onUpdate replaces the six button images with the icon
	 * getters' results.
	 */
	int iconMode = 1;
	
	public static int alarmIndex = 0;
	/**
	 * Maps alarmIndex to a drawable: 1 gives alarml1, 2 gives alarml15, 3 gives alarml30, and 0,
	 * negatives or values above 3 fall back to alarmd.
	 */
	public static int getAlarmIcon(){
		int alarmIcon = R.drawable.alarmd;
		if(alarmIndex != 0){
			alarmIcon = R.drawable.alarmd;
			if(alarmIndex == 1)
				alarmIcon = R.drawable.alarml1;
			if(alarmIndex == 2)
				alarmIcon = R.drawable.alarml15;
			if(alarmIndex == 3)
				alarmIcon = R.drawable.alarml30;
		}
		return alarmIcon;
	}
	/**
	 * customActive is overwritten from NotificationController on each onUpdate, so this reflects
	 * the state at the last update.
	 */
	public int getCustomIcon(){
		if(customActive)
			return R.drawable.custom2;
		else
			return R.drawable.custom;
	}
	public int getClipIcon(){
		// Every switcherValue, including the stored preference value, yields clip1.
		if(switcherValue == 0)
		{
			return R.drawable.clip1;
		}
		if(switcherValue == 1)
		{
			return R.drawable.clip1;
		}
		else if(switcherValue == 2){}
		return R.drawable.clip1;
	}
	public int getMicIcon(){
		// true selects mc1; false, the starting value, selects mc2.
		if(micActive)
			return R.drawable.mc1;
		else
			return R.drawable.mc2;
	}
	public int getNoteIcon(){
		if(noteActive)
			return R.drawable.nc1;
		else
			return R.drawable.nc2;
	}
	public int getCalcIcon(){
		if(calcActive)
			return R.drawable.bc1;
		else
			return R.drawable.bc2;
	}
	
	public static Intent lastIntent;
	/** Which Widswit screen the next vollow, volhigh or voloff action starts from (WidgetActionTimer). */
	public static int vollowState = 0;
	public static int volhighState = 0;
	public static int voloffState = 0;
	public static String volLowAction = "alviza.studytogglesfree.custom.intent.action.vollow";

	/**
	 * Replaced on every broadcast, so it always holds the context of the most recent onReceive.
	 */
	public static Context appContext;
	@Override
	public void onReceive(Context context, Intent intent){
		// For update broadcasts the base class calls onUpdate here, so the static state is
		// refreshed before the timer is started.
		super.onReceive(context, intent);
		appContext = context;
		lastIntent = intent;
		// the received action is handled after a short delay
		new WidgetActionTimer(this,50,10000).start();
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){

		RemoteViews view = new RemoteViews(context.getApplicationContext().getPackageName(),
										   R.layout.status_img8);
		new ReportSender().sendReport(context.getApplicationContext(),
					  "MyWidgetProvider",
					  "WidgetWork",
					  null,
					  null);
		NotificationController nc = new NotificationController();

		// Mirrors the controller's state on each update rather than toggling, so repeated updates
		// give the same result.
		if(nc.isCustomIconActive())
			customActive = true;
		else
			customActive = false;

		alarmIndex = nc.getAlarmIndex();
		
		// Preferences file named after the package; a missing key leaves switcherValue at 0.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        switcherValue = sp.getInt("com.alviza.studytogglesfree.switcherints", 0);
		
		appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));

		Intent volhighIntent = new Intent(context, MyWidgetProvider.class);
		volhighIntent.setAction("alviza.studytogglesfree.custom.intent.action.volhigh");

		Intent vollowIntent = new Intent(context, MyWidgetProvider.class);
		vollowIntent.setAction("alviza.studytogglesfree.custom.intent.action.vollow");
		Intent voloffIntent = new Intent(context, MyWidgetProvider.class);
		voloffIntent.setAction("alviza.studytogglesfree.custom.intent.action.voloff");

		Intent bvolIntent = new Intent(context, MyWidgetProvider.class);
		bvolIntent.setAction("alviza.studytogglesfree.custom.intent.action.bvol");

		Intent cycIntent = new Intent(context, MyWidgetProvider.class);
		cycIntent.setAction("alviza.studytogglesfree.custom.intent.action.cyc");

		Intent bprefIntent = new Intent(context, MyWidgetProvider.class);
		bprefIntent.setAction("alviza.studytogglesfree.custom.intent.action.bpref");
		
		Intent bnoteIntent = new Intent(context, MyWidgetProvider.class);
		bnoteIntent.setAction("alviza.studytogglesfree.custom.intent.action.bnote");
		
		Intent bcalcIntent = new Intent(context, MyWidgetProvider.class);
		bcalcIntent.setAction("alviza.studytogglesfree.custom.intent.action.bcalc");

		// Every PendingIntent uses request code 0 and flags 0, so they are told apart only by
		// target class; soundPendingIntent and soundPending both target Sound and are the same.
		PendingIntent nservice2Pending = PendingIntent.getService(context, 0 , new Intent(context, Nserivce2.class), 0);
		
		PendingIntent clipPending = PendingIntent.getActivity(context, 0 , new Intent(context, ClipList.class), 0);
		
		PendingIntent nservicePending = PendingIntent.getService(context, 0, new Intent(context, Nserivce.class), 0);

		PendingIntent soundPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, Sound.class), 0);

		PendingIntent soundPending = PendingIntent.getActivity(context, 0, new Intent(context, Sound.class), 0);

		PendingIntent prefsPending = PendingIntent.getActivity(context, 0, new Intent(context, MyPrefs.class), 0);
		
		PendingIntent notesPending = PendingIntent.getActivity(context, 0, new Intent(context, NotesList.class), 0);
		
		PendingIntent cserverPending = PendingIntent.getService(context, 0 , new Intent(context, Cserver.class), 0);
		
		// Click wiring: volhigh starts the Nserivce2 service, vollow opens ClipList, voloff starts
		// Nserivce and streamb opens Sound.
		if(iconMode >= 0)
			view.setOnClickPendingIntent(R.id.volhigh, nservice2Pending);
		view.setOnClickPendingIntent(R.id.vollow, clipPending);
		view.setOnClickPendingIntent(R.id.voloff, nservicePending);
		view.setOnClickPendingIntent(R.id.streamb,soundPending);
		
		// bpref opens MyPrefs, bnote opens NotesList and bcalc starts the Cserver service.
		view.setOnClickPendingIntent(R.id.bpref, prefsPending);
		view.setOnClickPendingIntent(R.id.bnote, notesPending);
		view.setOnClickPendingIntent(R.id.bcalc, cserverPending);
		
		// These checks are independent ifs keyed on backgroundTheme; a value outside 0 to 3 leaves
		// every background as the layout defines it.
		if(backgroundTheme == 0)
			view.setInt(R.id.backg, "setBackgroundResource", R.drawable.empty);
		// Theme 1 sets b10 on buckg and clears the six per-button slots, whereas themes 0 and 2
		// change only backg.
		if(backgroundTheme == 1){
			view.setInt(R.id.buckg, "setBackgroundResource", R.drawable.b10);
			view.setInt(R.id.buck1, "setBackgroundResource", R.drawable.empty);
			view.setInt(R.id.buck2, "setBackgroundResource", R.drawable.empty);
			view.setInt(R.id.buck3, "setBackgroundResource", R.drawable.empty);
			view.setInt(R.id.buck4, "setBackgroundResource", R.drawable.empty);
			view.setInt(R.id.buck5, "setBackgroundResource", R.drawable.empty);
			view.setInt(R.id.buck6, "setBackgroundResource", R.drawable.empty);
		}
		if(backgroundTheme == 2)
			view.setInt(R.id.backg, "setBackgroundResource", R.drawable.b4);
		if(backgroundTheme == 3){
			view.setInt(R.id.backg, "setBackgroundResource", R.drawable.empty);
			view.setInt(R.id.buck1, "setBackgroundResource", R.drawable.b4);
			view.setInt(R.id.buck2, "setBackgroundResource", R.drawable.b4);
			view.setInt(R.id.buck3, "setBackgroundResource", R.drawable.b4);
			view.setInt(R.id.buck4, "setBackgroundResource", R.drawable.b4);
			view.setInt(R.id.buck5, "setBackgroundResource", R.drawable.b4);
			view.setInt(R.id.buck6, "setBackgroundResource", R.drawable.b4);
		}

		// With iconMode at 1, each of the six images is rechosen from current state; for example,
		// alarmIndex 3 from the controller shows alarml30 on voloff.
		if(iconMode == 1){
			view.setImageViewResource(R.id.volhigh, getCustomIcon());
			view.setImageViewResource(R.id.vollow, getClipIcon());
			view.setImageViewResource(R.id.voloff, getAlarmIcon());
			
			view.setImageViewResource(R.id.bpref, getMicIcon());
			view.setImageViewResource(R.id.bnote, getNoteIcon());
			view.setImageViewResource(R.id.bcalc, getCalcIcon());
		}
		// Updating by ComponentName applies the view to every placed instance of this widget, not
		// only the appWidgetIds passed in.
		appWidgetManager.updateAppWidget(new ComponentName(context.getPackageName(), MyWidgetProvider.class.getName()), view);
	}
}
