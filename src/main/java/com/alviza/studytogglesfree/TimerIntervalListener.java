/*
 * On the dialog's button press, reads a whole number from the text field, caps it at 999 and saves
 * it under the TimerInt1 key.
 */
package com.alviza.studytogglesfree;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

class TimerIntervalListener implements DialogInterface.OnClickListener {
    final MyPrefs prefs;
    private final EditText textField;

    TimerIntervalListener(MyPrefs prefs, EditText textField) {
        this.prefs = prefs;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final int DEFAULT_TIME = 2;
        final int MAX_TIME = 999;

        String enteredValue = textField.getText().toString();
        if (enteredValue.equals("")) {
            // Empty input keeps the stored value
            enteredValue = String.valueOf(prefs.getSharedPreferences(prefs.getApplicationContext().getPackageName(), Context.MODE_PRIVATE)
                    .getInt("com.alviza.studytogglesfree.TimerInt1", DEFAULT_TIME));
        } else {
            enteredValue = textField.getText().toString();
        }
        // parseInt throws NumberFormatException for text such as "abc". Negative input like "-5"
        // is saved as is, since only the upper bound is checked. Example: "1500" is stored as 999.
        int timeInterval = Integer.parseInt(enteredValue);
        if (timeInterval > MAX_TIME) {
            timeInterval = MAX_TIME;
        }
        prefs.saveIntPref("com.alviza.studytogglesfree.TimerInt1", timeInterval);
    }
}
