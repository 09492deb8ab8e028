/*
 * Sends reports as Google Analytics events through EasyTracker. The category is the report name
 * plus the static version string, the action is the stack trace, and the label is a device
 * description. The static fields hold shared reporting flags and version strings. The two send
 * methods differ only in the "catch: " prefix on the category.
 */
package com.alviza.studytogglesfree;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Error reporting-class. 
 *
 */
public class ReportSender {
	public static boolean sendingEnabled = false;
	public static int reportCount = 0;
	public static boolean notifyEnabled = false;
	public static boolean logEnabled = false;
	public static boolean crashFlag = false;
	public static int logLevel = 0;
	public static String appVersion = "v2.32";      // App version
	public static String appTitle = "Study Toggles v2.32"; // App name and version
	SharedPreferences preferences;                  // Private app preferences file
	
	/**
	 * Sends a report as an analytics event, labelled with the device description.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public void sendReport(Context currentContext, String reportName, String stackTrace, String settings, String appVersion) {
		preferences = currentContext.getSharedPreferences(currentContext.getApplicationContext().getPackageName(), Context.MODE_PRIVATE );
		// The description joins model, manufacturer, product, SDK level and version, separated by
		// " ; ". The version is read from the static field, not from the appVersion parameter.
		String phoneDescription = "Name is: " + Build.MODEL + " ; " + Build.MANUFACTURER + " ; " + Build.PRODUCT + " ; " + Build.VERSION.SDK_INT + " ; " + ReportSender.appVersion;
		// The event value is null, so only category, action and label are sent. The context's
		// application context is used so the tracker is not bound to a short-lived component.
		EasyTracker.getInstance(currentContext.getApplicationContext()).send(MapBuilder.createEvent(reportName + " " + ReportSender.appVersion, stackTrace, phoneDescription, null).build());
	}
	
	/**
	 * Sends a report as an analytics event prefixed with "catch: ", labelled with the device description.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public void sendCatchReport(Context currentContext, String reportName, String stackTrace, String settings, String appVersion) {
		preferences = currentContext.getSharedPreferences(currentContext.getApplicationContext().getPackageName(), Context.MODE_PRIVATE );
		String phoneDescription = "Name is: " + Build.MODEL + " ; " + Build.MANUFACTURER + " ; " + Build.PRODUCT + " ; " + Build.VERSION.SDK_INT + " ; " + ReportSender.appVersion;
		// The category gets a "catch: " prefix, so these reports can be told apart from sendReport
		// events in the analytics data.
		EasyTracker.getInstance(currentContext.getApplicationContext()).send(MapBuilder.createEvent("catch: " + reportName + " " + ReportSender.appVersion, stackTrace, phoneDescription, null).build());							
	}


}
