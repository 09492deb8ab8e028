package nlist;

/**
 * Stores the picked colour under the key that ForegroundColorClickListener reads. Restores the
 * saved note selection in both outcomes.
 */
class NoteEditorColorListener implements ColorSelectionListener
{
	final NoteEditor noteEditor;
	
	NoteEditorColorListener( NoteEditor noteEditor)
	{
		this.noteEditor=noteEditor;
	}
	@Override
	public void onDismissed( ColorPickerDialog dialog )
	{
		noteEditor.noteEdit.setSelection(noteEditor.noteSelStart,noteEditor.noteSelEnd);
	}
	
	@Override
	public void onColorPicked( ColorPickerDialog dialog, int color )
	{
		noteEditor.putInt("com.alviza.studytogglesfree.colr1swint", color);
		noteEditor.noteEdit.setSelection(noteEditor.noteSelStart,noteEditor.noteSelEnd);
	}
}
