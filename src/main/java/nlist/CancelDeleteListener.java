/*
 * Dialog click handler that holds a NoteViewActivity reference; its onClick is empty, so a click
 * runs no code.
 */
package nlist;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
	final NoteViewActivity owner;

	CancelDeleteListener(NoteViewActivity owner) {

		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
