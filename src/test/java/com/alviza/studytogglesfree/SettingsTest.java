/*
 * Opens MyPrefs, clicks its items and checks the preferences they write, the components they start
 * or stop and the dialogs they raise. Every click idles the main looper, so posted starts, stops
 * and dialogs have happened before the checks. Dialog tests read the latest AlertDialog from
 * ShadowAlertDialog and act on its views, buttons or items. Two tests call TimerIntervalListener
 * and ThemeChoiceListener directly to reach input the dialog fields cannot produce. The position
 * test ends by starting TestSerivce and reading the HUD window, which ties the dialog's stored
 * numbers to the margins the overlay draws.
 */
package com.alviza.studytogglesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** MyPrefs items and the rules behind its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The same package-named file that MyPrefs and the overlay read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    private static MyPrefs open() {
        // setup runs create through resume, so every item is bound before a click.
        return Robolectric.buildActivity(MyPrefs.class).setup().get();
    }

    /**
     * Fails unless the view has a click listener; idling then runs anything the click posted.
     */
    private static void click(MyPrefs screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // Null when no dialog has been shown in this test, which fails here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static boolean switchOn(MyPrefs screen, int id) {
        // A switch counts as on when its background was built from rrsw2.
        int res = shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
        return res == R.drawable.rrsw2;
    }

    @Test
    public void switchItemsToggleAndPersist() {
        MyPrefs screen = open();
        // From the defaults, each click flips its stored value: boot to true, DisableNotifiNew
        // from true to false, Disable_random_colors_notes to false and DisableOverlayNew to true.
        click(screen, R.id.prefsItem1);
        assertTrue(prefs.getBoolean("boot", false));
        click(screen, R.id.prefsItem2);
        assertFalse(prefs.getBoolean("DisableNotifiNew", true));
        // With the overlay enabled, a notification change restarts it.
        assertEquals(TestSerivce.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
        click(screen, R.id.prefsItem_new_9_2014);
        assertFalse(prefs.getBoolean("Disable_random_colors_notes", true));
        click(screen, R.id.prefsItem_new_1);
        // Turning the overlay off stops TestSerivce.
        assertTrue(prefs.getBoolean("DisableOverlayNew", false));
        assertEquals(TestSerivce.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());

        // A new screen shows every switch on, and a click turns one off again.
        MyPrefs again = open();
        // After one click each, all four switch backgrounds show rrsw2 on a new screen, so the
        // drawing follows the stored values and not per-screen state.
        for (int id : new int[] {R.id.rr1, R.id.rr2, R.id.rr3, R.id.rr_9_2014}) {
            assertTrue(switchOn(again, id));
        }
        // A second click turns boot back off, and the switch redraws at once.
        click(again, R.id.prefsItem1);
        assertFalse(prefs.getBoolean("boot", true));
        assertFalse(switchOn(again, R.id.rr1));
    }

    @Test
    public void screenItemsOpenTheirScreensAndExitStopsServices() {
        int[] items = {R.id.prefsItem5, R.id.prefsItem6, R.id.prefsItem7, R.id.prefsItem8};
        // Parallel to items: prefsItem5 opens Adv, 6 opens Adv3, 7 opens Adv2 and 8 opens Info.
        // Each click also finishes MyPrefs, so every item gets a fresh screen.
        String[] targets = {"Adv", "Adv3", "Adv2", "Info"};
        for (int i = 0; i < items.length; i++) {
            MyPrefs screen = open();
            click(screen, items[i]);
            Intent started = shadowApp.getNextStartedActivity();
            assertEquals("com.alviza.studytogglesfree." + targets[i],
                    started.getComponent().getClassName());
            assertNotNull(app.getPackageManager().resolveActivity(started, 0));
            assertTrue(screen.isFinishing());
        }
        MyPrefs screen = open();
        // prefsItem10 only finishes the screen.
        click(screen, R.id.prefsItem10);
        assertTrue(screen.isFinishing());

        // Exit; the screen is not destroyed here, since its onDestroy would end the process.
        screen = open();
        click(screen, R.id.prefsItem9);
        // Exit writes end as 0 and stops the four services in this order.
        assertEquals(0, prefs.getInt("end", 1));
        for (Class<?> service : new Class<?>[] {TestSerivce.class, Nserivce.class, SpeakS.class,
                clip.Mclip.class}) {
            assertEquals(service.getName(),
                    shadowApp.getNextStoppedService().getComponent().getClassName());
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void positionDialogStoresWhatTheOverlayUses() {
        // With the overlay disabled, the position item shows a toast and no dialog.
        prefs.edit().putBoolean("DisableOverlayNew", true).commit();
        click(open(), R.id.prefsItem_new_2);
        assertEquals("Overlay is Disable", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs.edit().putBoolean("DisableOverlayNew", false).commit();
        click(open(), R.id.prefsItem_new_2);
        AlertDialog dialog = latestDialog();
        VerticalSeekBar yBar = dialog.findViewById(R.id.SB1);
        // With nothing stored, SB1 starts at 100 and radio1 is checked.
        assertEquals(100, yBar.getProgress());
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio1)).isChecked());

        // The vertical bar has its top at the maximum: a touch a quarter down gives 75.
        int height = yBar.getHeight();
        assertTrue(height > 0);
        // A touch at a quarter of the height gives 100 - 100 × 0.25 = 75.
        yBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, height / 4f, 0));
        ((SeekBar) dialog.findViewById(R.id.SB2)).setProgress(80);
        ((SeekBar) dialog.findViewById(R.id.SB3)).setProgress(40);
        // Clicking radio0 stores all three bars and size 0, then restarts TestSerivce.
        dialog.findViewById(R.id.radio0).performClick();
        assertEquals(75, prefs.getInt("com.alviza.Overlay_Position_Y", 0));
        assertEquals(80, prefs.getInt("com.alviza.Overlay_Position_X", 0));
        assertEquals(40, prefs.getInt("com.alviza.Overlay_Position_T", 0));
        assertEquals(0, prefs.getInt("com.alviza.Overlay_Size", 1));
        assertEquals(TestSerivce.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());

        // The overlay maps 0..100 to margins of 0.5 - Y/100 and X/100 - 0.5, opacity T/100.
        Robolectric.buildService(TestSerivce.class).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(WindowManager.class);
        // Y 75 gives 0.5 - 0.75 = -0.25, X 80 gives 0.3, and T 40 gives alpha 0.4, which is how
        // the loop picks the HUD out of the windows.
        WindowManager.LayoutParams hud = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (lp.alpha == 0.4f) hud = lp;
        }
        assertNotNull(hud);
        assertEquals(-0.25f, hud.verticalMargin, 1e-4);
        assertEquals(0.3f, hud.horizontalMargin, 1e-4);
    }

    @Test
    public void timerIntervalDialogKeepsEmptyAndCapsAt999() {
        String key = "com.alviza.studytogglesfree.TimerInt1";
        // A stored interval of 7 shows as the field's hint, and OK on an empty field keeps 7.
        prefs.edit().putInt(key, 7).commit();
        MyPrefs screen = open();
        click(screen, R.id.prefsItem4);
        AlertDialog dialog = latestDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("7", field.getHint().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, prefs.getInt(key, 0));

        // The field takes three digits at most.
        click(screen, R.id.prefsItem4);
        dialog = latestDialog();
        field = (EditText) shadowOf(dialog).getView();
        // Four digits are typed; the three-digit filter keeps "150", which is what gets stored.
        field.setText("1500");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, prefs.getInt(key, 0));

        // A plain EditText without the filter passes "1500" straight to the listener, which caps
        // the stored value at 999.
        EditText unfiltered = new EditText(screen);
        unfiltered.setText("1500");
        new TimerIntervalListener(screen, unfiltered).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(999, prefs.getInt(key, 0));
    }

    @Test
    public void themeChoiceStoresItsCode() {
        MyPrefs screen = open();
        click(screen, R.id.prefsItem3);
        AlertDialog dialog = latestDialog();
        // Nothing stored yet: "Theme 1" (code 1) is checked.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, prefs.getInt("com.alviza.backcolorint", -1));

        click(screen, R.id.prefsItem3);
        dialog = latestDialog();
        // The reopened dialog checks the stored code 2.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(0, prefs.getInt("com.alviza.backcolorint", -1));
        // Clicks on the same open dialog store each choice immediately.
        shadowOf(dialog).clickOnItem(3);
        assertEquals(3, prefs.getInt("com.alviza.backcolorint", -1));

        // A label with no code keeps the last code.
        new ThemeChoiceListener(screen, new String[] {"Unknown"}).onClick(dialog, 0);
        assertEquals(3, prefs.getInt("com.alviza.backcolorint", -1));
    }
}
