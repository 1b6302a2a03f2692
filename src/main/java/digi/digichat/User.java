package digi.digichat;

import digi.awt.Column;
import digi.awt.TextListItem;

// A user in the current room; a row of the UserList (icon, name).
public class User extends TextListItem {
	public int ID, icon, status;
	public String name;
	public boolean flagged;

	public User(UserList list, int ID, String name, int icon, int status, boolean flagged) {
		super(list);
		this.ID = ID;
		this.name = name;
		this.icon = icon;
		this.status = status;
		this.flagged = flagged;
	}

	public Object getValue(Column column, String category) {
		// A null category is the icon column, made without a name in UserList; every other column
		// gets the name.
		return (category == null) ? ((UserList) list).getIcon(icon) : name;
	}
}
