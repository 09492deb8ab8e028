package clip;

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
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Content provider for the "notes" table, addressed as notes, notes/# and live_folders/notes. A
 * single note can also be streamed as text/plain through a pipe.
 */
public class ClipPadProvider extends ContentProvider implements ContentProvider.PipeDataWriter {
   static ClipDescription mimeTypes;

   /**
    * Runs on the pipe thread. Writes the title, a blank line and the note body in UTF-8. The
    * cursor must already be on the row. It is always closed here, and ownership passed here from
    * openTypedAssetFile. The writer is flushed only if it was created.
    */
   public void writeNoteToPipe(
         ParcelFileDescriptor output,
         Uri uri,
         String mimeType,
         Bundle opts,
         Cursor c) {
      // Create a new file descriptor output stream from the output ParcelFileDescriptor.
      FileOutputStream fout = new FileOutputStream(output.getFileDescriptor());
      PrintWriter pw = null;
      // Write the data to the pipe.
      try {
         pw = new PrintWriter(new OutputStreamWriter(fout, "UTF-8"));

         pw.println(c.getString(COLUMN_INDEX_NAME));
         pw.println("");
         pw.println(c.getString(COLUMN_INDEX_TEXT));
      } catch (UnsupportedEncodingException e) {
         // Every Java platform must support UTF-8, so this branch is not expected to run.
         Log.w(TAG, "Ooops", e);
      } finally {
         c.close();
         if (pw != null) {
            pw.flush();
         }
         // Close the stream.
         try {
            // A close failure is ignored; the cursor is already closed and nothing more is
            // written.
            fout.close();
         } catch (IOException e) {
         }
      }
   }

   // The incoming URI matches the main table URI pattern
   private static final int NOTES = 1;
   // The incoming URI matches the note ID URI pattern
   private static final int NOTE_ID = 2;
   // The incoming URI matches the live folder URI pattern
   private static final int LIVE_FOLDER_NOTES = 3;
   // Handle to a new DatabaseHelper.
   private NotePadDbHelper mOpenHelper;
   // A projection map used to select columns from the database
   private static HashMap<String, String> sNotesProjectionMap;
   // A projection map used to select columns from the database
   private static HashMap<String, String> sLiveFolderProjectionMap;
   // Standard projection for the interesting columns of a normal note.
   private static final String[] READ_NOTE_PROJECTION = new String[] {
      "_id", // Projection position 0, the note's id
      "note", // Projection position 1, the note's content
      "title", // Projection position 2, the note's title
      "studentnum", // Projection position 3, the note's student number
      "favcolour", // Projection position 4, the note's favorite colour
      "colorint", 
      "colorstr", 
      "imageint", 
      "imagestr"             
   };
   // The index of the title column
   private static final int COLUMN_INDEX_NAME = 2;
   // The index of the text column
   private static final int COLUMN_INDEX_TEXT = 1;
   // A UriMatcher instance
   private static final UriMatcher sUriMatcher;
   // Define a tag for logging
   private static final String TAG = "NotePadProvider";

   // Handles input requests from clients
   public int delete(Uri uri, String where, String[] whereArgs) {
      // Opens the database object in "write" mode.
      SQLiteDatabase db = mOpenHelper.getWritableDatabase();
      String finalWhere;

      int count;

      // Does the delete based on the incoming URI pattern.
      switch (sUriMatcher.match(uri)) {

         //If the incoming pattern matches the general pattern for notes, does a delete
         //based on the incoming "where" columns and arguments.
         case NOTES:
            count = db.delete(
                  "notes", 
                  where, 
                  whereArgs
            );
            break;

            // If the incoming URI matches a single note ID, does the delete based
            //incoming data, but modifies the where clause to restrict it to the
            //particular note ID.
         case NOTE_ID:
            // Segment 1 of notes/# is the id, which the matcher accepts only as digits. A caller's
            // clause, in parentheses, is ANDed onto it.
            finalWhere = "_id" +
            " = " +
            uri.getPathSegments().get(1);

            // If there were additional selection criteria, append them to the final WHERE clause
            if (where != null) {
               finalWhere = finalWhere + " AND (" + where + ")";
            }

            // Performs the delete.
            count = db.delete(
                  "notes",  // The database table name.
                  finalWhere,                     // The final WHERE clause
                  whereArgs                       // The incoming where clause values.
            );
            break;

            // If the incoming pattern is invalid, throws an exception.
         default:
            throw new IllegalArgumentException("Unknown URI " + uri);
      }

      /*Gets a handle to the content resolver for your app's ContentProvider
       * Notifies observers of the change in the data set.
       */
      getContext().getContentResolver().notifyChange(uri, null);

      return count;
   }

