/*
 * Ignores ticks and, when the time runs out, reposts the notification through a fresh
 * NotificationController using the service's application context. Passing null for the service
 * means notify, not startForeground.
 */
package com.alviza.studytogglesfree;

import android.os.CountDownTimer;

class ServiceRefreshTimer extends CountDownTimer {
    final Nserivce service;

    ServiceRefreshTimer(Nserivce service, long millisInFuture, long countDownInterval) {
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
