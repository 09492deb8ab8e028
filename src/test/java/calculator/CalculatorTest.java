/*
 * Robolectric tests that start the calculator service and drive its overlay window. They press
 * buttons by id, read the engine's value and memory directly, drag the window with synthetic
 * touches, and check the window is removed on exit. Every test begins from a freshly created and
 * started service, so state from one test never reaches another.
 */
package calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alviza.studytogglesfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private ServiceController<Cserver> controller;
    private Cserver service;
    private ShadowWindowManagerImpl windows;

    @Before
    public void startCalculator() {
        // Flags 0 and start id 1. The overlay window is added while handling this start.
        controller = Robolectric.buildService(Cserver.class).create().startCommand(0, 1);
        service = controller.get();
        // The shadow window manager records every view added to it, which lets the tests find the
        // overlay.
        windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE));
    }

    private View overlay() {
        List<View> views = windows.getViews();
        // Exactly one window is expected, so a leftover or duplicated overlay fails here.
        assertEquals(1, views.size());
        return views.get(0);
    }

    /** Presses the overlay's keys by id, the way a user taps them. */
    private void press(int... ids) {
        View overlay = overlay();
        for (int id : ids) {
            // performClick returns true only when a click listener is set, so a key with no
            // handler fails the test.
            assertTrue(overlay.findViewById(id).performClick());
        }
    }

    private double value() {
        return service.calculatorEngine.getValue();
    }

    @Test
    public void overlayAddsTwelvePlusThreeAndExitRemovesWindow() {
        press(R.id.button1, R.id.button2, R.id.buttonAdd, R.id.button3, R.id.buttonEquals);
        String shown = ((TextView) overlay().findViewById(R.id.textView1)).getText().toString();
        // The display shows "15" rather than "15.0", so whole numbers are shown without a decimal
        // part.
        assertEquals("15", shown);

        press(R.id.bt_exit);
        assertTrue(windows.getViews().isEmpty());
        // Exit must both remove the window and stop the service itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dragMovesWindowAndNextStartKeepsPosition() {
        View overlay = overlay();
        // Pressed on the display (no button under it), then dragged by (30, 50).
        long t = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state. The move from (1, 1) to
        // (31, 51) is a drag of (30, 50).
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 31, 51, 0));
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(30, moved.x);
        assertEquals(50, moved.y);

        // A new start replaces the window and places it where the drag left it.
        controller.startCommand(0, 2);
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) overlay().getLayoutParams();
        assertEquals(30, placed.x);
        assertEquals(50, placed.y);
    }

    @Test
    public void operatorsRunStrictlyLeftToRight() {
        // 2 + 3 gives 5 before × applies, so the result is 5 × 4 = 20, not 14.
        press(R.id.button2, R.id.buttonAdd, R.id.button3, R.id.buttonMultiply, R.id.button4, R.id.buttonEquals);
        assertEquals(20.0, value(), 0);
        // This continues from 20: 20 − 5 = 15, then 15 ÷ 3 = 5.
        press(R.id.buttonSubtract, R.id.button5, R.id.buttonDivide, R.id.button3, R.id.buttonEquals);
        assertEquals(5.0, value(), 0);
    }

    @Test
    public void divisionByZeroAndInverseOfZeroLeaveTheValue() {
        // The divisor stays as the value: no Infinity, no error.
        press(R.id.button8, R.id.buttonDivide, R.id.button0, R.id.buttonEquals);
        assertEquals(0.0, value(), 0);
        // Inverting 0 leaves 0 instead of producing Infinity.
        press(R.id.button0, R.id.buttonInvert);
        assertEquals(0.0, value(), 0);
        // 1 ÷ 4 = 0.25, showing that inverse works for non-zero values.
        press(R.id.button4, R.id.buttonInvert);
        assertEquals(0.25, value(), 0);
    }

    @Test
    public void memoryKeysAndAllClear() {
        // Memory goes 5, then 5 + 2 = 7, then 7 − 3 = 4. MR then replaces the 0 just entered with
        // 4.
        press(R.id.button5, R.id.buttonAddToMemory, R.id.button2, R.id.buttonAddToMemory,
                R.id.button3, R.id.buttonSubtractFromMemory, R.id.button0, R.id.buttonRecallMemory);
        assertEquals(4.0, value(), 0);
        // After MC, recall gives 0.
        press(R.id.buttonClearMemory, R.id.buttonRecallMemory);
        assertEquals(0.0, value(), 0);

        // AC drops the memory and the pending operator as well as the value.
        press(R.id.button9, R.id.buttonAddToMemory, R.id.buttonAdd, R.id.buttonClear);
        assertEquals(0.0, service.calculatorEngine.getMemory(), 0);
        // If AC had kept the pending add, = would combine 3 with an earlier operand instead of
        // giving exactly 3.
        press(R.id.button3, R.id.buttonEquals);
        assertEquals(3.0, value(), 0);
    }
}
