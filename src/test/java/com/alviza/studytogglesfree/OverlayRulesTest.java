/*
 * Checks the rules behind the floating HUD service TestSerivce. Stored Y, X, opacity and size
 * settings become window margins, alpha and icon, and a drag keeps the stored opacity. Destroy
 * removes every window, and the tests trace how the first-run guide and the panel open and close.
 * windowsWith counts the windows that hold an id, so a duplicate or leftover guide shows up. The
 * last tests cover the Overlay activity, the Widswit refresh path and the calculator service
 * reposting the notification.
 */
package com.alviza.studytogglesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The rules the HUD, panel, notification and widget rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OverlayHarness.WidgetHost.class)
public class OverlayRulesTest extends OverlayHarness {

    /**
     * Counts, rather than finds, the added windows that hold the id: 1 means the guide is shown
     * once, 0 that it is gone.
     */
    int windowsWith(int id) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int n = 0;
        for (View v : wm.getViews()) {
            if (v.findViewById(id) != null) n++;
        }
        return n;
    }

    static int imageRes(View image) {
        // Assumes the view is an ImageView; the shadow reports the drawable resource it was built
        // from, for comparison with R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hudPlacementFollowsTheStoredPositionOpacityAndSize() {
        // Marks the first-run guide as already shown, so only the HUD is added.
        putPref("com.alviza.Overlay_Frist_Run", 1);
        org.robolectric.android.controller.ServiceController<TestSerivce> service =
                Robolectric.buildService(TestSerivce.class).create();
        // The HUD is the window that holds imageView1.
        View hud = window(R.id.imageView1);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) hud.getLayoutParams();
        // Defaults Y 100, X 50, opacity 100: top edge, centred, opaque, middle size.
        assertEquals(-0.5f, p.verticalMargin, 1e-6);
        // Defaults trace as 0.5 - 100/100 = -0.5 vertically, 50/100 - 0.5 = 0 horizontally and
        // 100/100 = 1 for alpha; size unset picks sicon45.
        assertEquals(0f, p.horizontalMargin, 1e-6);
        assertEquals(1f, p.alpha, 1e-6);
        assertEquals(R.drawable.sicon45, imageRes(hud.findViewById(R.id.imageView1)));

        // A new start command applies changed settings to the HUD on screen.
        putPref("com.alviza.Overlay_Position_Y", 20);
        putPref("com.alviza.Overlay_Position_X", 80);
        putPref("com.alviza.Overlay_Position_T", 40);
        putPref("com.alviza.Overlay_Size", 2);
        // Flags 0 and start id 2 reach the already-created service, which must update the HUD view
        // it placed earlier, since the same view's params are read again.
        service.startCommand(0, 2);
        p = (WindowManager.LayoutParams) hud.getLayoutParams();
        // Y 20 gives 0.5 - 0.2 = 0.3, X 80 gives 0.8 - 0.5 = 0.3, opacity 40 gives alpha 0.4, and
        // size 2 picks sicon50.
        assertEquals(0.3f, p.verticalMargin, 1e-6);
        assertEquals(0.3f, p.horizontalMargin, 1e-6);
        assertEquals(0.4f, p.alpha, 1e-6);
        assertEquals(R.drawable.sicon50, imageRes(hud.findViewById(R.id.imageView1)));
    }

    @Test
    public void draggingAfterAStartCommandKeepsTheStoredOpacity() {
        putPref("com.alviza.Overlay_Frist_Run", 1);
        org.robolectric.android.controller.ServiceController<TestSerivce> service =
                Robolectric.buildService(TestSerivce.class).create();
        View hud = window(R.id.imageView1);
        // The first tap opens the panel; the start command that follows then reapplies settings
        // while the panel is up.
        hud.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertNotNull(window(R.id.volhigh));
        service.startCommand(0, 2);
        hud.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Down at x 10, then a move to x 40 at event time 10: the 30-pixel delta becomes p.x 30.
        hud.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 60, 0));
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) hud.getLayoutParams();
        assertEquals(30, p.x);
        // Alpha must stay 1, the stored default opacity of 100, through the drag.
        assertEquals(1f, p.alpha, 1e-6);
    }

    @Test
    public void destroyRemovesTheGuideAndThePanel() {
        // No first-run preference is set, so creating the service shows the guide window RL3 once.
        org.robolectric.android.controller.ServiceController<TestSerivce> first =
                Robolectric.buildService(TestSerivce.class).create();
        assertEquals(1, windowsWith(R.id.RL3));
        first.destroy();
        assertEquals(0, windowsWith(R.id.RL3));

        // The first service left the first-run marker set, so this one shows no guide; the tap
        // opens the panel, and destroy must remove both the panel and the HUD.
        org.robolectric.android.controller.ServiceController<TestSerivce> second =
                Robolectric.buildService(TestSerivce.class).create();
        window(R.id.imageView1).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertNotNull(window(R.id.volhigh));
        second.destroy();
        assertNull(window(R.id.volhigh));
        assertNull(window(R.id.imageView1));
    }

    @Test
    public void hudAtBottomIsPinnedBottomCentre() {
        putPref("com.alviza.Overlay_Frist_Run", 1);
        // Overlay_Position 1 pins the HUD to bottom centre with zero vertical margin whatever Y
        // holds; size 0 picks sicon40.
        putPref("com.alviza.Overlay_Position", 1);
        putPref("com.alviza.Overlay_Size", 0);
        Robolectric.buildService(TestSerivce.class).create();
        View hud = window(R.id.imageView1);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) hud.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, p.gravity);
        assertEquals(0f, p.verticalMargin, 1e-6);
        assertEquals(R.drawable.sicon40, imageRes(hud.findViewById(R.id.imageView1)));
    }

    @Test
    public void overlayOffStillShowsTheFirstRunGuideOnce() {
        // With the overlay off there is no HUD, yet the guide appears once and the marker becomes
        // 1; a second create adds no second guide.
        putPref("DisableOverlayNew", true);
        Robolectric.buildService(TestSerivce.class).create();
        assertNull(window(R.id.imageView1));
        assertEquals(1, windowsWith(R.id.RL3));
        assertEquals(1, app.getSharedPreferences(app.getPackageName(), 0)
                .getInt("com.alviza.Overlay_Frist_Run", 0));

        Robolectric.buildService(TestSerivce.class).create();
        assertEquals(1, windowsWith(R.id.RL3));
    }

    @Test
    public void guideLeavesOnTheThirdBackgroundTapOrOpensThePanelFromTheLogo() {
        // The static tap counter survives between tests in the same JVM, so it is reset before
        // counting.
        TestSerivce.clickCount = 0;
        Robolectric.buildService(TestSerivce.class).create();
        View guide = window(R.id.RL3);
        assertNotNull(window(R.id.imageView1));
        // Taps on the guide background: the first two keep it, and the third removes it without
        // opening the panel.
        guide.findViewById(R.id.RL3).performClick();
        guide.findViewById(R.id.RL3).performClick();
        assertEquals(1, windowsWith(R.id.RL3));
        guide.findViewById(R.id.RL3).performClick();
        assertEquals(0, windowsWith(R.id.RL3));
        assertNull(window(R.id.volhigh));

        // Resetting the marker to 0 makes the next service show the guide again. The earlier guide
        // is gone, so window(R.id.RL3) finds the new one, and its logo im3 closes it and opens the
        // panel.
        putPref("com.alviza.Overlay_Frist_Run", 0);
        Robolectric.buildService(TestSerivce.class).create();
        window(R.id.RL3).findViewById(R.id.im3).performClick();
        assertEquals(0, windowsWith(R.id.RL3));
        assertNotNull(window(R.id.volhigh));
    }

    @Test
    public void voiceButtonKeepsThePanelAndAnOutsideTouchClosesIt() {
        putPref("com.alviza.Overlay_Frist_Run", 1);
        Robolectric.buildService(TestSerivce.class).create();
        window(R.id.imageView1).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        View panel = window(R.id.volhigh);

        // volhigh starts Nserivce2 and, unlike the other panel buttons, leaves the panel open.
        panel.findViewById(R.id.volhigh).performClick();
        assertEquals(Nserivce2.class.getName(), nextService());
        assertNotNull(window(R.id.volhigh));
        // The recall timer redraws the panel icons from the controller state.
        NotificationController.customIconActive = true;
        // 200 ms covers the recall timer, which then draws custom2 from the flag set above.
        idle(200);
        assertEquals(R.drawable.custom2, imageRes(panel.findViewById(R.id.volhigh)));
        // The static flag is restored so later tests see the default icon.
        NotificationController.customIconActive = false;

        // A touch outside the panel window closes the panel but leaves the HUD.
        panel.dispatchTouchEvent(touch(MotionEvent.ACTION_OUTSIDE));
        assertNull(window(R.id.volhigh));
        assertNotNull(window(R.id.imageView1));
    }

    @Test
    public void overlayAtBottomOpensTheBottomPanel() {
        putPref("com.alviza.Overlay_Position", 1);
        // Position 1 gives the Overlay activity's window bottom gravity.
        Overlay overlay = Robolectric.buildActivity(Overlay.class).setup().get();
        assertEquals(Gravity.BOTTOM, overlay.getWindow().getAttributes().gravity);
        assertTrue(overlay.findViewById(R.id.bcalc).performClick());
        assertEquals("calculator.Cserver", nextService());
    }

    @Test
    public void widswitRefreshBindsTheCalculatorAsAService() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Places one MyWidgetProvider widget with the layout status_img8.
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.status_img8);
        // Creating and destroying Widswit updates the widget by provider component; WidgetHost
        // routes that update to this id, so the view read next carries the new bindings.
        Robolectric.buildActivity(Widswit.class).setup().destroy();
        View widget = widgets.getViewFor(id);
        assertTrue(widget.findViewById(R.id.bcalc).performClick());
        assertEquals("calculator.Cserver", nextService());
    }

    @Test
    public void calculatorStartRepostsTheNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Enables the notification, posts it, then clears all notifications so the check below
        // sees only the repost.
        putPref("DisableNotifiNew", false);
        new NotificationController().showNotification(app, null);
        nm.cancelAll();
        assertEquals(0, shadowOf(nm).size());

        Robolectric.buildService(calculator.Cserver.class).create();
        // Creating calculator.Cserver on its own posts notification 2098 again.
        assertNotNull(shadowOf(nm).getNotification(2098));
    }
}
