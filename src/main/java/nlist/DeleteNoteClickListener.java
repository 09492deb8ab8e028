/*
 * Popup click handler: a tap on tl3 passes the note's URI to NotesList.deleteNote, and the shared
 * popup is dismissed after any click.
 */
package nlist;

import android.net.Uri;
import android.view.View;

import com.alviza.studytogglesfree.R;

class DeleteNoteClickListener implements View.OnClickListener {
	
	private final Uri uri;
	final NotesList list;
	DeleteNoteClickListener(NotesList list, Uri uri) {
		this.list = list;
		this.uri = uri;
	}

	@Override
	public void onClick(View widget) {
		switch (widget.getId()) {
		case R.id.tl3:
			list.deleteNote( uri );
			break;
		      }
		NotesList.popup.dismiss();

	}
}
