/*
 * Stand-in for the analytics library's EasyTracker, which no package registry serves. It keeps the
 * members the app calls and only logs each hit; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    /**
     * The context is ignored; the library's EasyTracker uses it to load its analytics.xml
     * settings.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "activity start: " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "activity stop: " + activity.getClass().getName());
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit: " + hit);
    }
}
