/*
 * Builds the ChatMaster options dialog from the panels that the ChatMaster's permission bits
 * allow. processChanges turns the values those panels staged in the ChatMaster's new* fields into
 * messages sent through the ChatMaster, and ends with a message that is sent on every call.
 */
package digi.digichat;

import digi.awt.PreferenceDialog;
import digi.util.Password;

import java.util.Vector;

public class CMOptionsDialog extends PreferenceDialog {

	private ChatMaster chatMaster;
	
	/**
	* Constructs new CMOptionsDialog.
	*/
	public CMOptionsDialog(ChatMaster chatMaster) {
		super(chatMaster.chatFrame, "ChatMaster Options");
		
		this.chatMaster = chatMaster;

		// Each panel appears only when its bit in permissions is set. The mask 0xc00 admits the
		// options panel if either 0x400 or 0x800 is set, and the info panel is always added.
		if ((chatMaster.permissions & 0xc00) > 0)
		addPanel(new CMOptionsPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x10) > 0)
		addPanel(new CMGuardianPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x08) > 0)
		addPanel(new RoomsPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x20) > 0)
		addPanel(new BannerPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x40) > 0)
		addPanel(new CMIconPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x80) > 0)
		addPanel(new SpamPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x100) > 0)
		addPanel(new AllowPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x4000) > 0)
		addPanel(new HostsPrefPanel(chatMaster));

		if ((chatMaster.permissions & 0x04) > 0)
		addPanel(new PermissionsPrefPanel(chatMaster));

		addPanel(new InfoPanel(chatMaster));

		// More than four panels are laid out in two rows.
		if (getPanelCount() > 4)
		setRows(2);

		pack();
		setVisible(true);
	}

	public void processChanges(Vector changes) {
		Message m = null;

		if (chatMaster.guardianMode != chatMaster.newGuardianMode) {
			m = new Message((byte) 43);
			m.status = chatMaster.newGuardianMode;
			chatMaster.sendMessage(m);
		}

		// "Options" is the name CMOptionsPrefPanel passes to its superclass.
		if (changes.contains("Options")) {
			
			m = new Message((byte) 41);
			// Flags use the same bits that ChatMaster.decode reads for type 41; with accept and
			// timeout on, 0x01 | 0x04 gives 0x05.
			if (chatMaster.acceptConnections)
			m.flags = 0x01;
			if (chatMaster.transcriptsOn)
			m.flags |= 0x02;
			if (chatMaster.disableTimeout)
			m.flags |= 0x04;
			
			chatMaster.sendMessage(m);
			
			if (!chatMaster.logoLink.equals(chatMaster.newLogoLink)) {
				m = new Message((byte) 42);
				m.url = chatMaster.newLogoLink;
				chatMaster.sendMessage(m);
			}
			
			if (chatMaster.changePassword) {
				m = new Message((byte) 52);
				m.password = new Password(chatMaster.newPassword);
				m.oldPassword = new Password(chatMaster.oldPassword);
				chatMaster.sendMessage(m);
			}
			
		}
		
		// Sent on every call, even when nothing changed.
		chatMaster.sendMessage(new Message((byte) 49));
	
		// The default icon and room are only copied locally; no message here carries them.
		chatMaster.defaultIcon = chatMaster.newDefaultIcon;
		chatMaster.defaultRoom = chatMaster.newDefaultRoom;
	}
}
