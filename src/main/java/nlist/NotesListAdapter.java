/*
 * NoteCursorAdapter subclass that passes its arguments on to the superclass and also keeps the
 * given NotesList in a field.
 */
package nlist;

import android.content.Context;
import android.database.Cursor;

class NotesListAdapter extends NoteCursorAdapter{
NotesListAdapter(final NotesList outer,NotesList list, Context context, int layout, Cursor c, String[] from, int[] to) {
	super(outer,context, layout, c, from, to);
	this.list = list;
}
final NotesList list;
}
