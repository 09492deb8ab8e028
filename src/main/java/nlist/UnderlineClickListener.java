/*
 * Underlines the selected text of the note body or the title when tb3 is clicked, reading the
 * selection bounds from NoteEditor's shared static fields. The focused field decides which one is
 * underlined, and the popup closes after every click.
 */
package nlist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.PopupWindow;

import com.alviza.studytogglesfree.R;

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
			// Clearing the unfocused field's selection end makes its branch below skip. If neither
			// field is focused, both selections are underlined when their ends are above zero.
			if(noteEditor.noteEditText.isFocused())
				NoteEditor.titleSelEnd=0;
			else
				if(noteEditor.titleEditText.isFocused())
					NoteEditor.noteSelEnd=0;
			if( NoteEditor.noteSelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.noteEditText.getText());
				// Copying through SpannableString keeps existing spans. setText then replaces the
				// content, so the selection is restored after it.
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new UnderlineSpan(), NoteEditor.noteSelStart,NoteEditor.noteSelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				noteEditor.noteEditText.setText(spannableContent);
				noteEditor.noteEditText.setSelection(NoteEditor.noteSelStart,NoteEditor.noteSelEnd);
			}
			if( NoteEditor.titleSelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.titleEditText.getText());
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new UnderlineSpan(), NoteEditor.titleSelStart,NoteEditor.titleSelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				noteEditor.titleEditText.setText(spannableContent);
				noteEditor.titleEditText.setSelection(NoteEditor.titleSelStart,NoteEditor.titleSelEnd);
			}
			break;
		}
		positionPopup.dismiss();
	}
}
