/*
 * Ignores ticks. When the countdown ends, it reposts the notification through a new
 * NotificationController, using the service's application context.
 */
package com.alviza.studytogglesfree;

import android.os.CountDownTimer;

/**
 * Shows the notification for TestService when finished.
 *
 */
class TestServiceUpdateTimer extends CountDownTimer {
	final TestSerivce service;

	TestServiceUpdateTimer(TestSerivce service, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}

	@Override
	public void onFinish() {
		new NotificationController().showNotification(service.getApplicationContext(), null);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
