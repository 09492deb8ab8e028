/*
 * Dialog button handler that deletes every row behind NotesList.notesUri through the settings
 * activity's content resolver, with no selection.
 */
package nlist;

import android.content.DialogInterface;

class DeleteAllClickListener implements android.content.DialogInterface.OnClickListener {
	
	final NoteSettingsActivity settings;
	DeleteAllClickListener(NoteSettingsActivity settings) {
		this.settings=settings;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.activity.getContentResolver().delete(NotesList.notesUri, null, null);

	}

}
