/*
 * Colors the selected text of the note body or the title when the tb4 view is clicked. It uses the
 * color stored in preferences under the key that NoteEditorColorListener.onColorPicked writes. The
 * focused field decides which selection is used, through the static selection bounds shared on
 * NoteEditor, and the popup is dismissed after any click.
 */
package nlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.PopupWindow;

import com.alviza.studytogglesfree.R;

class ForegroundColorClickListener implements View.OnClickListener
{
	final NoteEditor noteEditor;
	
	private final PopupWindow positionPopup;
	
	ForegroundColorClickListener(NoteEditor noteEditor,PopupWindow positionPopup)
	{
		this.noteEditor=noteEditor;
		this.positionPopup=positionPopup;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tb4:
			if(noteEditor.noteEditText.isFocused())
				NoteEditor.titleSelEnd=0;
			else
				if(noteEditor.titleEditText.isFocused())
					NoteEditor.noteSelEnd=0;
			final SharedPreferences prefs=noteEditor.getSharedPreferences(noteEditor.getApplicationContext().getPackageName(), Context.MODE_PRIVATE); 
			// Falls back to Color.BLUE until a color has been picked and stored.
			final int color = prefs.getInt("com.alviza.studytogglesfree.colr1swint", Color.BLUE);   
			if( NoteEditor.noteSelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.noteEditText.getText());
				// SpannableString copies the existing spans from the builder, so earlier
				// formatting survives. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
				// uncolored. Selecting 2–6 in "Hello world" colors "llo ".
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new ForegroundColorSpan(color), NoteEditor.noteSelStart,NoteEditor.noteSelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				noteEditor.noteEditText.setText(spannableContent);
				noteEditor.noteEditText.setSelection(NoteEditor.noteSelStart,NoteEditor.noteSelEnd);
			}
			if( NoteEditor.titleSelEnd>0)
			{
				SpannableStringBuilder sb = new SpannableStringBuilder(noteEditor.titleEditText.getText());
				Spannable spannableContent = new SpannableString(sb);
				spannableContent.setSpan(new ForegroundColorSpan(color), NoteEditor.titleSelStart,NoteEditor.titleSelEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				noteEditor.titleEditText.setText(spannableContent);
				noteEditor.titleEditText.setSelection(NoteEditor.titleSelStart,NoteEditor.titleSelEnd);
			}
			break;
		}
		positionPopup.dismiss();
	}
}
