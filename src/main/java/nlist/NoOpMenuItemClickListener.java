/*
 * Menu item handler that reports every item as handled by returning true, without acting on it.
 */
package nlist;

import android.view.MenuItem;
import android.widget.PopupMenu;

class NoOpMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
	final NoteEditor noteEditor;
	
	NoOpMenuItemClickListener(NoteEditor noteEditor)
	{
		this.noteEditor=noteEditor;
	}
	
	@Override
	public boolean onMenuItemClick( MenuItem item )
	{
		return true;
	}
}
