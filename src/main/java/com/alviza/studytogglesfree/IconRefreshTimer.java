/*
 * Syncs the Info activity with NotificationController's shared state once the timer runs out, and
 * ignores ticks. It copies the custom-icon flag and alarm index into Info's static fields and
 * looks up six image views. It then sets each view's icon from Info's getters and reposts the
 * notification.
 */
package com.alviza.studytogglesfree;

import android.os.CountDownTimer;
import android.widget.ImageView;

class IconRefreshTimer extends CountDownTimer {
    final Info activity;

    IconRefreshTimer(Info activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        NotificationController notificationController = new NotificationController();
        // Both values come from static fields on NotificationController, so a new instance reads
        // whatever another caller last set.
        Info.customIcon = notificationController.isCustomIconActive();
        Info.alarmMode = notificationController.getAlarmIndex();
        // findViewById returns null if the activity's current layout lacks one of these ids, and
        // the setImageResource call below would then throw.
        activity.volHighView = (ImageView) activity.findViewById(R.id.volhigh);
        activity.volLowView = (ImageView) activity.findViewById(R.id.vollow);
        activity.volOffView = (ImageView) activity.findViewById(R.id.voloff);
        activity.prefButtonView = (ImageView) activity.findViewById(R.id.bpref);
        activity.notesButtonView = (ImageView) activity.findViewById(R.id.bnote);
        activity.calcButtonView = (ImageView) activity.findViewById(R.id.bcalc);
        activity.volHighView.setImageResource(activity.getCustomIconRes());
        activity.volLowView.setImageResource(activity.getClipIconRes());
        activity.volOffView.setImageResource(activity.getAlarmIconRes());
        activity.prefButtonView.setImageResource(activity.getMcIconRes());
        activity.notesButtonView.setImageResource(activity.getNcIconRes());
        activity.calcButtonView.setImageResource(activity.getBcIconRes());
        // A null service makes showNotification post with notify instead of startForeground.
        notificationController.showNotification(activity.getApplicationContext(), null);
    }
}
