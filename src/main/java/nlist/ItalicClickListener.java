/*
 * Applies a Typeface style span to the selected text of the note body or the title when tb1 or tb2
 * is clicked. The style is italic unless the three-argument constructor is given another one.
 * Selection bounds are the static fields on NoteEditor that the formatting listeners share;
 * whichever field has focus is styled, and the popup closes after every click.
 */
package nlist;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.PopupWindow;

import com.alviza.studytogglesfree.R;

class ItalicClickListener implements View.OnClickListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	private final int style;
	
	ItalicClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this(noteEditor,positionPopup,Typeface.ITALIC);
	}
	
	/** Styles the selection with the given Typeface style; BoldClickListener passes BOLD. */
	ItalicClickListener(NoteEditor noteEditor,PopupWindow positionPopup,int style)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
		this.style=style;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tb1:
		case R.id.tb2:	
			// Zeroing the other field's selection end disables its branch below. When no field is
			// focused, both selections are styled.
			if(noteEditor.noteEditText.isFocused())
				NoteEditor.titleSelEnd=0;
			else
				if(noteEditor.titleEditText.isFocused())
					NoteEditor.noteSelEnd=0;
			if( NoteEditor.noteSelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.noteEditText.getText());
				// The copy keeps earlier spans, so styles stack. With EXCLUSIVE_EXCLUSIVE, text
				// typed right at either end stays unstyled. A selection of 2–6 in "Hello world"
				// styles "llo ".
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new StyleSpan(style), NoteEditor.noteSelStart,NoteEditor.noteSelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				noteEditor.noteEditText.setText(spannableContent);
				noteEditor.noteEditText.setSelection(NoteEditor.noteSelStart,NoteEditor.noteSelEnd);
			}
			if( NoteEditor.titleSelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.titleEditText.getText());
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new StyleSpan(style), NoteEditor.titleSelStart,NoteEditor.titleSelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				noteEditor.titleEditText.setText(spannableContent);
				noteEditor.titleEditText.setSelection(NoteEditor.titleSelStart,NoteEditor.titleSelEnd);
			}
			break;
		}
		positionPopup.dismiss();
	}
}
