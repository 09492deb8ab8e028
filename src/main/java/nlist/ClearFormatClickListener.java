/*
 * Strips style, color and underline spans from the current selection of the note body or the title
 * when the tb5 view is clicked. The selection bounds are static fields on NoteEditor that the
 * other formatting listeners share. The focused field decides which selection is cleared, and the
 * popup is dismissed afterwards.
 */
package nlist;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.PopupWindow;

import com.alviza.studytogglesfree.R;

class ClearFormatClickListener implements View.OnClickListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	ClearFormatClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tb5:
			// Zeroing the other field's selection end makes its >0 check below skip it, and that
			// zero stays in the shared static field until something writes it again. When neither
			// field is focused, both selections may be cleared.
			if(noteEditor.noteEditText.isFocused())
				NoteEditor.titleSelEnd=0;
			else
				if(noteEditor.titleEditText.isFocused())
					NoteEditor.noteSelEnd=0;
			if( NoteEditor.noteSelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.noteEditText.getText());
				Spannable spannableContent = new SpannableString(sb);
				// Spans are removed from the live Editable. getSpans returns each span that
				// overlaps the range, and removeSpan drops the span whole, so a bold span over
				// 0–10 with a selection of 3–5 loses its bold on all ten characters.
				Editable e = noteEditor.noteEditText.getEditableText();
		        //Remove all spans from the selected part of text.
		        for(StyleSpan span: e.getSpans(NoteEditor.noteSelStart,NoteEditor.noteSelEnd,StyleSpan.class))
		            e.removeSpan(span);
		        for(ForegroundColorSpan span: e.getSpans(NoteEditor.noteSelStart,NoteEditor.noteSelEnd,ForegroundColorSpan.class))
		            e.removeSpan(span);
		        for(UnderlineSpan span: e.getSpans(NoteEditor.noteSelStart,NoteEditor.noteSelEnd,UnderlineSpan.class))
		            e.removeSpan(span);
		        // setText replaces the content, so the saved selection bounds are applied again
		        // after it.
		        noteEditor.noteEditText.setText(e);
		        noteEditor.noteEditText.setSelection(NoteEditor.noteSelStart,NoteEditor.noteSelEnd);
			}
			if( NoteEditor.titleSelEnd>0)
			{
				Editable e = noteEditor.titleEditText.getText();
				for(StyleSpan span: e.getSpans(NoteEditor.titleSelStart,NoteEditor.titleSelEnd,StyleSpan.class))
		            e.removeSpan(span);
		        for(ForegroundColorSpan span: e.getSpans(NoteEditor.titleSelStart,NoteEditor.titleSelEnd,ForegroundColorSpan.class))
		            e.removeSpan(span);
		        for(UnderlineSpan span: e.getSpans(NoteEditor.titleSelStart,NoteEditor.titleSelEnd,UnderlineSpan.class))
		            e.removeSpan(span);
		        noteEditor.titleEditText.setText(e);
				noteEditor.titleEditText.setSelection(NoteEditor.titleSelStart,NoteEditor.titleSelEnd);
			}
			break;
		}
		positionPopup.dismiss();
	}
}
