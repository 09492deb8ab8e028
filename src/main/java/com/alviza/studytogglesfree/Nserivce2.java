/*
 * Toggles the SpeakS service each time it is started, using NotificationController's custom-icon
 * flag as the on/off state. If the flag is set, it stops SpeakS and clears the flag. Otherwise it
 * sets the flag, starts SpeakS, collapses the notification shade and sends a report. In both cases
 * it then refreshes the widget and the notification and stops itself, so each start command
 * performs exactly one toggle.
 */
package com.alviza.studytogglesfree;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Service that toggles the SpeakS service and refreshes the widget and notification.
 *
 */
public class Nserivce2 extends Service implements TextToSpeech.OnInitListener {

	/**
	 * Application context from the latest start command, kept static so other code can reach it.
	 */
	public static Context appContext;

	/** The custom icon state read at the last start command. */
	public static boolean running = false;

	public static int defaultTimeId = 1;

	public static int defaultLimit = 10;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("Nserivce2","onCreate");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInit(int status) {
	}



	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		appContext = this.getApplicationContext();

		NotificationController notificationController = new NotificationController();
		running = notificationController.isCustomIconActive();
		// The flag is flipped right after the service call, so the next start command takes the
		// opposite branch.
		if (running) {
			Intent speakIntent = new Intent();
			speakIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.SpeakS");
			speakIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.stopService(speakIntent);
			notificationController.setCustomIconActive(false);
		} else {
			notificationController.setCustomIconActive(true);
			Intent speakIntent = new Intent();
			speakIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.SpeakS");
			speakIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startService(speakIntent);
			collapseStatusBar(appContext);
			com.google.analytics.tracking.android.EasyTracker.getInstance(appContext);
			new ReportSender().sendReport(getApplicationContext(), "Nserivce2", "Speak_S", null,
					null);
		}
		// Runs for both branches so the widget and notification always show the state that was
		// just set.
		Intent intent_Widget = new Intent(this, MyWidgetProvider.class);
		intent_Widget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
				new ComponentName(getApplication(), MyWidgetProvider.class));
		intent_Widget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		this.sendBroadcast(intent_Widget);
		notificationController.showNotification(getApplicationContext(), null);


		// Stops as soon as the toggle is done; the service holds no work between start commands.
		stopSelf();

		return START_STICKY_COMPATIBILITY;
	}

	private void collapseStatusBar(Context context) {

		int currentApiVersion = Build.VERSION.SDK_INT;

		Object statusBarService = context.getSystemService("statusbar");
		Class<?> statusbarManager;

		try {

			statusbarManager = Class.forName("android.app.StatusBarManager");

			// Up to API 16 the method is named collapse; later releases use collapsePanels.
			// Reflection failures are printed and ignored.
			if (currentApiVersion <= Build.VERSION_CODES.JELLY_BEAN) {
				Method collapse = statusbarManager.getMethod("collapse");
				collapse.invoke(statusBarService);
			} else {
				Method collapse = statusbarManager.getMethod("collapsePanels");
				collapse.invoke(statusBarService);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
