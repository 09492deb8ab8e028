/*
 * Closes the popup when a touch lands outside it and consumes that event. Every other touch
 * returns false, so normal touch handling continues.
 */
package nlist;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class EditorPopupTouchListener implements View.OnTouchListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	EditorPopupTouchListener(NoteEditor noteEditor,PopupWindow positionPopup)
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
