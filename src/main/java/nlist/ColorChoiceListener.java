/*
 * Handles a pick from the row color list. It maps the chosen label to a code from 1 to 9, stores
 * the code in NotesList.rowColor and writes it to the colorint column of the chosen note. The
 * "Clear All Colors From Rows" pick also writes the code to the list intent's own URI. The dialog
 * is then closed. Each pick also raises a counter kept in shared preferences, and when that
 * counter reaches 4 it launches the Startadv activity.
 */
package nlist;

import android.content.ContentUris;
import android.content.Context;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ColorChoiceListener implements android.content.DialogInterface.OnClickListener {

	final ColorMenuClickListener menuListener;
	private final String[] sItems;
	private final int rID;

	ColorChoiceListener(ColorMenuClickListener menuListener, String[] cItems, int rID) {
		this.menuListener = menuListener;
		this.sItems = cItems;
		this.rID = rID;

	}

	/**
	 * Updates whatever rows the list intent's data URI addresses, with no extra selection.
	 */
	private void setInt(int colorCode) {

		ContentValues values = new ContentValues();
		values.put(NotesContract.colorint, colorCode);
		Uri uri = menuListener.list.getIntent().getData();
		menuListener.list.getContentResolver().update(uri, values, null, null);

	}
	/**
	 * Appends rID to the intent's URI so the update addresses that one note; for example, ID 12
	 * gives the base URI followed by /12.
	 */
	private void setIntOfRow(int colorCode, int rID) {
		ContentValues values = new ContentValues();
		Uri uri = ContentUris.withAppendedId(menuListener.list.getIntent().getData(), rID);
		values.put(NotesContract.colorint, colorCode);
		menuListener.list.getContentResolver().update(uri, values, null, null);

	}
	@Override
	public void onClick(DialogInterface dialog, int item) {

		if (sItems[item] == "Mixed") {

			menuListener.list.rowColor = 1;
			setIntOfRow(menuListener.list.rowColor, rID);

		}
		if (sItems[item] == "Red") {

			menuListener.list.rowColor = 2;
			setIntOfRow(menuListener.list.rowColor, rID);
		}
		if (sItems[item] == "Green") {
			menuListener.list.rowColor = 3;
			setIntOfRow(menuListener.list.rowColor, rID);
		}
		if (sItems[item] == "Yellow") {
			menuListener.list.rowColor = 4;
			setIntOfRow(menuListener.list.rowColor, rID);
		}
		if (sItems[item] == "Blue") {
			menuListener.list.rowColor = 5;
			setIntOfRow(menuListener.list.rowColor, rID);
		}
		if (sItems[item] == "Orange") {

			menuListener.list.rowColor = 6;
			setIntOfRow(menuListener.list.rowColor, rID);
		}

		if (sItems[item] == "Purple") {

			menuListener.list.rowColor = 7;
			setIntOfRow(menuListener.list.rowColor, rID);
		}
		if (sItems[item] == "Pink") {

			menuListener.list.rowColor = 8;
			setIntOfRow(menuListener.list.rowColor, rID);
		}
		if (sItems[item] == "Clear All Colors From Rows") {

			menuListener.list.rowColor = 9;
			setIntOfRow(menuListener.list.rowColor, rID);
			setInt(menuListener.list.rowColor);
		}

		dialog.cancel();

		// The counter is reloaded from preferences on every pick, or 0 if the key is absent, so
		// the static field only mirrors the stored value.
		NotesList.adCounter = menuListener.list.getSharedPreferences(menuListener.list.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getInt(
				"com.alviza.studytogglesfree.SoundCountAdv343", 0);

		// Below 4, the counter goes up by one and is saved.
		if (NotesList.adCounter < 4) {
			NotesList.adCounter++;
			menuListener.list.savePreference("com.alviza.studytogglesfree.SoundCountAdv343", NotesList.adCounter);
		}
		// This is checked after the increment, so a stored 3 becomes 4 in the same call. It is
		// then reset to 0, saved, and the activity is started. From a fresh start, every fourth
		// pick launches it.
		if (NotesList.adCounter == 4) {
			NotesList.adCounter = 0;
			menuListener.list.savePreference("com.alviza.studytogglesfree.SoundCountAdv343", NotesList.adCounter);

			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Startadv");
			menuListener.list.startActivity(intent);

		}

	}
}