   // Returns the content-provider-style MIME types of the various
   // types accessible through this content provider.
   public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {

      // Only a single note can be streamed. filterMimeTypes returns null when the filter matches
      // nothing but text/plain, and openTypedAssetFile then falls back to the default.
      switch (sUriMatcher.match(uri)) {
         case NOTES:
         case LIVE_FOLDER_NOTES:
            return null;

         case NOTE_ID:
            // These will be first, so they are the "primary" type.
            return mimeTypes.filterMimeTypes(mimeTypeFilter);

            // If the incoming URI pattern is invalid, throws an exception.
         default:
            throw new IllegalArgumentException("Unknown URI " + uri);
      }
   }

   // Return the MIME type for an known URI in the provider.
   public String getType(Uri uri) {
      // Choose the MIME type based on incoming URI pattern
      switch (sUriMatcher.match(uri)) {
         case NOTES:
            // If the pattern is for notepad
            return "vnd.android.cursor.dir/vnd.studytogglesfree.clip";

         case NOTE_ID:
            // If the pattern is for note IDs
            return "vnd.android.cursor.item/vnd.studytogglesfree.clip";

         // Live-folder URIs report the same directory type as the notes collection.
         case LIVE_FOLDER_NOTES:
            // If the pattern is for a live folder
            return "vnd.android.cursor.dir/vnd.studytogglesfree.clip";

            // If the pattern is invalid, throws an exception
         default:
            throw new IllegalArgumentException("Unknown URI " + uri);
      }
   }

   // Handles requests to insert a new row.
   public Uri insert(Uri uri, ContentValues initialValues) {
      // Only the notes collection URI accepts inserts
      if (sUriMatcher.match(uri) != NOTES) {
         throw new IllegalArgumentException("Unknown URI " + uri);
      }

      ContentValues values;

      //If the incoming values map is not null, uses it for the new values
      if (initialValues != null) {
         // The caller's map is copied, not modified.
         values = new ContentValues(initialValues);
      } else {
         // Otherwise, creates a new value map
         values = new ContentValues();
      }

      // Gets the current system time in milliseconds
      Long now = Long.valueOf(System.currentTimeMillis());

      // If values map doesn't contain the creation date, sets the value to the current time.
      if (values.containsKey("created") == false) {
         values.put("created", now);
      }

      // If the values map doesn't contain the modification date, sets the value to the current time
      if (values.containsKey("modified") == false) {
         values.put("modified", now);
      }

      // If the values map doesn't contain the title, sets the value to the
      //default title.
      if (values.containsKey("title") == false) {
         // The platform's own "untitled" string, in the device language.
         Resources r = Resources.getSystem();
         values.put(
               "title", 
               r.getString(android.R.string.untitled)
         );
      }

      // If the values map doesn't contain a note, supplies an empty string
      if (values.containsKey("note") == false) {
         values.put("note", "");
      }
      // If the values map doesn't contain a student number, supplies an empty string
      if (values.containsKey("studentnum") == false) {
         values.put("studentnum", "");
      }

      // Formats the current date and time.
      DateFormat dateFormat = DateFormat.getDateTimeInstance();
      Date date = Calendar.getInstance().getTime();
      String finalDate = dateFormat.format(date);

      // If the values map doesn't contain a favorite colour, supplies the current date and time
      if (values.containsKey("favcolour") == false) {
         values.put("favcolour", finalDate);
      }
      
      if (values.containsKey("colorint") == false) {
          values.put("colorint", "");
       }
      if (values.containsKey("colorstr") == false) {
          values.put("colorstr", "");
       }
      if (values.containsKey("imageint") == false) {
          values.put("imageint", "");
       }
      if (values.containsKey("imagestr") == false) {
          values.put("imagestr", "");
       }

      // Opens the database object in "write" mode.
      SQLiteDatabase db = mOpenHelper.getWritableDatabase();

      // Performs the insert and returns the ID of the new note.
      long rowId = db.insert(
            "notes",       // The table to insert into.
            "note",             // A hack, SQLite sets this column value to null
            //if values is empty.
            values                  // A map of column names, and the values to insert
            //into the columns.
      );

      // If the insert succeeded, the row ID exists.
      if (rowId > 0) {
         // Creates a URI with the note ID pattern and the new row ID appended to it.
         Uri noteUri = ContentUris.withAppendedId(NotesContract.notesDirUri, rowId);
         // Notifies observers registered against this provider that the data changed.
         getContext().getContentResolver().notifyChange(noteUri, null);
         return noteUri;
      }

      // If the insert didn't succeed, then the rowID is <= 0. Throws an exception.
      throw new SQLException("Failed to insert row into " + uri);
   }

