/*
 * Opens NoteEditor on NotePad provider URIs with EDIT, INSERT or PASTE intents under Robolectric,
 * then checks provider rows and editor views after clicks on its buttons, popups, menu and
 * dialogs. An inserting editor creates its row at once and returns that row's URI as the result
 * intent's action, which newNoteUri reads. The column and rows helpers query the provider for what
 * was stored. Popups and alert dialogs only appear after the main looper idles, so each click that
 * opens or answers one is followed by idle. Every controller opened is recorded so that the
 * cleanup after each test can close it.
 */
package nlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;

import com.alviza.studytogglesfree.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** NoteEditor started on the NotePad provider's URIs, as the list and the intents start it. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every editor opened through open; a test that closes one itself removes it from this list.
     */
    private final List<ActivityController<NoteEditor>> opened = new ArrayList<>();

    /** Leaves every editor as Android would, so the shared statics are reset by onStop. */
    @After
    public void leaveEditors() {
        for (ActivityController<NoteEditor> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Inserts through the ContentResolver, so the provider fills the other columns; returns the
     * new row's URI.
     */
    private Uri addNote(String title, String note) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("note", note);
        return app.getContentResolver().insert(NotesContract.CONTENT_URI, v);
    }

    /**
     * Reads one column of the first row, or null when the URI matches no row; try-with-resources
     * closes the cursor either way.
     */
    private String column(Uri uri, String name) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(name)) : null;
        }
    }

    /**
     * For an item URI this is 1 while the note exists and 0 after a delete.
     */
    private int rows(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    private ActivityController<NoteEditor> open(String action, Uri uri) {
        // setup runs create, start, postCreate, resume and visible; the window focus change then
        // arrives as it would on screen.
        ActivityController<NoteEditor> c =
                Robolectric.buildActivity(NoteEditor.class, new Intent(action, uri)).setup()
                        .windowFocusChanged(true);
        opened.add(c);
        return c;
    }

    /** The URI of the row a new editor inserted, handed back as the result's action. */
    private static Uri newNoteUri(NoteEditor ed) {
        return Uri.parse(shadowOf(ed).getResultIntent().getAction());
    }

    private void idle() {
        // Runs every message already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickPopupItem(int id) {
        // Uses the most recently shown popup window, so this must follow the click that opened it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /** Selects start..end in the note, opens the format popup (buttonI) and clicks one entry. */
    private void format(NoteEditor ed, int start, int end, int entry) {
        ed.noteEditText.setSelection(start, end);
        ed.findViewById(R.id.buttonI).performClick();
        clickPopupItem(entry);
    }

    private static void touch(View v, float x, float y) {
        // A single ACTION_DOWN at (x, y) in view coordinates; the assert requires the view to
        // consume it.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        assertTrue(v.dispatchTouchEvent(e));
        e.recycle();
    }

    /**
     * An existing note opens with both text fields disabled and the formatting buttons and save
     * button hidden; the edit button enables them and hides itself.
     */
    @Test
    public void existingNoteOpensReadOnlyAndEditMakesItEditable() {
        Uri uri = addNote("Shopping", "milk");
        NoteEditor ed = open(Intent.ACTION_EDIT, uri).get();

        assertEquals("milk", ed.noteEditText.getText().toString());
        assertEquals("Shopping", ed.titleEditText.getText().toString());
        assertFalse(ed.noteEditText.isEnabled());
        assertFalse(ed.titleEditText.isEnabled());
        assertEquals(View.INVISIBLE, ed.buttonsLayout.getVisibility());
        assertEquals(View.INVISIBLE, ed.saveMenuButton.getVisibility());

        ed.findViewById(R.id.buttonEdit3).performClick();

        assertTrue(ed.noteEditText.isEnabled());
        assertTrue(ed.titleEditText.isEnabled());
        assertEquals(View.VISIBLE, ed.buttonsLayout.getVisibility());
        assertEquals(View.VISIBLE, ed.saveMenuButton.getVisibility());
        assertEquals(View.GONE, ed.editButton.getVisibility());
    }

    /**
     * With plain text on the clipboard, the new note holds that text, stored as markup. With a
     * note URI on the clipboard, the copy's note equals the source's exactly, and its title
     * matches after trimming.
     */
    @Test
    public void pasteStoresTheClippedTextOrNoteAsANewNote() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "pasted text"));
        NoteEditor ed = open(Intent.ACTION_PASTE, NotesContract.CONTENT_URI).get();
        // The column holds markup, so it is parsed and trimmed before being compared with the
        // clipped text.
        assertEquals("pasted text", Html.fromHtml(column(newNoteUri(ed), "note")).toString().trim());
        assertEquals("pasted text", ed.noteEditText.getText().toString().trim());

        Uri source = addNote("Shopping", "milk");
        clipboard.setPrimaryClip(ClipData.newUri(app.getContentResolver(), "Note", source));
        Uri copy = newNoteUri(open(Intent.ACTION_PASTE, NotesContract.CONTENT_URI).get());
        assertEquals("milk", column(copy, "note"));
        assertEquals("Shopping", column(copy, "title").trim());
    }

    /**
     * t1 in the bold button's popup saves and finishes: the note is stored as markup, the title is
     * taken from the text, and colorint gets a value from 1 to 7.
     */
    @Test
    public void newNoteIsSavedFromThePopupWithTextAutoTitleAndColour() {
        NoteEditor ed = open(Intent.ACTION_INSERT, NotesContract.CONTENT_URI).get();
        // Read before saving: the row exists from the moment the inserting editor opened.
        Uri uri = newNoteUri(ed);
        assertTrue(ed.noteEditText.isEnabled());

        ed.noteEditText.setText("Buy milk");
        ed.findViewById(R.id.buttonBold).performClick();
        clickPopupItem(R.id.t1);

        assertTrue(ed.isFinishing());
        assertEquals("Buy milk", Html.fromHtml(column(uri, "note")).toString().trim());
        assertEquals("Buy milk", column(uri, "title").trim());
        int colour = Integer.parseInt(column(uri, "colorint"));
        assertTrue("colour " + colour, colour >= 1 && colour <= 7);
    }

    /**
     * tb1 bolds, tb2 italicises, tb3 underlines and tb4 colours the selection blue; tb5 on the
     * whole text removes every style span and keeps the characters.
     */
    @Test
    public void formatPopupEntriesStyleTheSelectedText() {
        NoteEditor ed = open(Intent.ACTION_INSERT, NotesContract.CONTENT_URI).get();
        ed.noteEditText.setText("hello world");

        format(ed, 0, 5, R.id.tb1);
        format(ed, 6, 11, R.id.tb2);
        format(ed, 0, 5, R.id.tb3);
        format(ed, 6, 11, R.id.tb4);

        Editable t = ed.noteEditText.getText();
        // getSpans returns the spans that overlap the range, so one StyleSpan per word shows that
        // the two styles did not spread into each other.
        StyleSpan[] bold = t.getSpans(0, 5, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        StyleSpan[] italic = t.getSpans(6, 11, StyleSpan.class);
        assertEquals(1, italic.length);
        assertEquals(Typeface.ITALIC, italic[0].getStyle());
        assertEquals(0, t.getSpanStart(t.getSpans(0, 5, UnderlineSpan.class)[0]));
        ForegroundColorSpan[] colour = t.getSpans(6, 11, ForegroundColorSpan.class);
        assertEquals(Color.BLUE, colour[0].getForegroundColor());
        // The colour span covers exactly the five selected characters, 6 to 11.
        assertEquals(5, t.getSpanEnd(colour[0]) - t.getSpanStart(colour[0]));

        format(ed, 0, 11, R.id.tb5);

        t = ed.noteEditText.getText();
        assertEquals(0, t.getSpans(0, 11, StyleSpan.class).length);
        assertEquals(0, t.getSpans(0, 11, UnderlineSpan.class).length);
        assertEquals(0, t.getSpans(0, 11, ForegroundColorSpan.class).length);
        assertEquals("hello world", t.toString());
    }

    /**
     * buttonU opens the colour picker dialog. Its positive button stores the picked colour under
     * colr1swint in the package preferences and leaves the note's selection 1 to 4 in place.
     */
    @Test
    public void colourPickerReportsThePickedColourAndStoresIt() {
        NoteEditor ed = open(Intent.ACTION_INSERT, NotesContract.CONTENT_URI).get();
        ed.noteEditText.setText("hello");
        ed.noteEditText.setSelection(1, 4);

        ed.findViewById(R.id.buttonU).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
        View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        // Touch positions are taken from the measured sizes, so the dialog must already be laid
        // out.
        assertTrue(hue.getMeasuredHeight() > 0 && square.getMeasuredHeight() > 0);

        // Top of the hue strip is red; the right edge halfway down is full saturation, half brightness.
        touch(hue, 0f, 0f);
        touch(square, square.getMeasuredWidth(), square.getMeasuredHeight() / 2f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        int stored = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getInt("com.alviza.studytogglesfree.colr1swint", 0);
        // Full red at half brightness is 0.5 × 255 = 127.5, so both 127 and 128 are accepted.
        assertTrue("red " + Color.red(stored), Math.abs(Color.red(stored) - 128) <= 1);
        assertEquals(0, Color.green(stored));
        assertEquals(0, Color.blue(stored));
        assertEquals(1, ed.noteEditText.getSelectionStart());
        assertEquals(4, ed.noteEditText.getSelectionEnd());
    }

    /**
     * While paused, the editor writes its current text to the row. t2 in the bold popup restores
     * the text the note had when opened, finishes, and reports RESULT_CANCELED.
     */
    @Test
    public void cancelFromThePopupRevertsTheNoteSavedWhilePaused() {
        Uri uri = addNote("Plan", "first draft");
        ActivityController<NoteEditor> c = open(Intent.ACTION_EDIT, uri);
        NoteEditor ed = c.get();
        ed.findViewById(R.id.buttonEdit3).performClick();
        ed.noteEditText.setText("second draft");
        // One pause and resume is enough to store second draft, as the check below shows.
        c.pause().resume();
        assertTrue(column(uri, "note").contains("second draft"));

        ed.findViewById(R.id.buttonBold).performClick();
        clickPopupItem(R.id.t2);

        assertEquals("first draft", column(uri, "note"));
        assertTrue(ed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ed).getResultCode());
    }

    /**
     * menu_delete removes the row at once. In showDialog's dialog, the negative button keeps the
     * row and the editor, and the positive button deletes the row and finishes.
     */
    @Test
    public void deleteFromTheMenuAndFromTheConfirmationDialogRemovesTheRow() {
        Uri first = addNote("A", "alpha");
        NoteEditor ed = open(Intent.ACTION_EDIT, first).get();
        shadowOf(ed).clickMenuItem(R.id.menu_delete);
        assertEquals(0, rows(first));
        assertTrue(ed.isFinishing());

        Uri second = addNote("B", "beta");
        ed = open(Intent.ACTION_EDIT, second).get();
        ed.showDialog();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, rows(second));
        assertFalse(ed.isFinishing());

        ed.showDialog();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(second));
        assertTrue(ed.isFinishing());
    }

    /**
     * Opens a new note, lets a pause store it with the given text, and returns the saved title,
     * trimmed.
     */
    private String autoTitle(String text) {
        ActivityController<NoteEditor> c = open(Intent.ACTION_INSERT, NotesContract.CONTENT_URI);
        c.get().noteEditText.setText(text);
        c.pause().resume();
        return column(newNoteUri(c.get()), "title").trim();
    }

    @Test
    public void autoTitleIsCutAtAWordBoundaryWithin30Characters() {
        // The first 30 characters are "The quick brown fox jumps over"; the last space in them
        // follows "jumps", so the title ends there.
        assertEquals("The quick brown fox jumps",
                autoTitle("The quick brown fox jumps over the lazy dog"));
        // No space inside the first 30 characters: the cut stays at 30, leading space included.
        assertEquals("Pneumonoultramicroscopicsilic",
                autoTitle("Pneumonoultramicroscopicsilicovolcanoconiosis"));
    }

    /**
     * An inserting editor's row exists as soon as it opens; closing it with no text deletes the
     * row, and the result stays RESULT_CANCELED.
     */
    @Test
    public void emptyNoteIsDeletedWhenTheEditorCloses() {
        ActivityController<NoteEditor> c = open(Intent.ACTION_INSERT, NotesContract.CONTENT_URI);
        NoteEditor ed = c.get();
        Uri uri = newNoteUri(ed);
        assertEquals(1, rows(uri));

        ed.finish();
        c.pause().stop().destroy();
        // Already destroyed here, so the cleanup after the test must not take it through the
        // lifecycle again.
        opened.remove(c);

        assertEquals(0, rows(uri));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ed).getResultCode());
    }
}
