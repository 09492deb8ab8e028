/*
 * Builds and posts the app's ongoing notification, a RemoteViews bar of six icon buttons whose
 * taps each open an activity or start a service through a PendingIntent. The icons come from
 * static state fields that every instance shares, so callers in this code create a fresh instance,
 * change that state and call showNotification to repaint. Each call re-reads preferences for the
 * background theme and for whether posting is disabled. When a service is passed, the result
 * becomes that service's foreground notification; otherwise it is posted with notify. Both paths
 * use one fixed id, so each call replaces the last.
 */
package com.alviza.studytogglesfree;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import calculator.Cserver;

import clip.ClipList;

import nlist.NotesList;

public class NotificationController {

    private String timerLabel;
    private int elapsedMinutes;
    private int totalTime;
    private int counter = 1;
    private AudioManager audioManager;
    private NotificationManager notificationManager;
    /**
     * Static, so every instance shares these flags: a caller sets them on one instance, and any
     * later showNotification, even on a new instance, paints the icons from them.
     */
    public static boolean customIconActive = false;
    public static int clipState = 0;
    public static boolean micActive = false;
    public static boolean noteActive = false;
    public static boolean calcActive = false;
    private RemoteViews notificationView;
    private int volumeControl;
    private boolean notificationsDisabled;
    private SharedPreferences defaultPrefs;
    private int iconMode;
    private int backgroundTheme;
    /**
     * Package-named private preference file, from which showNotification reads the background
     * theme and the notification-disable flag, while defaultPrefs holds pin and volcon.
     */
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Selects the alarm icon in getAlarmIcon: 0 to 3 each have their own drawable, and anything
     * else shows alarmd.
     */
    public static int alarmIndex = 0;
    public static String label;
    public static String pauseText = "Pause";
    public static String startText = "Start";
    private Context context;
    private int offset = 0;
    private boolean pinned;
    public static boolean pendingUpdate = false;

    public String getStartText() {
        return startText;
    }

    /**
     * Writes the static field, so the new index is seen by all instances and by the next repaint.
     */
    public void setAlarmIndex(int newAlarmIndex) {
        alarmIndex = newAlarmIndex;
    }

