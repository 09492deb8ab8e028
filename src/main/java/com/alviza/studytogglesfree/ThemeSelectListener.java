/*
 * Handles a choice in the theme dialog. It maps the chosen label to a theme index and stores it
 * through WidgetEditor.putPref under the WidgetBack key. It then pushes the status_img8 layout to
 * the MyWidgetProvider widgets, closes the dialog and finishes the editor.
 */
package com.alviza.studytogglesfree;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RemoteViews;

class ThemeSelectListener implements DialogInterface.OnClickListener {
	private final String[] themeNames;
	final WidgetEditor editor;
	ThemeSelectListener(WidgetEditor editor, String[] themeNames){
		this.editor = editor;
		this.themeNames = themeNames;
	}

    @SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int item) {
    	// Labels are matched with ==, which compares String references. A label that matches none
    	// of these checks leaves the static themeIndex at its previous value.
    	if(themeNames[item] == "Transparent"){
    		WidgetEditor.themeIndex = 0;
    	}
    	if(themeNames[item] == "Theme 1 "){
    		WidgetEditor.themeIndex = 1;
    	}
    	if(themeNames[item] == "Theme 2 "){
    		WidgetEditor.themeIndex = 2;
    	}
    	if(themeNames[item] == "Theme 3 "){
    		WidgetEditor.themeIndex = 3;
    	}
    	if(themeNames[item] == "Blue"){
    		WidgetEditor.themeIndex = 4;
    	}
    	if(themeNames[item] == "Orange"){
    		WidgetEditor.themeIndex = 5;
    	}
    	if(themeNames[item] == "Purple"){
    		WidgetEditor.themeIndex = 6;
    	}
    	if(themeNames[item] == "Pink"){
    		WidgetEditor.themeIndex = 7;
    	}
    	if(themeNames[item] == "Clear All Colors From Rows"){
    		// No label here sets index 8.
    		WidgetEditor.themeIndex = 9;
    	}
    	
    	editor.putPref("com.alviza.studytogglesfree.WidgetBack", WidgetEditor.themeIndex);
        final Context context = editor.getApplicationContext();
        RemoteViews views = new RemoteViews(editor.getApplicationContext().getPackageName(), R.layout.status_img8);
        ComponentName thisWidget = new ComponentName(context, MyWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Updating by ComponentName gives every widget of that provider the freshly built layout.
        appWidgetManager.updateAppWidget(new ComponentName(context.getPackageName(), MyWidgetProvider.class.getName()), views);
		// The dialog is cancelled before the editor activity is finished.
		dialog.cancel();
		editor.finish();
		
    }
}