   // Stores the MIME types served by this provider
   /*
     * Static block that initializes the mimeTypes variable
     */
   static {
      // text/plain is the only stream type this provider offers.
      mimeTypes = new ClipDescription(
            null,
            new String[]{ ClipDescription.MIMETYPE_TEXT_PLAIN }
      );
   }

   // Creates a new helper object. Note that the database itself isn't opened until
   // something tries to access it, and it's only created if it doesn't already exist.
   @Override
   public boolean onCreate() {

      // The database is opened lazily on first access, so creation cannot fail here.
      mOpenHelper = new NotePadDbHelper(getContext());

      // Assumes that any failures will be reported by a thrown exception.
      return true;
   }

   // This method is called when a client calls {@link android.content.ContentResolver#openTypedAssetFileDescriptor
   // (Uri, String, Bundle)}.
   // Queries the database for the content type that most closely matches the
   // requested MIME type, returns that type, and also opens the asset.
   public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
   throws FileNotFoundException {
      // If the MIME type is supported
      String[] mimeTypes = getStreamTypes(uri, mimeTypeFilter);
      if (mimeTypes != null) {
         // Retrieves the note for this URI. Uses the query method defined for this provider,
         // rather than using the database query method.
         Cursor c = query(
               uri, // The URI of a note
               READ_NOTE_PROJECTION, //  Gets a projection containing the note's columns
               null,                 //  No WHERE clause, get all matching records
               null,                 //  Since there is no WHERE clause, no selection criteria
               null                  //  Use the default sort order (modification date,
               //descending
         );

         // If the query fails or the cursor is empty, stop
         if (c == null || !c.moveToFirst()) {
            // If the cursor is empty, simply close the cursor and return
            if (c != null) {
               c.close();
            }
            // If the cursor is null, throw an exception
            throw new FileNotFoundException("Unable to query " + uri);
         }

         // Start a new thread that pipes the stream data back to the caller.
         return new AssetFileDescriptor(
               openPipeHelper(
                     uri, 
                     mimeTypes[0], 
                     opts, 
                     c, 
                     // This class writes the stream data.
                     this 
                     ), 
                     0,
                     AssetFileDescriptor.UNKNOWN_LENGTH);
      }

      // If the MIME type is not supported, defer to the default implementation.
      return super.openTypedAssetFile(uri, mimeTypeFilter, opts);

   }

