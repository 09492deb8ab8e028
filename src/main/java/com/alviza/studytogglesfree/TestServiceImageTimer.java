/*
 * Ignores ticks. When the countdown ends, it copies the custom-icon flag and alarm index from a
 * new NotificationController into TestSerivce. It then sets the six overlay buttons' images from
 * the service's icon getters and reposts the notification.
 */
package com.alviza.studytogglesfree;

import android.os.CountDownTimer;

/**
 * Refreshes the overlay button images in TestService when finished.
 *
 */
class TestServiceImageTimer extends CountDownTimer {
	final TestSerivce service;

	TestServiceImageTimer(TestSerivce service, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}

	@Override
	public void onFinish() {
		NotificationController controller = new NotificationController();
		service.useCustomIcon = controller.isCustomIconActive();
		service.alarmSound = controller.getAlarmIndex();
		// Unlike OverlayTimer, the button fields are not looked up here, so the service must
		// already have assigned them.
		service.volumeHighButton.setImageResource(service.getCustomIconRes());
		service.volumeLowButton.setImageResource(service.getClipIconRes());
		service.volumeOffButton.setImageResource(service.getAlarmIconRes());
		service.prefButton.setImageResource(service.getMicIconRes());
		service.noteButton.setImageResource(service.getNoteIconRes());
		service.calcButton.setImageResource(service.getCalcIconRes());
		controller.showNotification(service.getApplicationContext(), null);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
