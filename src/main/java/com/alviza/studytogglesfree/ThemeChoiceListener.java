/*
 * Handles a pick in the theme dialog: turns the chosen name into a number held in
 * MyPrefs.pendingState and saves it under the background colour key. It then reposts the
 * notification so it re-reads that key, and closes the dialog.
 */
package com.alviza.studytogglesfree;

import android.content.DialogInterface;

class ThemeChoiceListener implements DialogInterface.OnClickListener {
    final MyPrefs prefs;
    private final String[] themeNames;

    ThemeChoiceListener(MyPrefs prefs, String[] themeNames) {
        this.prefs = prefs;
        this.themeNames = themeNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Names map to 0 to 7 and 9, and a name matching no test leaves pendingState as it was, so
        // that old value is still saved. Showing the notification changes backgrounds only for
        // values 0 to 3.
        if (themeNames[which] == "System Default") {
            MyPrefs.pendingState = 0;
        }
        if (themeNames[which] == "Theme 1    ") {
            MyPrefs.pendingState = 1;
        }
        if (themeNames[which] == "Theme 2    ") {
            MyPrefs.pendingState = 2;
        }
        if (themeNames[which] == "More Themes (Only Pro)") {
            MyPrefs.pendingState = 3;
        }
        if (themeNames[which] == "Blue") {
            MyPrefs.pendingState = 4;
        }
        if (themeNames[which] == "Orange") {
            MyPrefs.pendingState = 5;
        }
        if (themeNames[which] == "Purple") {
            MyPrefs.pendingState = 6;
        }
        if (themeNames[which] == "Pink") {
            MyPrefs.pendingState = 7;
        }
        if (themeNames[which] == "Clear All Colors From Rows") {
            MyPrefs.pendingState = 9;
        }
        prefs.saveIntPref("com.alviza.backcolorint", MyPrefs.pendingState);
        new NotificationController().showNotification(prefs.getApplicationContext(), null);
        dialog.cancel();
    }
}