    /**
     * Needs a context that can return the audio and notification services. Each call reloads every
     * preference, builds the views from scratch and posts them, so it fully replaces the
     * notification rather than patching it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(Context activityContext, TestSerivce service) {
        context = activityContext;
        audioManager = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
        notificationManager = (NotificationManager) activityContext.getSystemService(Context.NOTIFICATION_SERVICE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
        prefs = activityContext.getSharedPreferences(activityContext.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = defaultPrefs.edit();
        pinned = defaultPrefs.getBoolean("pin", false);
        // iconMode is always 1 here, so the RemoteViews below is always created and the icon block
        // always runs.
        iconMode = 1;
        backgroundTheme = prefs.getInt("com.alviza.backcolorint", 1);
        // A missing DisableNotifiNew reads as true, so nothing is posted until that key has been
        // saved as false.
        notificationsDisabled = prefs.getBoolean("DisableNotifiNew", true);
        volumeControl = defaultPrefs.getInt("volcon", 3);
        context = activityContext;
        try {
            Intent audioIntent = new Intent();
            audioIntent.setAction("alviza.studytogglesfree.custom.intent.action.volhigh");
            Intent volLowIntent = new Intent();
            volLowIntent.setAction("alviza.studytogglesfree.custom.intent.action.vollow");
            Intent voloffIntent = new Intent();
            voloffIntent.setAction("alviza.studytogglesfree.custom.intent.action.voloff");
            Intent bvolIntent = new Intent();
            bvolIntent.setAction("alviza.studytogglesfree.custom.intent.action.bvol");
            Intent cycIntent = new Intent();
            cycIntent.setAction("alviza.studytogglesfree.custom.intent.action.cyc");
            Intent bprefIntent = new Intent();
            bprefIntent.setAction("alviza.studytogglesfree.custom.intent.action.bpref");
            Intent bnoteIntent = new Intent();
            bnoteIntent.setAction("alviza.studytogglesfree.custom.intent.action.bnote");
            Intent bcalcIntent = new Intent();
            bcalcIntent.setAction("alviza.studytogglesfree.custom.intent.action.bcalc");
            // One request code serves every PendingIntent below. Intents with different target
            // components still yield distinct PendingIntents. The long time is cut to its low 32
            // bits, so the code can be negative.
            int requestCode = (int) System.currentTimeMillis();
            // With flags 0, an existing PendingIntent matching the same code and intent is reused
            // rather than replaced.
            PendingIntent audio = PendingIntent.getService(context, requestCode, new Intent(context, Nserivce2.class), 0);
            PendingIntent vollow = PendingIntent.getActivity(context, requestCode, new Intent(context, ClipList.class), 0);
            PendingIntent voloff = PendingIntent.getService(context, requestCode, new Intent(context, Nserivce.class), 0);
            PendingIntent.getActivity(context, requestCode, new Intent(context, Sound.class), 0);
            PendingIntent bvol = PendingIntent.getActivity(context, requestCode, new Intent(context, Sound.class), 0);
            PendingIntent bpref = PendingIntent.getActivity(context, requestCode, new Intent(context, MyPrefs.class), 0);
            PendingIntent bnote = PendingIntent.getActivity(context, requestCode, new Intent(context, NotesList.class), 0);
            PendingIntent bcalc = PendingIntent.getService(context, requestCode, new Intent(context, Cserver.class), 0);

            if (iconMode >= 0) {
                // Every view id set below must exist in the status_img8 layout.
                notificationView = new RemoteViews(context.getPackageName(), R.layout.status_img8);
            }
            if (volumeControl != -1) {
                // elapsedMinutes and totalTime are never assigned in this class, so this yields
                // "0/0". A volcon of -1 gives an empty label instead.
                timerLabel = elapsedMinutes+"/"+totalTime;
            }
            if (volumeControl == -1) {
                timerLabel = "";
            }
            // Taps route per id: volhigh starts Nserivce2, vollow opens ClipList, voloff starts
            // Nserivce, streamb opens Sound, bpref opens MyPrefs, bnote opens NotesList and bcalc
            // starts Cserver.
            notificationView.setOnClickPendingIntent(R.id.volhigh, audio);
            notificationView.setOnClickPendingIntent(R.id.vollow, vollow);
            notificationView.setOnClickPendingIntent(R.id.voloff, voloff);
            notificationView.setOnClickPendingIntent(R.id.streamb, bvol);
            notificationView.setOnClickPendingIntent(R.id.bpref, bpref);
            notificationView.setOnClickPendingIntent(R.id.bnote, bnote);
            notificationView.setOnClickPendingIntent(R.id.bcalc, bcalc);

            notificationView.setPendingIntentTemplate(R.id.volhigh, audio);
            notificationView.setPendingIntentTemplate(R.id.vollow, vollow);
            notificationView.setPendingIntentTemplate(R.id.voloff, voloff);
            notificationView.setPendingIntentTemplate(R.id.streamb, bvol);
            notificationView.setPendingIntentTemplate(R.id.bpref, bpref);
            notificationView.setPendingIntentTemplate(R.id.bnote, bnote);
            notificationView.setPendingIntentTemplate(R.id.bcalc, bcalc);
            // Theme 0 clears the container and all six button cells, and 1 puts b10 on the cells.
            // Theme 2 sets only the container to b4 and leaves the cells as the layout has them,
            // and 3 puts b4 on the cells. Any other value changes no background.
            if (backgroundTheme == 0) {
                notificationView.setInt(R.id.backg, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck1, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck2, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck3, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck4, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck5, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck6, "setBackgroundResource", R.drawable.empty);
            }
            if (backgroundTheme == 1) {
                notificationView.setInt(R.id.backg, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck1, "setBackgroundResource", R.drawable.b10);
                notificationView.setInt(R.id.buck2, "setBackgroundResource", R.drawable.b10);
                notificationView.setInt(R.id.buck3, "setBackgroundResource", R.drawable.b10);
                notificationView.setInt(R.id.buck4, "setBackgroundResource", R.drawable.b10);
                notificationView.setInt(R.id.buck5, "setBackgroundResource", R.drawable.b10);
                notificationView.setInt(R.id.buck6, "setBackgroundResource", R.drawable.b10);
            }
            if (backgroundTheme == 2) {
                notificationView.setInt(R.id.backg, "setBackgroundResource", R.drawable.b4);
            }
            if (backgroundTheme == 3) {
                notificationView.setInt(R.id.backg, "setBackgroundResource", R.drawable.empty);
                notificationView.setInt(R.id.buck1, "setBackgroundResource", R.drawable.b4);
                notificationView.setInt(R.id.buck2, "setBackgroundResource", R.drawable.b4);
                notificationView.setInt(R.id.buck3, "setBackgroundResource", R.drawable.b4);
                notificationView.setInt(R.id.buck4, "setBackgroundResource", R.drawable.b4);
                notificationView.setInt(R.id.buck5, "setBackgroundResource", R.drawable.b4);
                notificationView.setInt(R.id.buck6, "setBackgroundResource", R.drawable.b4);
            }
            if (iconMode == 1) {
                // Each icon comes from the matching getter, which reads the shared static state.
                notificationView.setImageViewResource(R.id.volhigh, getCustomIcon());
                notificationView.setImageViewResource(R.id.vollow, getClipIcon());
                notificationView.setImageViewResource(R.id.voloff, getAlarmIcon());
                notificationView.setImageViewResource(R.id.bpref, getMicIcon());
                notificationView.setImageViewResource(R.id.bnote, getNoteIcon());
                notificationView.setImageViewResource(R.id.bcalc, getCalcIcon());
            }
            // Posting happens only when the disable flag is stored as false; otherwise the views
            // are built and discarded.
            if (notificationsDisabled == false) {
                // API 15 and below build through getNotification; newer versions use build with
                // priority and the expanded view.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    Notification.Builder mBuilder =
                            new Notification.Builder(context.getApplicationContext())
                                    .setSmallIcon(R.drawable.sicon)
                                    .setContent(notificationView)
                                    .setOngoing(true);
                    NotificationManager mNotifyManager =
                            (NotificationManager)
                                    activityContext.getSystemService(Context.NOTIFICATION_SERVICE);

                    // With a service, startForeground makes this the service's foreground
                    // notification; without one it is posted with notify. Both use id 2098, so
                    // each call replaces the previous notification.
                    if (service != null) {
                        service.startForeground(2098, mBuilder.getNotification());
                    } else {
                        mNotifyManager.notify(2098, mBuilder.getNotification());
                    }
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    Notification n = new Notification.Builder(context.getApplicationContext())
                            .setSmallIcon(R.drawable.sicon)
                            .setContent(notificationView).setOngoing(true).setPriority(Notification.PRIORITY_MAX)
                            .build();
                    // The expanded view reuses the same RemoteViews, so the large form shows the
                    // same six buttons, and PRIORITY_MAX ranks it high in the shade.
                    n.bigContentView = notificationView;
                    NotificationManager mNotificationManager = (NotificationManager) activityContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (service != null) {
                        service.startForeground(2098, n);
                    } else {
                        notificationManager.notify(2098, n);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building or posting ends here: a report is sent and the call
            // returns normally, leaving whatever notification was already shown.
            new ReportSender().sendCatchReport(activityContext.getApplicationContext(), "NotifiMe", "notification method", null, null);
        }
    }

    /**
     * startText, pauseText and label are static, so these setters and getters act on state shared
     * by every instance.
     */
    public void setStartText(String text) {
        startText = text;
    }

