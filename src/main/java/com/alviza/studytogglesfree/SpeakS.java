/*
 * Reads the plain text on the clipboard aloud through TextToSpeech. onCreate shows a styled start
 * toast, marks the service as running in preferences, creates the speech engine and registers a
 * ClipboardChangeListener built with this service. onDestroy undoes each of these and removes the
 * notification. speakClipboard reads the first clip item, speaks it, and counts each spoken clip,
 * opening Startadv on the fiftieth.
 */
package com.alviza.studytogglesfree;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.Toast;

public class SpeakS extends Service implements TextToSpeech.OnInitListener{

	/**
	 * Created in onCreate and shut down and nulled in onDestroy; speakClipboard needs it to be
	 * non-null.
	 */
	private TextToSpeech _tts;
    private ClipboardManager clipb;
    private ClipboardManager.OnPrimaryClipChangedListener listener;
    
    private String clipText;

    // speak the plain text currently on the clipboard
    final void speakClipboard() {
    ClipData clipData=
    clipb.getPrimaryClip();
    // A cleared clipboard has no clip to speak.
    if (clipData == null) {
        return;
    }

// Only the first item of a multi-item clip is spoken.
ClipData.Item textItem =
    clipData.getItemAt(0);

    	
    
    // Any exception inside, for example a null text on the item or a missing description, shows
    // the toast instead of speaking or counting.
    try{
 // The MIME type check skips non-text clips without a message.
 if (clipb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
 {
    clipText=
     textItem.getText().toString();
    
    // QUEUE_FLUSH drops any utterance still queued or playing, so a new copy interrupts the
    // previous one.
    _tts.speak(clipText, TextToSpeech.QUEUE_FLUSH, null);
    
    // ADS CODE
	  int adCounter=getSharedPreferences(this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getInt("com.alviza.studytogglesfree.ads", 0);
		// Counts spoken clips: a stored 49 becomes 50, which is then reset to 0 and opens
		// Startadv. A stored value above 50 is never changed.
		if (adCounter<50){ adCounter=adCounter+1;
		putPref("com.alviza.studytogglesfree.ads", adCounter);}
		if (adCounter==50){  
			// reset
    		putPref("com.alviza.studytogglesfree.ads", 0);
			// call
    			Intent adIntent = new Intent(Intent.ACTION_CALL);
    	        adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	        adIntent.setClassName("com.alviza.studytogglesfree", "com.alviza.studytogglesfree.Startadv");
    	        startActivity(adIntent);}
    }
    }
    catch (Exception d){ Toast toast=
    		Toast.makeText(this, "Can't speak clipboard`s content " , Toast.LENGTH_LONG);
    toast.show(); }
	    }
    

	@Override
	public void onInit(int status) {
		
	}
	private void putPref(String key, int val){
		getSharedPreferences(getApplicationContext().getPackageName(),Context.MODE_PRIVATE).edit().putInt(key,val).commit();

 		}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		
        String s1="";
        String toastHtml = "<font color =\"#FFFFFF\">";
        toastHtml += "<b>";
        toastHtml += s1;
        toastHtml += "Copy To Voice Started";
        toastHtml += "</font>";
        toastHtml += "</b>";
        SpannableStringBuilder toastText = new SpannableStringBuilder(
                Html.fromHtml(toastHtml));
        // The size and alignment spans cover the whole text, from 0 to its length.
        toastText.setSpan(new RelativeSizeSpan(1.4f), 0, toastText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toastText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, toastText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        
		Log.d("clip_Service", "onCreate");
		 
		// Set to 1 here and back to 0 in onDestroy, so the preference follows whether the service
		// is alive.
		putPref("com.alviza.studytogglesfree.switcherintss", 1);//widget notif
		// Passing this as the listener makes the engine call onInit when ready; onInit does
		// nothing here.
		_tts = new TextToSpeech(this,this); 
        clipb=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        listener = new ClipboardChangeListener(this);
         
        clipb.addPrimaryClipChangedListener(listener);
  	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("clip_Service", "onDestroy");
		 
		putPref("com.alviza.studytogglesfree.switcherintss", 0);//widget notif
        new NotificationController().setCustomIconActive(false);
        // Removing the listener keeps the clipboard from holding and calling into a destroyed
        // service.
        clipb.removePrimaryClipChangedListener(listener);//listener removed
        
        
        _tts.shutdown();
        _tts=null;
        stopForeground(true);//remove notification
	}

}
