/*
 * Copies a note to the clipboard when the tl2 popup item is tapped, then dismisses the shared
 * popup after any click.
 */
package nlist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.alviza.studytogglesfree.R;

class CopyNoteClickListener implements android.view.View.OnClickListener {
	final NotesList list;
	private final Uri uri;

	CopyNoteClickListener(NotesList list, Uri uri) {
		this.list = list;
		this.uri = uri;
	}

	@Override
	public void onClick(View widget) {
		switch (widget.getId()) {
		case R.id.tl2:
			// Gets a handle to the clipboard service
			ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
			// A URI clip is set first. It is then replaced with the clipboard's text after HTML
			// parsing, so the final clip holds plain text with the tags removed.
			clipboard.setPrimaryClip(ClipData.newUri(list.getContentResolver(), "Note", uri));

			String text = clipboard.getText().toString();
			CharSequence clip = Html.fromHtml(text);
			SpannableStringBuilder str = new SpannableStringBuilder(clip);

			clipboard.setText(str.toString());
			break;
		}
		NotesList.popup.dismiss();
	}

}
