/*
 * Shows one note row from a content provider, lets the user switch between a read-only view and
 * editing, and writes the title and HTML body back through the content resolver. onCreate picks
 * the mode from the intent action: editing an existing URI, or inserting a new row that may be
 * filled from the clipboard. It then queries the row and binds the views. onResume loads the
 * stored HTML into the fields and keeps the first loaded body as originalContent, and onPause
 * saves the note or deletes it when it is empty and finishing. Toolbar clicks go through onClick,
 * which records selections in static fields and opens popups at button positions refreshed by
 * onWindowFocusChanged; the static editToggle carries edit mode across restartActivity.
 */
package nlist;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alviza.studytogglesfree.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class NoteEditor extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {
	/**
	 * Columns read from the note row; values are looked up by column name, not by these positions.
	 */
	private static final String[] PROJECTION = new String[] {
			"_id", // 0
			"title", // 1
			"note", // 2
	};
	/**
	 * Screen coordinates of the format and save-menu buttons, set by onWindowFocusChanged; they
	 * stay null until it has run, and the popups read them.
	 */
	Point formatButtonLocation;
	Point saveMenuButtonLocation;
	ImageView saveMenuButton;
	ImageView formatButton;
	ImageView colorButton;
	ImageView button3;
    /**
     * Number of openings counted toward the next Startadv launch, mirrored in preferences;
     * onCreate keeps it between 0 and 12.
     */
    public static int adCounter = 0;

	ImageView button2;
	ImageView button1;
	/**
	 * Selections captured before a popup or dialog opens so they can be re-applied; being static,
	 * they outlive this instance.
	 */
	static int noteSelStart = 0;
	static int noteSelEnd = 0;
	static int titleSelStart = 0;
	static int titleSelEnd = 0;
	Button editButton;
	EditText titleEditText;
	RelativeLayout buttonsLayout;
	ImageView button4;
	boolean enabled = true;
	/**
	 * Copy of the stored note body, written to the ETCONTENT preference in onResume and read back
	 * from it in saveNote and for the save-menu button.
	 */
	private static String etContent = "";
	/**
	 * 0 for an existing row, 1 for a row this activity inserted; saveNote assigns a colour and a
	 * fallback title only in mode 1, and onPause and the paste path then drop it to 0.
	 */
	private int mode;
	private Uri noteUri;
	private Cursor noteCursor;
	myEdit2 noteEditText;
	/**
	 * HTML body as first loaded. saveNote compares against it to decide whether to stamp the
	 * modified time, revertNote writes it back, and the instance state keeps it across recreation.
	 */
	private String originalContent;
	private static int pendingCount = 0;
	/**
	 * Set to 1 when an ACTION_EDIT intent opens while editToggle is 0, which locks the fields and
	 * hides the toolbar.
	 */
	private static int readOnly = 0;
	/**
	 * 0 for viewing, 1 for editing; static so the instance started by restartActivity reads the
	 * flipped value. Save, delete and onStop reset it to 0.
	 */
	static int editToggle = 0;
	/**
	 * Once true, onPrepareOptionsMenu hides the first options menu item; onStop clears it.
	 */
	private static boolean editToggled = false;

	

	/**
	 * p must be non-null, so onWindowFocusChanged must have run before this is called. The layout
	 * is measured with UNSPECIFIED specs so the popup is sized to its content.
	 */
	private void showFormatPopup(Activity context, Point p) {

		// Inflate the popup layout
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup5);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.status_popup_layout,
				viewGroup);

		// Creating the PopupWindow
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		int width = layout.getMeasuredWidth();
		int height = layout.getMeasuredHeight();
		
		PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(width);
		popup.setHeight(height);
		popup.setFocusable(false);
		// This class's onWindowFocusChanged ignores its argument; the call only refreshes the
		// stored positions of both buttons.
		onWindowFocusChanged(popup.isFocusable());
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.AnimationPopup);
		popup.setTouchInterceptor(new PopupWindowTouchListener(NoteEditor.this, popup));
		ImageView anchor = (ImageView) findViewById(R.id.buttonI);

		int anchorHeight = anchor.getHeight();
		// Offset of the popup relative to the button's position.
		int OFFSET_X = 00;
		int OFFSET_Y = 00;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup below the button, + offsets.

		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, anchorHeight
				+ p.y + OFFSET_Y);

		// Wire up the popup's entries.
		TextView boldItem = (TextView) layout.findViewById(R.id.tb1);
		TextView italicItem = (TextView) layout.findViewById(R.id.tb2);
		TextView underlineItem = (TextView) layout.findViewById(R.id.tb3);
		TextView colorItem = (TextView) layout.findViewById(R.id.tb4);
		TextView clearItem = (TextView) layout.findViewById(R.id.tb5);

		// Each entry gets its own listener that is given this activity and the popup.
		boldItem.setOnClickListener(new BoldClickListener(NoteEditor.this, popup));
		italicItem.setOnClickListener(new ItalicClickListener(NoteEditor.this, popup));
		underlineItem.setOnClickListener(new UnderlineClickListener(NoteEditor.this,
				popup));
		colorItem.setOnClickListener(new ForegroundColorClickListener(
				NoteEditor.this, popup));
		clearItem.setOnClickListener(new ClearFormatClickListener(NoteEditor.this,
				popup));

	}

	/**
	 * Writes to the preference file named after the package, which every read in this class also
	 * uses; commit writes synchronously.
	 */
	void putIntPref(String key, int value) {
		Context context = getApplicationContext();
		SharedPreferences prefs = getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putInt(key, value).commit();
	}

	private void putStringPref(String key, String value) {
		Context context = getApplicationContext();
		SharedPreferences prefs = getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Same construction as showFormatPopup, but it uses the second layout and the save-menu button
	 * as its anchor, and its three entries are save, cancel and options.
	 */
	private void showSaveMenuPopup(Activity context, Point p) {

		// Inflate the popup layout
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.status_popup_layout2,
				viewGroup);

		// Creating the PopupWindow
		layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = layout.getMeasuredWidth();
		int height = layout.getMeasuredHeight();
		
		PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(width);
		popup.setHeight(height);
		popup.setFocusable(false);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.AnimationPopup);
		onWindowFocusChanged(popup.isFocusable());
		popup.setTouchInterceptor(new EditorPopupTouchListener(
				NoteEditor.this, popup));

		ImageView anchor = (ImageView) findViewById(R.id.buttonBold);
		int anchorHeight = anchor.getHeight();
		// Offset of the popup relative to the button's position.
		int OFFSET_X = 00;
		int OFFSET_Y = 00;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup below the button, + offsets.

		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, anchorHeight
				+ p.y + OFFSET_Y);

		// Wire up the popup's entries.
		TextView saveItem = (TextView) layout.findViewById(R.id.t1);
		TextView cancelItem = (TextView) layout.findViewById(R.id.t2);
		TextView optionsItem = (TextView) layout.findViewById(R.id.t3);

		saveItem.setOnClickListener(new SaveClickListener(NoteEditor.this, popup));
		cancelItem.setOnClickListener(new CancelClickListener(NoteEditor.this,
				popup));
		optionsItem.setOnClickListener(new OptionClickListener(NoteEditor.this,
				popup));

	}

	/**
	 * content must not be null, because it is compared with originalContent. The row is updated in
	 * place at noteUri; the modified time and the formatted timestamp are written only when the
	 * body differs from the one first loaded.
	 */
	final void saveNote(String content, String title) {

		ContentValues values = new ContentValues();

		if (!content.equals(originalContent)) {
			values.put("modified",
					System.currentTimeMillis());
			// 12-hour clock with an AM/PM marker, formatted in the default locale and stored as
			// text.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"MM/dd/yyyy , hh:mm:ss a");
			String currentDateandTime = sdf.format(Calendar.getInstance()
					.getTime());
			values.put("studentnum",
					currentDateandTime);
		}

		SharedPreferences prefs = getSharedPreferences(getApplicationContext()
				.getPackageName(), Context.MODE_PRIVATE);
		// Falls back to "1" when the preference was never written, since onResume is what writes
		// it.
		etContent = prefs.getString("com.alviza.studytogglesfree.ETCONTENT",
				"1");

		values.put("note", content);
		Log.e("NoteEditor", "Before Error Place 2" + getIntent().getData());

		SpannableStringBuilder contentSpan = new SpannableStringBuilder(
				noteEditText.getText());
		SpannableStringBuilder titleSpan = new SpannableStringBuilder(
				titleEditText.getText());
		Log.e("NoteEditor", "Before Error Place 3" + getIntent().getData());

		// Round-trips the title through HTML, then strips the paragraph wrapper and direction
		// attribute so only inline markup remains; a bold title "Hi" ends up as " <b>Hi</b>" with
		// a leading space left from the "<p" cut.
		String htmlTitle = Html.toHtml(Html.fromHtml(Html.toHtml(titleEditText
				.getText()))).replaceAll("<p>", "").replaceAll("<p", "");
		htmlTitle = htmlTitle.replaceAll("</p>", "").replaceAll("dir=", "")
				.replaceAll("\"ltr\">", "").replaceAll("ltr\">", "")
				.replaceAll("ltr>", "").replaceAll("\"rtl\">", "");

		values.put("title", htmlTitle);

		// Only a newly inserted note gets a colour and a fallback title.
		if (mode == 1) {
			boolean randomColors;

			// When this preference is true, which is also its default, a random colour is stored.
			randomColors = prefs.getBoolean("Disable_random_colors_notes", true);
			Random rand = new Random();
			if (randomColors == true) {
				// Random colour in 1..7; a first 0 is rerolled once, a second 0 becomes 1
				int colrInt = rand.nextInt(8);
				if (colrInt == 0) {
					colrInt = rand.nextInt(8);
				}
				if (colrInt == 0) {
					colrInt = colrInt + 1;
				}
				values.put("colorint", colrInt);
			}

			if (titleEditText.length() == 0) {
				// Without a title, use the start of the note, cut at a word boundary
				htmlTitle = Html
						.toHtml(Html.fromHtml(Html.toHtml(noteEditText
								.getText()))).replaceAll("<p>", "")
						.replaceAll("<p", "").replaceAll("</p>", "")
						.replaceAll("dir=", "").replaceAll("\"ltr\">", "")
						.replaceAll("ltr\">", "").replaceAll("ltr>", "")
						.replaceAll("\"rtl\">", "");

				// For longer notes the HTML is cut to 30 characters, then back to its last space.
				// If the last space is at index 22, the title is the first 22 characters. A space
				// at index 0, such as the stripped paragraph's leading space, does not count, so
				// one long word keeps all 30.
				if (noteEditText.length() <= 30) {
					values.put("title", htmlTitle);
				} else {
					htmlTitle = htmlTitle.substring(0, 30);
					int lastIndex = htmlTitle.lastIndexOf(' ');
					if (lastIndex > 0) {
						htmlTitle = htmlTitle.substring(0, lastIndex);
						values.put("title",
								htmlTitle);

					} else {
						values.put("title",
								htmlTitle);
					}

				}

			}

		}

		Log.e("NoteEditor", "After Error Place" + getIntent().getData());
		// The row is addressed by its URI alone, so no selection is passed.
		getContentResolver().update(noteUri, values, null, null);

	}

	/**
	 * Only the first clip item is used, and nothing happens when the clipboard is empty. A URI
	 * whose type is this provider's note item type is read as a note row; anything else is stored
	 * as text.
	 */
	private final void pasteFromClipboard() {

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		ContentResolver cr = getContentResolver();

		String note = null;
		String title = null;

		ClipData clip = clipboard.getPrimaryClip();
		if (clip != null) {

			ClipData.Item item = clip.getItemAt(0);

			Uri clipUri = item.getUri();

			if (clipUri != null
					&& "vnd.android.cursor.item/vnd.studytogglesfree.note".equals(cr
							.getType(clipUri))) {
				Cursor orig = cr.query(clipUri, PROJECTION, null, null, null);

				if (orig != null) {
					// Both columns are taken from the first row only.
					if (orig.moveToFirst()) {
						note = orig.getString(noteCursor
								.getColumnIndex("note"));

						title = orig.getString(noteCursor
								.getColumnIndex("title"));
					}

					orig.close();
				}
			}
			// Any other clip is stored as its text, in the HTML form notes are kept in.
			if (note == null) {
				note = Html.toHtml(new SpannableString(item.coerceToText(this)));
			}
			// saveNote takes the title, and the auto-title, from the editor fields.
			noteEditText.setText(Html.fromHtml(note));
			if (title != null) {
				titleEditText.setText(Html.fromHtml(title));
			}

			// Runs while mode is still 1, so the pasted note also gets the random colour and the
			// fallback title.
			saveNote(note, title);
		}
	}

	/**
	 * Mode 0 restores only the body, not the title, to the first loaded HTML; mode 1 deletes the
	 * row this activity inserted. Closing and nulling noteCursor first makes onPause skip its
	 * save, so the revert is not overwritten.
	 */
	final void revertNote() {

		if (noteCursor != null) {
			if (mode == 0) {
				noteCursor.close();
				noteCursor = null;
				ContentValues values = new ContentValues();
				values.put("note", originalContent);

				getContentResolver().update(noteUri, values, null, null);

			} else if (mode == 1) {
				deleteNote();
			}
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Nulling the cursor stops onPause from saving the cleared text back into a deleted row; a
	 * second call does nothing.
	 */
	final void deleteNote() {
		if (noteCursor != null) {
			noteCursor.close();
			noteCursor = null;
			getContentResolver().delete(noteUri, null, null);
			noteEditText.setText("");
		}
	}

	
	/**
	 * Divides pixels by density and keeps the smaller side; a 1080x1920 screen at density 3 gives
	 * 360x640 dp, so 360.
	 */
	private float getSmallestWidthDp() {
		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float smallestWidthDpFloat;

		float widthDp = metrics.widthPixels / metrics.density;
		float heightDp = metrics.heightPixels / metrics.density;

		smallestWidthDpFloat = Math.min(widthDp, heightDp);

		return smallestWidthDpFloat;

	}
	
	/**
	 * Shows list_context_menu anchored to the given view, with a NoOpMenuItemClickListener
	 * attached.
	 */
	public void OnPopupBtClick(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		popup.getMenuInflater().inflate(R.menu.list_context_menu,
				popup.getMenu());
		popup.setOnMenuItemClickListener(new NoOpMenuItemClickListener(this));
		popup.show();

	}

	/**
	 * Restarts with the same intent, so its action and data URI are reused.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
        overridePendingTransition(0,0);
        // With overridePendingTransition(0,0) on both
        // sides of finish, the restart shows no transition. The new instance rereads the static
        // editToggle.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
        overridePendingTransition(0,0);
		startActivity(intent);
        
	}

	public void showDialog() {
		new NoteViewActivity(this).show(getFragmentManager(), "missiles");
	}

	@Override
	public void onClick(View view) {
		SpannableStringBuilder sbLocal;
		// Dispatches on the clicked view's id; ids not listed fall to default and do nothing.
		switch (view.getId()) {
		default:
			break;
		case R.id.buttonseeeel1:
			
			noteSelStart = noteEditText.getSelectionStart();
			noteSelEnd = noteEditText.getSelectionEnd();

			noteEditText.refreshDrawableState();
			noteEditText.setSelection(noteSelStart, noteSelEnd);
			
			break;
		case R.id.buttonU:
			noteSelStart = noteEditText.getSelectionStart();
			noteSelEnd = noteEditText.getSelectionEnd();

			titleSelStart = titleEditText.getSelectionStart();
			titleSelEnd = titleEditText.getSelectionEnd();

			SharedPreferences prefs = getSharedPreferences(
					getApplicationContext().getPackageName(),
					Context.MODE_PRIVATE);

			int foregroundColor = prefs.getInt(
					"com.alviza.studytogglesfree.colr1swint", Color.BLUE);

			
			// The picker opens with the stored colour, or Color.BLUE if none is stored. show()
			// returns at once, so the note selection is re-applied right after the dialog appears.
			new AmbilWarnaDialog(NoteEditor.this,
					foregroundColor, new NoteEditorColorListener(
							NoteEditor.this)).show();
			noteEditText.setSelection(noteSelStart, noteSelEnd);

			sbLocal = new SpannableStringBuilder(
					"<p dir=\"ltr\"><font color =\"#FF0000\"><b>O</b></font><font color =\"#FF4500\"><b>n</b></font><font color =\"#FFD700\"><b>l</b></font><font color =\"#32CD32\"><b>y</b></font><font color =\"#1E90FF\"><b> P</b></font><font color =\"#FF1493\"><b>r</b></font><font color =\"#8FBC8F\"><b>o</b></font>");
			
			break;

		case R.id.buttonI:
			noteSelStart = noteEditText.getSelectionStart();
			noteSelEnd = noteEditText.getSelectionEnd();

			titleSelStart = titleEditText.getSelectionStart();
			titleSelEnd = titleEditText.getSelectionEnd();

			// Anchored at the position last stored by onWindowFocusChanged.
			showFormatPopup(this, formatButtonLocation);

			
			noteEditText.setSelection(noteSelStart, noteSelEnd);

			break;
		case R.id.buttonBold:
			noteSelStart = noteEditText.getSelectionStart();
			noteSelEnd = noteEditText.getSelectionEnd();
			titleSelStart = titleEditText.getSelectionStart();
			titleSelEnd = titleEditText.getSelectionEnd();

			
			Editable content = noteEditText.getEditableText();
			
			SharedPreferences prefs2 = getSharedPreferences(
					getApplicationContext().getPackageName(),
					Context.MODE_PRIVATE);
			etContent = prefs2.getString("com.alviza.studytogglesfree.ETCONTENT",
					"1");
			
			// Selections are stored first so the popup's actions can use them after the fields
			// lose focus.
			showSaveMenuPopup(this, saveMenuButtonLocation);
			break;
		case R.id.buttonEdit3:
			
			// An empty body gets a line break before editing starts.
			if (noteEditText.getText().length() == 0) {
			
				noteEditText.setText(Html.fromHtml("<br>"));
				
			}
			
			try {

				
				editToggled = true;

				// Flips between 0 and 1. Unlike the menu_ed entry, this switches to editing in
				// place without restarting.
				if (editToggle == 0) {

					editToggle = 1;

				} else {
					editToggle = 0;
				}
				// The keyboard shows when the fields are enabled.
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				titleEditText.clearFocus();
				titleEditText.setEnabled(true);
				noteEditText.setEnabled(true);

				editButton.setVisibility(View.GONE);

				buttonsLayout.setVisibility(View.VISIBLE);

				saveMenuButton.setVisibility(View.VISIBLE);

				formatButton.setVisibility(View.VISIBLE);

				colorButton.setVisibility(View.VISIBLE);
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				noteEditText.requestFocus();

			} catch (CursorIndexOutOfBoundsException e) {

			}

			break;
		case R.id.note:
			onWindowFocusChanged(false);
			// Refreshes the button positions, then starts FocusTimerOne with arguments 2000 and
			// 3000.
			new FocusTimerOne(this, 2000L,
					3000L).start();

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Intent intent = getIntent();

		final String action = intent.getAction();
		// ACTION_EDIT opens the given URI; ACTION_INSERT and ACTION_PASTE insert an empty row
		// under the intent's data URI and return the new row's URI to the caller as the result
		// intent's action.
		if (Intent.ACTION_EDIT.equals(action)) {
			mode = 0;
			noteUri = intent.getData();
		} else if (Intent.ACTION_INSERT.equals(action)
				|| Intent.ACTION_PASTE.equals(action)) {

			editToggled = true;
			mode = 1;
			noteUri = getContentResolver().insert(intent.getData(), null);

			// A failed insert returns null; the activity finishes before any view or cursor is set
			// up.
			if (noteUri == null) {
				Log.e("NoteEditor",
						"Failed to insert new note into " + getIntent().getData());

				finish();
				return;
			}
			setResult(RESULT_OK, (new Intent()).setAction(noteUri.toString()));
		} else {
			Log.e("NoteEditor", "Unknown action, exiting");
			finish();
			return;
		}

		
		// managedQuery ties the cursor to this activity's lifecycle, so onResume can requery it.
		noteCursor = managedQuery(noteUri, PROJECTION, null, null, null);

		float smallestWidthDp = getSmallestWidthDp();
// Both branches above 550 dp pick note_editor7: 600 dp gets note_editor7, 360 dp gets note_editor.
if (smallestWidthDp > 720) {
			setContentView(R.layout.note_editor7);
		}else{
	if(smallestWidthDp > 550){
		setContentView(R.layout.note_editor7);
	}else{
		setContentView(R.layout.note_editor);
	}
		}
		
		
		
		SharedPreferences prefs = getSharedPreferences(
				getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

		// Every 12th opening resets the counter and starts Startadv
        adCounter = prefs.getInt("com.alviza.studytogglesfree.SoundCountAdv22", 0);
        // With a stored 11, the count becomes 12 and is saved, then the next test resets it to 0
        // and starts Startadv; a stored value above 12 triggers neither branch.
        if (adCounter < 12) {
	adCounter ++;
	 
	putIntPref("com.alviza.studytogglesfree.SoundCountAdv22",
    		adCounter);  
        }
   	    if (adCounter == 12) {
   	    	adCounter = 0;
   	    	putIntPref("com.alviza.studytogglesfree.SoundCountAdv22",
    		adCounter);
    	    	
    	    	Intent adIntent = new Intent(Intent.ACTION_CALL);
    	    	adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    	adIntent.setClassName("com.alviza.studytogglesfree",
    	    	      "com.alviza.studytogglesfree.Startadv");
    	    	startActivity(adIntent);

		}
   	
   	    	// The views are found only after setContentView, so every id here must exist in both
   	    	// layouts.
   	    	noteEditText = (myEdit2) findViewById(R.id.note);
		noteEditText.setOnClickListener(this);
		noteEditText.setOnFocusChangeListener(this);

		titleEditText = (EditText) findViewById(R.id.rTitleName);
		editButton = (Button) findViewById(R.id.buttonEdit3);

		buttonsLayout = (RelativeLayout) findViewById(R.id.Buttons_layout3);

		saveMenuButton = (ImageView) findViewById(R.id.buttonBold);

		formatButton = (ImageView) findViewById(R.id.buttonI);

		colorButton = (ImageView) findViewById(R.id.buttonU);

		button1 = (ImageView) findViewById(R.id.buttonseeeel1);
		button2 = (ImageView) findViewById(R.id.buttonseeeel2);
		button3 = (ImageView) findViewById(R.id.buttonseeeel3);
		button4 = (ImageView) findViewById(R.id.buttonseeeel4);

		saveMenuButton.setOnClickListener(this);
		formatButton.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		editButton.setOnClickListener(this);
		// The paste is saved through the editor fields, so it runs once they are bound.
		if (Intent.ACTION_PASTE.equals(action)) {
			pasteFromClipboard();
			// The row now holds content, so later saves treat it as existing and do not reroll its
			// colour or title.
			mode = 0;
		}
		if (Intent.ACTION_INSERT.equals(action)) {
			editButton.setVisibility(View.GONE);
			noteEditText.requestFocus();

		}

		// In view mode only ACTION_EDIT locks the fields and hides the keyboard; inserted and
		// pasted notes stay editable. When editToggle is 1, the instance came from an edit toggle
		// and opens unlocked.
		if (editToggle == 0) {
			if (action.equals(Intent.ACTION_EDIT)) {
				readOnly = 1;
			} else {
				readOnly = 0;
			}

			if (readOnly == 1) {
				noteEditText.setEnabled(false);
				titleEditText.setEnabled(false);
				buttonsLayout.setVisibility(View.INVISIBLE);

				saveMenuButton.setVisibility(View.INVISIBLE);

				formatButton.setVisibility(View.INVISIBLE);

				colorButton.setVisibility(View.INVISIBLE);
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		} else {
			titleEditText.setEnabled(true);
			noteEditText.setEnabled(true);
			editButton.setVisibility(View.GONE);

			buttonsLayout.setVisibility(View.VISIBLE);

			saveMenuButton.setVisibility(View.VISIBLE);

			formatButton.setVisibility(View.VISIBLE);

			colorButton.setVisibility(View.VISIBLE);
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		// Restoring this before onResume keeps the first loaded body, because onResume only fills
		// originalContent while it is null.
		if (savedInstanceState != null) {
			originalContent = savedInstanceState.getString("origContent");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.editor_options_menu, menu);

		if (mode == 0) {

			new Intent(null, noteUri).addCategory(Intent.CATEGORY_ALTERNATIVE);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Runs on every focus change of the note field, gained or lost, starting four timers with
		// first arguments 1000, 2000, 3000 and 5000, each with 3000 as the second.
		new FocusTimerTwo(this, 1000L, 3000L).start();
		new FocusTimerThree(this,
				2000L, 3000L).start();
		new FocusTimerFour(this, 3000L,
				3000L).start();
		new FocusTimerFive(this, 5000L,
				3000L).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_save:
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
			
			// The body is normalised the same way onPause does it; finish then triggers onPause,
			// which saves the same text once more while noteCursor is still open.
			saveNote(Html.toHtml(Html.fromHtml(Html.toHtml(noteEditText
					.getText()))), null);
			editToggle = 0;
			finish();
			break;
		case R.id.menu_delete:
			// deleteNote nulls the cursor, so the onPause that follows finish neither saves nor
			// deletes again.
			deleteNote();
			editToggle = 0;
			finish();
			break;
		case R.id.menu_revert:
			revertNote();
			break;
		case R.id.menu_ed:

			editToggled = true;

			if (editToggle == 0) {

				editToggle = 1;

			} else {
				editToggle = 0;
			}
			// The new instance reads the flipped static editToggle in onCreate.
			restartActivity();
			break;

		}

		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
		if (noteCursor != null) {
			// An empty editor converts to an empty string, so a finishing empty note is deleted. A
			// note that is empty but not finishing is saved as empty.
			String noteText = Html.toHtml(Html.fromHtml(Html
					.toHtml(noteEditText.getText())));

			int length = noteText.length();

			if (isFinishing() && (length == 0)) {
				setResult(RESULT_CANCELED);
				deleteNote();
			} else if (mode == 0) {
				saveNote(noteText, null);

			} else if (mode == 1) {
				// After the first save of a new row the mode drops to 0, so later pauses keep its
				// colour and title.
				saveNote(noteText, null);
				mode = 0;
			}

		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (editToggled == true) {
			menu.getItem(0).setVisible(false);
		}

		int colNoteIndex = noteCursor
				.getColumnIndex("note");

		// Both sides are compared as plain text: the stored HTML is decoded the way the editor
		// displays it.
		String savedNote = Html.fromHtml(noteCursor.getString(colNoteIndex)).toString();

		String currentNote = noteEditText.getText().toString();
		// Compares the stored note, shown as the editor shows it, with the editor's text; the
		// revert entry appears whenever they differ.
		if (savedNote.equals(currentNote)) {
			menu.findItem(R.id.menu_revert).setVisible(false);
		} else {
			menu.findItem(R.id.menu_revert).setVisible(true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (noteCursor != null) {
			String title = null;
			String note = null;

			// Requery picks up changes written by saveNote or by other screens before the fields
			// are refilled.
			noteCursor.requery();

			noteCursor.moveToFirst();

			if (mode == 0) {
				int colTitleIndex = noteCursor
						.getColumnIndex("title");
				title = noteCursor.getString(colTitleIndex);
				Resources res = getResources();
				String text = String.format(res.getString(R.string.title_edit),
						title);
				setTitle(text);
			} else if (mode == 1) {
				setTitle(getText(R.string.title_create));
			}

			int colNoteIndex = noteCursor
					.getColumnIndex("note");
			int colTitleIndex = noteCursor
					.getColumnIndex("title");

			note = noteCursor.getString(colNoteIndex);
			title = noteCursor.getString(colTitleIndex);

			etContent = noteCursor.getString(colNoteIndex);

			putStringPref("com.alviza.studytogglesfree.ETCONTENT", etContent);
			// setTextKeepState keeps the cursor and selection when the field is refilled on
			// resume.
			noteEditText.setTextKeepState(Html.fromHtml(note));

			SpannableStringBuilder contentSpan = new SpannableStringBuilder(
					noteEditText.getText());
			noteEditText.getText();
			SpannableString contentSpanString = new SpannableString(contentSpan);

			int buffLength = noteEditText.length();

			titleEditText.setTextKeepState(Html.fromHtml(title));
			SpannableStringBuilder titleSpan = new SpannableStringBuilder(
					titleEditText.getText());
			SpannableString titleSpanString = new SpannableString(titleSpan);
			// Set only once, so later resumes do not replace the baseline used by saveNote and
			// revertNote.
			if (originalContent == null) {
				originalContent = note;
			}
		} else {
			// Reached after deleteNote or revertNote has closed the cursor, or when no row was
			// opened.
			setTitle(getText(R.string.error_title));
			noteEditText.setText(getText(R.string.error_message));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so the revert baseline survives recreation.
		outState.putString("origContent", originalContent);

	}

	@Override
	public void onStart() {
		super.onStart();

		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Clearing both makes the next fresh open start in view mode. On a restart, the old
		// instance stops only after the new one has been created, so the new one has already read
		// editToggle.
		editToggled = false;
		editToggle = 0;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// getLocationOnScreen gives valid values only after layout, which has happened by the time
		// window focus changes; hasFocus is not used, and both popups read the stored points.
		int formatButtonXY[] = new int[2];
		int saveMenuButtonXY[] = new int[2];

		ImageView formatAnchor = (ImageView) findViewById(R.id.buttonI);
		ImageView saveMenuAnchor = (ImageView) findViewById(R.id.buttonBold);

		formatAnchor.getLocationOnScreen(formatButtonXY);
		saveMenuAnchor.getLocationOnScreen(saveMenuButtonXY);

		formatButtonLocation = new Point();
		formatButtonLocation.x = formatButtonXY[0];
		formatButtonLocation.y = formatButtonXY[1];
		saveMenuButtonLocation = new Point();
		saveMenuButtonLocation.x = saveMenuButtonXY[0];
		saveMenuButtonLocation.y = saveMenuButtonXY[1];
	}

}
