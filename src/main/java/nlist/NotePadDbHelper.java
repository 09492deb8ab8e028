package nlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens note_pad.db and creates or migrates the notes table.
 */
class NotePadDbHelper extends SQLiteOpenHelper {

    /**
     * String instance variables that control the creation and upgrading of the database
     */
    private static final String dbName = "note_pad.db";
    /**
     * Raising this value makes existing installs run onUpgrade. Each new column needs a matching
     * ALTER step there and a column in onCreate.
     */
    private static final int dbVersion = 4;


    /**
     * Creates an object for managing your local SQLite database
     */
    NotePadDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    /**
     * Runs when a database is needed and none exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets every column up to version 4 here, and onUpgrade does not run for
        // it.
        String myTable = "CREATE TABLE "
                + NotesContract.TABLE_NAME + " ("
                + NotesContract._ID + " INTEGER PRIMARY KEY,"
                + NotesContract.title + " TEXT,"
                + NotesContract.note + " TEXT,"
                + NotesContract.created + " INTEGER,"
                + NotesContract.modified + " INTEGER,"
                + NotesContract.studentnum + " TEXT,"
                + NotesContract.favcolour + " TEXT,"
                + NotesContract.colorint + " TEXT,"
                + NotesContract.colorstr + " TEXT,"
                + NotesContract.imageint + " TEXT,"
                + NotesContract.imagestr + " TEXT"
                + ");";

        // Executes the query to create the lister table.
        db.execSQL(myTable);
    }

    /**
     * Called when the database needs to be upgraded. The method will only be called if a database exists already.
     * Adds the columns missing from older versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("NotePadProvider", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

        // The steps are cumulative. A version 2 database runs both blocks in order, and a version
        // 3 database runs only the second.
        if (oldVersion < 3) {
            //StudentNums;
            db.execSQL("ALTER TABLE notes ADD COLUMN studentnum TEXT");
            //favcolour. (date,time)
            db.execSQL("ALTER TABLE notes ADD COLUMN favcolour TEXT");

        }
        if (oldVersion < 4) {
            // act on state.
            db.execSQL("ALTER TABLE notes ADD COLUMN colorint TEXT");
            db.execSQL("ALTER TABLE notes ADD COLUMN colorstr TEXT");
            db.execSQL("ALTER TABLE notes ADD COLUMN imageint TEXT");
            db.execSQL("ALTER TABLE notes ADD COLUMN imagestr TEXT");

            Log.w("NotePadProvider", "Uppdated 2000");


        }

    }
}
