/*
 * Immutable value holding hours, minutes, seconds, a label and a flag. It is Serializable so lists
 * of settings can be written out and read back. equals and hashCode look only at the three time
 * fields.
 */
package tim;

import java.io.Serializable;

/**
 * A timer length in hours, minutes and seconds, kept in the recent list and written to the file
 * my_recent.
 */
public class TimerSetting implements Serializable {

	/**
	 * A fixed id keeps previously written objects readable, as long as the serialized fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final int hours;
	private final int minutes;
	private final int seconds;
	private final String label;
	/**
	 * label and flag are not used by equals or hashCode, and no getter reads them.
	 */
	private final boolean flag;

	public TimerSetting(int hours, int minutes, int seconds, String label, boolean flag) {
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		this.label = label;
		this.flag = flag;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	/**
	 * Two settings are equal when they hold the same time: the recent list shows only the time, so
	 * an entry differing in label or flag alone would show twice.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TimerSetting)) {
			return false;
		}
		TimerSetting other = (TimerSetting) o;
		return hours == other.hours && minutes == other.minutes && seconds == other.seconds;
	}

	@Override
	public int hashCode() {
		// Total seconds, which agrees with equals because it uses the same three fields. For
		// example, 1 h 2 min 3 s gives (60+2)*60+3 = 3723.
		return (hours * 60 + minutes) * 60 + seconds;
	}
}
