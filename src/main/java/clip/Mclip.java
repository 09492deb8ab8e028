/*
 * Runs as a background service that watches the clipboard while it is started. onCreate registers
 * a ClipboardChangeListener built around this service, and onDestroy removes it. handleClipChanged
 * reads the primary clip and, for plain text, passes the text under "Key1" to the Oncopy activity,
 * which stores it as a note. It also keeps a copy counter in the package-named preferences file
 * that ClipList also uses.
 */
package clip;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.Toast;

public class Mclip extends Service implements TextToSpeech.OnInitListener {
	/**
	 * Holds the most recent plain-text clip. Because it is static, it is shared across instances
	 * and outlives the service.
	 */
	static public String lastCopiedText = "";
	private ClipboardManager.OnPrimaryClipChangedListener clipboardChangeListener;
	private ClipboardManager clipboardManager;
	private String maintext = "";
	private TextToSpeech textToSpeech;

	// Called when the primary clip changes: stores plain text through Oncopy
	// and every 50th copy launches the ad screen
	final void handleClipChanged() {
		ClipData clip = clipboardManager.getPrimaryClip();
		// A cleared clipboard, or one this service may not read, has no clip to store.
		if (clip == null) {
			return;
		}
		// Only the first item of a multi-item clip is read.
		ClipData.Item item = clip.getItemAt(0);

		try {
			android.content.ClipDescription description = clipboardManager.getPrimaryClipDescription();
			// Clips without a text/plain type are ignored. Any exception in this block shows an
			// "Error" toast instead of crashing the service.
			if (description.hasMimeType(android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				lastCopiedText = item.getText().toString();
				SpannableStringBuilder test = new SpannableStringBuilder(item.getText());
				Intent copy=new Intent(Intent.ACTION_CALL);
				// NEW_TASK is required because a Service has no activity task to start into.
				copy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				copy.setClassName(this.getApplicationContext(),"clip.Oncopy");
				copy.putExtra("Key1",lastCopiedText);
				startActivity(copy);

				// repeatedly show ads
				SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
				// Example: a stored value of 49 becomes 50 and is saved, then matches the check
				// below, so the value is reset to 0 and the ad screen opens. A stored 0 just
				// becomes 1.
				int adCounter = settings.getInt("com.alviza.studytogglesfree.ads",0);
				if (adCounter < 50) {
					adCounter++;
					savePreference("com.alviza.studytogglesfree.ads",adCounter);
				}
				if (adCounter==50){
					savePreference("com.alviza.studytogglesfree.ads",0); // reset the count
					Intent adIntent=new Intent(Intent.ACTION_CALL);
					adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Startadv");
					startActivity(adIntent);
				}
			} // hasMimeType
		}	catch (Exception e) {
			Toast.makeText(this, "Error", Toast.LENGTH_LONG ).show();
		}
	}

	private void savePreference(String key, int value) {
		SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so a read right after sees the new value.
		editor.commit();
	}

	@Override
	public void onInit(int status) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("clip_Service","onCreate");

		savePreference("com.alviza.studytogglesfree.switcherints",1);

		savePreference("com.alviza.studytogglesfree.intxs",1);

		SharedPreferences settings = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
		// Passes this as the init listener; onInit does nothing with the status.
		textToSpeech = new TextToSpeech(this, Mclip.this);

		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboardChangeListener = new ClipboardChangeListener(this);
		clipboardManager.addPrimaryClipChangedListener(clipboardChangeListener);
	}

	@Override 
	public void onDestroy() {
		super.onDestroy();
		Log.d("clip_Service","onDestroy");

		// Must run before the service dies so the clipboard manager stops calling into a destroyed
		// service.
		clipboardManager.removePrimaryClipChangedListener(clipboardChangeListener);

		textToSpeech.shutdown();
		textToSpeech = null;

		stopForeground(true);
	}

}
