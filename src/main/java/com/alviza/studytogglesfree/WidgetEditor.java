/*
 * Runs when a home-screen widget is placed: it returns the widget id as an OK result and then
 * shows a list of theme names. The result is set before the dialog opens, so the widget stays
 * placed whether a theme is picked or the dialog is cancelled. putPref writes one int into the
 * package-named preferences file, and onCancel only closes the activity.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The widget's configure activity: answers the host with the widget id, so placing the widget is
 * kept, and offers the widget themes; ThemeSelectListener stores the choice and closes it.
 */
public class WidgetEditor extends Activity implements DialogInterface.OnCancelListener {

	/**
	 * Static, so one value is shared by every instance and every placed widget in the process.
	 */
	public static int themeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		// If the launching intent has no widget id, INVALID_APPWIDGET_ID is sent back in its
		// place.
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getIntent().getIntExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
		// Setting the result this early means even a cancel below finishes with RESULT_OK.
		setResult(RESULT_OK, result);
		// ThemeSelectListener compares the labels by reference, so these literals must stay as they are.
		String[] themeNames = new String[] { "Transparent", "Theme 1 ", "Theme 2 ", "Theme 3 ",
				"Blue", "Orange", "Purple", "Pink", "Clear All Colors From Rows" };
		new AlertDialog.Builder(this).setTitle("Widget theme")
				.setItems(themeNames, new ThemeSelectListener(this, themeNames))
				.setOnCancelListener(this).show();
	}

	public void putPref(String key, int value) {
		// This is the same package-named file that NotesList.savePreference writes.
		SharedPreferences.Editor editor = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE).edit();
		editor.putInt(key, value);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The OK result set in onCreate still applies, so cancelling keeps the widget.
		finish();
	}
}
