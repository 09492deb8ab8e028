/*
 * Opens the activity's options menu when the t3 view is clicked. Clicks on any view, t3 included,
 * dismiss the popup afterwards.
 */
package nlist;

import android.view.View;
import android.widget.PopupWindow;

import com.alviza.studytogglesfree.R;

class OptionClickListener implements View.OnClickListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	OptionClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.t3:
			noteEditor.openOptionsMenu();
			break;
		}
		positionPopup.dismiss();
	}
}
