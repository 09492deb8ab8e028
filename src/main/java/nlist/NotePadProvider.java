package nlist;

import android.content.ClipDescription;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.LiveFolders;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Content provider for the notes table. It also streams one note as plain text through a pipe,
 * which is why it implements PipeDataWriter over a Cursor.
 */
public class NotePadProvider extends ContentProvider implements ContentProvider.PipeDataWriter<Cursor> {

    /**
     * Maps an incoming URI to NOTES, NOTE_ID or LIVE_FOLDER_NOTES. Anything else yields NO_MATCH,
     * and every public method then throws IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;
    /**
     * SQLiteQueryBuilder uses this as a column-name map. A requested column that is not listed
     * here is rejected by the query.
     */
    private static HashMap noteProjectionMap;
    private static HashMap liveFolderProjectionMap;

    // A projection of all columns in the items table.
    private static final String[] defaultProjection = new String[] {
            NotesContract._ID,
            NotesContract.note,
            NotesContract.title,
            NotesContract.studentnum,
            NotesContract.favcolour,
            NotesContract.colorint,
            NotesContract.colorstr,
            NotesContract.imageint,
            NotesContract.imagestr,
    };

    /*
     * Constants used by the Uri matcher to choose an action based on the pattern
     * of the incoming URI
     */
    // The incoming URI matches the notes URI pattern
    private static final int NOTES = 1;
    // The incoming URI matches the note ID URI pattern
    private static final int NOTE_ID = 2;
    /**
     * This path exposes only the two renamed columns in liveFolderProjectionMap.
     */
    private static final int LIVE_FOLDER_NOTES = 3;

    /**
     * Set in onCreate. The database itself is opened only on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private NotePadDbHelper dbHelper;

    /**
     * A block that instantiates and sets static objects
     */
    static {

        /*
         * Creates and initializes the URI matcher
         */
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" matches only a numeric segment, so notes/abc matches no pattern and is rejected.
        uriMatcher.addURI(NotesContract.AUTHORITY, "notes", NOTES);
        uriMatcher.addURI(NotesContract.AUTHORITY, NotesContract.NOTES_ID_PATH_PATTERN, NOTE_ID);
        uriMatcher.addURI(NotesContract.AUTHORITY, "live_folders/notes", LIVE_FOLDER_NOTES);

        // These are identity mappings. A new column needs an entry here as well as in the table
        // schema, or queries asking for it fail.
        noteProjectionMap = new HashMap();
        noteProjectionMap.put(NotesContract._ID, NotesContract._ID);
        noteProjectionMap.put(NotesContract.title, NotesContract.title);
        noteProjectionMap.put(NotesContract.note, NotesContract.note);
        noteProjectionMap.put(NotesContract.created, NotesContract.created);
        noteProjectionMap.put(NotesContract.modified, NotesContract.modified);

        // Support for Student Numbers and favourite colors columns.
        noteProjectionMap.put(NotesContract.studentnum, NotesContract.studentnum);
        noteProjectionMap.put(NotesContract.favcolour, NotesContract.favcolour);
        noteProjectionMap.put(NotesContract.colorint, NotesContract.colorint);
        noteProjectionMap.put(NotesContract.colorstr, NotesContract.colorstr);
        noteProjectionMap.put(NotesContract.imageint, NotesContract.imageint);
        noteProjectionMap.put(NotesContract.imagestr, NotesContract.imagestr);


        liveFolderProjectionMap = new HashMap();
        // SQL aliases give live-folder clients the LiveFolders column names. Only these two
        // columns can be requested on that URI.
        liveFolderProjectionMap.put(LiveFolders._ID, NotesContract._ID + " AS " + LiveFolders._ID);
        liveFolderProjectionMap.put(LiveFolders.NAME, NotesContract.title + " AS " + LiveFolders.NAME);
    }

