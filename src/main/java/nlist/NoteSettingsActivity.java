/*
 * Dialog fragment built on the activity given to its constructor, with two buttons. Each button's
 * listener gets this fragment, so it can reach activity and the dialog.
 */
package nlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Asks before every note is deleted. DeleteAllClickListener deletes through activity;
 * DismissListener leaves the notes.
 */
public class NoteSettingsActivity extends DialogFragment {

	/**
	 * Kept from the constructor, not looked up, because onCreateDialog builds the dialog on it and
	 * the button listeners reach it through this fragment.
	 */
	final Activity activity;

	NoteSettingsActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Delete all notes?");
		// The positive button is the only path here that deletes anything.
		builder.setPositiveButton("Delete", new DeleteAllClickListener(this));
		builder.setNegativeButton("Cancel", new DismissListener(this));
		return builder.create();
	}
}
