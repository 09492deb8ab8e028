/*
 * Runs the HUD service, its ongoing notification, the home-screen widget MyWidgetProvider, the
 * WidgetEditor theme picker and the Overlay panel activity, and checks which components their
 * buttons and broadcasts start. Click targets are RemoteViews that Robolectric inflates, the panel
 * window found through OverlayHarness, or the activity's own views. Each performClick fires a
 * PendingIntent or a listener, and the resulting start lands in the ShadowApplication queues that
 * nextActivity and nextService pop. Static state in MyWidgetProvider and WidgetEditor is set or
 * read directly, so tests reset it before use.
 */
package com.alviza.studytogglesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** HUD service, notification, widget, widget theme editor and the Overlay panel, run as Android runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OverlayHarness.WidgetHost.class)
public class OverlayWidgetTest extends OverlayHarness {

    @Test
    public void hudAppearsAndItsTapOpensThePanel() {
        putPref("com.alviza.Overlay_Frist_Run", 1);
        // The service is created and then given a start command with start id 1; the marker
        // preference keeps the first-run guide away.
        Robolectric.buildService(TestSerivce.class).create().startCommand(0, 1);

        View hud = window(R.id.imageView1);
        assertNotNull(hud);
        // There is no panel until the HUD is touched.
        assertNull(window(R.id.volhigh));

        hud.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        View panel = window(R.id.volhigh);
        assertNotNull(panel);
        // The panel window also holds the backg view.
        assertNotNull(panel.findViewById(R.id.backg));

        // A panel button starts its component and closes the panel.
        assertTrue(panel.findViewById(R.id.bcalc).performClick());
        assertEquals("calculator.Cserver", nextService());
        assertNull(window(R.id.volhigh));
        assertNotNull(window(R.id.imageView1));
    }

    @Test
    public void notificationAppearsOnlyWhenEnabled() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        putPref("com.alviza.Overlay_Frist_Run", 1);
        Robolectric.buildService(TestSerivce.class).create();
        // With DisableNotifiNew unset, no notification is posted.
        assertEquals(0, shadowOf(nm).size());

        putPref("DisableNotifiNew", false);
        Robolectric.buildService(TestSerivce.class).create();
        // 2098 is the id the notification is posted under; its flags must include
        // FLAG_ONGOING_EVENT and its content view must use status_img8.
        Notification n = shadowOf(nm).getNotification(2098);
        assertNotNull(n);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.status_img8, n.contentView.getLayoutId());

        // Its buttons open the screens and the calculator service.
        View shown = n.contentView.apply(app, null);
        // apply inflates the RemoteViews into real views with their click intents, so a click
        // starts what a tap on the notification would.
        assertTrue(shown.findViewById(R.id.bnote).performClick());
        assertEquals("nlist.NotesList", nextActivity());
        assertTrue(shown.findViewById(R.id.bcalc).performClick());
        assertEquals("calculator.Cserver", nextService());
    }

    @Test
    public void widgetUpdateBindsItsButtons() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update, which binds the button intents clicked below.
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.status_img8);
        View widget = widgets.getViewFor(id);

        // vollow opens clip.ClipList, voloff starts Nserivce, bcalc starts calculator.Cserver and
        // streamb opens Sound.
        assertTrue(widget.findViewById(R.id.vollow).performClick());
        assertEquals("clip.ClipList", nextActivity());
        assertTrue(widget.findViewById(R.id.voloff).performClick());
        assertEquals(Nserivce.class.getName(), nextService());
        assertTrue(widget.findViewById(R.id.bcalc).performClick());
        assertEquals("calculator.Cserver", nextService());
        assertTrue(widget.findViewById(R.id.streamb).performClick());
        assertEquals(Sound.class.getName(), nextActivity());
    }

    @Test
    public void widgetBroadcastStartsTheWidswitScreensInTurn() {
        // The manifest routes a widget action to the provider; bnote starts Widswit2 alone.
        app.sendBroadcast(new Intent(app, MyWidgetProvider.class).setAction(ACTION + "bnote"));
        // The broadcast is delivered through the main looper; 100 ms lets delivery and any delayed
        // start finish.
        idle(100);
        assertEquals(Widswit2.class.getName(), nextActivity());
        // Exactly one activity starts: bnote opens Widswit2 and nothing else.
        assertNull(shadowApp.getNextStartedActivity());

        // Each voloff press starts the next screen in turn: Widswit, Widswit2, then Widswit3.
        MyWidgetProvider.voloffState = 0;
        // A list filled by the wrapper records the starts in order, apart from the shadow queue.
        final List<String> started = new ArrayList<>();
        // onReceive is called directly with this wrapper, so each startActivity is captured
        // instead of reaching the application.
        Context receiverContext = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                started.add(intent.getComponent().getClassName());
            }
        };
        // Three presses in a row, each checked to add exactly one start.
        for (int press = 1; press <= 3; press++) {
            new MyWidgetProvider().onReceive(receiverContext,
                    new Intent(app, MyWidgetProvider.class).setAction(ACTION + "voloff"));
            idle(100);
            assertEquals(press, started.size());
        }
        assertEquals(Widswit.class.getName(), started.get(0));
        assertEquals(Widswit2.class.getName(), started.get(1));
        assertEquals(Widswit3.class.getName(), started.get(2));
        assertEquals(3, started.size());
        // After the third press the static cycle counter has wrapped back to 0.
        assertEquals(0, MyWidgetProvider.voloffState);
    }

    @Test
    public void widgetEditorStoresTheChosenTheme() {
        // A configure intent for widget id 7, as a host sends when a widget is placed.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetEditor editor = Robolectric.buildActivity(WidgetEditor.class, configure).setup().get();
        // The host keeps the placed widget.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(7, shadowOf(editor).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // The editor shows its theme list at once; item 4 is labelled Blue.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadowDialog = shadowOf(dialog);
        assertEquals("Blue", shadowDialog.getItems()[4].toString());
        // Choosing item 4 stores 4 both in the static themeIndex and under WidgetBack, then
        // finishes the editor.
        shadowDialog.clickOnItem(4);

        assertEquals(4, WidgetEditor.themeIndex);
        assertEquals(4, app.getSharedPreferences(app.getPackageName(), 0)
                .getInt("com.alviza.studytogglesfree.WidgetBack", -1));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void overlayButtonsStartTheirComponents() {
        // One Overlay instance serves every row, so each button must start its component on the
        // same screen; finishing is checked only after the loop.
        Overlay overlay = Robolectric.buildActivity(Overlay.class).setup().get();
        String[][] expected = {
                {"volhigh", "service", Nserivce2.class.getName()},
                {"vollow", "activity", "clip.ClipList"},
                {"voloff", "service", Nserivce.class.getName()},
                {"bpref", "activity", MyPrefs.class.getName()},
                {"bnote", "activity", "nlist.NotesList"},
                {"bcalc", "service", "calculator.Cserver"},
        };
        for (String[] row : expected) {
            int id = app.getResources().getIdentifier(row[0], "id", app.getPackageName());
            assertTrue(row[0], overlay.findViewById(id).performClick());
            // Pops the kind of intent the row expects; the resolve call below checks that the
            // manifest declares it.
            Intent started = row[1].equals("service")
                    ? shadowApp.getNextStartedService() : shadowApp.getNextStartedActivity();
            assertEquals(row[0], row[2], started.getComponent().getClassName());
            assertNotNull(row[0], row[1].equals("service")
                    ? app.getPackageManager().resolveService(started, 0)
                    : app.getPackageManager().resolveActivity(started, 0));
        }
        assertTrue(overlay.isFinishing());
    }
}