   // This interface method is called from a separate thread when an application calls
   // {@link android.content.ContentResolver#openTypedAssetFileDescriptor(Uri, String,
   // Bundle)}. The query in that method returns
   // a {@link android.database.Cursor} for a single note. The implementation must
   // write the correct data type from that Cursor.
   public void writeDataToPipe(
         ParcelFileDescriptor output,
         Uri uri,
         String mimeType,
         Bundle opts,
         Object cursor) {
      // The Object is the cursor handed to openPipeHelper.
      this.writeNoteToPipe(output, uri, mimeType, opts, (Cursor) cursor);
   }

   // Queries the data model for a particular URI. The incoming URI can be for either
   // a single row or for an entire table.
   //
   // The projection maps incoming "columns" (or expressions based on columns) to output
   // "columns"
   // (or expressions based on columns).
   //
   // The selection clause maps to an SQL WHERE clause, and controls which row
   // or rows are returned. For a single note URI the note ID is added to it.
   //
   // If no sort order is given, "modified DESC" is used.
   public Cursor query(
         Uri uri, 
         String[] projection, 
         String selection,
         String[] selectionArgs, 
         String sortOrder) {
      // Constructs a new query builder and sets its table name
      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
      qb.setTables("notes");

      String finalSortOrder;

      // Choose the projection and adjust the "where" clause based on
      //the URI pattern-matching switch
      switch (sUriMatcher.match(uri)) {

         // If the incoming URI is for notes, chooses the Notes projection
         case NOTES:
            // With a projection map, a requested column not in the map makes the query builder
            // throw.
            qb.setProjectionMap(sNotesProjectionMap);
            break;

         //If the incoming URI is for a single note identified by its ID, chooses the
         //note ID projection, and appends "_ID = <noteID>" to the where clause, so that
         //it selects that single note.
         case NOTE_ID:
            qb.setProjectionMap(sNotesProjectionMap);
            // The query builder wraps this clause and any caller selection in parentheses joined
            // by AND.
            qb.appendWhere(
                  // The ID column name
                  "_id" + 
                  // test for equality
                  "=" +                   
                  // get the note ID from URI
                  uri.getPathSegments().get(1)
            );
            break;

         //If the incoming URI is from a live folder, chooses the live folder projection
         case LIVE_FOLDER_NOTES:
            // Live folders see only _id and the title renamed as name.
            qb.setProjectionMap(sLiveFolderProjectionMap);
            break;

         default:
            // If the URI doesn't match any of the known patterns, throws an exception.
            throw new IllegalArgumentException("Unknown URI " + uri);
      }

      // If no sort order is specified, use the default
      if (TextUtils.isEmpty(sortOrder)) {
         finalSortOrder = "modified DESC";
      } else {
         // otherwise, use the incoming sort order
         finalSortOrder = sortOrder;
      }

      // Opens the database object in "read" mode, since no writes need to be done.
      SQLiteDatabase db = mOpenHelper.getReadableDatabase();

      Cursor c = qb.query(
            db, // The database to query
            projection, // The columns to return from the query
            selection, // The columns for the where clause
            selectionArgs, // The values for the where clause
            null, // don't group the rows
            null, // don't filter by row groups
            finalSortOrder // The sort order
      );

      // Tells the Cursor what URI to watch, so it knows when its source data changes
      c.setNotificationUri(getContext().getContentResolver(), uri);
      return c;
   } // end of query()

   // Updates records in the database. The column names are specified by the keys
   // in the values map, and the row or rows to update by the incoming WHERE column
   // names and values.

   public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
      // Opens the database object in "write" mode.
      SQLiteDatabase db = mOpenHelper.getWritableDatabase();
      int count;
      String finalWhere;

