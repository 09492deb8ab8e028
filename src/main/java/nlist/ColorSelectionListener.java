/*
 * Callbacks a color picker dialog uses to report a chosen color or a dismissal.
 */
package nlist;

public interface ColorSelectionListener
{
	
	public void onDismissed( AmbilWarnaDialog dialog );
	
	public void onColorPicked( AmbilWarnaDialog dialog, int color );
}
