package digi.digichat;

import digi.awt.PreferencePanel;
import digi.awt.SystemFonts;

import java.awt.Label;

// The Info panel: this ChatMaster's version and the server it is connected to.
public class InfoPanel extends PreferencePanel {
	/**
	 * Host, port and nickname are read once, when the panel is built; the labels do not follow
	 * later changes.
	 */
	public InfoPanel(ChatMaster chatMaster) {
		super("Info");
		addTitle("DigiChat ChatMaster", SystemFonts.dialogFontBold, false);
		addItem("Version:", new Label(Version.getVersion()));
		addItem("Server:", new Label(chatMaster.hostName));
		addItem("Port:", new Label(String.valueOf(chatMaster.port)));
		addItem("Nickname:", new Label(chatMaster.nickname));
	}
}
