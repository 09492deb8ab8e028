/*
 * Dialog button handler that reports a dismissal, not a color, to the picker's selection listener.
 * It does nothing when that listener is null.
 */
package nlist;

import android.content.DialogInterface;

class ColorDismissClickListener implements DialogInterface.OnClickListener
{
	final AmbilWarnaDialog colorPickerDialog;
	
	ColorDismissClickListener(AmbilWarnaDialog colorPickerDialog)
	{
		this.colorPickerDialog=colorPickerDialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if( colorPickerDialog.listener != null )
			colorPickerDialog.listener.onDismissed(colorPickerDialog);
	}
}
