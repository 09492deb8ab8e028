/*
 * Builds an OK/Cancel dialog on the NoteEditor given at construction. Both listeners receive the
 * fragment, and through it the editor whose note is affected.
 */
package nlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.alviza.studytogglesfree.R;

/**
 * Delete confirmation shown by NoteEditor.showDialog. Its buttons act on the editor passed in.
 */
public class NoteViewActivity extends DialogFragment {
	/**
	 * The dialog is built on this editor, and the listeners act on it, so it must be the editor
	 * showing the note.
	 */
	final NoteEditor activity;

	NoteViewActivity(NoteEditor activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Button labels come from string resources, while the message is a literal.
		return new AlertDialog.Builder(activity).setMessage("Delete this note?")
				.setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.cancel, new CancelDeleteListener(this)).create();
	}
}
