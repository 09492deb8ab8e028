/*
 * Lets the user edit the title of the single content item named by the URI in the starting intent.
 * onCreate queries the item's id and title, onResume fills the text field with a shortened form of
 * the title, and onPause writes the field back through the content resolver.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class TitleEditor extends Activity {
    private Cursor cursor;
    private EditText titleField;
    private Uri itemUri;
    public String title;
    public String suffix;
    public String displayTitle;
    private static final String[] projectionIdTitle = new String[] {
            "_id", "title"
    };

    /**
     * Finishing runs onPause, which saves the field.
     */
    public void onClickOk(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_editor);
        final Intent intent = getIntent();
        itemUri = intent.getData();
        // managedQuery ties the cursor to this activity's lifecycle; a null cursor makes onResume
        // and onPause do nothing.
        cursor = managedQuery(itemUri, projectionIdTitle, null, null, null);
        titleField = (EditText) findViewById(R.id.title);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cursor != null) {
            final ContentValues values = new ContentValues();
            // An unedited field still shows the shortened title, so the stored title is kept.
            String text = titleField.getText().toString();
            values.put("title", text.equals(displayTitle + suffix) ? title : text);
            getContentResolver().update(itemUri, values, null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cursor != null) {
            cursor.moveToFirst();
            title = cursor.getString(1);
            // Titles over 60 characters get "..." and others a space, and the display keeps at
            // most 50 characters: 70 characters show 50 plus "...", 55 show 50 plus a space, and
            // 20 show all 20 plus a space.
            if (title.length() > 60) {
                suffix = "...";
            } else {
                suffix = " ";
            }
            try {
                // substring throws for titles shorter than 50 characters, so the whole title is
                // used instead.
                displayTitle = title.substring(0, 50);
            } catch (Exception e) {
                displayTitle = title;
            }
            // set field content to title
            titleField.setText(displayTitle + suffix);

        }
    }
}
