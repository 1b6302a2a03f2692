/*
 * A preference panel for editing a list of items. Subclasses supply the item type, the edit fields
 * and the validation, while this class tracks each row's pending state in the isNew, isChanged and
 * isRemoved flags. New, and Edit or an action on the list itself, open an EditItemDialog through
 * editItem. Its OK relies on editDone, which checks the fields with acceptChanges and copies them
 * into the item with updateItem. Nothing reaches the server until savePrefs, which sends change,
 * remove and add Messages in that order.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.FocusRing;
import digi.awt.ImageButton;
import digi.awt.MultiList;
import digi.awt.PreferencePanel;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.Panel;

// A preference panel editing a list of items through New, Edit and Remove buttons and an EditItemDialog.
public abstract class ListPrefPanel extends PreferencePanel {
	protected MultiList list = new MultiList();
	protected ChatUser chatUser;
	protected ImageButton newButton = new ImageButton("New...", 70, 20), editButton = new ImageButton("Edit...", 70, 20), removeButton = new ImageButton("Remove", 70, 20);
	private String itemName;

	public ListPrefPanel(ChatUser chatUser, String title, String itemName) {
		super(title);
		this.chatUser = chatUser;
		this.itemName = itemName;
		place(new FocusRing(list), GridBagConstraints.REMAINDER, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1, 1);
		Panel p = new Panel();
		p.add(newButton);
		p.add(editButton);
		p.add(removeButton);
		place(p, GridBagConstraints.REMAINDER, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1, 0);
	}

	public abstract ListPrefItem makeNewItem();

	public abstract void setUpEditFrame(EditItemDialog dialog);

	public abstract void initFields(ListPrefItem item);

	public abstract boolean acceptChanges(ListPrefItem item);

	public abstract void updateItem(ListPrefItem item);

	// opens the modal EditItemDialog for an item
	protected void editItem(ListPrefItem item, boolean isNew) {
		// The title is "New " or "Edit " followed by itemName.
		EditItemDialog d = new EditItemDialog(this, (isNew ? "New " : "Edit ") + itemName, item, isNew);
		// The subclass adds its fields to the dialog before initFields fills them from the item.
		setUpEditFrame(d);
		initFields(item);
		d.open();
	}

	// the dialog's OK: false keeps it open
	boolean editDone(ListPrefItem item, boolean isNew) {
		if (!acceptChanges(item))
		return false;
		if (isNew) {
			updateItem(item);
			// The flag is set after updateItem, so updateItem cannot clear it for a new row.
			item.isNew = true;
			list.addItem(item, true);
			// The new row is appended last, so the last index selects it.
			list.select(list.countItems() - 1);
		} else {
			// A scratch item built from the dialog's fields is compared with the edited one. An OK
			// that changed nothing leaves isChanged unset, so no change Message is sent for it.
			ListPrefItem t = makeNewItem();
			updateItem(t);
			if (!t.equals(item)) {
				updateItem(item);
				item.isChanged = true;
				list.drawItem(item);
			}
		}
		return true;
	}

	public boolean action(Event e, Object arg) {
		// This is null when no row is selected.
		ListPrefItem item = (ListPrefItem) list.getSelectedItem();
		if (e.target == newButton)
		editItem(makeNewItem(), true);
		else if (e.target == editButton || e.target == list) {
			if (item != null)
			editItem(item, false);
		} else if (e.target == removeButton) {
			// Remove with nothing selected does nothing but still counts as handled.
			if (item == null)
			return true;
			if (!item.isRemovable)
			new AlertDialog(getParentFrame(), "Note", "This " + itemName + " cannot be removed.").setVisible(true);
			else {
				// Removal only marks the row and redraws it. The row keeps its place until the
				// save, so the indices of later rows do not move.
				item.isRemoved = true;
				list.drawItem(item);
			}
		} else
		return false;
		return true;
	}

	public void readPrefs() {
		list.removeAllItems();
	}

	public boolean savePrefs() {
		// The counts are added rather than combined with a short-circuit or, so all three save
		// steps always run. The result is true if any Message was sent.
		return saveChangedItems() + saveRemovedItems() + saveNewItems() > 0;
	}

	public int saveChangedItems() {
		int n = 0;
		for (int i = 0; i < list.countItems(); i++) {
			ListPrefItem item = (ListPrefItem) list.getItem(i);
			// New rows are skipped because saveNewItems sends them whole, and removed rows because
			// saveRemovedItems handles them.
			if (item.isChanged && !item.isRemoved && !item.isNew) {
				Message m = item.getChangeMessage();
				// The row's index in this list becomes the item's place in the Message.
				m.itemNumber = i;
				chatUser.sendMessage(m);
				n++;
			}
		}
		return n;
	}

	// last row first: a removal shifts the rows after it
	public int saveRemovedItems() {
		int n = 0;
		// For example, with rows 0 and 1 removed, row 1 is sent first and then row 0. Sending row
		// 0 first would shift the old row 1 down to index 0.
		for (int i = list.countItems() - 1; i >= 0; i--) {
			ListPrefItem item = (ListPrefItem) list.getItem(i);
			// A row that is both new and removed was never sent, so nothing goes out for it.
			if (item.isRemoved && !item.isNew) {
				Message m = item.getRemoveMessage();
				m.itemNumber = i;
				chatUser.sendMessage(m);
				n++;
			}
		}
		return n;
	}

	public int saveNewItems() {
		int n = 0;
		for (int i = 0; i < list.countItems(); i++) {
			ListPrefItem item = (ListPrefItem) list.getItem(i);
			// Additions carry no itemNumber and are sent in row order.
			if (item.isNew && !item.isRemoved) {
				chatUser.sendMessage(item.getNewMessage());
				n++;
			}
		}
		return n;
	}
}
