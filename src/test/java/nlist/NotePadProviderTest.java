/*
 * Tests the notes content provider through the application's ContentResolver under Robolectric.
 * Inserts fill default columns, directory queries sort newest modified first, and item URIs
 * confine update and delete to one row. getType and the stream types tell directories from items,
 * a single note streams as plain text, and URIs outside the provider's patterns raise
 * IllegalArgumentException. The insert and one helpers build rows and read back a single value.
 */
package nlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotePadProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Sets modified explicitly so each test controls the sort order.
	 */
	private Uri insert(String title, String note, long modified) {
		ContentValues v = new ContentValues();
		v.put(NotesContract.title, title);
		v.put(NotesContract.note, note);
		v.put(NotesContract.modified, modified);
		return resolver.insert(NotesContract.CONTENT_URI, v);
	}

	/**
	 * Reads a column from the first row and closes the cursor, so each cursor passed in is used
	 * once.
	 */
	private static String one(Cursor c, String column) {
		assertTrue(c.moveToFirst());
		String s = c.getString(c.getColumnIndexOrThrow(column));
		c.close();
		return s;
	}

	/**
	 * A null value map still yields a row: the system untitled title, equal created and modified
	 * times, a date-time text in favcolour, and empty strings in the remaining columns.
	 */
	@Test
	public void insertFillsDefaults() {
		Uri uri = resolver.insert(NotesContract.CONTENT_URI, null);
		// The returned URI is the item base followed by the new id.
		assertEquals(NotesContract.CONTENT_ID_URI_BASE + "" + ContentUris.parseId(uri), uri.toString());

		Cursor c = resolver.query(uri, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(android.content.res.Resources.getSystem().getString(android.R.string.untitled),
				c.getString(c.getColumnIndex(NotesContract.title)));
		long created = c.getLong(c.getColumnIndex(NotesContract.created));
		assertTrue(created > 0);
		assertEquals(created, c.getLong(c.getColumnIndex(NotesContract.modified)));
		assertTrue(c.getString(c.getColumnIndex(NotesContract.favcolour))
				.matches("\\d\\d/\\d\\d/\\d{4} , \\d\\d:\\d\\d:\\d\\d .+"));
		for (String col : new String[] { NotesContract.note, NotesContract.studentnum, NotesContract.colorint,
				NotesContract.colorstr, NotesContract.imageint, NotesContract.imagestr }) {
			assertEquals(col, "", c.getString(c.getColumnIndex(col)));
		}
		c.close();

		// Given values are kept, and the caller's map is not filled with the defaults.
		ContentValues v = new ContentValues();
		v.put(NotesContract.title, "Mine");
		v.put(NotesContract.created, 5L);
		Uri mine = resolver.insert(NotesContract.CONTENT_URI, v);
		assertEquals(2, v.size());
		assertEquals("Mine", one(resolver.query(mine, null, null, null, null), NotesContract.title));
		assertEquals("5", one(resolver.query(mine, null, null, null, null), NotesContract.created));
	}

	/**
	 * With no sort order given, the directory comes back by modified descending: 3000, 2000, 1000.
	 */
	@Test
	public void queryByIdAndDefaultSort() {
		Uri old = insert("old", "a", 1000);
		insert("new", "b", 3000);
		insert("mid", "c", 2000);

		Cursor all = resolver.query(NotesContract.CONTENT_URI, null, null, null, null);
		assertEquals(3, all.getCount());
		String order = "";
		while (all.moveToNext()) {
			order += all.getString(all.getColumnIndex(NotesContract.title)) + " ";
		}
		all.close();
		assertEquals("new mid old ", order);

		Cursor byId = resolver.query(old, null, null, null, null);
		assertEquals(1, byId.getCount());
		assertEquals("a", one(byId, NotesContract.note));
	}

	@Test
	public void updateAndDeleteById() {
		Uri a = insert("a", "x", 1);
		Uri b = insert("b", "y", 2);

		ContentValues v = new ContentValues();
		v.put(NotesContract.colorint, "3");
		// Only a is changed: b keeps the empty default colorint.
		assertEquals(1, resolver.update(a, v, null, null));
		assertEquals("3", one(resolver.query(a, null, null, null, null), NotesContract.colorint));
		assertEquals("", one(resolver.query(b, null, null, null, null), NotesContract.colorint));
		// A selection is added to the id condition.
		assertEquals(0, resolver.update(b, v, NotesContract.title + " = ?", new String[] { "a" }));
		// The selection stays inside the id condition.
		String either = NotesContract.title + " = ? OR " + NotesContract.title + " = ?";
		// Each of these calls reports one row, not two: the OR still reaches only b here and only
		// a in the delete.
		assertEquals(1, resolver.update(b, v, either, new String[] { "a", "b" }));
		assertEquals(1, resolver.delete(a, either, new String[] { "a", "b" }));

		Cursor left = resolver.query(NotesContract.CONTENT_URI, null, null, null, null);
		assertEquals(1, left.getCount());
		assertEquals("b", one(left, NotesContract.title));
	}

	/**
	 * The live-folder URI reports the directory type.
	 */
	@Test
	public void getTypeNamesDirectoryAndItem() {
		assertEquals(NotesContract.CONTENT_TYPE, resolver.getType(NotesContract.CONTENT_URI));
		assertEquals(NotesContract.CONTENT_ITEM_TYPE, resolver.getType(ContentUris.withAppendedId(NotesContract.CONTENT_ID_URI_BASE, 4)));
		assertEquals(NotesContract.CONTENT_TYPE, resolver.getType(NotesContract.LIVE_FOLDER_NOTES));
	}

	@Test
	public void streamsOneNoteAsPlainText() throws Exception {
		// Runs AsyncTask work on the calling thread, so anything the provider writes through one
		// is complete before the stream is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Uri uri = insert("Head", "Body", 1);
		// Only item URIs offer a stream; the directory returns null.
		assertNull(resolver.getStreamTypes(NotesContract.CONTENT_URI, "text/plain"));
		assertEquals("text/plain", resolver.getStreamTypes(uri, "text/*")[0]);

		AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "text/plain", null);
		InputStream in = fd.createInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[256];
		// Reads until read returns -1 at the end of the stream; the loop also stops on 0.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// The text is the title, a blank line, then the note with a trailing newline.
		assertEquals("Head\n\nBody\n", out.toString("UTF-8"));

		try {
			// Id 999 has no row in this test, so opening it fails with FileNotFoundException.
			resolver.openTypedAssetFileDescriptor(ContentUris.withAppendedId(NotesContract.CONTENT_ID_URI_BASE, 999), "text/plain", null);
			fail("missing note streamed");
		} catch (FileNotFoundException expected) {
		}
	}

	/**
	 * Each operation refuses a URI outside its patterns: an unknown path, insert on an item,
	 * update on the live folder, a non-numeric id, and getType of an unknown path.
	 */
	@Test
	public void unknownUriRefused() {
		Uri other = Uri.parse("content://" + NotesContract.AUTHORITY + "/other");
		Uri notNumber = Uri.parse("content://" + NotesContract.AUTHORITY + "/notes/abc");
		try {
			resolver.query(other, null, null, null, null);
			fail("query");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.insert(ContentUris.withAppendedId(NotesContract.CONTENT_ID_URI_BASE, 1), new ContentValues());
			fail("insert on an id");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.update(NotesContract.LIVE_FOLDER_NOTES, new ContentValues(), null, null);
			fail("update live folder");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.delete(notNumber, null, null);
			fail("delete notes/abc");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.getType(other);
			fail("getType");
		} catch (IllegalArgumentException expected) {
		}
	}
}
