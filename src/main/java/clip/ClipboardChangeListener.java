package clip;

import android.content.ClipboardManager;

// listen to clipboard changes (even if they are issued by other apps)
class ClipboardChangeListener implements
		ClipboardManager.OnPrimaryClipChangedListener {
	final Mclip clipService;

	ClipboardChangeListener(Mclip service) {

		this.clipService = service;
	}

	/**
	 * Called on every primary clip change. All the handling is in Mclip.handleClipChanged.
	 */
	public void onPrimaryClipChanged() {
		clipService.handleClipChanged();
	}
}
