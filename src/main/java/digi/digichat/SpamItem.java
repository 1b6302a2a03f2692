package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;

// this class is used in the Prefrences to hold DigiPost
// information and configuration.  It is used merely as a list item when
// editing DigiPost messages.
public class SpamItem extends ListPrefItem {
	public String name, message;
	public int icon;
	private ChatMaster chatMaster;
	
	// constructs a new SpamItem
	public SpamItem(ChatMaster chatMaster, MultiList list, String name, String message, int icon) {
		super(list);
		this.chatMaster = chatMaster;
		
		this.name = name;
		this.message = message;
		this.icon = icon;
	}
	
	// constructs a new SpamItem based on a ChatSpam object.
	public SpamItem(ChatMaster chatMaster, MultiList list, ChatSpam spam) {
		this(chatMaster, list, spam.name, spam.message, spam.icon);
	}
	
	// returns a Message that will add this item to the back-end
	public Message getNewMessage() {
		// Codes: 55 adds, 57 changes, 56 removes. The remove message carries no fields of its own.
		Message m = new Message((byte) 55);
		
		m.name = name;
		m.message = this.message;
		m.icon = this.icon;
		
		return m;
	}
	
	// returns a Message that will change this item in the back-end
	public Message getChangeMessage() {
		Message m = new Message((byte) 57);
		
		m.name = name;
		m.message = this.message;
		m.icon = this.icon;
		
		return m;
	}

	// returns a Message that will remove this item from the back-end
	public Message getRemoveMessage() {
		return new Message((byte) 56);
	}

	// sees if another SpamItem has the same configuration
	public boolean equals(Object o) {
		if (o instanceof SpamItem) {
			SpamItem i = (SpamItem) o;
		
			// easiest out is if there is a different icon
			if (this.icon != i.icon)
				return false;
			else {
				return this.name.equals(i.name) &&
				this.message.equals(i.message);
			}
		}
		
		// not even the same type of objects.
		else return false;
	}
	
	public Object getValue(Column column, String category) {
		if ("Name".equals(category))
			return this.name;
		else if ("Icon".equals(category)) {
			// An index outside the icon list shows an empty cell instead of throwing. This covers
			// the default index 0 when no icons exist.
			if (this.icon >= 0 && this.icon < this.chatMaster.icons.size())
				return this.chatMaster.icons.elementAt(this.icon);
		}
		
		return null;
	}
}
