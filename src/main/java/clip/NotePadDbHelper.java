package clip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class NotePadDbHelper extends SQLiteOpenHelper {

	NotePadDbHelper(Context context) {
		// Version 4. Raising it runs onUpgrade on databases that are already installed.
		super(context, "Clip_pad.db", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database gets every column at once, so onUpgrade applies only to older databases.
		db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY,"
				+ "title TEXT," + "note TEXT," + "created INTEGER,"
				+ "modified INTEGER," + "studentnum TEXT,"
				+ "favcolour TEXT," + "colorint TEXT," + "colorstr TEXT,"
				+ "imageint TEXT," + "imagestr TEXT" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("NotePadProvider", "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Steps are cumulative: a version 2 database runs both blocks in order. They only add
		// columns and drop no rows.
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE notes ADD COLUMN studentnum TEXT");
			db.execSQL("ALTER TABLE notes ADD COLUMN favcolour TEXT");
		}

		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE notes ADD COLUMN colorint TEXT");
			db.execSQL("ALTER TABLE notes ADD COLUMN colorstr TEXT");
			db.execSQL("ALTER TABLE notes ADD COLUMN imageint TEXT");
			db.execSQL("ALTER TABLE notes ADD COLUMN imagestr TEXT");
			Log.w("NotePadProvider", "Uppdated 2000");
		}
	}
}
