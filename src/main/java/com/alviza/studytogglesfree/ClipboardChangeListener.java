/*
 * Forwards each primary-clip change reported by ClipboardManager to the SpeakS passed in, calling
 * its speakClipboard method.
 */
package com.alviza.studytogglesfree;

import android.content.ClipboardManager;

class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

	final SpeakS speaker;
	ClipboardChangeListener(SpeakS speaker){
		this.speaker = speaker;
	}

	@Override
	public void onPrimaryClipChanged() {
		speaker.speakClipboard();
	}

}
