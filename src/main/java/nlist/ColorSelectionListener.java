package nlist;

/**
 * Picker callbacks. Cancel and dismiss report onDismissed; confirm reports onColorPicked with the
 * colour int.
 */
public interface ColorSelectionListener
{
	
	public void onDismissed( ColorPickerDialog dialog );
	
	public void onColorPicked( ColorPickerDialog dialog, int color );
}
