/*
 * Robolectric tests that drive the NotesList activity against the real notes content provider and
 * check both the list rows and the stored columns. setUp inserts three notes with different
 * modified times and stores sort order 3 in shared preferences, and each test then starts the list
 * fresh with start(). The tests work the sort dialog, row taps, the long-press popup and the
 * delete-all confirmation. The helpers read state back through the adapter (rows, position) or the
 * resolver (column). The tests rely on the static NotesList.popup and on Robolectric's record of
 * the latest dialog, so each step must finish before the next dialog is read.
 */
package nlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alviza.studytogglesfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotesListTest {

	private Application app;
	private ContentResolver resolver;
	private Uri apple, banana, cherry;

	/**
	 * Inserts one note and returns its provider URI; the body is the title plus bold HTML markup,
	 * which the clipboard test expects to be stripped, and studentnum holds the text the list
	 * shows in note_date.
	 */
	private Uri seed(String title, long modified) {
		ContentValues v = new ContentValues();
		v.put(NotesContract.title, title);
		v.put(NotesContract.note, title + " <b>text</b>");
		v.put(NotesContract.modified, modified);
		v.put(NotesContract.studentnum, "01/02/2024 , 10:00:00 AM");
		return resolver.insert(NotesContract.CONTENT_URI, v);
	}

	@Before
	public void setUp() {
		// The provider writes its text/plain pipe on an AsyncTask; run it in line so the reader
		// finds the whole text.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		// The modified values 1000, 3000 and 2000 make modified order (Banana, Cherry, Apple)
		// differ from alphabetical order, so a re-sort is visible in rows().
		apple = seed("Apple", 1000);
		banana = seed("Banana", 3000);
		cherry = seed("Cherry", 2000);
		// Stored order: alphabetical
		app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("com.alviza.studytogglesfree.order", 3).commit();
	}

	/** Starts the list the way Info does: by class name, no data. */
	private NotesList start() {
		Intent intent = new Intent();
		intent.setClassName(app, "nlist.NotesList");
		// setup() runs the activity through create, start and resume, so the list adapter is
		// filled before any test reads it.
		return Robolectric.buildActivity(NotesList.class, intent).setup().get();
	}

	/**
	 * Builds every row from the adapter with no view to reuse and joins the trimmed titles with
	 * single spaces; an empty list gives an empty string.
	 */
	private static String rows(NotesList list) {
		ListView lv = list.getListView();
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView title = lv.getAdapter().getView(i, null, lv).findViewById(R.id.note_title);
			s += title.getText().toString().trim() + " ";
		}
		return s.trim();
	}

	/**
	 * Finds a note's row by comparing each adapter item id with the numeric id at the end of the
	 * URI; a note that is not listed fails the test instead of returning -1.
	 */
	private static int position(NotesList list, Uri uri) {
		ListView lv = list.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItemId(i) == ContentUris.parseId(uri)) {
				return i;
			}
		}
		throw new AssertionError(uri + " not listed");
	}

	/** Long-presses the row of uri and clicks the popup entry id. */
	private static void popupEntry(NotesList list, Uri uri, int id) {
		ListView lv = list.getListView();
		int pos = position(list, uri);
		// Calls the long-click listener directly rather than simulating a touch, passing a freshly
		// built row view and the row's id.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
		// The popup must be showing after the long press, and clicking any entry must dismiss it.
		assertTrue(NotesList.popup.isShowing());
		NotesList.popup.getContentView().findViewById(id).performClick();
		assertFalse(NotesList.popup.isShowing());
	}

	/**
	 * Returns null when the URI matches no row, which is how the delete tests prove a note is
	 * gone; moveToFirst on an empty cursor is harmless because the count is checked before
	 * reading.
	 */
	private String column(Uri uri, String col) {
		Cursor c = resolver.query(uri, null, null, null, null);
		c.moveToFirst();
		String s = c.getCount() == 0 ? null : c.getString(c.getColumnIndex(col));
		c.close();
		return s;
	}

	@Test
	public void listsNotesInStoredOrderAndSortChoiceReorders() {
		NotesList list = start();
		assertEquals(NotesContract.CONTENT_URI, list.getIntent().getData());
		assertEquals("Apple Banana Cherry", rows(list));
		TextView date = list.getListView().getAdapter().getView(0, null, list.getListView()).findViewById(R.id.note_date);
		assertEquals("01/02/2024 , 10:00:00 AM", date.getText().toString().trim());

		list.findViewById(R.id.notes_sort).performClick();
		AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("By Modified Time      (Up)", sort.getListView().getAdapter().getItem(0));
		// Choosing the first entry should reorder the rows newest-modified first (3000, 2000,
		// 1000) and overwrite the stored order with 0.
		shadowOf(sort).clickOnItem(0);

		assertEquals("Banana Cherry Apple", rows(list));
		assertEquals(0, app.getSharedPreferences(app.getPackageName(), 0).getInt("com.alviza.studytogglesfree.order", -1));
	}

	@Test
	public void tapOpensNoteAndNewInserts() {
		NotesList list = start();
		ListView lv = list.getListView();
		shadowOf(lv).performItemClick(position(list, cherry));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, open.getAction());
		assertEquals(cherry, open.getData());

		list.findViewById(R.id.notes_new).performClick();
		Intent insert = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(NotesContract.CONTENT_URI, insert.getData());
	}

	@Test
	public void popupEditOpensNoteEditor() {
		NotesList list = start();
		popupEntry(list, banana, R.id.tl1);
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(banana, edit.getData());
		// The manifest sends this note's type to the editor.
		edit.setDataAndType(banana, resolver.getType(banana));
		assertEquals("nlist.NoteEditor", app.getPackageManager().resolveActivity(edit, 0).activityInfo.name);
	}

	@Test
	public void popupCopyPutsNoteTextOnClipboard() {
		NotesList list = start();
		popupEntry(list, apple, R.id.tl2);
		ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(cb.getPrimaryClipDescription().hasMimeType("text/plain"));
		String text = cb.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(text, text.startsWith("Apple"));
		assertTrue(text, text.contains("Apple text"));
		assertFalse(text, text.contains("<b>"));
	}

	@Test
	public void popupDeleteRemovesNote() {
		NotesList list = start();
		popupEntry(list, banana, R.id.tl3);
		// Runs pending main-looper work so the deletion and the list's requery finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, column(banana, NotesContract.title));
		assertEquals("Apple Cherry", rows(list));
	}

	@Test
	public void popupColourStoresColorintForRowAndClearsAll() {
		NotesList list = start();
		popupEntry(list, cherry, R.id.tl4);
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Red", colours.getListView().getAdapter().getItem(1));
		// Picking entry 1 ("Red") on Cherry should store "2" in Cherry's colorint only, while
		// Apple keeps the empty string.
		shadowOf(colours).clickOnItem(1);
		assertEquals("2", column(cherry, NotesContract.colorint));
		assertEquals("", column(apple, NotesContract.colorint));

		popupEntry(list, apple, R.id.tl4);
		colours = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear All Colors From Rows", colours.getListView().getAdapter().getItem(8));
		// Entry 8 clears the colours of all rows, not just the pressed one, and is expected to
		// write "9" into every note.
		shadowOf(colours).clickOnItem(8);
		for (Uri uri : new Uri[] { apple, banana, cherry }) {
			assertEquals("9", column(uri, NotesContract.colorint));
		}
	}

	@Test
	public void deleteAllAsksThenEmptiesList() {
		NotesList list = start();
		list.findViewById(R.id.notes_delete_all).performClick();
		// The confirmation only exists after the looper runs, so the latest dialog is read
		// afterwards; nothing is deleted while it waits.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertEquals(3, list.getListView().getAdapter().getCount());

		// Cancelling must keep all three notes.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getListView().getAdapter().getCount());

		// A second press opens a new confirmation, and its positive button empties both the list
		// and the provider.
		list.findViewById(R.id.notes_delete_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getListView().getAdapter().getCount());
		assertEquals(null, column(apple, NotesContract.title));
	}
}
