/*
 * A room row for a RoomList. A null name, topic or password becomes an empty string, so getValue
 * and getHelpString can call length() without null checks. The Password column shows the lock icon
 * only when the password is non-empty. The help line is "name: topic", or null when there is no
 * topic.
 */
package digi.digichat;

import digi.awt.Column;
import digi.awt.TextListItem;

// A chat room of the site; a row of the RoomList (lock, name).
public class Room extends TextListItem {
	public String name, topic, password;
	public boolean moderated;
	public int maxUsers;

	public Room(RoomList list, String name, String topic, String password, boolean moderated, int maxUsers) {
		super(list);
		this.name = (name == null) ? "" : name;
		this.topic = (topic == null) ? "" : topic;
		this.password = (password == null) ? "" : password;
		this.moderated = moderated;
		this.maxUsers = maxUsers;
	}

	public Object getValue(Column column, String category) {
		if ("Password".equals(category))
		return (password.length() > 0) ? RoomList.lockIcon : null;
		return "Name".equals(category) ? name : null;
	}

	public String getHelpString(Column column, String category) {
		return (topic.length() > 0) ? name + ": " + topic : null;
	}
}
