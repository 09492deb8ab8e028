/*
 * Places the hue pointer and the saturation/brightness pointer once a global layout pass happens.
 * It then unregisters itself from the view tree, so it runs only for the first such pass.
 */
package nlist;

import android.view.View;
import android.view.ViewTreeObserver;

class ColorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final AmbilWarnaDialog colorPickerDialog;
	private final View v;
	
	ColorLayoutListener(AmbilWarnaDialog colorPickerDialog,final View v)
	{
		this.colorPickerDialog=colorPickerDialog;
		this.v=v;
	}
	@Override
	public void onGlobalLayout()
	{
		colorPickerDialog.updateHuePointer();
		colorPickerDialog.updateSatBriPointer();
		v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
