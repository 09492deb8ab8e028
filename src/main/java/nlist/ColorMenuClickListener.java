/*
 * Popup click handler for one note. A tap on tl4 opens a single-choice dialog with nine color
 * labels, and each pick goes to ColorChoiceListener along with the note ID converted to an int.
 * The shared NotesList.popup is dismissed after any click, whichever view was tapped.
 */
package nlist;

import android.app.AlertDialog;
import android.view.View;

import com.alviza.studytogglesfree.R;

class ColorMenuClickListener implements View.OnClickListener {
	final NotesList list;
	private final long noteId;

	ColorMenuClickListener(NotesList list, long noteId) {
		this.list = list;
		this.noteId = noteId;
	}

	@Override
	public void onClick(View widget) {
		switch (widget.getId()) {

		case R.id.tl4:

			int rID = Integer.parseInt(String.valueOf(Long.valueOf(noteId)));
			CharSequence items[] = new CharSequence[] { "White", "Red", "Green", "Yellow", "Blue", "Orange" };
			String cItems[] = new String[] { "Mixed", "Red", "Green", "Yellow", "Blue", "Orange", "Purple", "Pink",
					"Clear All Colors From Rows" };

			AlertDialog.Builder builder = new AlertDialog.Builder(list);
			builder.setSingleChoiceItems(cItems, -1, new ColorChoiceListener(this, cItems, rID));
			builder.create().show();
			break;

		}
		NotesList.popup.dismiss();

	}
}
