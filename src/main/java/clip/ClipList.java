package clip;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.alviza.studytogglesfree.R;
import com.alviza.studytogglesfree.ReportSender;

import java.lang.reflect.Method;

/**
 * Lists the clips stored at the intent's data URI, ordered by the saved sort mode. Row buttons
 * copy a clip back to the clipboard or switch the Mclip monitor service on and off.
 */
public class ClipList extends ListActivity implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener {

	/**
	 * Column order matters: copyItemAt reads column 0 as the row id.
	 */
	private static final String[] listProjection = { "_id", "title", "note", "studentnum", "favcolour",
		"colorint", "colorstr", "imageint", "imagestr" };
	public static int unusedIndex = 0;
	public static int[] favColourColumns = {
		R.id.text121, R.id.item_studentnum, R.id.item_favcolour, R.id.item_colorint, R.id.item_colorint2
	};
	public static int[] studentColumns = {
		R.id.text121, R.id.item_studentnum, R.id.bnote, R.id.item_colorint, R.id.item_colorint2
	};
	public static int[] noteColumns = {
		R.id.text121, R.id.bnote, R.id.item_favcolour, R.id.item_colorint, R.id.item_colorint2
	};
	public static int orderMode, switcherValue;
	public static int pairBuffer[] = new int[2];
	public static int chosenSortOrder = 0;
	public static int restoreFlag = 0;

	private static int selectedPosition = 0;

	public static PopupWindow popupWindow;
	public static SimpleCursorAdapter listAdapter;
	public static Intent serviceIntent;

	Cursor cursor;

	static int rowToggle = 0;
	public int state = 0;


