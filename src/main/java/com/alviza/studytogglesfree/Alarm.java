package com.alviza.studytogglesfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

/**
 * Receiver for the alarm. Each broadcast wakes the device, cancels the alarm and starts
 * SoundService.
 */
public class Alarm extends BroadcastReceiver {

	public static int tickCount = 0;
	public static boolean alarmActive = true;
	public static int intervalMillis = 0;
	public static int repeatCount = 0;

	// briefly wakes the device and turns the screen on
	private void pulseWakeLock(Context context) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wl = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
		// The wakeup flag turns the screen on when the lock is acquired. The lock is released at
		// once, so nothing stays held.
		wl.acquire();
		wl.release();
	}

	public void resetCounters() {
		alarmActive = true;
		repeatCount = 0;
		tickCount = 0;
	}

	public void scheduleAlarm(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		// Used both as the first delay and as the repeat period, in milliseconds. It is 2 when
		// nothing is saved.
		intervalMillis = prefs.getInt("com.alviza.studytogglesfree.TimerIntNew_1", 2);

		int millisToSchedule = intervalMillis;

		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, Alarm.class);
		// Request code 0 with no flags. cancelAlarm builds an equal intent, so its PendingIntent
		// matches this one and cancels it.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		mgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + millisToSchedule,
				millisToSchedule, sender);
	}

	public void cancelAlarm(Context context) {
		alarmActive = true;
		Intent intent = new Intent(context, Alarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);

		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// Keeps the CPU running until the service has been started.
		PowerManager.WakeLock cpuLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "");
		cpuLock.acquire();

		pulseWakeLock(context);

		Intent serviceIntent = new Intent(Intent.ACTION_CALL);
		serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		serviceIntent.setClassName("com.alviza.studytogglesfree",
				"com.alviza.studytogglesfree.SoundService");

		// Cancelling here makes each scheduled alarm fire only once. scheduleAlarm must run again
		// for the next one.
		cancelAlarm(context);
		context.startService(serviceIntent);

		// release the lock
		cpuLock.release();
	}
}
