package com.alviza.studytogglesfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Broadcast Receiver when app starts from boot of phone.
 * The overlay is started only if enabled in preferences.
 *
 */
public class onboot extends BroadcastReceiver {
	SharedPreferences preferences;
	private boolean bootEnabled;
	
	// Starts the overlay service on boot if enabled in preferences
	@Override
	public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE );
        // Starting on boot is off unless the "boot" preference is true.
        bootEnabled = preferences.getBoolean("boot", false);
        if(bootEnabled){
        	context.startService(new Intent(context, TestSerivce.class));
        	// When enabled, two events go out: "App started" here and "boot up" below.
        	new ReportSender().sendReport(context.getApplicationContext(), "onboot", "App started", null, null);
        }
        // Sent on every boot, whether or not the service was started.
        new ReportSender().sendReport(context.getApplicationContext(), "onboot", "boot up", null, null);
	}

}