    public void setCustomIconActive(boolean customIconActive) {
        // Assigning through this still writes the static field, so all instances see the new flag.
        this.customIconActive = customIconActive;
    }

    public String getPauseText() {
        return pauseText;
    }

    public void setPauseText(String text) {
        pauseText = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    public int getAlarmIndex() {
        return alarmIndex;
    }

    public boolean isCustomIconActive() {
        if (customIconActive) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each icon getter picks a drawable from shared static state; here custom2 is used when
     * customIconActive is set, and custom otherwise.
     */
    public int getCustomIcon() {
        if (customIconActive) {
            return R.drawable.custom2;
        } else {
            return R.drawable.custom;
        }
    }

    /**
     * Every clipState value, including values outside 0 to 2, returns clip1.
     */
    public int getClipIcon() {
        if (clipState == 0) {
            return R.drawable.clip1;
        }
        if (clipState == 1) {
            return R.drawable.clip1;
        }
        if (clipState == 2) {
            return R.drawable.clip1;
        }
        return R.drawable.clip1;
    }

    /**
     * Returns mc1 when micActive is set and mc2 otherwise, and the note and calculator getters
     * below follow the same pattern.
     */
    public int getMicIcon() {
        if (micActive) {
            return R.drawable.mc1;
        } else {
            return R.drawable.mc2;
        }
    }

    public int getNoteIcon() {
        if (noteActive) {
            return R.drawable.nc1;
        } else {
            return R.drawable.nc2;
        }
    }

    public int getCalcIcon() {
        if (calcActive) {
            return R.drawable.bc1;
        } else {
            return R.drawable.bc2;
        }
    }

    /**
     * Example: alarmIndex 2 gives alarml15, while a value like 5 matches no test and keeps the
     * alarmd default.
     */
    public int getAlarmIcon() {
        int alarmIcon = R.drawable.alarmd;
        if (alarmIndex == 0) {
            alarmIcon = R.drawable.alarmd;
        }
        if (alarmIndex == 1) {
            alarmIcon = R.drawable.alarml1;
        }
        if (alarmIndex == 2) {
            alarmIcon = R.drawable.alarml15;
        }
        if (alarmIndex == 3) {
            alarmIcon = R.drawable.alarml30;
        }
        return alarmIcon;
    }

}
