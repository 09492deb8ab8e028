package clip;

import android.content.Context;
import android.database.Cursor;

/**
 * Behaves exactly like NoteCursorAdapter, and also keeps owner, which can differ from clipList.
 */
class ClipListAdapter extends NoteCursorAdapter {
	final ClipList owner;

	ClipListAdapter(ClipList clipList, ClipList owner, Context context, int layout,
			Cursor c, String[] from, int[] to) {
		super(clipList, context, layout, c, from, to);
		this.owner = owner;
	}
}
