/*
 * Dismisses the popup on a touch outside it and consumes that event. All other touch actions
 * return false, so they are handled as usual.
 */
package nlist;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupWindowTouchListener implements View.OnTouchListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	PopupWindowTouchListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction()==MotionEvent.ACTION_OUTSIDE)
		{
			positionPopup.dismiss();
			return true;
		}
		return false;
	}
}
