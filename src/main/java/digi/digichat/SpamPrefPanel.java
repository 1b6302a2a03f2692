package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.Column;
import digi.awt.IconSelector;
import digi.awt.ImageColumn;
import digi.awt.TextColumn;
import digi.util.IllegalPrefException;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.TextArea;
import java.awt.TextField;

// this class is the DigiPost Editing panel used within the Prefrences
// dialog.  It lets you manage DigiPost messages.
public class SpamPrefPanel extends ListPrefPanel {
	
	// text panels
	private TextField nameField = new TextField(30);
	private TextField timeField = new TextField(5);
	TextArea messageField = new TextArea("", 5, 30, TextArea.SCROLLBARS_VERTICAL_ONLY);
	private IconSelector selector = new IconSelector();
	private Checkbox seqCheck, randomCheck;
	private Choice timeChoice = new Choice();
	
	// pointer back to owning class
	private ChatMaster chatMaster;
	
	// constructor
	public SpamPrefPanel(ChatMaster chatMaster) {
		super(chatMaster, "DigiPost", "Message");
		this.chatMaster = chatMaster;
		
		// create columns
		TextColumn name = new TextColumn(super.list, "Name");
		Column icon = new ImageColumn(super.list, "Icon");
		icon.setWidth(34);
		// Row height and icon column width are set to fit the message icons.
		super.list.setRowHeight(26);
		super.list.addColumn(icon);
		super.list.addColumn(name);
		
		CheckboxGroup checkGroup = new CheckboxGroup();
		// The shared group keeps the two boxes mutually exclusive. Both start unchecked until
		// readPrefs sets them.
		seqCheck = new Checkbox("Sequentially", checkGroup, false);
		randomCheck = new Checkbox("In random order", checkGroup, false);

		timeChoice.addItem("seconds");
		timeChoice.addItem("minutes");
		
		// These are panel-wide settings for all messages, not part of a single message's edit
		// dialog.
		this.addItem("Display:", this.seqCheck);
		this.addItem("", this.randomCheck);
		this.addItem("Display every: ", this.timeField, this.timeChoice);
	}
	
	// creates a new list item
	public ListPrefItem makeNewItem() {
		return new SpamItem(chatMaster, super.list, "", "", 0);
	}
	
	// called to set up gui fields with the item's configuration
	public void initFields(ListPrefItem item) {
		this.nameField.setText(((SpamItem)item).name);
		this.messageField.setText(((SpamItem)item).message);
		this.selector.select(((SpamItem)item).icon);
	}
	
	// called to verify that the changes in the item are acceptable. Returns false if
	// they are not acceptable for any reason
	public boolean acceptChanges(ListPrefItem i) {
		String message, name;
		message = messageField.getText();
		name = nameField.getText();
		
		if (name.length() == 0) {
			nameField.requestFocus();
			new AlertDialog(super.getParentFrame(), "Note",
					"You must provide a name for this Message.  Please re-enter this " +
					"information.").setVisible(true);
			return false;
		}
		else if (message.length() == 0) {
			messageField.requestFocus();
			new AlertDialog(super.getParentFrame(), "Note",
					"You must provide a message for this Message.  Please re-enter this " +
					"information.").setVisible(true);
			return false;
		}
		else return true;
	}
	
	// called when the item is accepted
	public void updateItem(ListPrefItem i) {
		((SpamItem)i).message = this.messageField.getText();
		((SpamItem)i).name = this.nameField.getText();
		((SpamItem)i).icon = this.selector.getSelectedIcon();
	}
	
	// called to set up sub-panel configurations
	public void setUpEditFrame(EditItemDialog edit) {
		
		// configuration fields
		edit.addItem("Name:", nameField);
		edit.addItem("Message:", messageField);
		
		// The icons are re-read each time the dialog is built, so icons added since the last build
		// can be picked.
		this.selector.setIcons(this.chatMaster.icons);
		this.selector.resize(200, 82);
		edit.addItem(this.selector, GridBagConstraints.BOTH, 1, 1);
	}

	// reads the prefences
	public void readPrefs() {
		super.readPrefs();
		
		this.randomCheck.setState(this.chatMaster.spamRandom);
		this.seqCheck.setState(!this.chatMaster.spamRandom);
		
		// 0 selects seconds, 1 selects minutes
		if (this.chatMaster.spamMode == 0 || this.chatMaster.spamMode == 1)
			this.timeChoice.select(this.chatMaster.spamMode);
		
		this.timeField.setText(String.valueOf(this.chatMaster.spamPeriod));

		for (int x=0; x < this.chatMaster.spamList.size(); x++)
			this.list.addItem(new SpamItem(this.chatMaster, this.list, (ChatSpam)chatMaster.spamList.elementAt(x)), false);
	}
	
	// saves the prefs we set up
	public boolean savePrefs() {
		Message m;
		
		// get/set values from the UI
		boolean isRandom = randomCheck.getState();
		int mode = this.timeChoice.getSelectedIndex();
		int period;
		
		try {
			// Not trimmed, so surrounding spaces are rejected. Failure throws instead of returning
			// false, which also skips the list save below.
			period = Integer.parseInt(this.timeField.getText());
			if (period < 1) throw new NumberFormatException();
		}
		catch (NumberFormatException e) {
			timeField.selectAll();
			timeField.requestFocus();
			throw new IllegalPrefException("You must enter a valid number for the DigiPost period.");
		}
		
		// The settings message is sent only when something changed. For example, every 5 minutes
		// in random order sends status 1, count 5 and flags 1.
		if (period != this.chatMaster.spamPeriod || mode != this.chatMaster.spamMode || isRandom != this.chatMaster.spamRandom) {
			m = new Message((byte) 58);
			
			m.status = mode;
			m.count = period;
			
			if (isRandom)
				m.flags = 1;
			
			this.chatMaster.sendMessage(m);
		}
		
		// Its result is ignored; this panel always returns true once the period is valid.
		super.savePrefs();
		
		return true;
	}
}
