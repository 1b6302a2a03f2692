/*
 * Shows a fixed-size login window for the ChatMaster, pre-filled with the ChatMaster's saved
 * nickname, host and port. It checks the entries before passing them to ChatMaster.login. While a
 * login runs, the Login button is disabled and a wait cursor is shown. ChatMaster.reset calls
 * reset when it is not quitting, completeLogin calls resetPassword, and disposing of the window
 * asks the ChatMaster to quit.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.DefaultRing;
import digi.awt.FocusRing;
import digi.awt.ImageButton;
import digi.awt.ShadedFrame;
import digi.awt.ShadedLine;
import digi.awt.ShadedPanel;
import digi.awt.SystemFonts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.io.IOException;
import java.net.UnknownHostException;

public class CMLoginFrame extends ShadedFrame {

	private ImageButton okButton = new ImageButton(70, 20);
	private TextField nameField = new TextField(20),
		passwordField = new TextField(20),
		hostField = new TextField(20),
		portField = new TextField(10);
	private ChatMaster chatMaster;
	
	public CMLoginFrame(ChatMaster chatMaster) {
		super("DigiChat ChatMaster Login");
		
		Component nameLabel = new Label("Nickname"),
			passwordLabel = new Label("Password"),
			hostLabel = new Label("Host"),
			portLabel = new Label("Port"),
			line = new ShadedLine(),
			title = new Label("ChatMaster Login", Label.CENTER);
		Container p = new ShadedPanel(true);
		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		
		this.chatMaster = chatMaster;
		
		setResizable(false);
		setLayout(gbl);
		p.setLayout(gbl);
		
		//set up layout
		nameLabel.setFont(SystemFonts.dialogFontBold);
		passwordLabel.setFont(SystemFonts.dialogFontBold);
		passwordField.setEchoCharacter('*');
		hostLabel.setFont(SystemFonts.dialogFontBold);
		portLabel.setFont(SystemFonts.dialogFontBold);
		title.setFont(SystemFonts.dialogFontBold);
		
		gbc.insets = new Insets(3, 5, 3, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Replaces the bold font set a few lines above, so the title is drawn in the system font.
		title.setFont(SystemFonts.systemFont);
		gbl.setConstraints(title, gbc);
		p.add(title);
		gbl.setConstraints(line, gbc);
		p.add(line);
		// Labels go in column 0 one under another; once gridx moves to 1, the wrapped fields stack
		// in column 1, so each label lines up with the field added in the same position. Keep both
		// sequences in the same order.
		gbc.gridx = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(nameLabel, gbc);
		p.add(nameLabel);
		gbl.setConstraints(passwordLabel, gbc);
		p.add(passwordLabel);
		gbl.setConstraints(hostLabel, gbc);
		p.add(hostLabel);
		gbl.setConstraints(portLabel, gbc);
		p.add(portLabel);
		gbc.gridx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		FocusRing fr = new FocusRing(nameField);
		gbl.setConstraints(fr, gbc);
		p.add(fr);
		fr = new FocusRing(passwordField);
		gbl.setConstraints(fr, gbc);
		p.add(fr);
		fr = new FocusRing(hostField);
		gbl.setConstraints(fr, gbc);
		p.add(fr);
		fr = new FocusRing(portField);
		gbl.setConstraints(fr, gbc);
		p.add(fr);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 0;
		gbl.setConstraints(p, gbc);
		add(p);
		
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		// The version label and the Login button share row 1 of the frame, below the panel, and
		// the button is anchored to the east edge.
		gbc.gridy = 1;
		Label version = new Label("DigiChat " + Version.getVersion());
		gbl.setConstraints(version, gbc);
		add(version);
		
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		okButton.setLabel("Login");
		DefaultRing dr = new DefaultRing(okButton);
		gbl.setConstraints(dr, gbc);
		add(dr);
		
		nameField.setText(chatMaster.nickname);
		hostField.setText(chatMaster.hostName);
		// A port of 0 or less leaves the field empty instead of showing the number.
		if (chatMaster.port > 0)
		portField.setText(String.valueOf(chatMaster.port));
		
		pack();
		center();
		setVisible(true);
		
		// Focus is set only after the frame is visible, since AWT components that are not showing
		// generally cannot take focus. A known nickname sends the cursor straight to the password.
		if (chatMaster.nickname.length() > 0)
		passwordField.requestFocus();
		else
		nameField.requestFocus();
		
	}

	/**
	 * Undoes the busy state set before a login attempt; called here after a caught failure and by
	 * ChatMaster.reset when it is not quitting.
	 */
	public void reset() {
		okButton.enableMe();
		setCursor(Frame.DEFAULT_CURSOR);
	}
	
	public void resetPassword() {
		passwordField.setText("");
	}
	
	public boolean action(Event e, Object arg) {
		// Pressing Enter in any field only flashes the Login button; it does not start a login.
		if ((e.target instanceof TextField)) {
			okButton.flash();
			return true;
		} else if (e.target == okButton) {
			String name, password, host;
			int port;
		
			name = nameField.getText().trim();
			host = hostField.getText();
			password = passwordField.getText();
			
			//check nick, password information
			try {
				// Checks run in this order, and each stops at the first failure with the field at
				// fault focused. The port must parse as an int ("80a" fails, "-1" passes), the
				// trimmed nickname must be non-empty and at most 35 characters, and the password
				// must be non-empty. The host is passed on untrimmed and unchecked.
				port = Integer.parseInt(portField.getText());
			} catch (NumberFormatException ex) {
				portField.requestFocus();
				portField.selectAll();
				(new AlertDialog(this, "Error", "The port number you entered is invalid.  Please re-enter this information.")).setVisible(true);
				return true;
			}
			if (name.length() == 0) {
				nameField.requestFocus();
				nameField.selectAll();
				(new AlertDialog(this, "Note", "You must enter a nickname.  Please re-enter this information.")).setVisible(true);
				return true;
			}
			if (name.length() > 35) {
				// An over-long nickname is cut to its first 34 characters before the alert is
				// shown.
				nameField.setText(name.substring(0, 34));
				nameField.selectAll();
				nameField.requestFocus();
				(new AlertDialog(this, "Note", "Your nickname must 35 characters or less.  Please re-enter this information.")).setVisible(true);
				return true;
			}
			if (password.length() == 0) {
				passwordField.requestFocus();
				passwordField.selectAll();
				(new AlertDialog(this, "Note", "You must enter a password.  Please re-enter this information.")).setVisible(true);
				return true;
			}
			
			try {
				// On success the cursor returns to normal, but the button stays disabled until
				// reset is called.
				okButton.disableMe();
				setCursor(Frame.WAIT_CURSOR);
				chatMaster.login(name, password, host, port);
				setCursor(Frame.DEFAULT_CURSOR);
			} catch (UnknownHostException ex) {
				// UnknownHostException is caught before IOException because it is a subclass; in
				// the other order this handler would never run.
				reset();
				(new AlertDialog(this, "Could not locate the specified host.  Please make sure you are using the correct host name.", ex)).setVisible(true);
			} catch (IOException ex) {
				reset();
				(new AlertDialog(this, "Could not connect to the specified host.  The server may be busy or down, or you may have entered an incorrect host name or port number.", ex)).setVisible(true);
			} catch (Exception ex) {
				reset();
				(new AlertDialog(this, "An unknown error occurred while connecting to the DigiChat Server.  Please report the error to support@vendor.example.", ex)).setVisible(true);
			}
			
			return true;
		}
		
		return super.action(e, arg);
	}

	/**
	 * Disposing of the window quits the whole ChatMaster instead of just closing this frame.
	 */
	public void dispose() {
		chatMaster.quit();
	}
}
