/*
 * Array adapter over the recent timers. The spinner view and its drop-down rows both go through
 * showTime, which replaces the default text with the timer's time.
 */
package tim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the recent timers in a spinner, each shown as the time it holds (HH:MM:SS).
 */
public class TimerAdapter extends ArrayAdapter<TimerSetting> {

	public TimerAdapter(Context context, List<TimerSetting> timers) {
		// simple_spinner_item is a plain TextView layout, which is what the cast in showTime
		// relies on.
		super(context, android.R.layout.simple_spinner_item, timers);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super creates or recycles the row and fills in toString text, which showTime then
		// overwrites.
		return showTime(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showTime(position, super.getDropDownView(position, convertView, parent));
	}

	/**
	 * Example: a timer of 1 h 5 min 9 s shows as "01:05:09". Hours of 100 or more show three
	 * digits.
	 */
	private View showTime(int position, View view) {
		TimerSetting timer = getItem(position);
		((TextView) view).setText(String.format("%02d:%02d:%02d", timer.getHours(), timer.getMinutes(),
				timer.getSeconds()));
		return view;
	}
}
