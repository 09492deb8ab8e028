/*
 * A shared base for the overlay and widget tests. It writes preferences, finds windows the code
 * added through WindowManager by a view id they hold, and builds fixed touch events. It also pops
 * started intents and moves the main looper clock. The nested WidgetHost shadow, installed by each
 * subclass's @Config, makes widget updates addressed by component reach every widget placed with
 * createWidget.
 */
package com.alviza.studytogglesfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Shared helpers for the overlay and widget tests, and a widget host stand-in. */
abstract class OverlayHarness {

    /** Home screen stand-in: an update by provider component reaches each placed widget of it, as on a device. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-array overload with every id placed for this provider, so each
            // placed widget's view is refreshed.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * The prefix of the custom broadcast actions; a button name is appended, as in ACTION +
     * "bnote".
     */
    static final String ACTION = "alviza.studytogglesfree.custom.intent.action.";

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Same rules as elsewhere: a Boolean goes through putBoolean, other values are cast to
     * Integer, and commit stores synchronously.
     */
    void putPref(String key, Object value) {
        android.content.SharedPreferences.Editor e =
                app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putInt(key, (Integer) value);
        e.commit();
    }

    /** The window on screen that holds a view with this id, or null. */
    View window(int id) {
        // Scans the root views added through the window manager shadow and returns the first whose
        // tree contains the id.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(id) != null) return v;
        }
        return null;
    }

    static MotionEvent touch(int action) {
        // Down time and event time 0, position (10, 10), no meta state; drag tests measure their
        // moves from that x of 10.
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    String nextActivity() {
        // Pops the oldest started activity; when nothing was started the shadow gives null and
        // this line throws.
        return shadowApp.getNextStartedActivity().getComponent().getClassName();
    }

    String nextService() {
        return shadowApp.getNextStartedService().getComponent().getClassName();
    }

    void idle(long ms) {
        // Advances the main looper clock by ms and runs every task due in that span, such as
        // delayed starts and the panel's recall timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
