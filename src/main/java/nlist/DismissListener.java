/*
 * Dialog button handler whose onClick is empty, so clicking it runs no code of its own.
 */
package nlist;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {
	
	final NoteSettingsActivity settings;

	DismissListener(NoteSettingsActivity settings) {
		this.settings=settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
