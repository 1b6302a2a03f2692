package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;
import digi.awt.TextListItem;

// A row of a ListPrefPanel: an item of the site's settings and the Messages that save its changes.
public abstract class ListPrefItem extends TextListItem {
	/**
	 * These flags hold pending state until OK. In the help text, removed wins over new and new
	 * over changed.
	 */
	public boolean isNew, isChanged, isRemoved, isRemovable = true;

	public ListPrefItem(MultiList list) {
		super(list);
	}

	public abstract Message getNewMessage();

	public abstract Message getChangeMessage();

	public abstract Message getRemoveMessage();

	public String getHelpString(Column column, String category) {
		if (isRemoved)
		return "This item will be removed when you click OK.";
		if (isNew)
		return "This item will be added when you click OK.";
		if (isChanged)
		return "The changes to this item will be saved when you click OK.";
		return null;
	}
}
