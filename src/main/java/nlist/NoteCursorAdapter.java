/*
 * Binds note rows from a cursor and overrides how image and text columns are shown. Each image
 * gets a background from one of two drawable sets, chosen by the row's position parity and the
 * column value. Text is unwrapped from its paragraph markup and shown as HTML, with "Title" shown
 * when nothing is left.
 */
package nlist;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.alviza.studytogglesfree.R;

class NoteCursorAdapter extends SimpleCursorAdapter
{
	final NotesList notesList;
	
	public NoteCursorAdapter( NotesList notesList, Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context,layout,c,from,to);
		this.notesList=notesList;
	}
	/**
	 * NotesList.rowParity is set from the row's cursor position, so even rows take the rt set and odd
	 * rows the rtl set, whatever order they are bound in.
	 */
	@Override
	public void setViewImage(ImageView v, String value)
	{
		super.setViewImage(v, value);
		// alternate between the two drawable sets on successive rows
		NotesList.rowParity = getCursor().getPosition() % 2;
		// A value from "1" to "8" picks the matching drawable, and any other value keeps the 0
		// drawable. So "3" on row 4 gives rt3, and on row 5 it gives rtl3.
		if(NotesList.rowParity==0)
		{
			v.setBackgroundResource(R.drawable.rt0);
			if(value.equals("1"))
				v.setBackgroundResource(R.drawable.rt1);
			if(value.equals("2"))
				v.setBackgroundResource(R.drawable.rt2);
			if(value.equals("3"))
				v.setBackgroundResource(R.drawable.rt3);
			if(value.equals("4"))
				v.setBackgroundResource(R.drawable.rt4);
			if(value.equals("5"))
				v.setBackgroundResource(R.drawable.rt5);
			if(value.equals("6"))
				v.setBackgroundResource(R.drawable.rt6);
			if(value.equals("7"))
				v.setBackgroundResource(R.drawable.rt7);
			if(value.equals("8"))
				v.setBackgroundResource(R.drawable.rt8);
		}
		else if(NotesList.rowParity==1)
		{
			v.setBackgroundResource(R.drawable.rtl0);
			if(value.equals("1"))
				v.setBackgroundResource(R.drawable.rtl1);
			if(value.equals("2"))
				v.setBackgroundResource(R.drawable.rtl2);
			if(value.equals("3"))
				v.setBackgroundResource(R.drawable.rtl3);
			if(value.equals("4"))
				v.setBackgroundResource(R.drawable.rtl4);
			if(value.equals("5"))
				v.setBackgroundResource(R.drawable.rtl5);
			if(value.equals("6"))
				v.setBackgroundResource(R.drawable.rtl6);
			if(value.equals("7"))
				v.setBackgroundResource(R.drawable.rtl7);
			if(value.equals("8"))
				v.setBackgroundResource(R.drawable.rtl8);
		}
		
	}
	@Override
	public void setViewText(TextView v, String text)
	{
		// html starts as "Title". Exactly one of the two SDK branches below always runs and
		// replaces it.
		String html,a=null,b=null;			
		html="Title";
		// strip the paragraph markup and rewrap the text in a single ltr paragraph
		if(android.os.Build.VERSION.SDK_INT<=15)
		{a = text.replaceAll("<p>", "");
		b = a.replaceAll("</p>", "");
		String a2 = b.replaceAll("dir=", "");
		b = a2.replaceAll("\"ltr\">", "");
		String b2= b.replaceAll("ltr\">", "");
		b=b2.replaceAll("\"rtl\">", "");
		html="<p dir=\"ltr\">"+b;
		String emptyParagraph="<p dir=\"ltr\">";
		if(emptyParagraph.equalsIgnoreCase(html))
			html="Title";
		}
		// This branch strips "<p" as a prefix, so "<p dir="ltr">Hello</p>" becomes "
		// dir="ltr">Hello", then " "ltr">Hello", then " Hello", which is wrapped as "<p dir="ltr">
		// Hello". Empty text leaves only the wrapper, so "Title" is shown.
		if(android.os.Build.VERSION.SDK_INT>15)
		{a = text.replaceAll("<p", "");
		b = a.replaceAll("</p>", "");
		String a2 = b.replaceAll("dir=", "");
		b = a2.replaceAll("\"ltr\">", "");
		String b2= b.replaceAll("ltr\">", "");
		b=b2.replaceAll("ltr>", "");
		b=b.replaceAll("\"rtl\">", "");
		html="<p dir=\"ltr\">"+b;
		String emptyParagraph="<p dir=\"ltr\">";
		if(emptyParagraph.equalsIgnoreCase(html))
			html="Title";
		}
		// Html.fromHtml turns the remaining tags into styled spans for display.
		v.setText(Html.fromHtml(html),TextView.BufferType.SPANNABLE);
	}
}
