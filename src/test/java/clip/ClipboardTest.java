/*
 * Robolectric tests for the clip feature. The monitor service turns each clipboard copy into a
 * stored clip. The list activity shows, sorts, copies back and returns clips. The content provider
 * handles insert defaults, id-limited update and delete, MIME types and a text/plain stream.
 * Helpers insert rows straight through the resolver and read titles back as plain text. AsyncTasks
 * run in line, so provider streams are complete when read.
 */
package clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alviza.studytogglesfree.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final ContentResolver resolver = app.getContentResolver();
	private final ClipboardManager clipboard =
			(ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
	/**
	 * The provider's notes collection URI. Item URIs are built by appending an id to it.
	 */
	private final Uri notes = NotesContract.notesUri;

	/**
	 * Inserts a clip with the given title and timestamps, and returns the new row's URI.
	 */
	private Uri clip(String title, long modified, long created) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("modified", modified);
		v.put("created", created);
		return resolver.insert(notes, v);
	}

	private String titles(Cursor c) {
		StringBuilder s = new StringBuilder();
		// Rewinds to before the first row, so a cursor that was already read starts again from the
		// top.
		c.moveToPosition(-1);
		while (c.moveToNext()) {
			// Titles are HTML-decoded and trimmed before joining. For example, rows "beta" and
			// "gamma" give "beta gamma".
			s.append(Html.fromHtml(c.getString(c.getColumnIndexOrThrow("title"))).toString().trim())
					.append(' ');
		}
		return s.toString().trim();
	}

	private static void click(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches text containing the label, ignoring case. The first match
		// found is clicked.
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	// The provider writes its text/plain pipe on an AsyncTask into a file that stands for the
	// pipe here; run it in line so the reader finds the whole text.
	@Before
	public void runPipeWritersInLine() {
		// Runnable::run executes each AsyncTask on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private ClipList openList(Intent intent) {
		ClipList list = Robolectric.buildActivity(ClipList.class, intent).setup().get();
		// Runs main-looper tasks posted with delays of up to 300 ms, so the list is filled before
		// the test reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return list;
	}

	@Test
	public void monitorStoresEachCopyAsClipOneKeepingThree() {
		// Creating the monitor is enough to make it react to clipboard changes below.
		Robolectric.buildService(Mclip.class).create();
		// A cleared clipboard has nothing to store.
		clipboard.clearPrimaryClip();
		// The cleared clipboard must not have started any activity.
		assertNull(shadowApp.getNextStartedActivity());
		// Holds a line break, an HTML tag and an ampersand, to check these survive storage and
		// copy-back.
		String four = "four\n<b> & c";
		for (String text : new String[] {"one", "two", "three", four}) {
			clipboard.setPrimaryClip(ClipData.newPlainText("t", text));
			Intent started = shadowApp.getNextStartedActivity();
			assertEquals(Oncopy.class.getName(), started.getComponent().getClassName());
			// Running the started Oncopy activity is what stores the copied text.
			Robolectric.buildActivity(Oncopy.class, started).setup();
		}
		Cursor c = resolver.query(notes, new String[] {"_id", "title"}, null, null, "_id");
		assertEquals(3, c.getCount());
		// In _id order the newest copy comes first, and "one" has been dropped. Only the three
		// latest copies are kept.
		assertEquals(four + " three two", titles(c));
		// Copying the clip back gives the copied text with its line break and characters.
		click(openList(new Intent()).getListView().getChildAt(1), "Copy");
		assertEquals(four, clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
	}

	@Test
	public void listShowsClipsSortsAndCopiesBack() {
		// Each order gives a different result. By modified, descending: beta, gamma, alpha. By
		// created: beta, gamma, alpha. Alphabetical: alpha, beta, gamma.
		clip("beta", 30, 1);
		clip("alpha", 10, 3);
		clip("gamma", 20, 2);
		ClipList list = openList(new Intent());
		ListView lv = list.getListView();
		assertEquals(3, list.getListAdapter().getCount());
		// The default order is newest modified first.
		assertEquals("beta gamma alpha", titles(list.listAdapter.getCursor()));
		View firstRow = lv.getChildAt(1);
		assertEquals("beta",
				((TextView) firstRow.findViewById(R.id.text121)).getText().toString().trim());

		click(firstRow, "Copy");
		assertEquals("beta", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());

		click(lv.getChildAt(0), "Sort");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 3 is the alphabetical order. It is saved under the orderclip key.
		shadowOf(dialog).clickOnItem(3);
		assertEquals(3, app.getSharedPreferences(app.getPackageName(), 0)
				.getInt("com.alviza.studytogglesfree.orderclip", -1));
		// Choosing a sort restarts the list as a new activity and finishes the current one.
		Intent again = shadowApp.getNextStartedActivity();
		assertEquals(ClipList.class.getName(), again.getComponent().getClassName());
		assertTrue(list.isFinishing());
		// The restarted list reads the saved order, so its rows come out alphabetical.
		assertEquals("alpha beta gamma", titles(openList(again).listAdapter.getCursor()));
	}

	@Test
	public void switchStartsAndStopsMonitorAndSwapsIcon() {
		ClipList list = openList(new Intent());
		ImageView icon = (ImageView) list.findViewById(R.id.clipswitch);

		icon.performClick();
		assertEquals(Mclip.class.getName(),
				shadowApp.peekNextStartedService().getComponent().getClassName());
		// The icon's drawable reflects the monitor's state: b1on while it runs.
		assertEquals(R.drawable.b1on, shadowOf(icon.getDrawable()).getCreatedFromResId());

		icon.performClick();
		assertEquals(Mclip.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
		// After the second click, the monitor is stopped and the icon is back to b1off.
		assertEquals(R.drawable.b1off, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pickReturnsTheTappedClipAndPauseRunsOnce() {
		Uri beta = clip("beta", 30, 1);
		// Counts of pause and stop callbacks, in that order, across all activities.
		final int[] pausedStopped = new int[2];
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) { pausedStopped[0]++; }
			public void onActivityStopped(Activity a) { pausedStopped[1]++; }
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		ActivityController<ClipList> controller =
				Robolectric.buildActivity(ClipList.class, new Intent(Intent.ACTION_PICK)).setup();
		ClipList list = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ListView lv = list.getListView();
		// Position 1 is the only clip row, since the header sits at position 0.
		lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// With ACTION_PICK, a tap returns the clip's URI instead of opening it.
		assertEquals(beta, shadowOf(list).getResultIntent().getData());

		controller.pause().stop();
		assertEquals(1, pausedStopped[0]);
		// Each lifecycle step must fire exactly once for the single activity.
		assertEquals(1, pausedStopped[1]);
	}

	@Test
	public void insertFillsDefaultsAndKeepsGivenValues() {
		Uri plain = resolver.insert(notes, null);
		// A null insert still creates a row, and the first row gets id 1.
		assertEquals("content://com.alviza.studytogglesfree.ClipPad/notes/1", plain.toString());
		Cursor c = resolver.query(plain, null, null, null, null);
		c.moveToFirst();
		assertTrue(c.getString(c.getColumnIndexOrThrow("title")).length() > 0);
		assertEquals("", c.getString(c.getColumnIndexOrThrow("note")));
		assertEquals("", c.getString(c.getColumnIndexOrThrow("studentnum")));
		assertEquals("", c.getString(c.getColumnIndexOrThrow("imagestr")));
		assertTrue(c.getString(c.getColumnIndexOrThrow("favcolour")).length() > 0);
		// With neither timestamp given, created and modified get the same value.
		assertEquals(c.getLong(c.getColumnIndexOrThrow("created")),
				c.getLong(c.getColumnIndexOrThrow("modified")));
		c.close();

		Uri given = clip("mine", 7, 5);
		c = resolver.query(given, null, null, null, null);
		c.moveToFirst();
		assertEquals("mine", c.getString(c.getColumnIndexOrThrow("title")));
		// A created value supplied by the caller is kept as given, not replaced.
		assertEquals(5, c.getLong(c.getColumnIndexOrThrow("created")));
		c.close();

		try {
			// Inserting on an item URI is rejected with IllegalArgumentException.
			resolver.insert(plain, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void updateAndDeleteByIdTouchOnlyThatClip() {
		Uri first = clip("a", 1, 1);
		clip("b", 2, 2);
		ContentValues v = new ContentValues();
		v.put("title", "z");
		// The row with id 1 is titled "a", so id AND title = "b" matches nothing and 0 rows
		// change.
		assertEquals(0, resolver.update(first, v, "title = ?", new String[] {"b"}));
		assertEquals(1, resolver.update(first, v, null, null));
		// The caller's clause stays inside the id restriction.
		assertEquals(1, resolver.update(first, v, "title = ? OR title = ?", new String[] {"z", "b"}));
		// Only the first row was renamed. The "b" row is untouched.
		assertEquals("z b", titles(resolver.query(notes, null, null, null, "_id")));

		// The OR clause cannot reach past the id: only "z" is deleted.
		assertEquals(1, resolver.delete(first, "title = ? OR title = ?", new String[] {"z", "b"}));
		assertEquals("b", titles(resolver.query(notes, null, null, null, null)));
		// Deleting on the collection URI removes every remaining row, here the single "b".
		assertEquals(1, resolver.delete(notes, null, null));
		try {
			// A path the provider does not know throws IllegalArgumentException.
			resolver.delete(Uri.parse("content://com.alviza.studytogglesfree.ClipPad/other"), null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void typesAndTextStream() throws Exception {
		assertEquals("vnd.android.cursor.dir/vnd.studytogglesfree.clip", resolver.getType(notes));
		assertEquals("vnd.android.cursor.item/vnd.studytogglesfree.clip",
				resolver.getType(Uri.withAppendedPath(notes, "4")));
		// The live-folder URI reports the same collection type as the notes URI.
		assertEquals("vnd.android.cursor.dir/vnd.studytogglesfree.clip",
				resolver.getType(NotesContract.liveFolderUri));

		ContentValues v = new ContentValues();
		v.put("title", "Title");
		v.put("note", "Body");
		Uri uri = resolver.insert(notes, v);
		ParcelFileDescriptor fd =
				resolver.openTypedAssetFileDescriptor(uri, "text/plain", null).getParcelFileDescriptor();
		FileInputStream in = new FileInputStream(fd.getFileDescriptor());
		// The text stream is the title, a blank line, the body, and a final newline.
		assertEquals("Title\n\nBody\n", new String(in.readAllBytes(), "UTF-8"));
		in.close();

		try {
			// A missing id yields FileNotFoundException instead of an empty stream.
			resolver.openTypedAssetFileDescriptor(Uri.withAppendedPath(notes, "99"), "text/plain", null);
			fail();
		} catch (FileNotFoundException expected) {
		}
		try {
			// A collection URI has no single text to stream, so it also throws
			// FileNotFoundException.
			resolver.openTypedAssetFileDescriptor(notes, "text/plain", null);
			fail();
		} catch (FileNotFoundException expected) {
		}
	}
}
