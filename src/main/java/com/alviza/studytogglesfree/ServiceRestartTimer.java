/*
 * Waits out its duration without acting on ticks, then rebuilds the notification once via a new
 * NotificationController with no service, so it is posted with notify.
 */
package com.alviza.studytogglesfree;

import android.os.CountDownTimer;

class ServiceRestartTimer extends CountDownTimer {
    final Nserivce service;

    ServiceRestartTimer(Nserivce service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        new NotificationController().showNotification(service.getApplicationContext(), null);
    }
}
