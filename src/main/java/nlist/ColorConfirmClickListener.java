/*
 * Dialog button handler that reports the picker's current color to its selection listener. When no
 * listener is set, the click does nothing.
 */
package nlist;

import android.content.DialogInterface;

class ColorConfirmClickListener implements DialogInterface.OnClickListener
{
	final AmbilWarnaDialog colorPickerDialog;
	
	ColorConfirmClickListener( AmbilWarnaDialog colorPickerDialog)
	{
		this.colorPickerDialog=colorPickerDialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if( colorPickerDialog.listener != null )
		{
			colorPickerDialog.listener.onColorPicked(colorPickerDialog, colorPickerDialog.getColor());
		}
	}
}
