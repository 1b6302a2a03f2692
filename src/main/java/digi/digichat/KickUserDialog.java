/*
 * A confirmation dialog for kicking one user, built, packed and shown by its constructor. Choosing
 * Kick sends a type 8 Message carrying the user's ID through the ChatMaster and then disposes the
 * dialog. Cancel only disposes it.
 */
package digi.digichat;

import digi.awt.DefaultRing;
import digi.awt.ImageButton;
import digi.awt.ShadedDialog;
import digi.awt.ShadedPanel;
import digi.awt.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

// Asks before kicking a user off DigiChat.
public class KickUserDialog extends ShadedDialog {
	private ImageButton kickButton = new ImageButton("Kick", 70, 20),
		cancelButton = new ImageButton("Cancel", 70, 20);
	private ChatMaster chatMaster;
	private User user;

	public KickUserDialog(ChatMaster chatMaster, User user) {
		super(chatMaster.chatFrame, "Kick User", true, false);
		this.chatMaster = chatMaster;
		this.user = user;

		setLayout(new BorderLayout(4, 4));
		Container p = new ShadedPanel(true);
		p.setLayout(new BorderLayout());
		p.add("Center", new WrappingLabel("Kick " + user.name + "?"));
		add("Center", p);
		p = new Panel(new FlowLayout(FlowLayout.RIGHT, 4, 2));
		p.add(cancelButton);
		p.add(new DefaultRing(kickButton));
		add("South", p);

		pack();
		setVisible(true);
	}

	public boolean handleEvent(Event e) {
		switch (e.id) {
			case Event.KEY_PRESS:
				// Return or key code 3 only flashes the Kick button, and Escape only flashes
				// Cancel. The kick itself is sent only from the ACTION_EVENT branch below.
				if (e.key == '\n' || e.key == 3) {
					kickButton.flash();
					return true;
				} else if (e.key == Event.ESCAPE) {
					cancelButton.flash();
					return true;
				}
				break;
			case Event.ACTION_EVENT:
				if (e.target == kickButton) {
					// The kick is addressed by ID alone. The name is used only for the prompt
					// text.
					Message m = new Message((byte) 8);
					m.toUser = user.ID;
					chatMaster.sendMessage(m);
					dispose();
					return true;
				} else if (e.target == cancelButton) {
					dispose();
					return true;
				}
				break;
		}
		// Other events, and key or action events that match neither button, go to ShadedDialog.
		return super.handleEvent(e);
	}
}
