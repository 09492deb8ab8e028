/*
 * Maps a vertical touch on the hue strip to a hue and sets it on the color picker dialog. It then
 * refreshes the saturation/brightness panel, the hue pointer and the new-color preview.
 */
package nlist;

import android.view.MotionEvent;
import android.view.View;

class HueSliderTouchListener implements View.OnTouchListener
{
	final AmbilWarnaDialog colorPickerDialog;
	
	HueSliderTouchListener( AmbilWarnaDialog colorPickerDialog )
	{
		this.colorPickerDialog=colorPickerDialog;
	}
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
		{
			float y = event.getY();
			
			if( y < 0.f )
				y = 0.f;
			
			if( y > colorPickerDialog.viewHue.getMeasuredHeight() )
				y = colorPickerDialog.viewHue.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
			
			// The top of the strip maps to 360 and the bottom to 0. On a 300-pixel strip, y=75
			// gives 360−1.2×75=270, and y=0 gives 360, which is folded to 0.
			float hue = 360.f - 360.f / colorPickerDialog.viewHue.getMeasuredHeight() * y;
			if( hue == 360.f )
				hue = 0.f;
			
			colorPickerDialog.setHue( hue );
			
			// update view
			colorPickerDialog.viewSatBri.setHue( colorPickerDialog.getHue() );
			colorPickerDialog.updateHuePointer();
			colorPickerDialog.viewNewColor.setBackgroundColor(colorPickerDialog.getColor());
			
			return true;
		}
		return false;
	}
}