    /**
     * Mime type supported by {@link #openTypedAssetFile}.
     */
    static ClipDescription streamMimeTypes = null;
    static {
        // text/plain is the only stream type offered. The label is null because this description
        // is used only for filterMimeTypes.
        streamMimeTypes = new ClipDescription(null, new String[] {
                ClipDescription.MIMETYPE_TEXT_PLAIN,
        });
    }

    /**
     * This runs on the thread started by openPipeHelper, not on the thread of the caller that
     * opened the file.
     */
    @Override
    public void writeDataToPipe(ParcelFileDescriptor output, Uri uri, String mimeType,
                                Bundle opts, Cursor c) {
        writeNoteToPipe(output, uri, mimeType, opts, c);
    }

    /**
     * Writes the incoming record to the parcelable file descriptor.
     * This method writes the incoming record to the specified asset as a UTF-8 encoded stream
     * This method should match the structure of the text plain MIME type
     * @param uri URI of the note to retrieve
     * @param mimeType MIME type of the data to generate; must be <code>text/plain</code>
     * @param opts Additional options from the client (currently not used)
     * @param c Incoming data
     */
    public void writeNoteToPipe(ParcelFileDescriptor output, Uri uri, String mimeType,
                                  Bundle opts, Cursor c) {
        // The cursor arrives already positioned on the row by openTypedAssetFile.
        FileOutputStream fout = new FileOutputStream(output.getFileDescriptor());
        PrintWriter pw = null;
        try {
            // Column 2 of defaultProjection is the title and column 1 is the note. The stream is
            // therefore the title, an empty line, then the note text; reordering defaultProjection
            // changes this output.
            pw = new PrintWriter(new OutputStreamWriter(fout, "UTF-8"));
            // Writes the data to the asset
            pw.println(c.getString(2));
            pw.println("");
            pw.println(c.getString(1));
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch is not expected to run. If it did,
            // nothing would be written.
            Log.w("NotePadProvider", "Ooops", e);
        } finally {
            // This method owns the cursor once openPipeHelper hands it over, so it is closed here
            // on every path.
            c.close();
            if (pw != null) {
                // Only fout is closed below, so the PrintWriter must be flushed first or its
                // buffered text would be lost.
                pw.flush();
            }
            try {
                // Closing the write end is what tells the reader that the stream has ended.
                fout.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        // Only a single note can be streamed. List URIs return null, which makes
        // openTypedAssetFile fall back to the superclass.
        switch (uriMatcher.match(uri)) {
            case NOTES:
                return null;

            case NOTE_ID:
                // Returns null when the filter does not accept text/plain.
                return streamMimeTypes.filterMimeTypes(mimeTypeFilter);

            case LIVE_FOLDER_NOTES:
                return null;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // The live-folder URI reports the directory type because it lists many rows.
        switch (uriMatcher.match(uri)) {
            case NOTES:
                return NotesContract.CONTENT_TYPE;

            case NOTE_ID:
                return NotesContract.CONTENT_ITEM_TYPE;

            case LIVE_FOLDER_NOTES:
                return NotesContract.CONTENT_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        // Validates the incoming URI. Only the full, plain URI is allowed for inserting a new row
        if (uriMatcher.match(uri) != NOTES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        /*
         * Sets up a map to contain the values to be inserted into the database.
         * Any column missing from the incoming values is filled with its
         * default value.
         */
        ContentValues values;

        // If the incoming map is not null, uses it for the new values.
        if (initialValues != null) {
            // The values are copied so that the defaults added below do not change the caller's
            // map.
            values = new ContentValues(initialValues);
        } else {
            // Otherwise, create a new value map
            values = new ContentValues();
        }

        //  Gets the current system time in milliseconds
        Long now = Long.valueOf(System.currentTimeMillis());

        // If values doesn't contain creating date, sets the value  to system time.
        if (values.containsKey(NotesContract.created) == false) {
            // created and modified share one timestamp, so a new note has equal values in both.
            values.put(NotesContract.created, now);
        }

        // If values doesn't contain modified date, sets the value to system time.
        if (values.containsKey(NotesContract.modified) == false) {
            values.put(NotesContract.modified, now);
        }

        // If values doesn't contain a title, makes up one using the current system untitled.
        if (values.containsKey(NotesContract.title) == false) {
            // The default title comes from system resources, so it follows the device language.
            Resources r = Resources.getSystem();
            values.put(NotesContract.title, r.getString(android.R.string.untitled));
        }

        // If values doesn't contain note text, sets its value to an empty string.
        if (values.containsKey(NotesContract.note) == false) {
            values.put(NotesContract.note, "");
        }

        // If values doesn't contain student numbers, sets its value to an empty string.
        if (values.containsKey(NotesContract.studentnum) == false) {
            values.put(NotesContract.studentnum, "");
        }

        // Allows a custon format
        String simpleDateformat = "MM/dd/yyyy , hh:mm:ss a";

        // Adds the prefered format
        DateFormat dateFormat = new SimpleDateFormat(simpleDateformat);

        // fills the calander
        Calendar calander = Calendar.getInstance();

        // Gets the date and time
        Date currentTime = calander.getTime();

        // If values doesn't contain favourite colour, sets its value to the current date/time.
        if (values.containsKey(NotesContract.favcolour) == false) {
            // favcolour receives the insert time as text, formatted with the pattern above in the
            // default locale on a 12-hour clock with an AM/PM marker. By contrast, created holds
            // milliseconds.
            values.put(NotesContract.favcolour, dateFormat.format(currentTime));
        }

        // If values doesn't contain a state color, sets its value to an empty string.
        if (values.containsKey(NotesContract.colorint) == false) {
            // colorint is a TEXT column that defaults to an empty string here. ColorChoiceListener
            // later writes numeric codes into it.
            values.put(NotesContract.colorint, "");
        }

        // If values doesn't contain a state color, sets its value to an empty string.
        if (values.containsKey(NotesContract.colorstr) == false) {
            values.put(NotesContract.colorstr, "");
        }

        // If values doesn't contain a state image, sets its value to an empty string.
        if (values.containsKey(NotesContract.imageint) == false) {
            values.put(NotesContract.imageint, "");
        }

        // If values doesn't contain a state image, sets its value to an empty string.
        if (values.containsKey(NotesContract.imagestr) == false) {
            values.put(NotesContract.imagestr, "");
        }

        // Opens the database object in "write" mode.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Performs the insert and returns the ID of the new note.
        long rowId = db.insert(
                NotesContract.TABLE_NAME,        // The table to insert into.
                NotesContract.note,  // A hack, SQLite sets this column value to null
                // if values is empty.
                values                           // A map of column names, and the values to insert
                // into the columns.
        );

        // If the insert succeeded, the row ID exists.
        if (rowId > 0) {
            // Creates a URI with the note ID pattern and the new row ID appended to it.
            Uri noteUri = ContentUris.withAppendedId(NotesContract.CONTENT_ID_URI_BASE, rowId);

            // Notifies observers registered against this provider that the data changed.
            getContext().getContentResolver().notifyChange(noteUri, null);
            // The id is appended to CONTENT_ID_URI_BASE, so id 7 gives a URI ending in notes/7,
            // which matches NOTE_ID. A failed insert returns -1 and reaches the throw below.
            return noteUri;
        }

        // If the insert didn't succeed, then the rowID is <= 0. Throws an exception.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Creates and initializes the provider, and returns true on success.
     */
    @Override
    public boolean onCreate() {

        // Creates a new helper object. Doesn't open the db until something must be read or written.
        dbHelper = new NotePadDbHelper(getContext());

        // Returning true marks the provider as loaded. No database I/O happens here, so open
        // failures surface on the first query or write.
        return true;
    }

    /**
     * This method is called when a content provider is queried for stream data of the
     * requested in the requested MIME type.
     * <p/>
     * Open an asset file pipe and spawn a thread that will pump the requested data back to the client.
     *
     * @param uri          The URI being opened
     * @param mimeTypeFilter The type of data to open; must be <code>text/plain to open the note for reading</code>
     * @param opts         Additional options from the client, such as encoding to use; currently not used.
     * @return A new asset file descriptor
     * @throws java.io.FileNotFoundException if the incoming URI fails.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {

        // Gets the result of the filtered MIME type search.
        String[] mimeTypes = getStreamTypes(uri, mimeTypeFilter);

        // The URI supports the requested MIME type
        if (mimeTypes != null) {
            AssetFileDescriptor fd;

            // Queries the input URI for the data record defined by the URI input.
            Cursor c = query(
                    uri,                    // Incoming URI of the table
                    defaultProjection,      // The default projection of columns
                    null,                   // Returns all values
                    null,                   // Returns all values
                    null                    // Uses the default sort order
            );

            // No row exists for this id. No writer thread will take the cursor, so it is closed
            // here and the result is reported as a missing file.
            if ((c == null) || (c.moveToFirst() == false)) {
                // No data present in the query
                if (c != null) {
                    // Closes the cursor, since nothing will be returned
                    c.close();
                }
                throw new FileNotFoundException("Unable to query " + uri);
            }

            // Creates a pipe with a filed descriptor and invokes a data writing thread
            fd = new AssetFileDescriptor(openPipeHelper(uri, mimeTypes[0], opts, c, this), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
            // openPipeHelper took ownership of c, and writeNoteToPipe closes it. The length is
            // UNKNOWN_LENGTH because the text is produced while it streams.
            return fd;
        }
        // Reached for list and live-folder URIs, where getStreamTypes returned null. Unknown URIs
        // have already thrown inside getStreamTypes.
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    /**
     * The caller's selection and selectionArgs pass through unchanged. For NOTE_ID they are
     * combined with the id condition added below.
     */
    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {

        // Constructs a new query builder
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Sets the table to use for the query
        qb.setTables(NotesContract.TABLE_NAME);

        // Sets the query projection map
        switch (uriMatcher.match(uri)) {

            /*
             * If the incoming URI is for notes/, chooses the note projection
             */
            case NOTES:
                qb.setProjectionMap(noteProjectionMap);
                break;

            case NOTE_ID:
                qb.setProjectionMap(noteProjectionMap);
                // Path segment 1 holds the id, so notes/7 adds "_id=7" to the WHERE clause.
                qb.appendWhere(
                        NotesContract._ID +    // The ID column name
                                "=" +                         // test for equality
                                uri.getPathSegments().           // the incoming note ID
                                        get(NotesContract.NOTE_ID_PATH_POSITION)
                );
                break;

            case LIVE_FOLDER_NOTES:
                // Live-folder results carry only _id and name.
                qb.setProjectionMap(liveFolderProjectionMap);
                break;

            default:
                // If the URI doesn't match any of the known patterns, throws an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String finalSortOrder;
        // A null or empty sort order falls back to "modified DESC", so the most recently changed
        // notes come first.
        if (TextUtils.isEmpty(sortOrder)) {
            finalSortOrder = NotesContract.DEFAULT_SORT_ORDER;
        } else {
            finalSortOrder = sortOrder;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Performs the query
        Cursor c = qb.query(
                db,            // The database to query
                projection,    // The columns to return from the query
                selection,     // The columns for the where clause
                selectionArgs, // The values for the where clause
                null,          // don't group the rows
                null,          //don't filter by row groups
                finalSortOrder // The sort order
        );

        // Tells the Cursor what URI to watch for changes of the data, so it can be notified if the data at the URI changes.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        // Returns the cursor
        return c;
    }

    /**
     * This is called when an incoming request is meant to change one or more rows in the data
     * @param uri    The row to update
     * @param values A map of update values
     * @param selection   An SQL "WHERE" clause that selects a subset of rows to update
     * @param selectionArgs   An array of selection arguments
     * @return The number of rows updated
     */
    @Override
    public int update(
            Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Opens the database object in "write" mode.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String finalWhere;

        // Observers are notified after every update, even when count is 0.
        int count;

        // Sets up the update query using the incoming URI
        switch (uriMatcher.match(uri)) {

            // A null selection updates every row in the table.
            case NOTES:
                // A general note URI, so this just performs the update with the incoming where clause values.
                count = db.update(
                        NotesContract.TABLE_NAME,
                        values,
                        selection,
                        selectionArgs
                );
                break;

            case NOTE_ID:

                // A URI pattern matching a single note ID. This performs an update for changes to a single record.

                // In a WHERE clause, uses the "_ID = <noteID>" in the where clause, so tests for a single record.
                finalWhere =
                        NotesContract._ID +                              // The ID column name
                                " = " +                                          // test for equality
                                uri.getPathSegments().                           // incoming note ID
                                        get(NotesContract.NOTE_ID_PATH_POSITION);

                // If there were additional selection criteria, they're added to the WHERE clause
                if (selection != null) {
                    // The caller's clause is ANDed after the id test, as in "_id = 7 AND (title =
                    // ?)". selectionArgs bind only to placeholders in the caller's part.
                    finalWhere = finalWhere + " AND (" + selection + ")";
                }

                count = db.update(            // The database to query
                        NotesContract.TABLE_NAME,    // The table to update
                        values,              // A map of column names and new values to use
                        finalWhere,          // The where clause column names
                        selectionArgs        // The where clause column values to select values
                );
                break;

            // If the incoming pattern matches none of the patterns defined in the
            // URI matcher, throws an exception.
            default:
                // Live-folder URIs also land here, so they cannot be updated.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Gets a handle to the content resolver object for the current context and notifies it that the incoming URI changed values.
        getContext().getContentResolver().notifyChange(uri, null);

        // Returns the number of rows updated.
        return count;
    }

    /**
     * This is called when an incoming request is meant to delete one or more rows with a specific ID value from the data model
     * @param uri The full URI to query, including a row ID (a URI matching the NoteID pattern)
     * @param where An SQL WHERE clause to delete rows
     * @param whereArgs An array of selection columns
     * @return The number of rows deleted.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {

        // Opens the database object in "write" mode.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String finalWhere;

        int count;

        switch (uriMatcher.match(uri)) {
            // If the incoming pattern is for general note accessing, perfoms the delete
            case NOTES:
                // A null where clause deletes every row in the table. DeleteAllClickListener
                // depends on this.
                count = db.delete(
                        NotesContract.TABLE_NAME,  // The database table name
                        where,                     // The incoming WHERE clause column names
                        whereArgs                  // The incoming WHERE clause column values
                );
                break;

            // If the incoming URI is for a single row, you do a delete based on the incoming row ID
            case NOTE_ID:

                finalWhere =
                        NotesContract._ID +                              // The ID column name
                                " = " +                                          // test for equality
                                uri.getPathSegments().                            // the incoming note ID
                                        get(NotesContract.NOTE_ID_PATH_POSITION);

                // If there were additional selection criteria, adds them to the WHERE clause
                if (where != null) {
                    // This gives "_id = 7 AND (<where>)". whereArgs fill only the placeholders in
                    // the caller's part.
                    finalWhere = finalWhere + " AND (" + where + ")";
                }

                // Performs the delete.
                count = db.delete(
                        NotesContract.TABLE_NAME,  // the database table name.
                        finalWhere,                // the final WHERE clause
                        whereArgs                  // The incoming where clause values.
                );
                break;

            // If the incoming pattern is invalid, throws an exception.
            default:
                // Live-folder URIs also land here, so nothing can be deleted through them.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        /*Get a handle to the content resolver for your application to listen for changes.*/
        getContext().getContentResolver().notifyChange(uri, null);

        // Returns the number of rows deleted.
        return count;
    }

}
