package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.CheckColumn;
import digi.awt.Column;
import digi.awt.FocusRing;
import digi.awt.MultiList;
import digi.awt.TextColumn;
import digi.awt.TextListItem;

import java.awt.GridBagConstraints;
import java.awt.TextField;

// this class is the Permissions Editing panel used within the Prefrences
// dialog.  It lets you manage all ChatMonitor permissions.
public class PermissionsPrefPanel extends ListPrefPanel {
	
	// text fields
	private TextField nameField = new TextField(30);
	private TextField passwordField = new TextField(15);
	private TextField confirmField = new TextField(15);
	
	// permissions checklist
	private MultiList permissionsList = new MultiList();
	private CheckColumn permissionsColumn = new CheckColumn(permissionsList);
	/**
	 * Shared edit state for the checklist: each PermissionsListItem reads and flips its own bit
	 * here, initFields loads it from the item being edited, and updateItem writes it back.
	 */
	protected int permissions;
	
	// pointer back to owning class
	private ChatMaster chatMaster;
	
	// constructor
	public PermissionsPrefPanel(ChatMaster chatMaster) {
		super(chatMaster, "ChatMonitors", "ChatMonitor");
		this.chatMaster = chatMaster;
		
		// enable help panel
		this.showHelp = true;
				
		// create columns
		TextColumn name = new TextColumn(super.list, "User Name");
		super.list.addColumn(name);
		
		// configure text fields
		this.confirmField.setEchoCharacter('*');
		this.passwordField.setEchoCharacter('*');
		
		// permissions list
		
		// add a column for checks
		permissionsList.addColumn(permissionsColumn);
		permissionsColumn.setAllowMultiple(true);
		
		// column holding the privilege names
		permissionsList.addColumn(new TextColumn(permissionsList, "Privilege"));
		
		// now have list items to do actual work
		PermissionsListItem item;
		
		// moderated chat room privileges are only shown when moderated rooms are allowed
		if (chatMaster.allowModerated) {
			
			// Each mask must be a distinct single bit, because the check column tests it with &
			// and clears it with & ~mask; a mask sharing bits with another would tick or clear
			// both rows.
			item = new PermissionsListItem(chatMaster, permissionsList, "Moderator", "This user may serve as a moderator in moderated chat rooms.", 8192);
			permissionsList.addItem(item, false);
			
			item = new PermissionsListItem(chatMaster, permissionsList, "Guest Speaker", "This user may serve as a guest speaker in moderated chat rooms.", 4096);
			permissionsList.addItem(item, false);
		}

		item = new PermissionsListItem(chatMaster, permissionsList, "Kick Users", "Check this item to allow this ChatMonitor to kick other users.", 2);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Change Name", "Check this item to allow this ChatMonitor to change his or her nickname.", 512);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit Options", "Check this item to allow this ChatMonitor to set options for logo link location, transcripts, and accepting client connections.", 2048);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit Rooms", "Check this item to allow this ChatMonitor to add, edit, and remove rooms.", 8);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit ChatWatch", "Check this item to allow this ChatMonitor to add, and remove ChatWatch words.", 16);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit Banners", "Check this item to allow this ChatMonitor to add, edit, and remove banners.", 32);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit Icons", "Check this item to allow this ChatMonitor to add, edit, and remove icons.", 64);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit DigiPost", "Check this item to allow this ChatMonitor to add, edit, and remove DigiPost messages.", 128);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit Ban Users", "Check this item to allow this ChatMonitor to add, edit, and remove banned IPs and host names.", 256);
		permissionsList.addItem(item, false);

		item = new PermissionsListItem(chatMaster, permissionsList, "Edit Hosts", "Check this item to allow this ChatMonitor to add, edit, and remove allowed hosts.", 16384);
		permissionsList.addItem(item, false);

		// Height fits every row exactly. With 16 px rows, the 12 items shown when moderated rooms
		// are allowed give 191 px, and the 10 items otherwise give 159 px.
		permissionsList.resize(100, permissionsList.getRowHeight() * permissionsList.countItems() -1);
	}
	
	// creates a new list item
	public ListPrefItem makeNewItem() {
		return new PermissionsItem(super.list, "", "");
	}
	
	// called to set up gui fields with the item's configuration
	public void initFields(ListPrefItem item) {
		PermissionsItem i = (PermissionsItem)item;
		this.nameField.setText(i.name);
		this.passwordField.setText(i.password);
		// The confirmation is filled with the stored password so an unchanged password passes the
		// match check in acceptChanges.
		this.confirmField.setText(i.password);
		// Loaded before the repaint so the check column shows this item's bits rather than the
		// previous item's.
		this.permissions = i.permissions;
		this.permissionsList.repaintList();
	}
	
	// called to verify that the changes in the item are acceptable. Returns false if
	// they are not acceptable for any reason
	public boolean acceptChanges(ListPrefItem i) {
		String pass, name;
		pass = passwordField.getText();
		name = nameField.getText();
		
		if (name.length() == 0) {
			new AlertDialog(super.getParentFrame(), "Note",
					"You must provide a name for this ChatMonitor.  Please re-enter this " +
					"information").setVisible(true);
			return false;
		}
		else if (this.nameTaken(name, (PermissionsItem)i)) {
			new AlertDialog(super.getParentFrame(), "Note",
					"There is already a ChatMonitor named \"" + name + ".\"  Please choose another name."
					).setVisible(true);
			return false;
		}
		else if (pass.length() == 0) {
			new AlertDialog(super.getParentFrame(), "Note",
					"You must provide a password for this ChatMonitor.  Please re-enter this " +
					"information.").setVisible(true);
			return false;
		}
		else if (pass.length() < 5) {
			this.passwordField.selectAll();
			new AlertDialog(super.getParentFrame(), "Note",
					"Passwords must be at least five characters long.  Please re-enter this " +
					"information.").setVisible(true);
			return false;
		}
	
		else if ((confirmField != null) && !confirmField.getText().equals(pass)) {
			this.confirmField.selectAll();
			new AlertDialog(super.getParentFrame(), "Note",
					"Your confirmation password does not match the new password.  Please " +
					"re-enter this information.").setVisible(true);
			return false;
		}
		else return true;
	}
	
	// called when the item is accepted; the basic user bit is always set
	public void updateItem(ListPrefItem i) {
		PermissionsItem item = (PermissionsItem)i;
		
		item.name = nameField.getText();
		item.password = passwordField.getText();
		// For example, checking only Kick Users (2) and Edit Rooms (8) stores 11.
		item.permissions = this.permissions | 1;
	}
	
	// called to set up sub-panel configurations
	public void setUpEditFrame(EditItemDialog edit) {		
		edit.addItem("Name:", nameField);
		edit.addItem("Password:", passwordField);
		edit.addItem("Confirm Password:", confirmField);
		
		edit.addItem(new FocusRing(permissionsList), GridBagConstraints.BOTH, 1.0F, 0.0F);
	}
	
	// checks whether or not a nickname has been used or not
	public boolean nameTaken(String name, PermissionsItem exception) {
		PermissionsItem item;
		
		// Matching ignores case. The item itself is skipped by identity, not by equals, so another
		// user with identical settings still counts as taken.
		for (int x=0; x < list.countItems(); x++) {
			item = (PermissionsItem)list.getItem(x);
			
			// if these two are the same, there must have been a name taken
			if (name.equalsIgnoreCase(item.name) && item != exception) return true;
		}
		
		// no coincidences found
		return false;
	}
	
	// reads the prefrences
	public void readPrefs() {
		super.readPrefs();
		
		for (int x=0; x < chatMaster.permissionsList.size(); x++) {
			// Rows are added in the same order as chatMaster.permissionsList.
			list.addItem(new PermissionsItem(list, (Permissions)chatMaster.permissionsList.elementAt(x)), false);
		}
	}

	// saves the current panel's prefs
	public boolean savePrefs() {
		// The result of super.savePrefs is not passed on; this panel always reports success.
		super.savePrefs();
		return true;
	}

	// this class is a check-column type list item which determines whether or not
	// a certain field is checked or not
	public class PermissionsListItem extends TextListItem {
		/**
		 * Rows hold no checked state of their own. They mirror the panel's permissions field, so
		 * one set of rows serves whichever user is being edited.
		 */
		protected String name, helpString;
		protected int mask;
		
		public PermissionsListItem(ChatMaster chatMaster, MultiList list, String name, String helpString, int mask) {
			super(list);
			
			this.name = name;
			this.mask = mask;
			this.helpString = helpString;
		}
		
		// returns the check value if this is requested, and return the name of the item
		// if it's a text column
		public Object getValue(Column c, String columnName) {
			// A row is checked when its bit is set. The > 0 test holds because every mask is a
			// positive bit below the sign bit.
			if (c instanceof CheckColumn)
				return new Boolean((PermissionsPrefPanel.this.permissions & this.mask) > 0);

			else
				return this.name;
		}
		
		// sets values for check items
		public void setValue(Column c, String columnName, Object value) {
			if (c instanceof CheckColumn) {
				if (((Boolean)value).booleanValue())
					PermissionsPrefPanel.this.permissions |= this.mask;
				else
					PermissionsPrefPanel.this.permissions &= ~this.mask;
				
				// Only the changed row is redrawn; the other rows' bits are left untouched.
				super.list.drawItem(this);
			}
		}
		
		// returns this item's help string
		public String getHelpString(Column c, String columnName) {
			return helpString;
		}
	}
}
