/*
 * Drives the timer overlay service Nserivce under Robolectric: picker values are set on its
 * overlay view, and button clicks start, pause or resume a countdown. After each click the test
 * runs the TimerService2 that the click started, so the alarm it schedules shows up in the shadow
 * alarm manager. Time moves forward only when the main looper idles, and a second Nserivce reads
 * back what the first one left, such as the recent-timers list. Other tests fire the scheduled
 * alarm to reach SoundService's window and its volume handling, close the Sound activity, and
 * check that resuming with a label that cannot be read is only logged.
 */
package com.alviza.studytogglesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import tim.NumberPicker;

/**
 * The timer overlay (Nserivce), the alarm it schedules through TimerService2 and Alarm, the alarm
 * window of SoundService and the Sound screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * Robolectric gives each test a fresh application, so these are set again in setUp every time.
     */
    private Application app;
    private SharedPreferences prefs;
    /**
     * Shadow of the real AlarmManager, so scheduled alarms can be inspected and fired without
     * waiting.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The package-named private file; the countdown length in milliseconds is read from it.
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The host has no media decoder: every source plays a one-second sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The button labels live in static fields, as in a fresh process.
        NotificationController labels = new NotificationController();
        labels.setStartText("Start");
        labels.setPauseText("Pause");
        labels.setLabel(null);
    }

    /**
     * Creates the service and sends one start command with flags 0 and start id 1; the tests then
     * use overlayView and timeView directly.
     */
    private Nserivce startTimerService() {
        return Robolectric.buildService(Nserivce.class, new Intent(app, Nserivce.class)).create()
                .startCommand(0, 1).get();
    }

    /**
     * Sets the three tim.NumberPicker wheels directly instead of by touch, so the next start click
     * reads h:m:s from them.
     */
    private void setPickers(Nserivce service, int h, int m, int s) {
        ((NumberPicker) service.overlayView.findViewById(R.id.hours)).setCurrent(h);
        ((NumberPicker) service.overlayView.findViewById(R.id.minutes)).setCurrent(m);
        ((NumberPicker) service.overlayView.findViewById(R.id.seconds)).setCurrent(s);
    }

    /** Runs the TimerService2 that the last button press started; it schedules the alarm. */
    private ShadowAlarmManager.ScheduledAlarm runTimerService2() {
        // Takes the oldest intent in the started-service queue; it must name TimerService2.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimerService2.class.getName(), started.getComponent().getClassName());
        // The service is created and started here, and the alarm it schedules is read back below.
        Robolectric.buildService(TimerService2.class, started).create().startCommand(0, 1);
        // Null if TimerService2 scheduled nothing.
        return alarms.peekNextScheduledAlarm();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs every message due in that span, which is
        // how the countdown advances without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Two-second countdown: starting stores 2000 ms and schedules an RTC_WAKEUP alarm with
     * interval 2000. Pausing cancels the alarm and freezes the display, resuming reschedules for
     * 3000 ms, and four more idle seconds end with Finish shown and the start button reset.
     */
    @Test
    public void countdownStartsPausesResumesAndRecentReloads() {
        Nserivce service = startTimerService();
        Button start = (Button) service.overlayView.findViewById(R.id.btnStart);
        Button stop = (Button) service.overlayView.findViewById(R.id.btnStop);
        setPickers(service, 0, 0, 2);
        start.performClick();

        assertEquals("Stop", text(start));
        // The length is kept in milliseconds: 0 h 0 m 2 s gives 2000.
        assertEquals(2000, prefs.getInt("com.alviza.studytogglesfree.TimerIntNew_1", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = runTimerService2();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(2000, alarm.interval);
        assertEquals(2, TimerService2.countdownSeconds);
        // After one of the two seconds the display has not yet dropped below 00:00:02.
        idle(1000);
        assertEquals("00:00:02", text(service.timeView));

        stop.performClick();
        assertEquals("Resume", text(stop));
        // Pause removes the scheduled alarm, not only the display updates.
        assertNull(alarms.peekNextScheduledAlarm());
        idle(3000);
        // Three idle seconds while paused leave the display unchanged.
        assertEquals("00:00:02", text(service.timeView));

        stop.performClick();
        assertEquals("Pause", text(stop));
        // Resume restarts from the shown 00:00:02 plus the extra second.
        assertEquals(3000, prefs.getInt("com.alviza.studytogglesfree.TimerIntNew_1", 0));
        assertEquals(3000, runTimerService2().interval);
        idle(4000);
        // The 3 s countdown ends within the 4 s idled, so the display shows its finish text.
        assertEquals("Finish", text(service.timeView));
        assertEquals("Start", text(start));

        // A new instance loads the most recent timer first in the spinner and puts its seconds
        // into the picker.
        Nserivce second = startTimerService();
        Spinner recent = (Spinner) second.overlayView.findViewById(R.id.recent_timers);
        assertEquals("00:00:02", text(recent.getAdapter().getView(0, null, recent)));
        assertEquals(2, ((NumberPicker) second.overlayView.findViewById(R.id.seconds)).getCurrent());
    }

    /**
     * new String gives objects distinct from the literals, and the buttons still switch to Stop
     * and Resume, so the labels are compared by content.
     */
    @Test
    public void labelsWithTheSameTextInOtherStringsStillStartAndPause() {
        NotificationController labels = new NotificationController();
        labels.setStartText(new String("Start"));
        labels.setPauseText(new String("Pause"));
        Nserivce service = startTimerService();
        Button start = (Button) service.overlayView.findViewById(R.id.btnStart);
        Button stop = (Button) service.overlayView.findViewById(R.id.btnStop);
        setPickers(service, 0, 0, 5);
        start.performClick();
        assertEquals("Stop", text(start));
        stop.performClick();
        assertEquals("Resume", text(stop));
    }

    /**
     * Schedules the alarm through TimerService2 with 2000 ms already stored, fires it, and follows
     * the chain to SoundService. Its overlay window raises the music volume until the window's
     * button dismisses it.
     */
    @Test
    public void firedAlarmShowsSoundServiceWindowUntilDismissed() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A known starting level of 3 lets the test check that the volume is later put back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // TimerService2 reads the length from preferences, so it is written before the service
        // starts.
        prefs.edit().putInt("com.alviza.studytogglesfree.TimerIntNew_1", 2000).commit();
        // Built by hand with ACTION_CALL instead of coming from a click on the overlay.
        Intent timer = new Intent(Intent.ACTION_CALL).setClassName(app, TimerService2.class.getName());
        Robolectric.buildService(TimerService2.class, timer).create().startCommand(0, 1);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the broadcast that the fired alarm delivered.
        idle(0);
        // Each alarm fires once: the receiver cancels it.
        assertNull(alarms.peekNextScheduledAlarm());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SoundService.class.getName(), started.getComponent().getClassName());
        // Only created, not started: the window checked below is already present after onCreate.
        SoundService service = Robolectric.buildService(SoundService.class, started).create().get();

        // The shadow window manager lists every view added as a window, so the alarm window is
        // found by the id of its button.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(
                service.getSystemService(Context.WINDOW_SERVICE));
        View window = findWindowWith(windows.getViews(), R.id.b1alarm);
        assertNotNull(window);
        // The raised level is the maximum divided by 1.5 and truncated; with a maximum of 15 that
        // is 10.
        int raised = (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 1.5);
        assertEquals(raised, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        window.findViewById(R.id.b1alarm).performClick();
        // Dismissal removes the window and the service stops itself.
        assertFalse(windows.getViews().contains(window));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The volume thread restores the saved level about a second after the dismissal.
        for (int i = 0; i < 50 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) != 3; i++) {
            // Polls every 100 ms for up to five seconds, because the restore runs on another
            // thread that idling the looper does not drive.
            Thread.sleep(100);
        }
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Returns the first window whose view tree contains the id, or null when none does.
     */
    private static View findWindowWith(List<View> views, int id) {
        for (View view : views) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Sound's button finishes the activity and sets the static finishedFlag to 1.
     */
    @Test
    public void soundScreenClosesWithItsButton() {
        Sound sound = Robolectric.buildActivity(Sound.class).setup().get();
        sound.findViewById(R.id.b1alarm).performClick();
        assertTrue(sound.isFinishing());
        assertEquals(1, Sound.finishedFlag);
    }

    /**
     * Nine start-then-stop pairs: 1 to 8 s, then 3 s again. Adding 8 pushes the oldest entry, 1,
     * out of the seven, and the repeated 3 moves to the front instead of appearing twice, giving
     * 3, 8, 7, 6, 5, 4, 2.
     */
    @Test
    public void recentListKeepsSevenWithRepeatedTimerMovedToFront() {
        Nserivce service = startTimerService();
        Button start = (Button) service.overlayView.findViewById(R.id.btnStart);
        int[] seconds = {1, 2, 3, 4, 5, 6, 7, 8, 3};
        for (int s : seconds) {
            setPickers(service, 0, 0, s);
            start.performClick();
            // The second click on the same button stops the timer, so each pass leaves the overlay
            // idle for the next picker values.
            start.performClick();
        }

        Nserivce second = startTimerService();
        Spinner recent = (Spinner) second.overlayView.findViewById(R.id.recent_timers);
        String[] expected = {"00:00:03", "00:00:08", "00:00:07", "00:00:06", "00:00:05", "00:00:04", "00:00:02"};
        assertEquals(expected.length, recent.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(recent.getAdapter().getView(i, null, recent)));
        }
    }

    /**
     * With the display set to 5:00 instead of the hh:mm:ss form, resuming starts no TimerService2
     * and schedules no alarm. The failure is logged together with the button name and the text.
     */
    @Test
    public void resumeWithUnreadableLabelIsReported() {
        Nserivce service = startTimerService();
        Button stop = (Button) service.overlayView.findViewById(R.id.btnStop);
        setPickers(service, 0, 0, 5);
        service.overlayView.findViewById(R.id.btnStart).performClick();
        stop.performClick();
        service.timeView.setText("5:00");
        // Drops the service started by the first click, so the null check below sees only what the
        // resume started.
        shadowOf(app).clearStartedServices();

        stop.performClick();

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarms.peekNextScheduledAlarm());
        boolean reported = false;
        // ShadowLog keeps every Log call, so the report is found by scanning the tag's messages
        // for both parts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
            reported |= item.msg.contains("catch: Nservice") && item.msg.contains("Resume Button 5:00");
        }
        assertTrue(reported);
    }
}
