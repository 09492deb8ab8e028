/*
 * Runs the settings screen, where each row either flips a stored on/off switch or opens a dialog
 * or another screen. The static 0/1 state fields are loaded from the package-named preferences in
 * onCreate, shown as switch images by setupItems, flipped in onClick and written back through
 * saveIntPref, with companion boolean keys such as DisableNotifiNew and DisableOverlayNew written
 * alongside. The overlay dialog wires its seek bars and radio group back to this activity, which
 * saves each change and starts the overlay service again. onCreate writes "end" as 1, the exit row
 * writes 0, and onDestroy reads it to decide whether to end the whole process.
 */
package com.alviza.studytogglesfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import clip.Mclip;

/**
 * One instance serves as the click listener for every row and as the listener for the overlay
 * dialog's radio group and its three seek bars, so all of these callbacks arrive here.
 */
@SuppressLint("NewApi")
public class MyPrefs extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * 1 - enabled
	 * 
	 * 0 - disabled
	 */
	public static int switchState, notifyState, overlayState, randomColorState,
			pendingState;

	/**
	 * bootEnabled is set together with switchState and stored under "boot". notificationsDisabled
	 * is refreshed from DisableNotifiNew on each call to updateNotifications.
	 */
	public static boolean bootEnabled, notificationsDisabled;

	/**
	 * These dialog views are assigned only when the overlay size and position dialog is built in
	 * onClick. They stay null until then, so the radio and seek bar callbacks depend on that
	 * dialog having been opened first.
	 */
	RelativeLayout dialogRoot;
	SeekBar yBar, xBar, timeBar;
	/**
	 * These hold the progress values last read from the dialog's seek bars.
	 */
	int lastProgress, xProgress, timeProgress;
	RadioGroup overlaySizeGroup;
	RadioButton sizeSmallButton, sizeMediumButton, sizeLargeButton;

	/**
	 * Written to the "end" preference as 1 in onCreate and read back from that preference in
	 * onDestroy.
	 */
	private int endFlag = 1;

	/**
	 * Used only by refreshWidget to cancel the scheduled alarm.
	 */
	Alarm alarm = new Alarm();
	

	/**
	 * Collapses the notification shade through reflection on the hidden StatusBarManager class.
	 * The method is named collapse up to Jelly Bean (API 16) and collapsePanels after that. Any
	 * failure, such as a missing class or method or a refused invocation, is caught and printed,
	 * so the screen still opens.
	 */
	private void collapseStatusBar(Context context) {
		int sdk = Build.VERSION.SDK_INT;
		Object service = context.getSystemService("statusbar");
		try {
			Class<?> statusBarManager = Class
					.forName("android.app.StatusBarManager");
			if (sdk <= Build.VERSION_CODES.JELLY_BEAN)
				statusBarManager.getMethod("collapse").invoke(service);
			else
				statusBarManager.getMethod("collapsePanels").invoke(service);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every row gets this activity as its click listener and the same background drawable. The
	 * switch images are then set from the static state fields, so this must run after onCreate has
	 * loaded those fields.
	 */
	private void setupItems() {
		LinearLayout item1 = (LinearLayout) findViewById(R.id.prefsItem1);
		item1.setOnClickListener(this);

		LinearLayout item2 = (LinearLayout) findViewById(R.id.prefsItem2);
		item2.setOnClickListener(this);

		LinearLayout item3 = (LinearLayout) findViewById(R.id.prefsItem3);
		item3.setOnClickListener(this);

		LinearLayout item4 = (LinearLayout) findViewById(R.id.prefsItem4);
		item4.setOnClickListener(this);

		LinearLayout item5 = (LinearLayout) findViewById(R.id.prefsItem5);
		item5.setOnClickListener(this);

		LinearLayout item6 = (LinearLayout) findViewById(R.id.prefsItem6);
		item6.setOnClickListener(this);

		LinearLayout item7 = (LinearLayout) findViewById(R.id.prefsItem7);
		item7.setOnClickListener(this);

		LinearLayout item8 = (LinearLayout) findViewById(R.id.prefsItem8);
		item8.setOnClickListener(this);

		LinearLayout item9 = (LinearLayout) findViewById(R.id.prefsItem9);
		item9.setOnClickListener(this);

		LinearLayout item10 = (LinearLayout) findViewById(R.id.prefsItem10);
		item10.setOnClickListener(this);

		LinearLayout item11 = (LinearLayout) findViewById(R.id.prefsItem_new_1);
		item11.setOnClickListener(this);

		LinearLayout item12 = (LinearLayout) findViewById(R.id.prefsItem_new_2);
		item12.setOnClickListener(this);

		LinearLayout item13 = (LinearLayout) findViewById(R.id.prefsItem_new_9_2014);
		item13.setOnClickListener(this);

		int bID = R.drawable.rrswbg;

		item1.setBackgroundDrawable(getResources().getDrawable(bID));
		item2.setBackgroundDrawable(getResources().getDrawable(bID));
		item3.setBackgroundDrawable(getResources().getDrawable(bID));
		item4.setBackgroundDrawable(getResources().getDrawable(bID));
		item5.setBackgroundDrawable(getResources().getDrawable(bID));
		item6.setBackgroundDrawable(getResources().getDrawable(bID));
		item7.setBackgroundDrawable(getResources().getDrawable(bID));
		item8.setBackgroundDrawable(getResources().getDrawable(bID));
		item9.setBackgroundDrawable(getResources().getDrawable(bID));
		item10.setBackgroundDrawable(getResources().getDrawable(bID));
		item11.setBackgroundDrawable(getResources().getDrawable(bID));
		item12.setBackgroundDrawable(getResources().getDrawable(bID));
		item13.setBackgroundDrawable(getResources().getDrawable(bID));

		// Only these four rows show a switch image. bootEnabled has no image of its own and
		// follows switchState.
		setSwitchImage((ImageView) findViewById(R.id.rr1), switchState);
		setSwitchImage((ImageView) findViewById(R.id.rr2), notifyState);
		setSwitchImage((ImageView) findViewById(R.id.rr3), overlayState);
		setSwitchImage((ImageView) findViewById(R.id.rr_9_2014),
				randomColorState);

	}

	/**
	 * Reads all three bars, so it needs the dialog views to exist. onProgressChanged then
	 * overwrites lastProgress with the bar that actually moved.
	 */
	public void readSeekBarProgress() {
		lastProgress = yBar.getProgress();
		xProgress = xBar.getProgress();
		timeProgress = timeBar.getProgress();
	}

	/**
	 * A state of 0 shows the off image (rrsw1) and 1 shows the on image (rrsw2). Any other value
	 * leaves the current image unchanged.
	 */
	public void setSwitchImage(ImageView im, int state) {
		if (state == 0)
			im.setBackgroundResource(R.drawable.rrsw1);
		else if (state == 1)
			im.setBackgroundResource(R.drawable.rrsw2);
	}

	/**
	 * Resets the alarm index to 0 and cancels the alarm, ignoring any failure. It then sends
	 * APPWIDGET_UPDATE to the widget provider with the ids of all placed widgets, so each one is
	 * redrawn, and finally posts the notification again.
	 */
	private void refreshWidget() {
		NotificationController notificationController = new NotificationController();
		notificationController.setAlarmIndex(0);
		try {
			alarm.cancelAlarm(getApplicationContext());
		} catch (Exception e2) {
			//Do nothing
		}
		Intent intent = new Intent(this, MyWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// When no widget is placed, getAppWidgetIds yields an empty array and the broadcast
		// updates nothing.
		int[] ids = AppWidgetManager.getInstance(getApplication())
				.getAppWidgetIds(
						new ComponentName(getApplication(),
								MyWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent);

		notificationController.showNotification(getApplicationContext(), null);
	}

	/**
	 * Update the notifications
	 */
	private void updateNotifications() {
		// The default of true means notifications count as disabled until the key has been written
		// once.
		notificationsDisabled = getSharedPreferences(
				getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getBoolean(
				"DisableNotifiNew", true);
		// Both checks test the same value, so exactly one branch runs. Enabled means the
		// notification is shown again, and disabled means every notification from this app is
		// cancelled.
		if (!notificationsDisabled) {
			Intent serviceIntent = new Intent(this, TestSerivce.class);
			NotificationManager notiM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			new NotificationController().showNotification(getApplicationContext(), null);
		}
		if (notificationsDisabled) {
			Intent serviceIntent = new Intent(this, TestSerivce.class);
			NotificationManager notiM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notiM.cancelAll();
		}
	}

	/**
	 * Restart the overlay service
	 */
	private void restartOverlayService() {
		// Stops the service and records the overlay as disabled. It then records it as enabled and
		// starts the service again, so it ends running with DisableOverlayNew set to false.
		// saveBoolPref commits synchronously, so the flag is already stored when startService is
		// called.
		stopService(new Intent(this, TestSerivce.class));
		saveBoolPref("DisableOverlayNew", true);
		stopService(new Intent(this, TestSerivce.class));
		saveBoolPref("DisableOverlayNew", false);
		startService(new Intent(this, TestSerivce.class));
	}

	/**
	 * Detects the smallest width of the device in DP
	 * 
	 * @return Smallest width of the device in dp
	 */
	@SuppressWarnings("deprecation")
	private float getSmallestScreenDp() {
		// For example, 1080×1920 pixels at density 3.0 gives 360×640 dp, so this returns 360. The
		// smaller side is taken so the result does not depend on screen rotation.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		float scaleFactor = metrics.density;
		float widthDp = widthPixels / scaleFactor;
		float heightDp = heightPixels / scaleFactor;
		return Math.min(widthDp, heightDp);
	}
	
	/**
	 * Maps small, medium and large to 0, 1 and 2. It then calls startService, which on a running
	 * service delivers a new start request instead of creating a second instance.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == sizeSmallButton.getId()) {
			saveIntPref("com.alviza.Overlay_Size", 0);
		}

		if (checkedId == sizeMediumButton.getId()) {
			saveIntPref("com.alviza.Overlay_Size", 1);
		}

		if (checkedId == sizeLargeButton.getId()) {
			saveIntPref("com.alviza.Overlay_Size", 2);
		}
		startService(new Intent(this, TestSerivce.class));
	}

	@Override
	public void onClick(View v) {
		@SuppressWarnings("unused")
		ImageView con;
		SharedPreferences prefInt = getSharedPreferences(getApplicationContext()
				.getPackageName(), Context.MODE_PRIVATE);

		new ReportSender();

		// The rows with switches move between 0 and 1 only. A stored value outside that range
		// matches neither branch, so a tap then changes nothing.
		switch (v.getId()) {

		case R.id.prefsItem1:
			ImageView r = (ImageView) findViewById(R.id.rr1);
			// enable meter
			if (switchState == 0) { // switchState == 0
				r.setBackgroundResource(R.drawable.rrsw2);

				switchState++;// switchState = 1
				saveIntPref("com.alviza.studytogglesfree.switcherpref",
						switchState);
				bootEnabled = true;
				saveBoolPref("boot", bootEnabled);

			} else if (switchState == 1) { // switchState == 1
				r.setBackgroundResource(R.drawable.rrsw1);
				switchState = 0; // switchState == 0
				saveIntPref("com.alviza.studytogglesfree.switcherpref",
						switchState);
				bootEnabled = false;
				saveBoolPref("boot", bootEnabled);
			}

			LinearLayout l = (LinearLayout) findViewById(R.id.prefsItem1);

			break;
		case R.id.prefsItem2:

			new ReportSender().sendReport(getApplicationContext(), "MyPref",
					"Button_Enable_Notfi", null, null);
			con = (ImageView) findViewById(R.id.rr2);
			// The state and DisableNotifiNew are stored before updateNotifications, because that
			// method reads the flag back from preferences.
			if (notifyState == 0) { // Check if the notification state is
									// disabled
				con.setBackgroundResource(R.drawable.rrsw2);
				notifyState++;// Set Notification to Enabled
				saveIntPref("com.alviza.studytogglesfree.switcherpref2",
						notifyState);
				saveBoolPref("DisableNotifiNew", false);
				updateNotifications();
			} else if (notifyState == 1) { // Check if the notification state is
											// enabled
				con.setBackgroundResource(R.drawable.rrsw1);
				notifyState = 0; // Set Notification State to Disabled
				saveIntPref("com.alviza.studytogglesfree.switcherpref2",
						notifyState);
				saveBoolPref("DisableNotifiNew", true);
				updateNotifications();
			}
			// Restart the overlay service only while the overlay is enabled
			Boolean overlayDisabled = getSharedPreferences(getApplicationContext().getPackageName(),
					Context.MODE_PRIVATE).getBoolean("DisableOverlayNew", false);
			// DisableOverlayNew defaults to false, so the restart also runs when the key has never
			// been written.
			if (!overlayDisabled){
				restartOverlayService();
			}
			break;

		case R.id.prefsItem_new_1:

			new ReportSender().sendReport(getApplicationContext(), "MyPref",
					"Button_Disable_Overlay", null, null);
			con = (ImageView) findViewById(R.id.rr3);
			// Here state 1 stores DisableOverlayNew as true, so the switch showing "on" means the
			// overlay is disabled. In both branches the service is stopped, the flag committed and
			// the service started, so it starts after the new flag is stored.
			if (overlayState == 0) { // switchState == 0

				Intent intent = new Intent(this, TestSerivce.class);
				stopService(intent);
				con.setBackgroundResource(R.drawable.rrsw2);
				overlayState++;// switchState = 1
				saveIntPref("com.alviza.studytogglesfree.switcherpref3",
						overlayState);
				saveBoolPref("DisableOverlayNew", true);
				startService(intent);

				// notifications are updated
				new NotificationController().showNotification(getApplicationContext(), null);
			} else if (overlayState == 1) { // switchState == 1
				Intent intent = new Intent(this, TestSerivce.class);
				stopService(intent);
				con.setBackgroundResource(R.drawable.rrsw1);
				overlayState = 0; // switchState == 0
				saveIntPref("com.alviza.studytogglesfree.switcherpref3",
						overlayState);
				saveBoolPref("DisableOverlayNew", false);
				startService(intent);

			}
			break;

		case R.id.prefsItem_new_2:

			new ReportSender().sendReport(getApplicationContext(), "MyPref",
					"Button_Overlay_Change_Size_Positon", null, null);

			SharedPreferences pref = getSharedPreferences(
					getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
			pref.getInt("com.alviza.Overlay_Position", 0);
			// The user cannot change position of the overlay when the overlay
			// is Disabled
			Boolean overlayIsDisabled = pref.getBoolean("DisableOverlayNew",
					false);
			// The dialog opens only when the overlay is enabled; otherwise a short toast is shown.
			if (!overlayIsDisabled) {
				String[] pposi = { "Top", "Bottom" };
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

				LayoutInflater inflater = this.getLayoutInflater();
				// The layout is inflated without a parent because the dialog becomes its container
				// through setView.
				View dialo = inflater.inflate(R.layout.position, null);
				dialogRoot = (RelativeLayout) dialo
						.findViewById(R.id.dialog_layout_root);
				yBar = (SeekBar) dialo.findViewById(R.id.SB1);
				xBar = (SeekBar) dialo.findViewById(R.id.SB2);
				timeBar = (SeekBar) dialo.findViewById(R.id.SB3);
				overlaySizeGroup = (RadioGroup) dialo
						.findViewById(R.id.radioGroup1);
				sizeSmallButton = (RadioButton) dialo.findViewById(R.id.radio0);
				sizeMediumButton = (RadioButton) dialo
						.findViewById(R.id.radio1);
				sizeLargeButton = (RadioButton) dialo.findViewById(R.id.radio2);

				// Medium is selected when no size has been stored yet
				int overlaySize = pref.getInt("com.alviza.Overlay_Size", 1);
				// Stored size 0 checks small and 1 checks medium. Any other value, such as 2,
				// checks large.
				if (overlaySize == 0) {
					sizeSmallButton.setChecked(true);
				} else if (overlaySize == 1) {
					sizeMediumButton.setChecked(true);
				} else {
					sizeLargeButton.setChecked(true);
				}
				// The listener is attached after the initial setChecked, so restoring the saved
				// size neither saves it again nor starts the service.
				overlaySizeGroup.setOnCheckedChangeListener(this);
				yBar.setOnSeekBarChangeListener(this);
				xBar.setOnSeekBarChangeListener(this);
				timeBar.setOnSeekBarChangeListener(this);

				// The defaults are 100 for Y, 50 for X and 100 for T when nothing has been stored.
				// The seek bar listeners are already attached, so each setProgress that changes a
				// bar's value calls onProgressChanged, which rewrites that value and starts the
				// service.
				int progressY = pref.getInt("com.alviza.Overlay_Position_Y", 100);
				int progressX = pref.getInt("com.alviza.Overlay_Position_X", 50);
				int progressT = pref.getInt("com.alviza.Overlay_Position_T", 100);
				yBar.setProgress(progressY);
				xBar.setProgress(progressX);
				timeBar.setProgress(progressT);

				alertdialog.setView(dialo);
				
				AlertDialog posDialogue = alertdialog.create();
				posDialogue.show();
			} else if (overlayIsDisabled) {
				Toast.makeText(getApplicationContext(), "Overlay is Disable",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.prefsItem3:
			new ReportSender().sendReport(getApplicationContext(), "MyPref",
					"Button_Change_Theme", null, null);
			// Defaults to 1 when no theme has been chosen yet. The chosen row is handled by
			// ThemeChoiceListener.
			int backgroundTheme = getSharedPreferences(getApplicationContext()
					.getPackageName(), Context.MODE_PRIVATE).getInt(
					"com.alviza.backcolorint", 1);
			String[] themeNames;
			themeNames = new String[] {
					"System Default",
					"Theme 1    ",
					"Theme 2    ",
					"More Themes (Only Pro)"
			};
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
			// The stored value is used directly as the checked row index into themeNames. The default 1
			// selects "Theme 1", so the stored value must stay within 0..3.
			alertdialog.setSingleChoiceItems(themeNames, backgroundTheme,
					new ThemeChoiceListener(this, themeNames));
			alertdialog.create().show();
			break;

		case R.id.prefsItem4:
			new ReportSender().sendReport(getApplicationContext(), "MyPref",
					"Button_Modify_Timer", null, null);
			AlertDialog.Builder timeDialog = new AlertDialog.Builder(this);

			timeDialog.setTitle("Modify Timer");
			EditText displayTime = new EditText(this);
			displayTime.setInputType(InputType.TYPE_CLASS_NUMBER);
			SharedPreferences tpref = getSharedPreferences(
					getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
			int t = tpref.getInt("com.alviza.studytogglesfree.TimerInt1", 2); // 2
																				// is
																				// default
			timeDialog.setView(displayTime);
			// The current interval appears only as a hint, so the field starts empty. The OK
			// handler receives the field itself.
			displayTime.setHint(t + "");
			// The number input type accepts digits only, and the length filter allows at most
			// three. Typed values therefore range from 0 to 999, or the field may be left empty.
			displayTime.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3)});

			timeDialog.setPositiveButton("Ok", new TimerIntervalListener(
					this, displayTime));
			timeDialog.setNegativeButton("Cancel", new EmptyClickListener(this));

			AlertDialog alertEditTime = timeDialog.create();
			// The show listener is set on the created dialog before show() so that it fires on the
			// first display.
			alertEditTime.setOnShowListener(new ShowKeyboardListener(this,
					displayTime));
			alertEditTime.show();

			break;
		case R.id.prefsItem_new_9_2014:

			new ReportSender().sendReport(getApplicationContext(), "MyPref",
					"Button_Disable_Random_Colors", null, null);
			con = (ImageView) findViewById(R.id.rr_9_2014);
			// State 1 stores Disable_random_colors_notes as false, so here "on" means random
			// colours are enabled. This is the opposite polarity to the overlay switch.
			if (randomColorState == 0) { // switchState == 0
				con.setBackgroundResource(R.drawable.rrsw2);
				randomColorState++;// switchState = 1
				saveIntPref("com.alviza.studytogglesfree.switcherpref_9_2014",
						randomColorState);
				saveBoolPref("Disable_random_colors_notes", false);
			} else if (randomColorState == 1) { // switchState == 1
				con.setBackgroundResource(R.drawable.rrsw1);
				randomColorState = 0; // switchState == 0
				saveIntPref("com.alviza.studytogglesfree.switcherpref_9_2014",
						randomColorState);
				saveBoolPref("Disable_random_colors_notes", true);
			}
			break;

		case R.id.prefsItem5:
			// This row and the next three open another activity of this package through an
			// explicit class name, with a new-task flag, and then finish the settings screen.
			Intent advIntent = new Intent(Intent.ACTION_CALL);
			advIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			advIntent.setClassName("com.alviza.studytogglesfree",
					"com.alviza.studytogglesfree.Adv");
			startActivity(advIntent);
			finish();
			break;
		case R.id.prefsItem6:
			Intent adv3Intent = new Intent(Intent.ACTION_CALL);
			adv3Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adv3Intent.setClassName("com.alviza.studytogglesfree",
					"com.alviza.studytogglesfree.Adv3");
			startActivity(adv3Intent);
			finish();
			break;
		case R.id.prefsItem7:
			Intent adv2Intent = new Intent(Intent.ACTION_CALL);
			adv2Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adv2Intent.setClassName("com.alviza.studytogglesfree",
					"com.alviza.studytogglesfree.Adv2");
			startActivity(adv2Intent);
			finish();
			break;
		case R.id.prefsItem8:
			Intent info = new Intent(Intent.ACTION_CALL);
			info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			info.setClassName("com.alviza.studytogglesfree",
					"com.alviza.studytogglesfree.Info");

			startActivity(info);
			finish();
			break;

		case R.id.prefsItem10:
			finish();
			break;
		case R.id.prefsItem9:
			// Storing "end" as 0 before finish makes onDestroy end the process. Before that, four
			// services are stopped and the widget and notification are refreshed.
			SharedPreferences endpref = getSharedPreferences(
					getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
			endpref.edit().putInt("end", 0).commit();

			stopService(new Intent(this, TestSerivce.class));
			stopService(new Intent(this, Nserivce.class));
			stopService(new Intent(this, SpeakS.class));
			stopService(new Intent(this, Mclip.class));
			refreshWidget();
			finish();
			break;
		}
	}

	/**
	 * Picks the layout for the screen size, marks the app as running and
	 * loads the switch states
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		int layout = R.layout.myprefs;
		SharedPreferences pref;

		// Any smallest width above 550 dp selects myprefs7, so a 600 dp tablet gets myprefs7 and a
		// 360 dp phone keeps myprefs.
		float dp = getSmallestScreenDp();
		if(dp > 720){
			layout = R.layout.myprefs7;
		}
		else if(dp > 550){
			layout = R.layout.myprefs7;
		}
		setContentView(layout);
		collapseStatusBar(getApplicationContext());
		pref = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences endpref = getSharedPreferences(
				getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		// Records the app as running. The exit row later overwrites this with 0.
		endpref.edit().putInt("end", endFlag).commit();

		// Every switch defaults to 0 (off) when its key has never been saved.
		switchState = pref.getInt("com.alviza.studytogglesfree.switcherpref", 0); // 0
																					// is
																					// default
																					// (disabled)
		notifyState = pref.getInt("com.alviza.studytogglesfree.switcherpref2",
				0); // 0 is default (disabled)
		overlayState = pref.getInt(
				"com.alviza.studytogglesfree.switcherpref3", 0); // 0 is default
																// (disabled)
		randomColorState = pref.getInt(
				"com.alviza.studytogglesfree.switcherpref_9_2014", 0); // 0 is
																		// default
																		// (disabled)

		setupItems();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The volume keys come from the default preferences file. Every other key in this class
		// uses the file named after the package.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		Intent serviceIntent = new Intent(this, TestSerivce.class);
		NotificationManager notiM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Every notification is cancelled first. When the process keeps running,
		// updateNotifications posts the notification again if it is enabled.
		notiM.cancelAll();
		boolean muteMPref = settings.getBoolean("mediavol", true);
		boolean muteRPref = settings.getBoolean("ringvol", true);
		boolean muteNPref = settings.getBoolean("notificationvol", true);
		boolean muteIPref = settings.getBoolean("incallvol", true);
		boolean autoEnable = settings.getBoolean("autovol", true);

		// Each key defaults to true, so the block runs unless all five have been stored as false.
		if (muteMPref || muteRPref || muteNPref || muteIPref || autoEnable) {
			endFlag = getSharedPreferences(
					getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getInt("end",
					1);
			// "end" is 0 only after the exit row. Otherwise it reads as 1 from onCreate or from
			// the default.
			if (endFlag == 0) {
				System.exit(0);
			}
			updateNotifications();

		}
	}

	/**
	 * Saves preferences
	 * 
	 * @param key Key to assign the preference
	 * @param value Value of the preference
	 */
	private void saveBoolPref(String key, boolean value) {
		// commit writes synchronously, which callers rely on when they call startService right
		// after saving a flag.
		SharedPreferences pref = getSharedPreferences(getApplicationContext()
				.getPackageName(), Context.MODE_PRIVATE);
		pref.edit().putBoolean(key, value).commit();
	}

	/**
	 * Save integer preferences
	 * 
	 * @param key Key to assign the preference
	 * @param value Value of int to store
	 */
	void saveIntPref(String key, int value) {
		// Package-private, unlike saveBoolPref, so other classes in this package can store
		// integers through this activity.
		SharedPreferences pref = getSharedPreferences(getApplicationContext()
				.getPackageName(), Context.MODE_PRIVATE);
		pref.edit().putInt(key, value).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// finish makes leaving the screen destroy it, so onDestroy and its notification and exit
		// handling run every time the user navigates away.
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
		finish();
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		readSeekBarProgress();
		lastProgress = seekBar.getProgress();
		if (seekBar.getId() == R.id.SB2) {
			saveIntPref("com.alviza.Overlay_Position_X", lastProgress);
		} else if (seekBar.getId() == R.id.SB1) {
			saveIntPref("com.alviza.Overlay_Position_Y", lastProgress);
		} else if (seekBar.getId() == R.id.SB3) {
			saveIntPref("com.alviza.Overlay_Position_T", lastProgress);
		}
		startService(new Intent(this, TestSerivce.class));
	}

	@Override
	public void onStart() {
		// Paired with activityStop in onPause.
		super.onStart();
		// report the activity start to the tracker
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Nothing is needed when a drag starts or ends, because onProgressChanged already saves each
	 * value as it changes.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
