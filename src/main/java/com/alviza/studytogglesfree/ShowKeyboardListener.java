/*
 * Asks the input method service, reached through the MyPrefs context, to show the soft keyboard
 * for the given text field as soon as the dialog appears. SHOW_IMPLICIT marks this as an implicit
 * request rather than a forced one.
 */
package com.alviza.studytogglesfree;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardListener implements DialogInterface.OnShowListener {
    final MyPrefs prefs;
    private final EditText textField;

    ShowKeyboardListener(MyPrefs prefs, EditText textField) {
        this.prefs = prefs;
        this.textField = textField;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager inputMethodManager = (InputMethodManager) prefs.getSystemService(prefs.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }
}
