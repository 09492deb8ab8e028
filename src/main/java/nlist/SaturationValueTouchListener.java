/*
 * Maps a touch on the saturation/brightness square to both values on the color picker dialog. It
 * then moves the square's pointer and repaints the new-color preview.
 */
package nlist;

import android.view.MotionEvent;
import android.view.View;

class SaturationValueTouchListener implements View.OnTouchListener
{
	final AmbilWarnaDialog colorPickerDialog;
	
	SaturationValueTouchListener( AmbilWarnaDialog colorPickerDialog )
	{
		this.colorPickerDialog=colorPickerDialog;
	}
	@Override public boolean onTouch( View v, MotionEvent event )
	{
		if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
		{
			float x = event.getX();
			float y = event.getY();
			
			if( x < 0.f )
				x = 0.f;
			if( x > colorPickerDialog.viewSatBri.getMeasuredWidth() )
				x = colorPickerDialog.viewSatBri.getMeasuredWidth();
			if( y < 0.f )
				y = 0.f;
			if( y > colorPickerDialog.viewSatBri.getMeasuredHeight() )
				y = colorPickerDialog.viewSatBri.getMeasuredHeight();
			
			// The touch coordinates are clamped to the square first. On a 200×200 square, x=50
			// gives saturation 0.25 and y=50 gives brightness 0.75, so the top of the square is
			// the brightest.
			colorPickerDialog.setSaturation( 1.f / colorPickerDialog.viewSatBri.getMeasuredWidth() * x);
			colorPickerDialog.setBrightness(1-( 1.f / colorPickerDialog.viewSatBri.getMeasuredHeight() * y));
			
			colorPickerDialog.updateSatBriPointer();
			// update view
			colorPickerDialog.viewNewColor.setBackgroundColor(colorPickerDialog.getColor());
			
			return true;
		}
		return false;
	}
}
