/*
 * Cancel handler for the color picker dialog that tells its selection listener the dialog was
 * dismissed. It skips the call when no listener is set.
 */
package nlist;

import android.content.DialogInterface;

class ColorDismissCancelListener implements DialogInterface.OnCancelListener
{
	final AmbilWarnaDialog colorPickerDialog;

	ColorDismissCancelListener(AmbilWarnaDialog colorPickerDialog)
	{
		this.colorPickerDialog=colorPickerDialog;
	}
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if( colorPickerDialog.listener != null )
			colorPickerDialog.listener.onDismissed(colorPickerDialog);
	}
}
