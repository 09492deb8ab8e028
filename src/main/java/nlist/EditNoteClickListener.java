/*
 * Popup click handler: a tap on tl1 makes the list activity start an ACTION_EDIT intent on the
 * note's URI, and any click dismisses the shared popup.
 */
package nlist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alviza.studytogglesfree.R;

class EditNoteClickListener implements View.OnClickListener {
	final NotesList list;
	private final Uri uri;

	EditNoteClickListener(NotesList list, Uri uri) {
		this.list = list;
		this.uri = uri;
	}

	@Override
	public void onClick(View widget) {
		switch (widget.getId()) {
		case R.id.tl1:
			list.startActivity(new Intent(Intent.ACTION_EDIT, uri));
			break;
		}
		NotesList.popup.dismiss();

	}
}
