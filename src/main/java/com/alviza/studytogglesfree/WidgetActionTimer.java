/*
 * Runs a widget button action after a delay. When the countdown ends, it reads the action of the
 * intent saved in MyWidgetProvider.lastIntent, broadcasts that same action, and starts Widswit,
 * Widswit2 or Widswit3 by explicit class name. The vollow, volhigh and voloff actions each keep
 * their own static counter cycling 0, 1, 2, so repeated presses rotate through the three
 * activities. bpref always opens Widswit, and bnote and bcalc always open Widswit2. All the state
 * it reads and writes is static on MyWidgetProvider, so every timer shares it.
 */
package com.alviza.studytogglesfree;

import android.content.Intent;
import android.os.CountDownTimer;

class WidgetActionTimer extends CountDownTimer {
    final MyWidgetProvider provider;

    /**
     * millisInFuture is the delay before onFinish does its work, and countDownInterval only paces
     * the empty onTick.
     */
    WidgetActionTimer(MyWidgetProvider provider, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.provider = provider;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // lastIntent and appContext are static on MyWidgetProvider and must be set before this
        // runs; a null action throws here. Only one action string can match, so at most one block
        // below runs.
        if (MyWidgetProvider.lastIntent.getAction().equals("alviza.studytogglesfree.custom.intent.action.vollow")) {
            Intent customIntent = new Intent();
            customIntent.setAction("alviza.studytogglesfree.custom.intent.action.vollow");
            // The press is broadcast again under the same action for any registered receiver.
            // sendBroadcast returns without waiting for receivers, so the activity below may start
            // before they run.
            MyWidgetProvider.appContext.sendBroadcast(customIntent);
            // This intent first targets MyWidgetProvider, but setClassName below replaces that
            // component, so the named activity is what starts.
            Intent updateIntent = new Intent(MyWidgetProvider.appContext.getApplicationContext(), MyWidgetProvider.class);
            // The state picks one activity and advances: 0 starts Widswit, 1 Widswit2, 2 Widswit3
            // and returns to 0.
            if (MyWidgetProvider.vollowState == 0) {
                // The counter is advanced before startActivity, so it has already moved on if the
                // start throws.
                MyWidgetProvider.vollowState = 1;
                // The APPWIDGET_UPDATE action is only carried along, because the explicit
                // component, not the action, decides which activity starts.
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit");
                // setFlags replaces any flags set earlier, and FLAG_ACTIVITY_NEW_TASK is needed to
                // start an activity from a context that is not an activity.
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            } else if (MyWidgetProvider.vollowState == 1) {
                MyWidgetProvider.vollowState = 2;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit2");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            } else if (MyWidgetProvider.vollowState == 2) {
                // Wrapping to 0 means three vollow presses start Widswit, Widswit2 and Widswit3 in
                // turn. A state outside 0 to 2 matches no branch, so only the broadcast goes out.
                MyWidgetProvider.vollowState = 0;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit3");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            }
        }
        // An action other than the six tested here matches nothing, so onFinish then sends nothing
        // and starts nothing.
        if (MyWidgetProvider.lastIntent.getAction().equals("alviza.studytogglesfree.custom.intent.action.volhigh")) {
            Intent customIntent = new Intent();
            customIntent.setAction("alviza.studytogglesfree.custom.intent.action.volhigh");
            MyWidgetProvider.appContext.sendBroadcast(customIntent);
            Intent updateIntent = new Intent(MyWidgetProvider.appContext.getApplicationContext(), MyWidgetProvider.class);
            // Same state steps as vollow, kept in volhighState.
            if (MyWidgetProvider.volhighState == 0) {
                // volhighState is separate from vollowState, so pressing vollow and then volhigh
                // starts Widswit both times.
                MyWidgetProvider.volhighState = 1;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            } else if (MyWidgetProvider.volhighState == 1) {
                MyWidgetProvider.volhighState = 2;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit2");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            } else if (MyWidgetProvider.volhighState == 2) {
                MyWidgetProvider.volhighState = 0;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit3");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            }
        }
        if (MyWidgetProvider.lastIntent.getAction().equals("alviza.studytogglesfree.custom.intent.action.voloff")) {
            Intent customIntent = new Intent();
            customIntent.setAction("alviza.studytogglesfree.custom.intent.action.voloff");
            MyWidgetProvider.appContext.sendBroadcast(customIntent);
            Intent updateIntent = new Intent(MyWidgetProvider.appContext.getApplicationContext(), MyWidgetProvider.class);
            // Same state steps again, kept in voloffState.
            if (MyWidgetProvider.voloffState == 0) {
                // voloffState also steps on its own, so pressing voloff never moves the vollow or
                // volhigh counters.
                MyWidgetProvider.voloffState = 1;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            } else if (MyWidgetProvider.voloffState == 1) {
                MyWidgetProvider.voloffState = 2;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit2");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            } else if (MyWidgetProvider.voloffState == 2) {
                MyWidgetProvider.voloffState = 0;
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit3");
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyWidgetProvider.appContext.startActivity(updateIntent);
            }
        }
        // bpref keeps no counter, so every press broadcasts and then opens Widswit.
        if (MyWidgetProvider.lastIntent.getAction().equals("alviza.studytogglesfree.custom.intent.action.bpref")) {
            Intent customIntent = new Intent();
            customIntent.setAction("alviza.studytogglesfree.custom.intent.action.bpref");
            MyWidgetProvider.appContext.sendBroadcast(customIntent);
            Intent updateIntent = new Intent(MyWidgetProvider.appContext.getApplicationContext(), MyWidgetProvider.class);
            updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit");
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyWidgetProvider.appContext.startActivity(updateIntent);
        }
        // bnote always opens Widswit2.
        if (MyWidgetProvider.lastIntent.getAction().equals("alviza.studytogglesfree.custom.intent.action.bnote")) {
            Intent customIntent = new Intent();
            customIntent.setAction("alviza.studytogglesfree.custom.intent.action.bnote");
            MyWidgetProvider.appContext.sendBroadcast(customIntent);
            Intent updateIntent = new Intent(MyWidgetProvider.appContext.getApplicationContext(), MyWidgetProvider.class);
            updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit2");
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyWidgetProvider.appContext.startActivity(updateIntent);
        }
        // bcalc opens Widswit2 as well, so it differs from bnote only in the action it
        // rebroadcasts.
        if (MyWidgetProvider.lastIntent.getAction().equals("alviza.studytogglesfree.custom.intent.action.bcalc")) {
            Intent customIntent = new Intent();
            customIntent.setAction("alviza.studytogglesfree.custom.intent.action.bcalc");
            MyWidgetProvider.appContext.sendBroadcast(customIntent);
            Intent updateIntent = new Intent(MyWidgetProvider.appContext.getApplicationContext(), MyWidgetProvider.class);
            updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            updateIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Widswit2");
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyWidgetProvider.appContext.startActivity(updateIntent);
        }
    }
}