	/**
	 * Collapses the notification shade through reflection. API 16 and below expose collapse(),
	 * later releases collapsePanels(). Any reflection failure is only printed, so the activity
	 * still starts.
	 */
	private void collapseStatusBar(Context context) {
		int sdkVersion = Build.VERSION.SDK_INT;

		final Object statusBar = context.getSystemService("statusbar");

		Class statusbarManager = null;
		try {
			// get status bars class and using reflection to call its method
			statusbarManager = Class.forName("android.app.StatusBarManager");
			if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN) {
				Method collapse = statusbarManager.getMethod("collapse");
				// call the method statusbar.collapse()
				collapse.invoke(statusBar);
			} else {
				Method collapsePanels = statusbarManager.getMethod("collapsePanels");
				// call the method statusbar.collapsePanels()
				collapsePanels.invoke(statusBar);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores one int in the preferences file named after the package. commit() writes
	 * synchronously before returning.
	 */
	final void savePreference(String key, int value) {
		SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
		// We need an Editor object
		// to make preference changes.
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);

		// Apply the edits!
		editor.commit();
	}

	/**
	 * The position comes from getPositionForView, which counts the header view added in onCreate.
	 * So position 1 is cursor row 0, and move(position-1) from the first row lands on it; for
	 * example, position 3 reads cursor row 2. Column 0 is _id. The cursor is left on its first row
	 * afterwards.
	 */
	private void copyItemAt(int position) {
		cursor.moveToFirst();
		cursor.move(position-1);
		int noteId = Integer.parseInt(cursor.getString(0));
		cursor.moveToFirst();

		Uri noteUri = ContentUris.withAppendedId(getIntent().getData(), noteId);

		// Get a handle to the clipboard service.
		ClipboardManager clipboard = (ClipboardManager)
			getSystemService(Context.CLIPBOARD_SERVICE);

		// Set clipboard's contents to a ClipData containing a URI.
		ClipData clip = ClipData.newUri(
				getContentResolver(), "Note", noteUri);
		// The clip holds only a content URI. getText() coerces it to text by reading the
		// provider's text/plain stream (title, blank line, note). Html.fromHtml then strips markup
		// before the plain string replaces the clip.
		clipboard.setPrimaryClip(clip);

		String copiedText = clipboard.getText().toString();
		clipboard.setText(new SpannableStringBuilder(Html.fromHtml(copiedText)).toString());
	}

	public void ClickedMe(View v){
		startActivity(new Intent(Intent.ACTION_INSERT, getIntent().getData()));
	}

	public void ClickedMe2(View v){
		final String[] items = {"By Modified Time      (Up)", "By Modified Time    (Down)", "By Created Date", "By Alphabetical"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sort Order");
		builder.setSingleChoiceItems(items, -1, new SortOrderListener(this, items));
		builder.create().show();
	}

	public void ClickedMe2Test(View v){
		SpannableStringBuilder str = new SpannableStringBuilder(Html.fromHtml("<font color =\"#48b4f9\"><b>Only in Pro Edition </font></b></font>"));
		str.setSpan(new RelativeSizeSpan(1.4f), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	public void ClickedMe_Pause(View v){
		finish(); // finish current to pause
	}

	// Copies the tapped item to the clipboard; a running monitor service is
	// stopped during the copy and started again afterwards
	@SuppressLint("NewApi")
	public void Clip_Copy(View v){

		final int pos;

		pos = getListView().getPositionForView(v);

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(20);

		// stopService returns true only when the monitor was running. Stopping it around the copy
		// keeps Mclip from treating this app's own clipboard change as a new clip. The service is
		// restarted only if it had been running.
		serviceIntent = new Intent(this, Mclip.class);
		if (stopService(serviceIntent)) {
			copyItemAt(pos);
			startService(serviceIntent);
		} else {
			copyItemAt(pos);
		}
	}


	/**
	 * serviceIntent is assigned here and in Clip_Copy. The stopService call inside the if both
	 * tests whether the service was running and stops it.
	 */
	public void Clip_switch(View v){
		// Analytics event
		new ReportSender().sendReport(getApplicationContext(), "ClipList", "Button_Switch_Mclip", null, null);
		// clip switch

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(20);

		serviceIntent = new Intent(this, Mclip.class);
		ImageView img = (ImageView) findViewById(R.id.clipswitch);

		if (stopService(serviceIntent)) {
			stopService(serviceIntent);
			img.setImageResource(R.drawable.b1off);
		} else {
			startService(serviceIntent);
			img.setImageResource(R.drawable.b1on);
			Toast.makeText(getApplicationContext(),
					"Clipboard Monitor Started", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The no-animation flag and both overridePendingTransition calls let the same intent relaunch
	 * without a visible transition.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collapseStatusBar(getApplicationContext());

		setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

		// Analytics
		EasyTracker.getInstance(this).activityStart(this);

		// create the popupWindow
		popupWindow = new PopupWindow(getBaseContext());

		Intent intent = getIntent();
		// If clip activity launched with no valid URI
		if (intent.getData() == null && restoreFlag == 0) {
			intent.setData(NotesContract.notesUri);
		}

		//start the timer task
		new ClipServiceTimer(this, 200, 10000).start();

		ListView lv = getListView();
		lv.setAnimation(null);
		AnimationSet set = new AnimationSet(true);
		// Each row starts five of its own widths to the right and slides in over 150 ms. A delay
		// of 0.5 staggers rows by half that duration, so row n starts at n × 75 ms.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 5.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(150);
		set.addAnimation(animation);
		lv.setLayoutAnimation(new LayoutAnimationController(set, 0.5f));

		lv.setBackgroundColor(Color.parseColor("#08090b"));
		View header = getLayoutInflater().inflate(R.layout.header, null);
		// The header is added before setListAdapter and shifts every list position by one.
		getListView().addHeaderView(header);

		lv.setOnItemClickListener(this);
		lv.setItemsCanFocus(true);

		getListView().onRestoreInstanceState(getListView().onSaveInstanceState());

		SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

		// Modes 0 to 3 pick a column set below. Any other stored value leaves toViews null.
		orderMode = settings.getInt("com.alviza.studytogglesfree.orderclip", 0);

		int[] toViews = null;

		if (orderMode == 0) {
			toViews = studentColumns;
		} else if (orderMode == 1) {
			toViews = studentColumns;
		} else if (orderMode == 2) {
			toViews = noteColumns;
		} else if (orderMode == 3) {
			toViews = studentColumns;
		}

		switcherValue = settings.getInt("com.alviza.studytogglesfree.switcher", 0);

		// While restoreFlag is nonzero, no query runs and no adapter is set.
		if (restoreFlag == 0) {
			orderMode = settings.getInt("com.alviza.studytogglesfree.orderclip", 0);

			// Perform a managed query. The Activity will handle closing and requerying the
			// cursor when needed.
			cursor = managedQuery(getIntent().getData(), listProjection, null, null, "modified DESC");
			if (orderMode == 0) {
				cursor = managedQuery(getIntent().getData(),
						listProjection, null, null,
						"modified DESC");
			} else if (orderMode == 1) {
				cursor = managedQuery(getIntent().getData(),
						listProjection, null, null,
						"modified");
			} else if (orderMode == 2) {
				cursor = managedQuery(getIntent().getData(),
						listProjection, null, null,
						"created");
			} else if (orderMode == 3) { // alphabetical
				cursor = managedQuery(getIntent().getData(),
						listProjection, null, null,
						"title");
			} else if (orderMode == 4) {
				cursor = managedQuery(getIntent().getData(),
						listProjection, null, null,
						"title");
			}

			// Paired by index with toViews, so both must keep five entries. "colorint" is listed
			// twice to fill both colour views.
			String fromColumns[]= {"title", "studentnum", "favcolour", "colorint", "colorint"};
			listAdapter = new ClipListAdapter(this, this, this, R.layout.cliplist_item, cursor ,fromColumns ,toViews);

			setListAdapter(listAdapter);
		}
	} // end of onCreate

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info;
		// Tries to get the position of the item in the ListView that was long-pressed.
		try {
			// Casts the incoming data object into the type for AdapterView objects.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			// If the menu object can't be cast, logs an error.
			Log.e("ClipList", "bad menuInfo", e);
			return;
		}

		if (
				getListAdapter().getItem(info.position) == null
		) {
			// may be an empty list
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Analytics
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// This listener replaces ListActivity's own, so the list click is passed on here.
		onListItemClick((ListView) av, v, position, id);
		selectedPosition = position;
		if (popupWindow.isShowing()) {
			selectedPosition = position;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {

		selectedPosition = position;

		// Builds the URI of the long-pressed note
		Uri uri = ContentUris.withAppendedId(getIntent().getData(), id);
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		Uri uri = ContentUris.withAppendedId(getIntent().getData(), id);

		String action = getIntent().getAction();
		// setResult only records the picked note URI; it reaches the caller when this activity
		// finishes.
		if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
			// The caller is waiting for us to return a note selected by
			// the user.  The have clicked on one, so return it now.
			setResult(RESULT_OK, new Intent().setData(uri));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

} // end of class
