/*
 * Handles clicks from the editor's position popup. The t2 view reverts the note and shows a long
 * toast through the application context, and every click then closes the popup.
 */
package nlist;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alviza.studytogglesfree.R;

/**
 * Cancel menu entry. Delegates to revertNote and shows a toast.
 */
class CancelClickListener implements View.OnClickListener
{
	final NoteEditor noteEditor;
		
	private final PopupWindow positionPopup;
	
	CancelClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.t2:
			noteEditor.revertNote();
			Toast.makeText( noteEditor.getApplicationContext(), "Canceld", Toast.LENGTH_LONG).show();
			break;
		}
		// This runs outside the switch, so views other than t2 also close the popup.
		positionPopup.dismiss();
	}
}
