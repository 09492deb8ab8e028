package nlist;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * This class defines names for a content provider.
 */
public final class NotesContract implements BaseColumns {

    /**
     * This must equal the authority the provider is registered under. Otherwise the URIs below do
     * not reach the provider.
     */
    static final String AUTHORITY = "com.alviza.studytogglesfree.NotePad";

    /**
     * The notes table name
     */
    static final String TABLE_NAME = "notes";

    /**
     * The content:// style URL for this table
     */

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");

    /**
     * Base for single-note URIs. ContentUris.withAppendedId adds the row id to it.
     */
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/notes/");


    public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse("content://" + AUTHORITY + "/notes//#");

    // The content:// style URL for the live folder
    public static final Uri LIVE_FOLDER_NOTES = Uri.parse("content://" + AUTHORITY + "/live_folders/notes");

    /**
     * The MIME type of {@link #CONTENT_URI} providing a directory of notes.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.studytogglesfree.note";


    /**
     * The MIME type of a {@link #CONTENT_URI}  sub-directory of a single note.
     */
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.studytogglesfree.note";

    /**
     * The default sort order
     */
    public static final String DEFAULT_SORT_ORDER = "modified DESC";

    /**
     * The note_pad column name for storing the title of a note
     */
    public static final String title = "title";

    /**
     * The note_pad column name for storing the content of a note
     */
    public static final String note = "note";


    /**
     * note_pad column name to store the date/time the note is created
     */
    public static final String created = "created";

    /**
     * Each column name here must match the schema in NotePadDbHelper and an entry in the
     * provider's projection map.
     */
    public static final String studentnum = "studentnum";

    public static final String favcolour = "favcolour";

    public static final String colorint = "colorint";

    public static final String colorstr = "colorstr";

    public static final String imageint = "imageint";

    public static final String imagestr = "imagestr";


    /**
     * note_pad column name to store the date/time or was last modified
     */
    public static final String modified = "modified";




    /**
     * Index of the id within getPathSegments(). For notes/7, segment 0 is "notes" and segment 1 is
     * "7".
     */
    public static final int NOTE_ID_PATH_POSITION =1;
    /**
     * "#" matches only a numeric segment, so notes/abc is not a NOTE_ID URI.
     */
    public static final String NOTES_ID_PATH_PATTERN ="notes/#";
}
