/*
 * Counts down and writes the remaining time into the status text view of the TestSerivce passed
 * in. Each tick turns the remaining milliseconds into an hours, minutes and seconds string. When
 * the countdown ends, the text becomes "Completed." and a partial wake lock is held while the
 * service's pulseWakeLock runs.
 */
package com.alviza.studytogglesfree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;

/**
 * Timer for displaying timer text on overlay.
 *
 */
@SuppressLint("NewApi")
public class CountdownDisplayTimer2 extends CountDownTimer {
	final TestSerivce service;
	public CountdownDisplayTimer2(TestSerivce service, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onFinish() {
		service.statusText.setText("Completed.");
		
        // The partial wake lock keeps the CPU running through pulseWakeLock. It is acquired and
        // released within this one call.
        PowerManager pm = (PowerManager) service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();
        service.pulseWakeLock(service.getApplicationContext());
        // The intent is prepared but never started
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.SoundService");
        wakeLock.release();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onTick(long millisUntilFinished) {
         // Each field is what is left after the larger unit is taken out, and hours are not capped
         // at 24. For example, 3,725,000 ms gives 1 hour, then 62 - 60 = 2 minutes, then 3725 -
         // 62*60 = 5 seconds, shown as 01:02:05.
         String texttime = String.format(
                 "%02d:%02d:%02d", 
                 TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                 TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - 
                 TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                 TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
         System.out.println(texttime);
         service.statusText.setText(texttime);
				
	}

}
