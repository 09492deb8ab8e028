package nlist;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Positive button of the delete confirmation. It deletes the note, resets NoteEditor.editToggle to
 * 0, then closes the activity.
 */
class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final NoteViewActivity owner;

	DeleteConfirmListener(NoteViewActivity owner) {

		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(owner.activity.getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
		owner.activity.deleteNote();
		NoteEditor.editToggle = 0;
		owner.activity.finish();
	}
}
