/*
 * Edits the ChatMaster's general options and, when permission bit 0x400 is set, a password change.
 * readPrefs loads the live values into the controls and clears the password fields. savePrefs
 * copies the controls into the ChatMaster's fields and validates them, focusing the field at fault
 * and throwing IllegalPrefException with a message. CMOptionsDialog.processChanges later turns the
 * stored values into server messages.
 */
package digi.digichat;

import digi.awt.PreferencePanel;
import digi.awt.SystemFonts;
import digi.util.IllegalPrefException;

import java.awt.Checkbox;
import java.awt.TextField;

public class CMOptionsPrefPanel extends PreferencePanel {

	private Checkbox
		acceptCheckbox = new Checkbox("Accept Client Connections"),
		logCheckbox = new Checkbox("Keep Chat Transcript"),
		timeoutCheckbox = new Checkbox("Disable Inactivity Timeout");
	private TextField
		linkField = new TextField(25),
		oldField = new TextField(12),
		newField = new TextField(12),
		confirmField = new TextField(12);
	private ChatMaster chatMaster;
	
	public CMOptionsPrefPanel(ChatMaster chatMaster) {
		super("Options");

		this.chatMaster = chatMaster;
		
		//create components
		addItem("Logo Link Address:", linkField);
		addItem("", acceptCheckbox);
		addItem("", logCheckbox);
		addItem("", timeoutCheckbox);

		// Without bit 0x400 the three password fields are created but never added to the panel, so
		// they cannot be typed into.
		if ((chatMaster.permissions & 0x400) > 0) {
			addTitle("To change ChatMaster password, fill in the fields below.", SystemFonts.dialogFontBold, true);
			
			oldField.setEchoCharacter('*');
			newField.setEchoCharacter('*');
			confirmField.setEchoCharacter('*');
			
			addItem("Old Password:", oldField);
			addItem("New Password:", newField);
			addItem("Confirm New Password:", confirmField);
		}
	}
	
	public boolean savePrefs() {
		String oldStr = oldField.getText(), confirmStr = confirmField.getText();
		
		//check for changes
		chatMaster.acceptConnections = acceptCheckbox.getState();
		chatMaster.disableTimeout = timeoutCheckbox.getState();
		chatMaster.transcriptsOn = logCheckbox.getState();
		chatMaster.newPassword = newField.getText();
		chatMaster.newLogoLink = linkField.getText();
		// Cleared on each save so that a password change approved earlier is not sent again unless
		// this save approves it too.
		chatMaster.changePassword = false;
		
		if (chatMaster.newLogoLink.length() == 0) {
			linkField.requestFocus();
			throw new IllegalPrefException("You did not enter an web address to which your chat logo will link.");
		}
		
		// Leaving all three password fields blank means no change. Filling any one requires all
		// three, a new password of at least five characters and a matching confirmation; a new
		// password "abcd", for example, fails the length check. oldPassword and changePassword are
		// set only after every check passes.
		if (oldStr.length() > 0 || chatMaster.newPassword.length() > 0 || confirmStr.length() > 0) {
			if (oldStr.length() == 0) {
				oldField.requestFocus();
				throw new IllegalPrefException("You did not enter your old password.");
			}
			if (chatMaster.newPassword.length() == 0) {
				newField.requestFocus();
				throw new IllegalPrefException("You did not enter a new password.");
			}
			if (chatMaster.newPassword.length() < 5) {
				newField.requestFocus();
				newField.selectAll();
				throw new IllegalPrefException("Your new password must be at least five characters long.  Please enter a longer password.");
			}
			if (confirmStr.length() == 0) {
				confirmField.requestFocus();
				throw new IllegalPrefException("You must re-enter your new password for verification.");
			}
			if (!confirmStr.equals(chatMaster.newPassword)) {
				confirmField.requestFocus();
				confirmField.selectAll();
				throw new IllegalPrefException("Your password cannot be changed because your confirmation password does not match your new password exactly.");
			}
		
			chatMaster.oldPassword = oldStr;
			chatMaster.changePassword = true;
		}

		return true;
	}
	
	public void readPrefs() {
		acceptCheckbox.setState(chatMaster.acceptConnections);
		timeoutCheckbox.setState(chatMaster.disableTimeout);
		logCheckbox.setState(chatMaster.transcriptsOn);
		// The link field shows the current logoLink, not the pending newLogoLink.
		linkField.setText(chatMaster.logoLink);
		// The password fields are emptied on every read, so earlier entries are never shown again.
		oldField.setText("");
		newField.setText("");
		confirmField.setText("");
	}
	
	/**
	* provide help string for specified component
	*/
	public String getHelpString(Object c) {
		if (c == acceptCheckbox)
		return "Check this box to allow clients to connect to this DigiChat site.";
		if (c == logCheckbox)
		return "Check this box if you wish to make a transcript of all chat messages.  Logging messages may slow down the server.";
		if (c == linkField)
		return "Enter the web address where clients will be sent when they click on your Chat Site's logo.";
		if (c == oldField)
		return "If you wish to change your password, enter your current password here, then fill in the two fields below.";
		if (c == newField)
		return "If you wish to change your password, enter your current password above and your new password here.  Then, re-enter your new password below.";
		if (c == confirmField)
		return "If you wish to change your password, fill in the two fields above, then re-enter your new password here.";
		
		// Components without help text, such as timeoutCheckbox, get null.
		return null;
	}	
	
	
}
