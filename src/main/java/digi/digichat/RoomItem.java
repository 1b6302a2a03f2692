package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;
import digi.util.Password;

// this class is used in the Prefrences to hold individual chat room
// information and configuration.  It does not directly interact w/
// the server, but merely serves as a list item when editing chat room configuration.
public final class RoomItem extends ListPrefItem {
	
	// visible options
	protected String name, topic, password, greeting;
	
	// maximum user in this room; if zero, then unlimited
	protected int maxUsers;
	
	// true if this is a "moderated" room
	protected boolean moderated;
	
	// whether or not this is the default room.  Cannot be default if the item is about
	// to be removed.
	private boolean isDefault = false;
	
	// constructs a new RoomItem
	public RoomItem(MultiList list, String name, String topic, String greeting, String password, int maxUsers, boolean moderated) {
		super(list);
		
		this.name = name;
		this.topic = topic;
		this.greeting = greeting;
		this.password = password;
		this.moderated = moderated;
		this.maxUsers = maxUsers;
	}
	
	// constructs a new RoomItem based on a Room object.
	public RoomItem(MultiList list, Room room) {
		super(list);
		
		// Rooms built this way leave greeting null; only the other constructor sets it.
		this.name = room.name;
		this.topic = room.topic;
		this.password = room.password;
		// the greeting is not taken from the room
		this.moderated = room.moderated;
		this.maxUsers = room.maxUsers;
	}
	
	// returns a Message that will add this item to the back-end
	public Message getNewMessage() {
		// flags packs 1 for the default room and 256 for moderated; a room that is both sends 257.
		Message m = new Message((byte) 35);
		
		m.name = name;
		m.topic = topic;
		// The password is always wrapped, even when it is empty.
		m.password = new Password(this.password);
		
		// make the room default, if it is
		if (isDefault) m.flags = 1;
		
		// make this room moderated, if it is
		if (moderated) m.flags += 256;
		
		// set max users for this room
		m.count = maxUsers << 16;
		
		return m;
	}
	
	// returns a Message that will change this item in the back-end
	public Message getChangeMessage() {
		Message m = new Message((byte) 37);
		
		m.name = name;
		m.topic = topic;
		m.password = new Password(this.password);
		
		// make the room default, if it is
		if (isDefault) m.flags = 1;
		
		// make this room moderated, if it is
		if (moderated) m.flags += 256;

		// set max users for this room
		m.count = maxUsers << 16;
		
		return m;
	}

	// returns a Message that will remove this item from the back-end
	public Message getRemoveMessage() {
		// Carries no room fields; the caller must set itemNumber to the room's index.
		return new Message((byte) 36);
	}

	// returns an explanatory help string for when the value "Default" is checked
	public String getHelpString(Column column, String category) {
		// A removed room that is not default falls through to the superclass help.
		if ("Default".equals(category)) {
			if (isDefault)
				return "This item is checked because it is the default room.";
			else if (!this.isRemoved)
				return "Click here to make this item the default room.";
		}
		
		// otherwise let the superclass handle it
		return super.getHelpString(column, category);
	}

	// sees if another RoomItem has the same configuration
	public boolean equals(Object o) {
		// greeting is not compared. name, topic and password must be non-null.
		if (o instanceof RoomItem) {
			RoomItem i = (RoomItem) o;
			
			// easiest out is if there is a different maxUser parameter to exit
			if ((this.maxUsers != i.maxUsers) ||
			(this.moderated != i.moderated))
				return false;
			else {
				return this.name.equals(i.name) &&
				this.topic.equals(i.topic) &&
					this.password.equals(i.password);
			}
		}
		
		// not even the same type of objects.
		else return false;
	}
	
	public Object getValue(Column column, String category) {
		if ("Password".equals(category)) {
			// Rooms without a password return null here, so the cell is left empty.
			if (this.password.length() > 0)
				return RoomList.lockIcon;
		}
		else if ("Name".equals(category))
			return this.name;
		else if ("Topic".equals(category))
			return this.topic;
		else if ("Default".equals(category))
			return new Boolean(this.isDefault);
		
		return null;
	}
	
	public void setValue(Column column, String category, Object value) {
		// this is called whenever you try to check an item in the default column
		if ("Default".equals(category)) {
			
			// Throwing refuses the check, so a room marked for removal can never become default.
			// isRemovable is updated even when the value is unchanged, so the default room stays
			// undeletable.
			boolean b = ((Boolean)value).booleanValue();
			
			// can't be made default if is must be removed
			if (b && this.isRemoved)
				throw new IllegalArgumentException();
			
			// if it is default, it cannot be removed
			this.isRemovable = !b;
			
			// if it is different from the default value...
			if (b != this.isDefault) {
				
				// change it and re-draw this item
				this.isDefault = b;
				super.list.drawItem(this);
			}
		}
	}
}
