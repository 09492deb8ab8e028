/*
 * Runs a floating calculator as a background service drawn over other apps. Each onStartCommand
 * posts a notification, collapses the status bar, discards any overlay already shown and calls
 * showOverlay, which inflates the layout, wires the buttons through bindListeners and
 * initButtonViews, and adds the view to the window manager. Digit and DEL presses in onClick edit
 * the display text directly; any other label parses the display into a CalcEngine, passes the
 * label to applyOperation and writes the formatted result back. Dragging the overlay background
 * moves the window and saves its position to shared preferences, so the next showOverlay restores
 * it; overlayView being null marks that no view is attached.
 */
package calculator;

import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alviza.studytogglesfree.NotificationController;
import com.alviza.studytogglesfree.R;

import java.lang.reflect.Method;
import android.icu.text.DecimalFormat;

public class Cserver extends Service implements TextToSpeech.OnInitListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    Vibrator vibrator;

    public static int digitLimit = 10;
    CalcEngine calculatorEngine;
    private TextView displayText;
    String currentOperationString;
    /**
     * True while the user is typing a number into the display; false once an operation result is
     * shown, so the next digit replaces the display instead of appending to it.
     */
    private Boolean newInputStarted = false;


    Button digit0Button;
    Button digit1Button;
    Button digit2Button;
    Button digit3Button;
    Button digit4Button;
    Button digit5Button;
    Button digit6Button;
    Button digit7Button;
    Button digit8Button;
    Button digit9Button;
    Button decimalPointButton;
    Button equalsButton;
    Button addButton;
    Button subtractButton;
    Button multiplyButton;
    Button divideButton;

    Button clearButton;
    Button delButton;

    Button toggleSignButton;
    Button clearMemoryButton;
    Button addToMemoryButton;
    Button subtractFromMemoryButton;
    Button recallMemoryButton;
    Button logButton;
    Button tanButton;
    Button lnButton;

    Button sinButton;
    Button cosButton;
    Button invertButton;
    Button sqrtButton;

    private LayoutInflater layoutInflater;
    private WindowManager windowManager;
    private WindowManager.LayoutParams overlayParams;
    private WindowManager.LayoutParams dragParams;
    private View overlayView;
    private Instrumentation instrumentation;

    /**
     * Finger position captured on ACTION_DOWN; each move is measured as an offset from it.
     */
    float touchStartRawX, touchStartRawY;
    /**
     * Overlay position captured on ACTION_DOWN, to which the finger offset is added.
     */
    int dragStartX, dragStartY;

    /**
     * Filled in by getDeviceScale from the display metrics, in pixels.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Stored percentage divided by 100 in showOverlay; the default of 100 gives 1.0.
     */
    public static double positionRatio;

    /**
     * Set from the starting intent in onStartCommand, falling back to 1 when the intent carries no
     * extras.
     */
    public static int TimeID = 1;

    Boolean mOverlayEnabled = true;

    /**
     * Formats engine results for the display; its digit limits are set in bindListeners, which
     * runs before any click can reach onClick.
     */
    DecimalFormat _numberFormat = new DecimalFormat("@#####################");

    public static String TAG = "Cserver";

    /**
     * Stores the pixel size in the static fields and returns the shorter side in
     * density-independent units; for example 1080 by 1920 pixels at density 3.0 gives min(360,
     * 640) = 360.
     */
    private float getDeviceScale(WindowManager winMgr) {
        DisplayMetrics metrics = new DisplayMetrics();
        winMgr.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return Math.min(screenWidth / metrics.density, screenHeight / metrics.density);
    }

    /**
     * Builds and attaches the overlay; the caller must make sure no overlay is attached, since
     * this always adds a new view. Services are fetched first, then window parameters, then the
     * layout is inflated, wired and added, because addView needs both the params and a wired view.
     */
    private void showOverlay() {
        SharedPreferences mPref = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            Log.d(TAG, "onCreate() - Got _layOutInflater!");
        } else {
            Log.d(TAG, "onCreate() - _layOutInflater is null! :(");
        }

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Log.d(TAG, "onCreate() - Got _winMgr!");
        } else {
            Log.d(TAG, "onCreate() - _winMgr is null! :(");
        }

        instrumentation = new Instrumentation();
        if (instrumentation != null) {
            Log.d(TAG, "onCreate() - Got _instr!");
        } else {
            Log.d(TAG, "onCreate() - _instr is null! :(");
        }

        mPref.getInt("com.alviza.Overlay_Size", 1);

        // Wrap-content window of a system type drawn above apps; not focusable, so key input stays
        // with the app beneath, and not touch-modal, so touches outside the calculator pass
        // through.
        overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (overlayParams != null) {
            Log.d(TAG, "onCreate() - Got _layOutParams!");
        } else {
            Log.d(TAG, "onCreate() - _layOutParams is null! :(");
        }

        // Only in the default position mode 0 are the ratio, full opacity and screen size set up.
        int overlayPos = mPref.getInt("com.alviza.Overlay_Position", 0);
        if (overlayPos == 0) {
            Log.d(TAG," OverlayPosition ");
            positionRatio = mPref.getInt("com.alviza.Overlay_Position_T", 100);
            positionRatio = positionRatio / 100;

            overlayParams.alpha = 1.0f;
            getDeviceScale(windowManager);
            Log.d(TAG," OverlayPosition end");
        }

        overlayView = layoutInflater.inflate(R.layout.cal, null);
        if (overlayView != null) {
            Log.d(TAG, "onCreate() - Got _hudPageView!");

            SharedPreferences prefs = getApplicationContext()
                    .getSharedPreferences(
                            getApplicationContext().getPackageName(),
                            Context.MODE_PRIVATE);

            bindListeners(overlayView);

            overlayView.setOnTouchListener(this);

            Log.d(TAG, " befor _winMgr4 ");

            // Values written by onTouch while dragging; with nothing saved, X falls back to 3000.
            int yPos = prefs.getInt("com.alviza.Calc_Overlay_Position_Y", 100);
            int xPos = prefs.getInt("com.alviza.Calc_Overlay_Position_X", 3000);

            // 3000 means no position has been saved yet
            if (xPos == 3000) {
                // With no saved position the window is centred and x and y stay at 0.
                overlayParams.gravity = Gravity.CENTER;
            } else {
                overlayParams.x = xPos;
                overlayParams.y = yPos;
            }

            // Makes the overlay visible; from here onTouch and onClick can fire.
            windowManager.addView(overlayView, overlayParams);

            mOverlayEnabled.booleanValue();

        } else {
            Log.d(TAG, "onCreate() - _hudPageView is null! :(");
        }
        Log.d(TAG, "onCreate *** LEAVE ***");

    }

    /**
     * Reaches the status bar manager by reflection: up to API 16 it calls collapse, on later
     * versions collapsePanels. Any failure, such as a missing method or denied permission, is
     * printed and otherwise ignored, so the service still starts.
     */
    private void collapseStatusBar(Context context) {
        final int shiftVer = Build.VERSION_CODES.JELLY_BEAN;
        final int apiVer = Build.VERSION.SDK_INT;

        final Object systemService = context.getSystemService("statusbar");
        try {
            final Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");

            if (apiVer <= shiftVer) {
                final Method collapse = statusbarManager.getMethod("collapse");
                collapse.invoke(systemService);
            } else {
                final Method collapsePanels = statusbarManager.getMethod("collapsePanels");
                collapsePanels.invoke(systemService);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a fresh CalcEngine for each overlay, so the value, memory and pending operation
     * start empty each time the overlay is rebuilt. The main buttons are wired unconditionally;
     * the scientific ones only if the layout contains them.
     */
    private void bindListeners(View viewParent) {
        calculatorEngine = new CalcEngine();

        displayText = (TextView) viewParent.findViewById(R.id.textView1);

        // Results show at least one integer and one fraction digit and at most five fraction
        // digits.
        _numberFormat.setMinimumFractionDigits(1);
        _numberFormat.setMinimumIntegerDigits(1);
        _numberFormat.setMaximumIntegerDigits(30);
        _numberFormat.setMaximumFractionDigits(5);

        viewParent.findViewById(R.id.button0).setOnClickListener(this);
        viewParent.findViewById(R.id.button1).setOnClickListener(this);
        viewParent.findViewById(R.id.button2).setOnClickListener(this);
        viewParent.findViewById(R.id.button3).setOnClickListener(this);
        viewParent.findViewById(R.id.button4).setOnClickListener(this);
        viewParent.findViewById(R.id.button5).setOnClickListener(this);
        viewParent.findViewById(R.id.button6).setOnClickListener(this);
        viewParent.findViewById(R.id.button7).setOnClickListener(this);
        viewParent.findViewById(R.id.button8).setOnClickListener(this);
        viewParent.findViewById(R.id.button9).setOnClickListener(this);

        viewParent.findViewById(R.id.buttonAdd).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonSubtract).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonMultiply).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonDivide).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonToggleSign).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonDecimalPoint).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonEquals).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonClear).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonClearMemory).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonAddToMemory).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonSubtractFromMemory).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonRecallMemory).setOnClickListener(this);
        viewParent.findViewById(R.id.buttonDel).setOnClickListener(this);

        initButtonViews(viewParent);

        if (viewParent.findViewById(R.id.buttonSquareRoot) != null) {
            viewParent.findViewById(R.id.buttonSquareRoot).setOnClickListener(this);
        }

        if (viewParent.findViewById(R.id.buttonInvert) != null) {
            viewParent.findViewById(R.id.buttonInvert).setOnClickListener(this);
        }

        if (viewParent.findViewById(R.id.buttonCos) != null) {
            viewParent.findViewById(R.id.buttonCos).setOnClickListener(this);
        }

        if (viewParent.findViewById(R.id.buttonSin) != null) {
            viewParent.findViewById(R.id.buttonSin).setOnClickListener(this);
        }

        if (viewParent.findViewById(R.id.bln) != null) {
            viewParent.findViewById(R.id.bln).setOnClickListener(this);
        }

        if (viewParent.findViewById(R.id.buttonTan) != null) {
            viewParent.findViewById(R.id.buttonTan).setOnClickListener(this);
        }

        if (viewParent.findViewById(R.id.bLog) != null) {
            viewParent.findViewById(R.id.bLog).setOnClickListener(this);
        }



    }

    /**
     * Writes one integer into the app's private preferences; commit is synchronous and this runs
     * on every drag move.
     */
    private void savePreference(String key, int value) {
        SharedPreferences pref = getSharedPreferences(
                getApplicationContext().getPackageName(),
                MODE_PRIVATE);

        SharedPreferences.Editor edit = pref.edit();

        // Storing Integer
        edit.putInt(key, value);
        // commit blocks until the value is written to disk.
        edit.commit();
    }

    /**
     * Computes the display text without its last character into currentOperationString, leaving
     * the display itself unchanged. A lone digit or empty text gives "0"; with a minus sign the
     * text must be longer than two characters, so "-5" gives "0" instead of "-", while "-12" gives
     * "-1" and "123" gives "12".
     */
    private void deleteLastChar() {
        String shown = displayText.getText().toString();
        String withoutMinus = shown.replaceAll("-", "");
        int shownLength = shown.length();
        if (withoutMinus.length() != shown.length()) {
            if (shown.length() > 2) {
                currentOperationString = shown.substring(0, shownLength - 1);
            } else {
                currentOperationString = "0";
            }
        } else {
            if (shown.length() > 1) {
                currentOperationString = shown.substring(0, shownLength - 1);
            } else {
                currentOperationString = "0";
            }
        }
    }

    /**
     * Caches the button views and sets their backgrounds: cw1 for digits, point, arithmetic,
     * equals and sign, cw2 for clear and delete, cw3 for memory and function keys.
     */
    private void initButtonViews(View viewParent) {
        digit0Button = (Button) viewParent.findViewById(R.id.button0);
        digit1Button = (Button) viewParent.findViewById(R.id.button1);
        digit2Button = (Button) viewParent.findViewById(R.id.button2);
        digit3Button = (Button) viewParent.findViewById(R.id.button3);
        digit4Button = (Button) viewParent.findViewById(R.id.button4);
        digit5Button = (Button) viewParent.findViewById(R.id.button5);
        digit6Button = (Button) viewParent.findViewById(R.id.button6);
        digit7Button = (Button) viewParent.findViewById(R.id.button7);
        digit8Button = (Button) viewParent.findViewById(R.id.button8);
        digit9Button = (Button) viewParent.findViewById(R.id.button9);
        decimalPointButton = (Button) viewParent.findViewById(R.id.buttonDecimalPoint);

        digit0Button.setBackgroundResource(R.drawable.cw1);
        digit1Button.setBackgroundResource(R.drawable.cw1);
        digit2Button.setBackgroundResource(R.drawable.cw1);
        digit3Button.setBackgroundResource(R.drawable.cw1);
        digit4Button.setBackgroundResource(R.drawable.cw1);
        digit5Button.setBackgroundResource(R.drawable.cw1);
        digit6Button.setBackgroundResource(R.drawable.cw1);
        digit7Button.setBackgroundResource(R.drawable.cw1);
        digit8Button.setBackgroundResource(R.drawable.cw1);
        digit9Button.setBackgroundResource(R.drawable.cw1);
        decimalPointButton.setBackgroundResource(R.drawable.cw1);


        addButton = (Button) viewParent.findViewById(R.id.buttonAdd);
        subtractButton = (Button) viewParent.findViewById(R.id.buttonSubtract);
        multiplyButton = (Button) viewParent.findViewById(R.id.buttonMultiply);
        divideButton = (Button) viewParent.findViewById(R.id.buttonDivide);
        equalsButton = (Button) viewParent.findViewById(R.id.buttonEquals);
        addButton.setBackgroundResource(R.drawable.cw1);
        subtractButton.setBackgroundResource(R.drawable.cw1);
        multiplyButton.setBackgroundResource(R.drawable.cw1);
        divideButton.setBackgroundResource(R.drawable.cw1);
        equalsButton.setBackgroundResource(R.drawable.cw1);

        clearButton = (Button) viewParent.findViewById(R.id.buttonClear);
        delButton = (Button) viewParent.findViewById(R.id.buttonDel);
        clearButton.setBackgroundResource(R.drawable.cw2);
        delButton.setBackgroundResource(R.drawable.cw2);

        ImageButton exitButton = (ImageButton) viewParent.findViewById(R.id.bt_exit);
        // The exit button goes to onButtonClick instead of onClick, so its missing label text
        // never reaches the calculator logic.
        exitButton.setOnClickListener(this::onButtonClick);

        toggleSignButton = (Button) viewParent.findViewById(R.id.buttonToggleSign);
        clearMemoryButton = (Button) viewParent.findViewById(R.id.buttonClearMemory);
        addToMemoryButton = (Button) viewParent.findViewById(R.id.buttonAddToMemory);
        subtractFromMemoryButton = (Button) viewParent.findViewById(R.id.buttonSubtractFromMemory);
        recallMemoryButton = (Button) viewParent.findViewById(R.id.buttonRecallMemory);
        logButton = (Button) viewParent.findViewById(R.id.bLog);
        tanButton = (Button) viewParent.findViewById(R.id.buttonTan);
        lnButton = (Button) viewParent.findViewById(R.id.bln);
        sinButton = (Button) viewParent.findViewById(R.id.buttonSin);
        cosButton = (Button) viewParent.findViewById(R.id.buttonCos);
        invertButton = (Button) viewParent.findViewById(R.id.buttonInvert);
        sqrtButton = (Button) viewParent.findViewById(R.id.buttonSquareRoot);


        toggleSignButton.setBackgroundResource(R.drawable.cw1);

        clearMemoryButton.setBackgroundResource(R.drawable.cw3);
        addToMemoryButton.setBackgroundResource(R.drawable.cw3);
        subtractFromMemoryButton.setBackgroundResource(R.drawable.cw3);
        recallMemoryButton.setBackgroundResource(R.drawable.cw3);

        logButton.setBackgroundResource(R.drawable.cw3);
        tanButton.setBackgroundResource(R.drawable.cw3);
        lnButton.setBackgroundResource(R.drawable.cw3);

        sinButton.setBackgroundResource(R.drawable.cw3);
        cosButton.setBackgroundResource(R.drawable.cw3);
        invertButton.setBackgroundResource(R.drawable.cw3);
        sqrtButton.setBackgroundResource(R.drawable.cw3);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removes the overlay and nulls it before stopping, so onDestroy finds nothing left to remove.
     */
    public void onButtonClick(View v) {
        if (overlayView != null && windowManager != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
        stopSelf();
        Vibrator mVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        // Vibrate for 30 ms
        mVibrator.vibrate(30);
    }

    //Event handler for when a digit button, add/subtract/multiply/divide/equals, or del button were pressed.
    @Override
    public void onClick(View pressedButton) {


        pressedButton.getId();
        // Every view registered with this listener is treated as a Button, and its label is the
        // key CalcEngine matches on, such as "+", "MR" or "sin".
        currentOperationString = ((Button) pressedButton).getText().toString();

        // Substring test: any single digit or "." matches, while multi-character labels such as
        // "1/x" do not; an empty label would also match.
        if ("0123456789.".contains(currentOperationString)) { //if we have a digit or decimal point

            // While typing, digits are appended; otherwise the first digit replaces the shown
            // result and starts a new number.
            if (newInputStarted) {
                Vibrator mVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
                // Vibrate for 30 ms
                mVibrator.vibrate(30);
                displayText.append(currentOperationString);
            } else {
                Vibrator mVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
                // Vibrate for 30 ms
                mVibrator.vibrate(30);
                displayText.setText(currentOperationString);
                newInputStarted = true;
            }

        } else if ("DEL".contains(currentOperationString)) {
            // deleteLastChar reads the display, which has not changed between the two calls, so
            // the second call gives the same text as the first.
            if (newInputStarted) {
                Vibrator mVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
                deleteLastChar();
                mVibrator.vibrate(30);
                deleteLastChar();
                displayText.setText(currentOperationString);
            } else {
                Vibrator mVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
                // Vibrate for 30 ms
                mVibrator.vibrate(30);

                deleteLastChar();
                displayText.setText(currentOperationString);

                // After DEL the display counts as typed input, so further digits append and the
                // next operation parses the shortened number.
                newInputStarted = true;
            }

        } else { //an operation was pressed, so do the operation based on what is in the buffer and what's in the result (and also the previous result)
            // Only typed input is parsed into the engine; a shown result is already the engine's
            // value, so pressing "+" straight after "=" carries it on. Unparsable text such as "."
            // alone sets the value to 0.
            if (newInputStarted) {
                //set the value for the calculator to the number on the display
                try {
                    calculatorEngine.setValue(Double.parseDouble(displayText.getText().toString()));
                    newInputStarted = false;
                } catch (Exception e1) {
                    calculatorEngine.setValue(Double.parseDouble("0"));
                    newInputStarted = false;
                }
            }


            Vibrator mVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
                /* Vibrate for 30 ms */
            mVibrator.vibrate(30);

            try {
                // Labels CalcEngine does not name, including "=", apply the pending operation and
                // become the new pending one. For 7 + 3 =: "+" stores 7 as operand; typing 3 then
                // "=" sets value 3, computes 7 + 3 = 10 and leaves "=" pending, which
                // applyPendingOperation then ignores.
                calculatorEngine.applyOperation(currentOperationString);
                displayText.setText(_numberFormat.format(calculatorEngine.getValue()));
            } catch (Exception e) {
                // Any failure shows 0 on the display, while the engine keeps whatever value it
                // reached.
                displayText.setText(_numberFormat.format(0));
            }
        }
    }

    @Override
    public void onInit(int status) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Shows the notification and collapses the status bar; the overlay itself is created in
     * onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        new NotificationController().showNotification(getApplicationContext(), null);
        this.collapseStatusBar(this.getApplicationContext());
        Log.d(TAG, "onCreate Finish");
    }

    /**
     * Detaches the overlay if the exit button has not already done so, so the window does not
     * outlive the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");

        if (overlayView != null && windowManager != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    /**
     * Runs on every start request, so each start rebuilds the overlay and resets the calculator.
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(Cserver.TAG,"onStartCommand Cserver");

        new NotificationController().showNotification(getApplicationContext(), null);
        this.collapseStatusBar(getApplicationContext());


        // A null intent or missing extras throw and fall back to 1; extras without the key give 0.
        try {
            TimeID = intent.getExtras().getInt("EXTRA_TimeID");

        } catch (Exception e) {
            TimeID = 1;
        }


        // Removes any overlay from an earlier start so that showOverlay never adds a second
        // window.
        if (overlayView != null && windowManager != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
        if (overlayView == null) {

            this.showOverlay();

        }

        return  START_NOT_STICKY;
    }

    /**
     * dragParams refers to the same object as overlayParams, so moves change the live layout
     * params. On a move the new position is the start position plus the finger's travel: starting
     * at x 50 with the finger moving from 200 to 260 gives x 110. Returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        dragParams = overlayParams;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragStartX = dragParams.x;
                dragStartY = dragParams.y;
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                dragParams.x = (int) (dragStartX + (event.getRawX() - touchStartRawX));
                dragParams.y = (int) (dragStartY + (event.getRawY() - touchStartRawY));

                // Every move event writes both coordinates, so the last drag position is what
                // showOverlay restores.
                savePreference("com.alviza.Calc_Overlay_Position_X", dragParams.x);
                savePreference("com.alviza.Calc_Overlay_Position_Y", dragParams.y);

                windowManager.updateViewLayout(overlayView, dragParams);

                break;
        }

        return false;

    }
}
