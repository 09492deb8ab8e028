/*
 * Receives the color picker's outcome for the editor. A picked color is stored under the
 * preference key that ForegroundColorClickListener reads, and either outcome restores the note
 * body's saved selection.
 */
package nlist;

class NoteEditorColorListener implements ColorSelectionListener
{
	final NoteEditor noteEditor;
	
	NoteEditorColorListener( NoteEditor noteEditor)
	{
		this.noteEditor=noteEditor;
	}
	@Override
	public void onDismissed( AmbilWarnaDialog dialog )
	{
		noteEditor.noteEditText.setSelection(noteEditor.noteSelStart,noteEditor.noteSelEnd);
	}
	
	@Override
	public void onColorPicked( AmbilWarnaDialog dialog, int color )
	{
		noteEditor.putIntPref("com.alviza.studytogglesfree.colr1swint", color);
		noteEditor.noteEditText.setSelection(noteEditor.noteSelStart,noteEditor.noteSelEnd);
	}
}
