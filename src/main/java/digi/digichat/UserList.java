package digi.digichat;

import digi.awt.Column;
import digi.awt.ImageColumn;
import digi.awt.MultiList;
import digi.awt.TextColumn;

import java.awt.Image;
import java.util.Vector;

// The users in the current room: an icon and a name on each row.
public class UserList extends MultiList {
	private ChatUser chatUser;

	public UserList(ChatUser chatUser) {
		this.chatUser = chatUser;
		Column c = new ImageColumn(this);
		c.setWidth(26);
		addColumn(c);
		addColumn(new TextColumn(this, "Name"));
		setRowHeight(26);
	}

	public User getUserFromID(int id) {
		for (int i = 0; i < countItems(); i++) {
			User u = (User) getItem(i);
			// Users are matched on ID; the result is null when that user is not in this list.
			if (u.ID == id)
			return u;
		}
		return null;
	}

	public Image getIcon(int i) {
		Vector icons = chatUser.icons;
		// An icon number out of range gives no image instead of throwing.
		return (i >= 0 && i < icons.size()) ? (Image) icons.elementAt(i) : null;
	}

	// takes a row out, keeping the others and the selection
	public synchronized void removeUser(User u) {
		Object selected = getSelectedItem();
		Vector v = new Vector();
		for (int i = 0; i < countItems(); i++) {
			// Compared by identity, so only this User object is dropped and an equal one stays.
			if (getItem(i) != u)
			v.addElement(getItem(i));
		}
		removeAllItems();
		for (int i = 0; i < v.size(); i++) {
			addItem(v.elementAt(i), false);
			if (v.elementAt(i) == selected)
			select(i);
		}
		repaintList();
	}
}
