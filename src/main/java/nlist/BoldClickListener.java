/*
 * Passes Typeface.BOLD as the style to the ItalicClickListener behaviour it inherits.
 */
package nlist;

import android.graphics.Typeface;
import android.widget.PopupWindow;

/**
 * Toolbar action: bolds the stored selection in the focused editor, then closes the popup.
 */
class BoldClickListener extends ItalicClickListener
{
	BoldClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		super(noteEditor,positionPopup,Typeface.BOLD);
	}
}
