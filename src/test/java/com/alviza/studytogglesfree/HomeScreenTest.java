/*
 * Drives the launcher screen Info, the boot receiver, the ToPref relay and TitleEditor through
 * Robolectric, and checks what each one stores or starts. Tests seed state through the
 * package-named shared preferences file and the two notes content providers. They then read back
 * the intents that ShadowApplication queued, in start order. Each test gets a new instance and a
 * fresh application, so preferences, providers and intent queues start empty, which the
 * first-start and boot tests rely on.
 */
package com.alviza.studytogglesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Home screen (Info), boot receiver, ToPref relay and TitleEditor, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Read once per test instance; under RobolectricTestRunner each test has its own application,
     * so nothing carries over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Writes to the package-named preferences file that the code under test reads. A Boolean goes
     * through putBoolean and anything else is cast to Integer, so another type throws
     * ClassCastException. commit writes synchronously, so the value is in place before the next
     * component is built.
     */
    private void putPref(String key, Object value) {
        android.content.SharedPreferences.Editor e =
                app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putInt(key, (Integer) value);
        e.commit();
    }

    /**
     * Counts every row the provider returns for the URI; try-with-resources closes the cursor once
     * the count is read.
     */
    private int count(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Works only for explicit intents, whose component is set; an intent with no component throws
     * NullPointerException here.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartSeedsThreeClipsAndThreeNotesThenCloses() {
        // setup takes the activity through create, start and resume, so every first-run step has
        // run before the checks.
        Activity info = Robolectric.buildActivity(Info.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();

        assertEquals(3, count(clip.NotesContract.notesUri));
        assertEquals(3, count(nlist.NotesContract.CONTENT_URI));
        assertTrue(info.isFinishing());
        // The overlay is enabled by default, so the launcher starts it.
        assertEquals(TestSerivce.class.getName(), target(shadowApp.getNextStartedService()));

        // A later start seeds nothing more and stays open.
        Activity again = Robolectric.buildActivity(Info.class).setup().get();
        // Still 3 rows: the second start finds the marker the first start left and adds nothing.
        assertEquals(3, count(nlist.NotesContract.CONTENT_URI));
        assertFalse(again.isFinishing());
    }

    @Test
    public void eachButtonStartsItsComponent() {
        // Both first-run markers are set to 1, so Info neither seeds nor closes. The overlay is
        // disabled, so the launcher queues no TestSerivce start ahead of the button's own service.
        putPref("com.alviza.first_run", 1);
        putPref("com.alviza.first_run_close", 1);
        putPref("DisableOverlayNew", true);
        // Each row holds the view id name, whether a service or an activity is expected, and the
        // class name the started intent must name.
        String[][] expected = {
                {"volhigh", "service", "com.alviza.studytogglesfree.Nserivce2"},
                {"vollow", "activity", "clip.ClipList"},
                {"voloff", "service", "com.alviza.studytogglesfree.Nserivce"},
                {"bpref", "activity", "com.alviza.studytogglesfree.MyPrefs"},
                {"bnote", "activity", "nlist.NotesList"},
                {"bcalc", "service", "calculator.Cserver"},
        };
        for (String[] row : expected) {
            // A fresh Info per row keeps each click's intent the only new entry in the queues.
            Activity info = Robolectric.buildActivity(Info.class).setup().get();
            // Resolves the id by name; a layout without that id gives 0, findViewById then returns
            // null and the click line fails.
            int id = app.getResources().getIdentifier(row[0], "id", app.getPackageName());
            assertTrue(row[0], info.findViewById(id).performClick());
            // Pops the oldest queued intent of the expected kind; with a fresh Info and the
            // overlay off, that is the one this click queued.
            Intent started = row[1].equals("service")
                    ? shadowApp.getNextStartedService() : shadowApp.getNextStartedActivity();
            assertNotNull(row[0], started);
            // The resolve call below checks that the manifest declares the component the intent
            // names.
            assertEquals(row[0], row[2], target(started));
            // The manifest registers the component the button names.
            assertNotNull(row[0], row[1].equals("service")
                    ? app.getPackageManager().resolveService(started, 0)
                    : app.getPackageManager().resolveActivity(started, 0));
        }
        Activity info = Robolectric.buildActivity(Info.class).setup().get();
        // The close button must finish Info.
        info.findViewById(R.id.info1bclose).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void bootStartsOverlayOnlyWhenEnabled() {
        // The same intent is sent twice, and the main looper is idled after each send so the
        // receiver has run before the queue is read.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        // With "boot" never set, the receiver starts nothing.
        assertNull(shadowApp.getNextStartedService());

        putPref("boot", true);
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedService();
        assertNotNull(started);
        assertEquals(TestSerivce.class.getName(), target(started));
    }

    @Test
    public void toPrefOpensSettings() {
        // ToPref starts MyPrefs and finishes at once, so it acts only as a relay.
        Activity relay = Robolectric.buildActivity(ToPref.class).setup().get();
        assertEquals(MyPrefs.class.getName(), target(shadowApp.getNextStartedActivity()));
        assertTrue(relay.isFinishing());
    }

    @Test
    public void titleEditorShowsAndSavesTheTitle() {
        ContentValues values = new ContentValues();
        values.put("title", "Groceries");
        values.put("note", "milk");
        // The insert returns the new note's URI, which becomes the edit intent's data; TitleEditor
        // loads and saves through it.
        Uri note = app.getContentResolver().insert(nlist.NotesContract.CONTENT_URI, values);

        ActivityController<TitleEditor> controller = Robolectric.buildActivity(TitleEditor.class,
                new Intent(Intent.ACTION_EDIT, note)).setup();
        EditText field = controller.get().findViewById(R.id.title);
        // Titles up to 60 characters get a trailing space.
        assertEquals("Groceries ", field.getText().toString());

        field.setText("Shopping");
        // Pausing is what writes the edited title back; the note text must come through untouched.
        controller.pause();
        try (Cursor c = app.getContentResolver().query(note, new String[] {"title", "note"},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Shopping", c.getString(0));
            assertEquals("milk", c.getString(1));
        }
    }

    @Test
    public void titleEditorLeftUnchangedKeepsTheStoredTitle() {
        // This title is 72 characters, past the 60 that get a trailing space, so the loop covers
        // both display branches.
        String longTitle = "A title that runs on well past the fifty characters that the field shows";
        for (String title : new String[] {"Groceries", longTitle}) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            Uri note = app.getContentResolver().insert(nlist.NotesContract.CONTENT_URI, values);
            // Opens and pauses without touching the field; the trailing space shown for
            // "Groceries" must not be saved, and the long title must come back whole.
            Robolectric.buildActivity(TitleEditor.class, new Intent(Intent.ACTION_EDIT, note))
                    .setup().pause();
            try (Cursor c = app.getContentResolver().query(note, new String[] {"title"},
                    null, null, null)) {
                assertTrue(c.moveToFirst());
                assertEquals(title, c.getString(0));
            }
        }
    }
}
