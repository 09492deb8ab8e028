package nlist;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alviza.studytogglesfree.R;

/**
 * HSV color picker made of a vertical hue strip and a saturation/brightness square. The chosen
 * color is kept in currentColorHsv.
 */
public class AmbilWarnaDialog {
	final AlertDialog dialog;
	final View viewHue;
	final AmbilWarnaKotak viewSatBri;
	final ImageView viewCursor;
	final ImageView viewTarget;
	final ViewGroup viewContainer;
	final View viewNewColor;
	final View viewOldColor;
	/**
	 * Filled by Color.colorToHSV: index 0 is hue from 0 to 360, index 1 is saturation from 0 to 1,
	 * and index 2 is brightness from 0 to 1.
	 */
	final float[] currentColorHsv = new float[3];
	final ColorSelectionListener listener;

	/**
	 * Expects a Context, a default color and a ColorSelectionListener. The listener must be able to
	 * deal with the result of the dialog, in this case with an integer representing the color that the user has selected, but also with what
	 * happened when the dialog was canceled. See ColorSelectionListener.
	 */
	public AmbilWarnaDialog(Context context, int color, ColorSelectionListener listener) {
		this.listener = listener;

		// The HSV state is seeded from the starting color before any view reads it.
		Color.colorToHSV(color, currentColorHsv);

		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		viewHue = view.findViewById(R.id.ambilwarna_viewHue);
		viewSatBri = (AmbilWarnaKotak) view.findViewById(R.id.ambilwarna_viewSatBri);
		viewCursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
		viewOldColor = view.findViewById(R.id.ambilwarna_warnaLama);
		viewNewColor = view.findViewById(R.id.ambilwarna_warnaBaru);
		viewTarget = (ImageView) view.findViewById(R.id.ambilwarna_target);
		viewContainer = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);
		viewSatBri.setHue(getHue());
		// The old and new swatches both start at the initial color.
		viewNewColor.setBackgroundColor(color);
		viewOldColor.setBackgroundColor(color);
		viewHue.setOnTouchListener(new HueSliderTouchListener(this));
		viewSatBri.setOnTouchListener(new SaturationValueTouchListener(this));
		dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new ColorConfirmClickListener(this))
				.setNegativeButton(android.R.string.cancel, new ColorDismissClickListener(this))
				.setOnCancelListener(new ColorDismissCancelListener(this)).create();
		dialog.setView(view, 0, 0, 0, 0);
		// Pointer placement uses measured sizes, so it can only happen after layout. The layout
		// listener takes care of it.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ColorLayoutListener(this, view));
	}

	/**
	 * Set the current hue in the hsv array.
	 */
	final void setHue(float hue) {
		currentColorHsv[0] = hue;
	}

	/**
	 * Set the current saturation in the hsv array.
	 */
	final void setSaturation(float sat) {
		currentColorHsv[1] = sat;
	}

	/**
	 * Set the current brightness in the hsv array.
	 */
	final void setBrightness(float bri) {
		currentColorHsv[2] = bri;
	}

	/**
	 * Gets the color as an integer.
	 */
	final int getColor() {
		return Color.HSVToColor(currentColorHsv);
	}

	/**
	 * Gets the hue.
	 */
	final float getHue() {
		return currentColorHsv[0];
	}

	/**
	 * Gets the saturation.
	 */
	private float getSaturation() {
		return currentColorHsv[1];
	}

	/**
	 * Gets the brightness.
	 */
	private float getBrightness() {
		return currentColorHsv[2];
	}

	protected void updateHuePointer() {
		// Moves the Y position of the hue slider
		float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360.f);
		// The formula puts hue 0 at the bottom. Because hue 0 and hue 360 are the same color, the
		// cursor is moved to the top instead. For example, a height of 300 with hue 90 gives y =
		// 225.
		if (y == viewHue.getMeasuredHeight()) {
			y = 0.f;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewCursor.getLayoutParams();
		// Gets the postion of the viewer at runtime
		layoutParams.leftMargin = (int) (viewHue.getLeft() - Math.floor(viewCursor.getMeasuredWidth() / 2) - viewContainer
				.getPaddingLeft());
		layoutParams.topMargin = (int) (y + viewHue.getTop() - Math.floor(viewCursor.getMeasuredHeight() / 2) - viewContainer
				.getPaddingTop());

		viewCursor.setLayoutParams(layoutParams);
	}

	protected void updateSatBriPointer() {
		// Sets saturation position
		// Gets the View dimension at run time
		float x = viewSatBri.getMeasuredWidth() * getSaturation();
		// Saturation increases from left to right, and brightness is full at the top. For example,
		// a 200px square with saturation 0.5 and brightness 0.75 gives x = 100 and y = 50.
		float y = viewSatBri.getMeasuredHeight() * (1.f - getBrightness());
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget.getLayoutParams();
		layoutParams.leftMargin = (int) (viewSatBri.getLeft() + x - Math.floor(viewTarget.getMeasuredWidth() / 2) - viewContainer
				.getPaddingLeft());
		layoutParams.topMargin = (int) (viewSatBri.getTop() + y - Math.floor(viewTarget.getMeasuredHeight() / 2) - viewContainer
				.getPaddingTop());

		viewTarget.setLayoutParams(layoutParams);
	}
	public void show() {
		dialog.show();
	}
}
