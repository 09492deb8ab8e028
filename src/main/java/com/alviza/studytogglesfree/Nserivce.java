/*
 * Shows a draggable countdown overlay above other apps and runs the timer from its Start and Pause
 * buttons. onStartCommand rebuilds the overlay through createOverlay and initOverlayViews, which
 * fill the hour, minute and second pickers from a recent-timer file. onClick then drives the run
 * state: it starts or cancels a CountdownDisplayTimer, enables the Alarm receiver, starts
 * TimerService2, and pushes state to NotificationController, the widget and the notification.
 * onTouch moves the overlay and saves its position to shared preferences, which createOverlay
 * reads again on the next start.
 */
package com.alviza.studytogglesfree;

import android.app.Instrumentation;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tim.NumberPicker;
import tim.TimerAdapter;
import tim.TimerSetting;

/**
 * Service that displays the timer overlay and controls the timer
 */
public class Nserivce extends Service implements TextToSpeech.OnInitListener, OnClickListener, OnLongClickListener,
		OnTouchListener, OnItemSelectedListener {

	private static final String TAG = "Nserivce";

	/**
	 * Fallback entry used when no recent timers can be read; the arguments follow the hours,
	 * minutes, seconds order used in addRecentTimer, so it is 0 h 1 min 0 s. The same instance is
	 * placed in every list that needs it.
	 */
	private static final TimerSetting defaultTimer = new TimerSetting(0, 1, 0, null, false);

	/**
	 * Set from the "EXTRA_TimeID" extra on each start command, and reset to 1 when the extras
	 * can't be read.
	 */
	public static int timeId = 1;

	public static int recentLimit = 10;

	private WindowManager windowManager;

	private LayoutInflater layoutInflater;

	View overlayView;

	private WindowManager.LayoutParams overlayParams;

	private WindowManager.LayoutParams cachedParams;

	/**
	 * A single list is shared by the spinner's TimerAdapter, onItemSelected and addRecentTimer, so
	 * spinner positions are indexes into it.
	 */
	private List recentTimers;

	Vibrator vibrator;

	/**
	 * Overlay position when a drag began, in window-layout coordinates; onTouch adds the finger's
	 * movement to these values.
	 */
	int dragStartX, dragStartY;

	/**
	 * Raw screen position of the finger at ACTION_DOWN, used as the zero point for the drag
	 * offset.
	 */
	float touchStartRawX, touchStartRawY;

	TextView timeView;

	Button startButton;

	Button stopButton;

	Alarm alarm = new Alarm();

	/**
	 * Holds a timer so that cancel() in onDestroy and in the stop path always has an object to act
	 * on; Start and Resume replace it with one sized to the chosen time.
	 */
	CountdownDisplayTimer countdownTimer = new CountdownDisplayTimer(this, 121000, 100);

	Boolean visible = true;

	/**
	 * Written by computeDisplayScale and kept static, so the last measured size is shared across
	 * instances.
	 */
	public static int screenWidth;

	public static int screenHeight;

	private Instrumentation inst;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new NotificationController().getAlarmIndex();
		collapseStatusBar(getApplicationContext());
		
		Log.d(TAG, "onCreate Finish");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d(TAG, "onStartCommand Nservice");
		new NotificationController().getAlarmIndex();
		collapseStatusBar(getApplicationContext());
		// A null intent or missing extras throws here and falls back to 1; with extras present but
		// no such key, Bundle.getInt returns 0.
		try {
			Bundle bundle = intent.getExtras();
			timeId = bundle.getInt("EXTRA_TimeID");
		} catch (Exception e) {
			timeId = 1;
		}
		// Removes any overlay left from an earlier start so that repeated start commands never
		// stack two views in the window manager.
		if (overlayView != null) {
			if (windowManager != null) {
				windowManager.removeView(overlayView);
				overlayView = null;
			}
		}

		if (overlayView == null) {
			createOverlay();
		}
		// Not recreated by the system after being killed, so the overlay only comes back on an
		// explicit start.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Stops the display countdown first so it no longer updates a view that is about to be
		// removed.
		countdownTimer.cancel();
		if (overlayView != null) {
			if (windowManager != null) {
				windowManager.removeView(overlayView);
				overlayView = null;
			}
		}

		NotificationController notificationController = new NotificationController();
		// Index 0 marks the timer as not running; the widget broadcast and notification below then
		// redraw from that state.
		notificationController.setAlarmIndex(0);
		Intent intent = new Intent(this, MyWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
				new ComponentName(getApplication(), MyWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		this.sendBroadcast(intent);
		notificationController.showNotification(getApplicationContext(), null);

	}

	/**
	 * Stores the screen size and returns its smaller side in density-independent pixels.
	 */
	private float computeDisplayScale(WindowManager manager) {
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		float density = metrics.density;
		// Example: a 1080×1920 screen at density 3.0 gives min(360, 640) = 360 dp.
		return Math.min(screenWidth / density, screenHeight / density);
	}

	/**
	 * Inflates the timer overlay and adds it to the window manager.
	 */
	private void createOverlay() {
		SharedPreferences preferences = getSharedPreferences(getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (layoutInflater != null) {
			Log.d(TAG, "onCreate() - Got _layOutInflater!");
		} else {
			Log.d(TAG, "onCreate() - _layOutInflater is null! :(");
		}

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (windowManager != null) {
			Log.d(TAG, "onCreate() - Got _winMgr!");
		} else {
			Log.d(TAG, "onCreate() - _winMgr is null! :(");
		}
		inst = new Instrumentation();
		if (inst != null) {
			Log.d(TAG, "onCreate() - Got _instr!");
		} else {
			Log.d(TAG, "onCreate() - _instr is null! :(");
		}

		int overlaySize = preferences.getInt("com.alviza.Overlay_Size", 1);

		// TYPE_SYSTEM_ERROR draws above other apps. NOT_FOCUSABLE keeps key input with the app
		// below, NOT_TOUCH_MODAL lets touches outside the view pass through, and
		// WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE, which onTouch uses to close the overlay.
		overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (overlayParams != null) {
			Log.d(TAG, "onCreate() - Got _layOutParams!");
			// Position 0, the default, keeps the overlay fully opaque and records the screen size.
			int overlayPosition = preferences.getInt("com.alviza.Overlay_Position", 0);
			if (overlayPosition == 0) {
				Log.d(TAG, " OverlayPosition ");
				overlayParams.alpha = 1.0f;
				computeDisplayScale(windowManager);
				Log.d(TAG, " OverlayPosition end");

			}
		} else {
			Log.d(TAG, "onCreate() - _layOutParams is null! :(");
		}
		// Inflated with no parent because the window manager, not a view hierarchy, becomes its
		// container.
		overlayView = layoutInflater.inflate(R.layout.timer_overlay, null);
		if (overlayView != null) {
			Log.d(TAG, "onCreate() - Got _hudPageView!");
			SharedPreferences preferences2 = getApplicationContext().getSharedPreferences(
					getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
			initOverlayViews(overlayView);
			overlayView.setOnTouchListener(this);
			Log.d(TAG, " befor _winMgr4 ");
			int Timer_Overlay_Position_Top = preferences2.getInt("com.alviza.Timer_Overlay_Position_Y", 100);
			int Timer_Overlay_Position_Left = preferences2.getInt("com.alviza.Timer_Overlay_Position_X", 3000);
			// 3000 means no position has been saved yet
			if (Timer_Overlay_Position_Left == 3000) {
				overlayParams.gravity = Gravity.CENTER | Gravity.CENTER;
			} else {
				overlayParams.x = Timer_Overlay_Position_Left;
				overlayParams.y = Timer_Overlay_Position_Top;
			}

			// Coordinates come from the saved drag position; the centre gravity is used only while
			// nothing has been saved yet.
			windowManager.addView(overlayView, overlayParams);
		} else {
			Log.d(TAG, "onCreate() - _hudPageView is null! :(");
		}

		Log.d(TAG, "onCreate *** LEAVE ***");
	}

	/**
	 * Closes the notification shade through reflection on StatusBarManager. Any failure, such as a
	 * missing method or permission, is printed and ignored.
	 */
	private void collapseStatusBar(Context context) {
		int currentApiVersion = Build.VERSION.SDK_INT;
		Object statusBarService = context.getSystemService("statusbar");
		try {
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			// Up to API 16 the method is named collapse; later releases use collapsePanels.
			if (currentApiVersion <= Build.VERSION_CODES.JELLY_BEAN) {
				statusbarManager.getMethod("collapse").invoke(statusBarService);
			} else {
				statusbarManager.getMethod("collapsePanels").invoke(statusBarService);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Binds the overlay's buttons, time label, pickers and recent timer list.
	 */
	private void initOverlayViews(View view) {
		timeView = (TextView) view.findViewById(R.id.textViewTime);
		startButton = (Button) view.findViewById(R.id.btnStart);
		stopButton = (Button) view.findViewById(R.id.btnStop);
		NotificationController notificationController = new NotificationController();
		startButton.setText(notificationController.getStartText());
		stopButton.setText(notificationController.getPauseText());
		timeView.setText(notificationController.getLabel());
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		NumberPicker hoursPicker = (NumberPicker) view.findViewById(R.id.hours);
		NumberPicker minutesPicker = (NumberPicker) view.findViewById(R.id.minutes);
		NumberPicker secondsPicker = (NumberPicker) view.findViewById(R.id.seconds);
		Spinner recentSpinner = (Spinner) view.findViewById(R.id.recent_timers);
		// Never empty, because loadRecentTimers falls back to the default timer, so get(0) below
		// always finds an entry.
		recentTimers = loadRecentTimers(this);
		recentSpinner.setAdapter(new TimerAdapter(this, recentTimers));
		recentSpinner.setOnItemSelectedListener(this);
		hoursPicker.setRange(0, 23);
		minutesPicker.setRange(0, 59);
		minutesPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		secondsPicker.setRange(0, 59);
		secondsPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		// The pickers open on the most recent timer; the spinner's selection callback can set them
		// again through onItemSelected.
		setPickerValues((TimerSetting) recentTimers.get(0));
	}

	@Override
	public void onInit(int status) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		// Looks the views up again from the current overlay, because onStartCommand may have
		// replaced the overlay since the fields were set.
		timeView = (TextView) overlayView.findViewById(R.id.textViewTime);
		startButton = (Button) overlayView.findViewById(R.id.btnStart);
		stopButton = (Button) overlayView.findViewById(R.id.btnStop);
		switch (view.getId()) {
		case R.id.btnStart:
			Vibrator Vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			Vibrate.vibrate(15);
			// The Start button's text doubles as the run state: "Start" means idle, and anything
			// else means running or paused.
			if (startButton.getText().toString().equals("Start")) {
				startButton.setText("Stop");
				NotificationController notificationController = new NotificationController();
				notificationController.setAlarmIndex(1);
				notificationController.setStartText("Stop");
				new ReportSender().sendReport(getApplicationContext(), "Nserivce", "Timer_Start",
						null, null);
				NumberPicker hoursPicker = (NumberPicker) overlayView.findViewById(R.id.hours);
				NumberPicker minutesPicker = (NumberPicker) overlayView.findViewById(R.id.minutes);
				NumberPicker secondsPicker = (NumberPicker) overlayView.findViewById(R.id.seconds);
				int hours = hoursPicker.getCurrent();
				int minutes = minutesPicker.getCurrent();
				int seconds = secondsPicker.getCurrent();
				SharedPreferences preferences;
				preferences = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
				// Example: 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms. The
				// largest picker values, 23:59:59, give 86,399,000, which fits in an int.
				savePreference("com.alviza.studytogglesfree.TimerIntNew_1", hours * 60 * 1000 * 60 + minutes * 60 * 1000
						+ seconds * 1000);
				long durationMillis = (hours * 60 * 1000 * 60 + minutes * 60 * 1000 + seconds * 1000);
				long epochHours = System.currentTimeMillis() / 1000 / 60 / 60;
				ComponentName alarmReceiver = new ComponentName(getApplicationContext(), Alarm.class);
				PackageManager packageManager = getApplicationContext().getPackageManager();
				// The Alarm receiver is enabled before TimerService2 starts; the stop and pause
				// paths call alarm.cancelAlarm.
				packageManager.setComponentEnabledSetting(alarmReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				alarm.resetCounters();
				Intent timerServiceIntent = new Intent("android.intent.action.CALL");
				timerServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				timerServiceIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.TimerService2");
				getApplicationContext().startService(timerServiceIntent);
				// The extra 1000 ms makes the display begin one second above the chosen time, for
				// example 3,724,000 ms for 1:02:03; it updates every 100 ms.
				countdownTimer = new CountdownDisplayTimer(this, hours * 60 * 1000 * 60 + minutes * 60 * 1000 + seconds * 1000 + 1000,
						100);
				countdownTimer.start();
				// The chosen time goes to the top of the recent list and the file is rewritten.
				addRecentTimer(new TimerSetting(hours, minutes, seconds, "", false));
			} else {
				// Stop path: resets both button labels, clears the saved label and cancels the
				// countdown and the alarm.
				startButton.setText("Start");
				stopButton.setText("Pause");
				NotificationController notificationController = new NotificationController();
				notificationController.setAlarmIndex(0);
				notificationController.setStartText("Start");
				notificationController.setPauseText("Pause");
				notificationController.setLabel(null);
				new ReportSender().sendReport(getApplicationContext(), "Nserivce", "Timer_Stop",
						null, null);
				countdownTimer.cancel();
				timeView.setText(null);
				/* Update the notification on the status bar. */
				NotificationController controller = new NotificationController();
				controller.setAlarmIndex(0);
				// cancelAlarm failures are swallowed so the stop still finishes and the widget
				// refresh below still runs.
				try {
					alarm.cancelAlarm(getApplicationContext());
				} catch (Exception e) {

				}
				refreshWidget(controller);
				startBackgroundTimers();
			}
			// Runs after either branch, so the widget and notification show the new state even on
			// the start path, which has no refreshWidget call of its own.
			Intent intent = new Intent(this, MyWidgetProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
					new ComponentName(getApplication(), MyWidgetProvider.class));
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			this.sendBroadcast(intent);
			new NotificationController().showNotification(getApplicationContext(), null);
			startBackgroundTimers();
			break;
		case R.id.btnStop:
			Vibrator Vibrate2 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Pause and Resume react only while a timer is running or paused; while idle the
			// button does nothing, not even vibrate.
			if (!startButton.getText().toString().equals("Start")) {
				Vibrate2.vibrate(15);
				if (stopButton.getText().toString().equals("Pause")) {
					new ReportSender().sendReport(getApplicationContext(), "Nserivce",
							"Timer_Pause", null, null);
					stopButton.setText("Resume");
					NotificationController notificationController = new NotificationController();
					notificationController.setAlarmIndex(0);
					notificationController.setPauseText("Resume");
					// The remaining time on screen is stored as the label so the notification can
					// show the paused value.
					notificationController.setLabel(timeView.getText().toString());
					countdownTimer.cancel();
					try {
						alarm.cancelAlarm(getApplicationContext());
					} catch (Exception e) {

					}
					refreshWidget(notificationController);
					startBackgroundTimers();
				} else {
					new ReportSender().sendReport(getApplicationContext(), "Nserivce",
							"Timer_Resume", null, null);
					stopButton.setText("Pause");
					NotificationController notificationController = new NotificationController();
					notificationController.setAlarmIndex(1);
					notificationController.setPauseText("Pause");
					try {
						// Expects the label in "HH:MM:SS" form; "01:02:03" gives 1, 2 and 3. Any
						// other shape throws, and the catch below handles it.
						String resumeTimerText = timeView.getText().toString();
						String hoursText = (String) resumeTimerText.subSequence(0, 2);
						String minutesText = (String) resumeTimerText.subSequence(3, 5);
						String secondsText = (String) resumeTimerText.subSequence(6, 8);

						int hours = Integer.parseInt(hoursText);
						int minutes = Integer.parseInt(minutesText);
						int seconds = Integer.parseInt(secondsText);

						SharedPreferences preferences;
						preferences = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
						// Unlike Start, the saved value here includes the extra second, for
						// example 3,724,000 ms for "01:02:03".
						savePreference("com.alviza.studytogglesfree.TimerIntNew_1", hours * 60 * 1000 * 60 + minutes
								* 60 * 1000 + seconds * 1000 + 1000);
						ComponentName alarmReceiver = new ComponentName(getApplicationContext(), Alarm.class);
						PackageManager packageManager = getApplicationContext().getPackageManager();
						packageManager.setComponentEnabledSetting(alarmReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
								PackageManager.DONT_KILL_APP);
						alarm.resetCounters();
						Intent timerServiceIntent = new Intent("android.intent.action.CALL");
						timerServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						timerServiceIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.TimerService2");
						getApplicationContext().startService(timerServiceIntent);

						countdownTimer = new CountdownDisplayTimer(this, hours * 60 * 1000 * 60 + minutes * 60 * 1000 + seconds
								* 1000 + 1000, 100);
						countdownTimer.start();
						refreshWidget(notificationController);
						startBackgroundTimers();
					} catch (Exception e) {
						String resumeTimerText = timeView.getText().toString();
						new ReportSender().sendCatchReport(getApplicationContext(), "Nservice",
								"Resume Button " + resumeTimerText, null, null);
					}

				}
			}
			break;
		}
	}

	/**
	 * Asks every placed instance of MyWidgetProvider to update, then reposts the notification from
	 * the given controller.
	 */
	private void refreshWidget(NotificationController notificationController) {
		Intent intent = new Intent(this, MyWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
				new ComponentName(getApplication(), MyWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		this.sendBroadcast(intent);
		notificationController.showNotification(getApplicationContext(), null);
	}

	/**
	 * Uses commit(), so the value is written before the call returns; onTouch calls this on every
	 * move event.
	 */
	private void savePreference(String key, int value) {
		getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value)
				.commit();
	}

	/**
	 * Loads any recently used timers from file. TestSerivce reads the same file through it.
	 *
	 * @return Never {@code null}: A list holding only the default timer if no timers were loaded for any reason.
	 */
	static List loadRecentTimers(Context context) {
		List<TimerSetting> timers = new ArrayList<TimerSetting>(8);
		ObjectInputStream ois = null;
		try {
			// Reads the same "my_recent" file that addRecentTimer writes, one serialized object
			// per entry.
			ois = new ObjectInputStream(context.openFileInput("my_recent"));
			// The loop ends when the stream runs out, which surfaces as EOFException, or when a
			// null object is read. Unknown classes and non-TimerSetting objects are skipped
			// instead of aborting the read.
			while (true) {
				try {
					Object obj = ois.readObject();
					if (null == obj) {
						break;
					}
					if (obj instanceof TimerSetting) {
						timers.add((TimerSetting) obj);
					} else {
						Log.w(TAG, "Object was not of class Timer!");
					}
				} catch (ClassNotFoundException e) {
					Log.w(TAG, e);
				}
			}
		} catch (FileNotFoundException e) {
			// no recent timers saved yet
		} catch (EOFException e) {
			// end of the saved timers
		} catch (IOException e) {
			Log.w(TAG, e);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
		}
		// A missing, empty or unreadable file yields a one-entry list holding the default timer.
		if (0 == timers.size())
			timers.add(defaultTimer);
		return timers;
	}

	/**
	 * Wakes the screen if it is off.
	 *
	 * @param context
	 */
	private void wakeScreen(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, so acquiring and
		// releasing at once is enough to wake it.
		WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP),
				"TAG");
		wl.acquire();
		wl.release();
	}

	/**
	 * Moves a timer to the top of the recent list, keeps at most seven entries and saves the list to file.
	 *
	 * @param timer
	 */
	private void addRecentTimer(final TimerSetting timer) {
		// Drops any entry that TimerSetting's equals matches, so reusing a time moves it to the
		// front instead of adding it twice.
		recentTimers.remove(timer);
		recentTimers.add(0, timer);

		// Trims from index 7 onward, leaving indexes 0 to 6.
		while (recentTimers.size() > 7) {
			recentTimers.remove(7);
		}


		ObjectOutputStream oos = null;
		try {
			// Overwrites the whole file with the trimmed list, in order, so the file matches the
			// in-memory list.
			oos = new ObjectOutputStream(openFileOutput("my_recent", MODE_PRIVATE));
			for (Iterator iter = recentTimers.iterator(); iter.hasNext();) {
				oos.writeObject(iter.next());
			}
			oos.close();
		} catch (FileNotFoundException e) {
			Log.w(TAG, e);
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	/*
	 * Starts the refresh and restart timers.
	 */
	private void startBackgroundTimers() {
		// Creates two timer objects with these fixed intervals and starts them; called after every
		// stop, pause and resume.
		new ServiceRefreshTimer(this, 10000, 20000).start();
		new ServiceRestartTimer(this, 20000, 30000).start();
	}


	/**
	 * Plays the short chime once when the countdown ends; the player is released when it is done.
	 */
	public void playChime(Context context) {
		// MediaPlayer.create returns a prepared player, so start() can follow directly; releasing
		// it on completion frees the player after one play.
		MediaPlayer chime = MediaPlayer.create(context, R.raw.sou);
		chime.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		chime.start();
	}

	public void setPickerValues(TimerSetting timerSetting) {
		NumberPicker hoursPicker = (NumberPicker) overlayView.findViewById(R.id.hours);
		NumberPicker minutesPicker = (NumberPicker) overlayView.findViewById(R.id.minutes);
		NumberPicker secondsPicker = (NumberPicker) overlayView.findViewById(R.id.seconds);
		hoursPicker.setCurrent(timerSetting.getHours());
		minutesPicker.setCurrent(timerSetting.getMinutes());
		secondsPicker.setCurrent(timerSetting.getSeconds());
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes recentTimers directly because the adapter was built on the same
		// list.
		TimerSetting timerSetting = (TimerSetting) recentTimers.get(position);
		setPickerValues(timerSetting);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Plain reference assignment: cachedParams and overlayParams are the same object, so the
		// edits below change the overlay's own layout params.
		cachedParams = overlayParams;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			dragStartX = cachedParams.x;
			dragStartY = cachedParams.y;
			touchStartRawX = event.getRawX();
			touchStartRawY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:

			// Example: the overlay at x = 100 with the finger down at raw x = 500, moved to raw x
			// = 530, gives x = 130.
			cachedParams.x = (int) (dragStartX + (event.getRawX() - touchStartRawX));
			cachedParams.y = (int) (dragStartY + (event.getRawY() - touchStartRawY));
			
			// Saving on every move means createOverlay restores the last dragged spot on the next
			// start.
			savePreference("com.alviza.Timer_Overlay_Position_X", cachedParams.x);
			savePreference("com.alviza.Timer_Overlay_Position_Y", cachedParams.y);
			windowManager.updateViewLayout(overlayView, cachedParams);
			break;
		// A tap outside the overlay removes it and clears overlayView until the next start command
		// creates it again.
		case MotionEvent.ACTION_OUTSIDE:
			if (overlayView != null) {
				if (windowManager != null) {
					windowManager.removeView(overlayView);
					overlayView = null;
				}
			}
			break;
		}

		// Returns false, so the touch is not consumed and the overlay's child views still receive
		// it.
		return false;
	}


}
