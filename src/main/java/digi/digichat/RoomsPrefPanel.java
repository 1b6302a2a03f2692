package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.CheckColumn;
import digi.awt.Column;
import digi.awt.ImageColumn;
import digi.awt.TextColumn;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.TextField;

// this class is the Rooms Editing panel used within the Prefrences
// dialog.  It lets you manage rooms.
public class RoomsPrefPanel extends ListPrefPanel {
	
	// text fields
	private TextField nameField = new TextField(20);
	private TextField topicField = new TextField(30);
	private TextField passwordField = new TextField(15);
	private TextField confirmField = new TextField(15);
	private TextField maxField = new TextField(4);
	private Checkbox moderatedCheck = new Checkbox("Moderated");
	private Checkbox maxCheck = new Checkbox("Limit users in this room to");
	
	/**
	 * Only the Default column is kept as a field, because savePrefs reads the checked row index
	 * from it.
	 */
	private CheckColumn defaultColumn = new CheckColumn(list, "Default");
	
	// pointer back to owning class
	private ChatMaster chatMaster;
	
	// constructor
	public RoomsPrefPanel(ChatMaster chatMaster) {
		super(chatMaster, "Rooms", "Room");
		this.chatMaster = chatMaster;
		
		Column name, topic, password;
		
		// create some text columns
		name =  new TextColumn(super.list, "Name");
		topic = new TextColumn(super.list, "Topic");
		password = new ImageColumn(super.list, "Password");
		password.setHeaderImage(RoomList.lockIcon);
		// Narrow width sized for the lock icon only.
		password.setWidth(16);
		
		super.list.addColumn(defaultColumn);
		super.list.addColumn(password);
		super.list.addColumn(name);
		super.list.addColumn(topic);
		
		// default width
		name.setWidth(110);
		
		// make the text columns resizable
		name.setResizable(true);
		topic.setResizable(true);
	}
	
	// called to set up sub-panel configurations
	public void setUpEditFrame(EditItemDialog edit) {
		
		edit.addItem("Name:", nameField);
		edit.addItem("Topic:", topicField);
		edit.addItem("Password (Optional):", passwordField);
		edit.addItem("Confirm Password:", confirmField);

		if (this.chatMaster.allowModerated)
			edit.addItem(moderatedCheck, GridBagConstraints.NONE, 0.0F, 0.0F);
		
		edit.addItems(maxCheck, maxField);
		
		// mask the password input
		passwordField.setEchoCharacter('*');
		confirmField.setEchoCharacter('*');
	}
	
	// called to set up a panel with an item's configuration
	public void initFields(ListPrefItem item) {
		RoomItem i = (RoomItem) item;
		
		nameField.setText(i.name);
		topicField.setText(i.topic);
		passwordField.setText(i.password);
		confirmField.setText(i.password);
		this.moderatedCheck.setState(i.moderated);
		
		// A maxUsers of 0 means no limit, so the checkbox is cleared and the field left blank.
		if (i.maxUsers > 0) {
			this.maxField.setText(String.valueOf(i.maxUsers));
			this.maxCheck.setState(true);
		} else {
			this.maxField.setText("");
			this.maxCheck.setState(false);
		}
	}
	
	// verifies that data fits required format. Returns false if something is wrong.
	public boolean acceptChanges(ListPrefItem item) {
		String name = nameField.getText();
		String pass = passwordField.getText();
		String confirm = confirmField.getText();
		
		if (name.length() == 0) {
			this.nameField.requestFocus();
			new AlertDialog(super.getParentFrame(), "Note",
				"You must provide a name for the Chat Room.  Please re-enter this " +
				"information.").setVisible(true);
			return false;
		}
		else if ((pass.length() > 0) && !pass.equals(confirm)) {
			this.confirmField.requestFocus();
			new AlertDialog(super.getParentFrame(), "Note",
				new String[] {"Your confirmation password does not match the new password.  " +
				"Please re-enter this information.", "Room passwords are optional; you " +
				"may leave the password fields blank if you do not want to password protect " +
				"the room."}).setVisible(true);
			return false;
		}
		
		if (maxCheck.getState()) {
			try {
				
				// Out-of-range values are sent to the same catch as unparsable text, so both get
				// one message. The upper bound keeps the value within the 16 bits used by
				// RoomItem.
				int num = Integer.parseInt(maxField.getText().trim());
	
				// a room limit must be between two and 10,000 users
				if (num < 2 || num > 10000)
					throw new NumberFormatException();
			}
			catch (NumberFormatException e) {
				this.maxField.selectAll();
				this.maxField.requestFocus();
				new AlertDialog(super.getParentFrame(), "Note",
					new String[] {"You must enter a valid number for the maximum " +
					"number of users allowed in this room, or specify no maximum.", "Maximum " +
					"number of users per room may range from two to 10,000."}).setVisible(true);
				return false;
			}
		}
		
		return true;
	}
	
	// called when the item is accepted
	public void updateItem(ListPrefItem item) {
		RoomItem i = (RoomItem)item;
		
		// get values
		i.topic = topicField.getText();
		i.name = nameField.getText();
		i.password = passwordField.getText();
		i.moderated = moderatedCheck.getState();

		if (maxCheck.getState())
			i.maxUsers = Integer.parseInt(maxField.getText().trim());
		else
			i.maxUsers = 0;
	}

	// creates a new list item
	public ListPrefItem makeNewItem() {
		return new RoomItem(super.list, "", "", "", "", 0, false);
	}
	
	// saves new items
	public int saveNewItems() {
		int saved = super.saveNewItems();
		
		// must set the default room number
		Message m = new Message((byte) 50);
		m.itemNumber = chatMaster.newDefaultRoom;
		chatMaster.sendMessage(m);
		
		return saved;
	}
	
	// deletes all items on the removal list
	public int saveRemovedItems() {
		int x, removed=0;
		ListPrefItem i;
		Message m;
		
		// go in reverse order because removing one item shifts the indexes
		// of the items after it, affecting further removes
		for (x = super.list.countItems()-1; x >= 0; x--) {
			i = (ListPrefItem)super.list.getItem(x);
			
			// Rooms that are both new and removed were never sent to the back-end, so no remove
			// message is sent for them.
			if (i.isRemoved && !i.isNew) {
				
				// the default room will be different if this room was removed and
				// its index was below the default
				if (x < chatMaster.newDefaultRoom)
					--chatMaster.newDefaultRoom;
				
				m = i.getRemoveMessage();
				m.itemNumber = x;
				chatMaster.sendMessage(m);
				
				removed++;
			}
		}
		
		return removed;
	}
	
	// saves panel config
	public boolean savePrefs() {
		// The save methods above read and adjust newDefaultRoom, so it is taken from the checked
		// row first.
		chatMaster.newDefaultRoom = defaultColumn.getCheckedIndex();
		return super.savePrefs();
	}
	
	// reads configs
	public void readPrefs() {
		
		super.readPrefs();
		
		for (int x=0; x < chatMaster.rooms.countItems(); x++) {
			// The unsorted order keeps each row index equal to the back-end room index. itemNumber
			// and the default index both depend on this.
			RoomItem i = new RoomItem(super.list, chatMaster.rooms.getUnsortedItem(x));
			list.addItem(i, false);
		}
		
		// Checked only after the rows exist, so the default index refers to a real row.
		defaultColumn.setChecked(chatMaster.defaultRoom, true);
	}
}
