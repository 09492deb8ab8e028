package nlist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.PopupWindow;

import com.alviza.studytogglesfree.R;

/**
 * Toolbar action: underlines the stored selection in the focused editor, then closes the popup.
 */
class UnderlineClickListener implements View.OnClickListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	UnderlineClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tb3:
			// Only the focused editor keeps a usable selection end. With no focus, both stored
			// selections are underlined.
			if(noteEditor.noteEdit.isFocused())
				NoteEditor.secondarySelEnd=0;
			else
				if(noteEditor.secondaryEdit.isFocused())
					NoteEditor.noteSelEnd=0;
			// A zero end skips this editor entirely.
			if( NoteEditor.noteSelEnd>0)
			{
				// The copied text gets the span and replaces the editor content. The stored bounds
				// must lie within the text.
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.noteEdit.getText());
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new UnderlineSpan(), NoteEditor.noteSelStart,NoteEditor.noteSelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				noteEditor.noteEdit.setText(spannableContent);
				noteEditor.noteEdit.setSelection(NoteEditor.noteSelStart,NoteEditor.noteSelEnd);
			}
			if( NoteEditor.secondarySelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.secondaryEdit.getText());
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new UnderlineSpan(), NoteEditor.secondarySelStart,NoteEditor.secondarySelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				noteEditor.secondaryEdit.setText(spannableContent);
				noteEditor.secondaryEdit.setSelection(NoteEditor.secondarySelStart,NoteEditor.secondarySelEnd);
			}
			break;
		}
		// The popup is dismissed even when the id does not match.
		positionPopup.dismiss();
	}
}
