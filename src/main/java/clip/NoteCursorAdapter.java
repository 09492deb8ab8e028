package clip;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.Html;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.alviza.studytogglesfree.R;

/**
 * Cursor adapter that alternates row backgrounds and renders note text as HTML.
 */
class NoteCursorAdapter extends SimpleCursorAdapter {
	final ClipList clipList;

	public NoteCursorAdapter(ClipList clipList, Context context, int layout,
			Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to);
		this.clipList = clipList;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// The toggle is a static field shared by every adapter. The alternation therefore follows
		// call order, not row position.
		super.setViewImage(v, value);

		// alternate between the two background sets on successive rows
		if(ClipList.rowToggle == 0) {	
			ClipList.rowToggle = ClipList.rowToggle + 1;
			
			// This is the default background. The values "1" to "8" replace it, and any other
			// value, including an empty one, keeps it. A null value throws.
			v.setBackgroundResource(R.drawable.rt0);
			if (value.equals("1")) 	{v.setBackgroundResource(R.drawable.rt1);}
			if (value.equals("2"))	{v.setBackgroundResource(R.drawable.rt2);}
			if (value.equals("3"))	{v.setBackgroundResource(R.drawable.rt3);}
			if (value.equals("4"))	{v.setBackgroundResource(R.drawable.rt4);}
			if (value.equals("5"))	{v.setBackgroundResource(R.drawable.rt5);}
			if (value.equals("6"))	{v.setBackgroundResource(R.drawable.rt6);}
			if (value.equals("7"))	{v.setBackgroundResource(R.drawable.rt7);}
			if (value.equals("8"))	{v.setBackgroundResource(R.drawable.rt8);}
			
		}
		
		else if (ClipList.rowToggle == 1) {
			ClipList.rowToggle = 0;
			
			// Same mapping as above, using the rtl background set.
			v.setBackgroundResource(R.drawable.rtl0);
			if (value.equals("1")) 	{v.setBackgroundResource(R.drawable.rtl1);}
			if (value.equals("2"))	{v.setBackgroundResource(R.drawable.rtl2);}
			if (value.equals("3"))	{v.setBackgroundResource(R.drawable.rtl3);}
			if (value.equals("4"))	{v.setBackgroundResource(R.drawable.rtl4);}
			if (value.equals("5"))	{v.setBackgroundResource(R.drawable.rtl5);}
			if (value.equals("6"))	{v.setBackgroundResource(R.drawable.rtl6);}
			if (value.equals("7"))	{v.setBackgroundResource(R.drawable.rtl7);}
			if (value.equals("8"))	{v.setBackgroundResource(R.drawable.rtl8);}
		}
	}

	@Override
	public void setViewText(TextView v, String text) {
						
		int startLen = text.length();

		// Shown when nothing is left after stripping.
		String text_new = "Title";

		// Strips paragraph tags and direction attributes, then wraps the rest in a single
		// left-to-right paragraph.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			String text_new1 = text.replaceAll("<p>", "");
			String text_new2 = text_new1.replaceAll("</p>", "");
			String text_new3 = text_new2.replaceAll("dir=", "");
			String text_new4 = text_new3.replaceAll("\"ltr\">", "");
			String text_new5 = text_new4.replaceAll("ltr\">", "");
			String text_new6 = text_new5.replaceAll("\"rtl\">", "");		
			
			text_new = "<p dir=\"ltr\">" + text_new6;

			// Empty input leaves only the prefix, so "Title" is shown instead.
			if ("<p dir=\"ltr\">".equalsIgnoreCase(text_new)) {
				text_new = "Title";
			}
		}
		
		// Here any "<p" and an unquoted "ltr>" are also stripped. Example: <p dir="ltr">Hi</p>
		// becomes <p dir="ltr"> Hi.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// replaceAll takes a regex. None of these patterns has special characters, so they
			// match literally.
			String text_new1 = text.replaceAll("<p", "");
			String text_new2 = text_new1.replaceAll("</p>", "");
			String text_new3 = text_new2.replaceAll("dir=", "");
			String text_new4 = text_new3.replaceAll("\"ltr\">", "");
			String text_new5 = text_new4.replaceAll("ltr\">", "");
			String text_new6 = text_new5.replaceAll("ltr>", "");
			String text_new7 = text_new6.replaceAll("\"rtl\">", "");
		
			text_new = "<p dir=\"ltr\">" + text_new7;

			if ("<p dir=\"ltr\">".equalsIgnoreCase(text_new)) {
				text_new = "Title";
			}	
		}
		
		v.setText(Html.fromHtml(text_new), TextView.BufferType.SPANNABLE);
	}
}
