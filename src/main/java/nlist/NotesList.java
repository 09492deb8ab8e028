/*
 * Shows the notes from a content URI in a ListActivity, re-querying through refreshList whenever
 * the sort order changes. onCreate fixes the data URI, restores the saved sort order, then does
 * the first query. Later calls only swap the adapter's cursor. Taps open an edit intent for the
 * row's id. A long press builds a fresh popup whose four actions each get the row's URI or id. The
 * popup and URI are static, so they are shared with the listener classes.
 */
package nlist;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alviza.studytogglesfree.R;

/**
 * Lists the notes at the intent's data URI in the saved sort order (sortOrder). A tap opens a note, a
 * long press shows the popup with edit, copy, delete and colour.
 */
public class NotesList extends ListActivity implements AdapterView.OnItemLongClickListener {

	/**
	 * Columns queried for each row. CursorAdapter needs "_id", and the other names feed the
	 * adapter's from/to mapping.
	 */
	private static final String[] listProjection = { "_id", "title", "note", "studentnum", "favcolour", "colorint" };

	/**
	 * Only one popup exists at a time. onItemLongClick dismisses the old one before replacing it.
	 */
	public static PopupWindow popup;
	/**
	 * Sort order: 0 modified up, 1 modified down, 2 created, 3 alphabetical.
	 */
	public static int sortOrder = 0;
	/**
	 * Row drawable alternation, set from the row position by NoteCursorAdapter.setViewImage.
	 */
	public static int rowParity = 0;
	public static int adCounter = 0;
	/**
	 * Set in onCreate from the intent's data, so it is the URI of the list most recently created.
	 */
	public static Uri notesUri;

	int rowColor;
	NotesListAdapter listAdapter;

	/**
	 * Stores one int in the preferences file named after the package.
	 */
	final void savePreference(String key, int value) {
		// Same package-named file that onCreate reads the sort order from.
		SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Queries the notes again in the order sortOrder names and shows them.
	 */
	void refreshList() {
		// sortOrder 0, and any value other than 1 to 3, falls back to "modified DESC".
		String order = "modified DESC";
		if (sortOrder == 1) {
			order = "modified";
		} else if (sortOrder == 2) {
			order = "created";
		} else if (sortOrder == 3) {
			order = "title";
		}
		// No selection is given, so every note under notesUri is returned, in the order chosen
		// above.
		Cursor cursor = getContentResolver().query(notesUri, listProjection, null, null, order);
		// The adapter is created only on the first call. After that, changeCursor swaps in the new
		// cursor and closes the old one.
		if (listAdapter == null) {
			// from and to pair by position: title goes to note_title, studentnum to note_date, and
			// colorint to note_color.
			String from[] = { "title", "studentnum", "colorint" };
			int to[] = { R.id.note_title, R.id.note_date, R.id.note_color };
			listAdapter = new NotesListAdapter(this, this, this, R.layout.notes_list_item, cursor, from, to);
			setListAdapter(listAdapter);
		} else {
			listAdapter.changeCursor(cursor);
		}
	}

	void deleteNote(Uri uri) {
		getContentResolver().delete(uri, null, null);
	}

	public void ClickedMe(View v) {
		// Inserts into the list's own data URI, so the new note lands in the collection being
		// shown.
		startActivity(new Intent(Intent.ACTION_INSERT, getIntent().getData()));
	}

	public void ClickedMe2(View v) {
		final String[] items = { "By Modified Time      (Up)", "By Modified Time    (Down)", "By Created Date", "By Alphabetical" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sort Order");
		// A checked index of -1 means no sort entry is preselected.
		builder.setSingleChoiceItems(items, -1, new SortOrderListener(this, items));
		builder.create().show();
	}

	public void ClickedMe_DeleteAll(View v) {
		new NoteSettingsActivity(this).show(getFragmentManager(), "deleteall");
	}

	public void ClickedMe_Pause(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes_list);

		Intent intent = getIntent();
		// With no data, the intent is given the default URI, so later getIntent().getData() calls
		// in the tap and insert handlers see the same URI.
		if (intent.getData() == null) {
			intent.setData(NotesContract.CONTENT_URI);
		}
		notesUri = intent.getData();

		// An empty popup, so the first long press and onDestroy can call dismiss without a null
		// check.
		popup = new PopupWindow(this);
		getListView().setOnItemLongClickListener(this);

		// The saved order must be read before refreshList, or the first query would use the
		// static's old value.
		sortOrder = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getInt("com.alviza.studytogglesfree.order", 0);
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		popup.dismiss();
		// Passing null closes the current cursor and detaches it from the adapter.
		listAdapter.changeCursor(null);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// id is the row's "_id" from the cursor, appended to the list URI to name a single note.
		startActivity(new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(getIntent().getData(), id)));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
		Uri uri = ContentUris.withAppendedId(getIntent().getData(), id);
		View layout = getLayoutInflater().inflate(R.layout.notes_popup, null);
		layout.findViewById(R.id.tl1).setOnClickListener(new EditNoteClickListener(this, uri));
		layout.findViewById(R.id.tl2).setOnClickListener(new CopyNoteClickListener(this, uri));
		layout.findViewById(R.id.tl3).setOnClickListener(new DeleteNoteClickListener(this, uri));
		// The colour action gets the raw row id, while the other three get the full note URI.
		layout.findViewById(R.id.tl4).setOnClickListener(new ColorMenuClickListener(this, id));

		// Dismisses the popup from an earlier long press before the field is overwritten.
		popup.dismiss();
		popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.AnimationPopup);
		// A background drawable is set so that outside touches dismiss the popup on older platform
		// versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setTouchInterceptor(new PopupDismissTouchListener(this));
		popup.showAsDropDown(v);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
