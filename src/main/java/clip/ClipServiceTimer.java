package clip;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.alviza.studytogglesfree.R;

/**
 * Fires once after millisInFuture. On finish it stops the Mclip service and starts it again, so it
 * comes back fresh. Ticks do nothing.
 */
class ClipServiceTimer extends CountDownTimer {
	final ClipList clipList;

	ClipServiceTimer(ClipList list, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		clipList = list;
	}

	@Override
	public void onFinish() {
		final ImageView icon = (ImageView) clipList
				.findViewById(R.id.clipswitch);

		ClipList.serviceIntent = new Intent(clipList, Mclip.class);
		// restart the clipboard service only if it was running
		if (clipList.stopService(ClipList.serviceIntent)) {

			clipList.startService(ClipList.serviceIntent);
			// The icon shows the on state only after a restart.
			icon.setImageResource(R.drawable.b1on);

		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
