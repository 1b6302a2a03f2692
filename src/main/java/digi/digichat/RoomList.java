/*
 * Keeps the rooms in the order they were added and changed by index. After every change it
 * rebuilds the visible rows sorted by name, ignoring case, and reselects the current room.
 * removeRoom, setRoom and getUnsortedItem use this unsorted order, while the inherited getItem and
 * select work on the sorted rows.
 */
package digi.digichat;

import digi.awt.Column;
import digi.awt.ImageColumn;
import digi.awt.MultiList;
import digi.awt.TextColumn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Vector;

// The site's rooms, kept in server order and shown sorted by name.
public class RoomList extends MultiList {
	public static Image lockIcon = makeLock();
	private Vector rooms = new Vector();
	/**
	 * The current room starts as a blank room that is in no list, so getCurrentRoom never returns
	 * null.
	 */
	private Room current = new Room(this, "", "", "", false, 0);

	public RoomList() {
		Column c = new ImageColumn(this, "Password");
		c.setWidth(16);
		c.setHeaderImage(lockIcon);
		addColumn(c);
		addColumn(new TextColumn(this, "Name"));
	}

	// a plain padlock, drawn here
	private static Image makeLock() {
		BufferedImage im = new BufferedImage(12, 14, BufferedImage.TYPE_INT_ARGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.darkGray);
		g.drawArc(2, 1, 7, 10, 0, 180);
		g.drawArc(3, 2, 5, 8, 0, 180);
		g.fillRect(1, 6, 10, 8);
		g.dispose();
		return im;
	}

	public synchronized void addRoom(Room r) {
		rooms.addElement(r);
		rebuild();
	}

	public synchronized void removeRoom(int i) {
		rooms.removeElementAt(i);
		rebuild();
	}

	public synchronized void setRoom(int i, Room r) {
		// When the current room is replaced, current follows the new object, so the rebuild still
		// selects it.
		if (rooms.elementAt(i) == current)
		current = r;
		rooms.setElementAt(r, i);
		rebuild();
	}

	public synchronized void removeAllRooms() {
		rooms.removeAllElements();
		current = new Room(this, "", "", "", false, 0);
		rebuild();
	}

	public Room getUnsortedItem(int i) {
		return (Room) rooms.elementAt(i);
	}

	public int unsortedIndex(Room r) {
		return rooms.indexOf(r);
	}

	// never null: a blank room, in no list, before the server names one
	public Room getCurrentRoom() {
		return current;
	}

	public synchronized void setCurrentRoom(Room r) {
		current = r;
		for (int i = 0; i < countItems(); i++) {
			if (getItem(i) == r)
			select(i);
		}
		repaintList();
	}

	private void rebuild() {
		Vector v = new Vector();
		for (int i = 0; i < rooms.size(); i++) {
			Room r = (Room) rooms.elementAt(i);
			int j = 0;
			// This is an insertion sort. The <= 0 test places a room after any equal name, so
			// "Attic" added after "attic" lands below it and ties keep their insertion order.
			while (j < v.size() && ((Room) v.elementAt(j)).name.compareToIgnoreCase(r.name) <= 0)
			j++;
			v.insertElementAt(r, j);
		}
		// Every row is re-added in sorted order. Comparing by identity during the re-add restores
		// the selection.
		removeAllItems();
		for (int i = 0; i < v.size(); i++) {
			addItem(v.elementAt(i), false);
			if (v.elementAt(i) == current)
			select(i);
		}
		repaintList();
	}
}
