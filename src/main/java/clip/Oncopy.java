package clip;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alviza.studytogglesfree.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Started by Mclip with the copied text in extra "Key1". Stores it as note id 1, keeping at most
 * three notes, then closes.
 */
public class Oncopy extends Activity {

	public String copiedText = "Nothing";
	private int unusedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.about);

		final Intent intent = getIntent();
		String valueFromMclip = intent.getExtras().getString("Key1"); // Check Mclip

		if (intent.getData() == null) {
			intent.setData(NotesContract.notesUri);
		}

		// Delete the last note in the list
		Uri note3Uri = ContentUris.withAppendedId(getIntent().getData(), 3);
		int count = getContentResolver().delete(note3Uri,//content://..note/#
				null,
				null);

		// move note 2 to id 3
		ContentValues note2Values = new ContentValues();
		Uri note2Uri = ContentUris.withAppendedId(getIntent().getData(), 2);
		note2Values.put("_id", 3);
		count = getContentResolver().update(note2Uri,//content://..note/#
				note2Values,
				null, 
				null
		);

		// move note 1 to id 2
		ContentValues note1Values = new ContentValues();
		Uri note1Uri = ContentUris.withAppendedId(getIntent().getData(), 1);
		note1Values.put("_id", 2);
		count = getContentResolver().update(note1Uri,//content://..note/#
				note1Values,
				null,
				null
		);

		ContentValues values = new ContentValues();
		// The insert takes the provider defaults. The update below then moves that new row to _id
		// 1 and fills in the text and times.
		Uri newNoteUri = getContentResolver().insert(intent.getData(), null);

		// Timestamp stored with the copied text
		String finalDate = new SimpleDateFormat("MM/dd/yyyy , hh:mm:ss a").format(Calendar.getInstance().getTime());

		Long now = System.currentTimeMillis();
		values.put("_id", "1");
		values.put("created", now);
		values.put("modified", now);
		// Stored as HTML, the form in which the list shows and copies clips back, so line breaks
		// and characters such as < and & come back as copied.
		values.put("title", Html.toHtml(new SpannableString(valueFromMclip)));
		values.put("studentnum", finalDate);
		values.put("favcolour", finalDate);

		// Write to sql
		int countupdate = getContentResolver().update(
				newNoteUri, // Your Uri
				values, // values already set
				null, // don't change selection
				null  // don't change selection
		);

		SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

		Toast.makeText(getApplicationContext(), "Clipboard Manager Received the Copied Text", Toast.LENGTH_SHORT).show();
		// onStop and onPause both call finish, so the activity leaves as soon as it stops or loses
		// the foreground.
		onStop();
	}


	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}    

}
