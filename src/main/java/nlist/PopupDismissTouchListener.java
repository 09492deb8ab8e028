/*
 * Touch listener that dismisses the shared NotesList popup on ACTION_OUTSIDE and consumes that
 * event; any other touch returns false so it passes on.
 */
package nlist;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
	final NotesList list;

	PopupDismissTouchListener(NotesList list) {
		this.list = list;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			NotesList.popup.dismiss();
			return true;
		}
		return false;
	}
}
