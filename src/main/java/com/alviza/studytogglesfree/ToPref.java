/*
 * Works as a pass-through launcher: on creation it logs a start report, shows the app
 * notification, opens MyPrefs and finishes, so this screen is never left open.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class ToPref extends Activity implements View.OnClickListener{



	@Override
	public void onClick(View view) {
		// clicks are not handled here
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.about);

		new ReportSender().sendReport(this.getApplicationContext(),"ToPref","started", null, null);
		
		getApplicationContext();
		int sdkVersion = Build.VERSION.SDK_INT;

		new NotificationController().showNotification(getApplicationContext(),null);

		Intent intent = new Intent(Intent.ACTION_CALL);
		// NEW_TASK lets the preferences screen run in its own task, apart from this activity,
		// which finishes right after starting it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  intent.setClassName("com.alviza.studytogglesfree", 
		            "com.alviza.studytogglesfree.MyPrefs");
		    this.startActivity(intent);

		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
