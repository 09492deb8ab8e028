package nlist;

import android.content.DialogInterface;

class SortOrderListener implements android.content.DialogInterface.OnClickListener {

	final NotesList list;
	private final String[] items;

	SortOrderListener(NotesList list, String[] items) {
		this.list = list;
		this.items=items;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {

		// sortOrder codes: 0 is modified up, 1 is modified down, 2 is created, 3 is alphabetical. Labels
		// must match the array text exactly, including spaces; a label that matches none leaves sortOrder
		// unchanged but still saves it.
		if(items [i] == "By Modified Time      (Up)"){
			NotesList.sortOrder =0;
		}
		if(items [i] == "By Modified Time    (Down)"){
			NotesList.sortOrder =1;
		}
		if(items [i] == "By Created Date"){
			NotesList.sortOrder =2;
		}
		if(items [i] == "By Alphabetical"){
			NotesList.sortOrder =3;
		}
		
		{
			String orderlist[] = this.items;
			String choice = orderlist[i];

		}

		// Saved before refreshList, so the chosen order persists and is in place for the refresh.
		list.savePreference("com.alviza.studytogglesfree.order", NotesList.sortOrder);

		dialog.cancel();
		list.refreshList();

	}

}
