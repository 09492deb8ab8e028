/*
 * Saves the note when the t1 view is clicked. It hides the soft keyboard, converts the body's
 * spans to HTML, saves it, closes the editor and confirms with a toast. The popup is dismissed
 * after any click.
 */
package nlist;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alviza.studytogglesfree.R;

class SaveClickListener implements View.OnClickListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	SaveClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.t1:
			InputMethodManager imm;
			imm = (InputMethodManager) noteEditor.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(noteEditor.noteEditText.getWindowToken(), 0);
			// Html.toHtml turns the body's style, color and underline spans into tags, so the
			// formatting applied by the other listeners is what gets saved. The title is not part
			// of this call.
			SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.noteEditText.getText());
			noteEditor.saveNote(Html.toHtml(sb),null);
			// editToggle is reset before finish. The toast uses the application context because the
			// activity is finishing.
			NoteEditor.editToggle=0;
			noteEditor.finish();
			Toast.makeText( noteEditor.getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
			break;
		}
		positionPopup.dismiss();
	}
}
