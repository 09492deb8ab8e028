/*
 * Drives a countdown shown on the Nserivce service's timeView. Each tick writes the remaining time
 * as hh:mm:ss in red. The finish step resets the shared start and pause captions, stops the
 * service when no overlay view exists, and plays a chime while a partial wake lock is held.
 */
package com.alviza.studytogglesfree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class CountdownDisplayTimer extends CountDownTimer {
    final Nserivce service;

    public CountdownDisplayTimer(Nserivce service, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.service = service;
    }

    @Override
    public void onFinish() {
        service.timeView.setText("Finish");
        service.timeView.setTextColor(Color.BLACK);
        // The controller's label and button texts are static fields, so setting them on this fresh
        // instance changes what every other instance reads.
        NotificationController notificationController = new NotificationController();
        notificationController.setLabel(null);
        notificationController.setStartText("Start");
        notificationController.setPauseText("Pause");
        service.startButton.setText("Start");
        service.stopButton.setText("Pause");
        // stopSelf only requests the stop, so the wake lock and chime below still run in this
        // call.
        if (service.overlayView == null) {
            service.stopSelf();
        }
        PowerManager pm = (PowerManager) service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();
        service.playChime(service.getApplicationContext());
        wl.release();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3,723,000 ms gives 1 hour, 62 minus 60 = 2 minutes and 3,723 minus 3,720 = 3
        // seconds, so "01:02:03". Hours above 99 just widen the field.
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        System.out.println(hms);
        service.timeView.setText(hms);
        service.timeView.setTextColor(Color.parseColor("#D51313"));
    }

}
