/*
 * Ignores ticks and, when the countdown ends, refreshes the six overlay button images and reposts
 * the notification. It first copies the custom-icon flag and alarm index from a new
 * NotificationController into the Overlay. Then it looks up each ImageView again and sets its
 * image from the Overlay's matching getter.
 */
package com.alviza.studytogglesfree;

import android.os.CountDownTimer;
import android.widget.ImageView;

class OverlayTimer extends CountDownTimer {
	final Overlay overlay;
	OverlayTimer(Overlay overlay, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.overlay = overlay;
	}

	@Override
	public void onFinish() {
		NotificationController notificationController = new NotificationController();
		// Both fields are assigned before any of the image getters below are called.
		overlay.useAltCustomImage = notificationController.isCustomIconActive();
		overlay.alarmMode = notificationController.getAlarmIndex();
		// The views are looked up on every finish rather than kept, so the fields point at the
		// views the Overlay holds at that moment.
		overlay.volumeHighButton = (ImageView) overlay.findViewById(R.id.volhigh);
		overlay.volumeLowButton = (ImageView) overlay.findViewById(R.id.vollow);
		overlay.volumeOffButton = (ImageView) overlay.findViewById(R.id.voloff);
		overlay.prefButton = (ImageView) overlay.findViewById(R.id.bpref);
		overlay.noteButton = (ImageView) overlay.findViewById(R.id.bnote);
		overlay.calcButton = (ImageView) overlay.findViewById(R.id.bcalc);
		overlay.volumeHighButton.setImageResource(overlay.getCustomImageRes());
		overlay.volumeLowButton.setImageResource(overlay.getClipImageRes());
		overlay.volumeOffButton.setImageResource(overlay.getAlarmImageRes());
		overlay.prefButton.setImageResource(overlay.getMicImageRes());
		overlay.noteButton.setImageResource(overlay.getNoteImageRes());
		overlay.calcButton.setImageResource(overlay.getCalcImageRes());
		notificationController.showNotification(overlay.getApplicationContext(), null);				

	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
