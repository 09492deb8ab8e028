package clip;

import android.content.DialogInterface;

class SortOrderListener implements DialogInterface.OnClickListener {
	final ClipList clipList;
	private final String[] labels;

	SortOrderListener(ClipList clipList, String[] labels) {
		this.clipList = clipList;
		this.labels = labels;
	}

	/**
	 * Maps the chosen label to a sort index from 0 to 3, saves it, and restarts the activity to
	 * apply it.
	 */
	public void onClick(final DialogInterface dialog, int item) {

		// Labels are compared by reference, so they must be these same string literals. A label
		// that matches none keeps the previous index.
		if (labels[item] == "By Modified Time      (Up)") {
			ClipList.chosenSortOrder = 0;
		}

		if (labels[item] == "By Modified Time    (Down)") {
			ClipList.chosenSortOrder = 1;
		}

		if (labels[item] == "By Created Date") {

			ClipList.chosenSortOrder = 2;
		}

		if (labels[item] == "By Alphabetical") {
			ClipList.chosenSortOrder = 3;
		}

		String option = labels[item];
		clipList.savePreference(
				"com.alviza.studytogglesfree.orderclip",
				ClipList.chosenSortOrder);
		dialog.cancel();
		clipList.restartActivity();
	}
}
