/*
 * Dialog button listener whose onClick does nothing, and the MyPrefs reference it keeps is never
 * read.
 */
package com.alviza.studytogglesfree;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final MyPrefs prefs;

    EmptyClickListener(MyPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
