/*
 * Ignores ticks. When the countdown ends, it sets the alarm index back to 0 and sends
 * ACTION_APPWIDGET_UPDATE with the ids of all placed MyWidgetProvider widgets, so they redraw.
 */
package com.alviza.studytogglesfree;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.CountDownTimer;

/**
 * Timer used by SoundService; resets the alarm index and refreshes the widget when finished.
 *
 */
class SoundServiceTimer extends CountDownTimer {
	final SoundService service;
	SoundServiceTimer(SoundService service, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}

	@Override
	public void onFinish() {
		new NotificationController().setAlarmIndex(0);
		// The intent names MyWidgetProvider explicitly, so that receiver gets the update
		// broadcast.
		Intent intent = new Intent(service, com.alviza.studytogglesfree.MyWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(service.getApplication());
        int ids[] = widgetManager.getAppWidgetIds(new ComponentName(service.getApplication(), com.alviza.studytogglesfree.MyWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        service.sendBroadcast(intent);

	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