      // Does the update against the database
      switch (sUriMatcher.match(uri)) {
         //If the pattern is for notes, does a general update
         case NOTES:
            count = db.update(
                  // The database table name.
                  "notes",
                  // A map of column names and new values to use.
                  values,
                  // The where clause column names.
                  where,
                  // The where clause column values to select on.
                  whereArgs
            );
            break;
         //If the incoming pattern matches a single record ID, does an update based
         //on the incoming data, but modifies the where clause to restrict it to
         //the particular record ID.
         case NOTE_ID:
            // From the incoming URI, get the note ID
            String noteId = uri.getPathSegments().get(
                  1
            );

            /*
             * Starts creating the final WHERE clause by restricting it to the
             * incoming note ID.
             */
            finalWhere = "_id" + " = " + uri.getPathSegments().get(
                  1
            );

            // If there were additional selection criteria, append them to the final
            //WHERE clause
            if (where != null) {
               // The caller's clause, in parentheses, is ANDed onto the id restriction.
               finalWhere = finalWhere + " AND (" + where + ")";
            }

            // Performs the update.
            count = db.update(
                  // The database table name.
                  "notes",
                  // A map of column names and new values to use.
                  values,
                  // The final WHERE clause to use
                  // placeholders for whereArgs
                  finalWhere,
                  // The where clause column values to select on, or
                  // null if the values are in the where argument.
                  whereArgs
            );
            break;

            // If the incoming pattern is invalid, throws an exception.
         default:
            throw new IllegalArgumentException("Unknown URI " + uri);
      }

      /*Gets a handle to the content resolver for your app's ContentProvider
       * Notifies observers of the change in the data set.
       */
      getContext().getContentResolver().notifyChange(uri, null);

      return count;
   }

   // A block that instantiates and sets static objects
   static {
      /*
    * Creates and initializes the URI matcher
    */
      // Create a new instance
      sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

      // Add a pattern that routes URIs terminated with "notes" to a NOTES operation
      sUriMatcher.addURI(
            "com.alviza.studytogglesfree.ClipPad", 
            "notes", 
            NOTES
      );

      // Add a pattern that routes URIs terminated with "notes" plus an integer
      sUriMatcher.addURI(
            "com.alviza.studytogglesfree.ClipPad", 
            "notes/#", 
            NOTE_ID
      );

      // Add a pattern that routes URIs terminated with live_folders/notes
      //to a live folder operation
      sUriMatcher.addURI(
            "com.alviza.studytogglesfree.ClipPad", 
            "live_folders/notes", 
            LIVE_FOLDER_NOTES
      );

      /*
    * A projection map used to select columns from the database
    */
      // Creates a new instance for all of the existing notes
      sNotesProjectionMap = new HashMap<String, String>();

      // Maps each column name to itself
      sNotesProjectionMap.put(
            "_id", 
            "_id"
      );

      sNotesProjectionMap.put(
            "title", 
            "title"
      );

      sNotesProjectionMap.put(
            "note", 
            "note"
      );

      sNotesProjectionMap.put(
            "created", 
            "created"
      );

      sNotesProjectionMap.put(
            "modified", 
            "modified"
      );

      sNotesProjectionMap.put(
            "studentnum", 
            "studentnum"
      );

      sNotesProjectionMap.put(
            "favcolour", 
            "favcolour"
      );
      sNotesProjectionMap.put(
              "colorint", 
              "colorint"
        );
     sNotesProjectionMap.put(
              "colorstr", 
              "colorstr"
        );
     sNotesProjectionMap.put(
              "imageint", 
              "imageint"
        );
      sNotesProjectionMap.put(
              "imagestr", 
              "imagestr"
        );
      /*
       * Creates an initializes a projection map for live folders
       */
      // Creates a new instance
      sLiveFolderProjectionMap = new HashMap<String, String>();

      // Maps "_id" to "_id AS _id" for a live folder
      sLiveFolderProjectionMap.put(
            "_id", 
            "_id AS _id"
      );

      // Maps "name" to "title AS name"
      sLiveFolderProjectionMap.put(
            "name", 
            "title AS name"
      );

   }
}
