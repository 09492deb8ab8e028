package clip;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies _id, which matches the primary key of the notes table.
 */
public final class NotesContract implements BaseColumns {

	/**
	 * All URIs share the ClipPad authority. notesDirUri differs from notesUri only by its trailing
	 * slash.
	 */
	public static final Uri notesUri = Uri.parse("content://com.alviza.studytogglesfree.ClipPad/notes");
	public static final Uri notesDirUri = Uri.parse("content://com.alviza.studytogglesfree.ClipPad/notes/");
	public static final Uri noteIdUri = Uri.parse("content://com.alviza.studytogglesfree.ClipPad/notes//#");
	public static final Uri liveFolderUri = Uri.parse("content://com.alviza.studytogglesfree.ClipPad/live_folders/notes");

}
