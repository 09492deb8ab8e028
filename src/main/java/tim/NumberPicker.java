/*
 * Thin subclass of the platform NumberPicker. Each method forwards to the platform's min/max,
 * value getter and setter, so callers written against these names keep working.
 */
package tim;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number picker under the names the timer overlay calls: a range, the current value
 * and a two-digit formatter.
 */
public class NumberPicker extends android.widget.NumberPicker {

	/** Shows a value as two digits: 5 as "05". */
	public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
		@Override
		public String format(int value) {
			// "%02d" pads to at least two digits: 7 becomes "07", and 123 stays "123".
			return String.format("%02d", value);
		}
	};

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both bounds are inclusive. setRange(0, 59) offers every minute value.
	 */
	public void setRange(int start, int end) {
		setMinValue(start);
		setMaxValue(end);
	}

	public int getCurrent() {
		return getValue();
	}

	public void setCurrent(int current) {
		setValue(current);
	}
}
