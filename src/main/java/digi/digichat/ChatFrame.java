/*
 * Builds the chat window around a ChatUser and turns its AWT events into chat actions. The
 * constructor makes the ChatPanel and stores it in chatUser, which later clears the panel and sets
 * its font. action() adds incoming ChatMessages to the panel, sends typed text and opens clicked
 * banners. handleEvent asks for room changes, keeps the kick button and the help line current, and
 * logs out when the window closes.
 */
package digi.digichat;

import digi.awt.Banner;
import digi.awt.ShadedFrame;
import digi.util.Helpable;
import digi.util.Password;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;

// The chat window: banners, chat, rooms, users, a field to type in and a help line.
public class ChatFrame extends ShadedFrame implements Helpable {
	protected ChatUser chatUser;
	protected UsersPanel usersPanel;
	protected ChatPanel chatPanel;
	protected TextField textField = new TextField();
	protected Label helpLabel = new Label("");
	/**
	 * Set on the first show, so later shows keep whatever size the window has by then.
	 */
	private boolean sized = false;

	public ChatFrame(String title, ChatUser chatUser) {
		super(title);
		this.chatUser = chatUser;
		chatPanel = chatUser.chatPanel = new ChatPanel(chatUser, 100);
		chatPanel.setFont(chatUser.chatFont);
		usersPanel = new UsersPanel(chatUser.users);
		chatUser.rooms.resize(160, 120);
		chatUser.users.resize(160, 160);

		setLayout(new BorderLayout(4, 4));
		add("North", chatUser.banners);
		add("Center", chatPanel);
		Panel p = new Panel(new GridLayout(2, 1, 0, 4));
		p.add(chatUser.rooms);
		p.add(usersPanel);
		add("East", p);
		p = new Panel(new BorderLayout());
		p.add("Center", textField);
		p.add("South", helpLabel);
		add("South", p);
	}

	public void show() {
		if (!sized) {
			sized = true;
			pack();
			// The 640x480 size replaces the packed size, and only on the first show.
			resize(640, 480);
		}
		super.show();
		textField.requestFocus();
	}

	// the Kick button is on when a user who may be kicked is chosen
	public void updateKickButton() {
		User u = (User) chatUser.users.getSelectedItem();
		// Needs kick permission, a chosen user, and a clear lowest status bit on that user.
		if (chatUser.kickUsers && u != null && (u.status & 0x01) == 0)
		usersPanel.kickUserButton.enableMe();
		else
		usersPanel.kickUserButton.disableMe();
	}

	public boolean action(Event e, Object arg) {
		if (arg instanceof ChatMessage) {
			ChatMessage m = (ChatMessage) arg;
			// ChatUser delivers incoming lines as action events that carry a ChatMessage.
			chatPanel.addMessage(m.text, m.name, m.icon, m.type, m.status, m.flagged, m.fromUser);
			return true;
		} else if (e.target == textField) {
			String s = textField.getText().trim();
			// Type 5 carries the typed text. A blank entry sends nothing, but the field is still
			// cleared.
			if (s.length() > 0) {
				Message m = new Message((byte) 5);
				m.message = s;
				chatUser.sendMessage(m);
			}
			textField.setText("");
			return true;
		} else if (e.target == chatUser.banners && arg instanceof Banner) {
			try {
				chatUser.openURL(new URL(((Banner) arg).url), "_blank");
			} catch (MalformedURLException ex) {
			}
			return true;
		}
		return super.action(e, arg);
	}

	public boolean handleEvent(Event e) {
		switch (e.id) {
			case Event.LIST_SELECT:
				if (e.target == chatUser.users) {
					updateKickButton();
					return true;
				} else if (e.target == chatUser.rooms) {
					Room r = (Room) chatUser.rooms.getSelectedItem();
					// Choosing the current room does nothing. The request carries the room's
					// unsorted index and its password, and the list's current room changes only
					// when ChatUser.decode handles the server's type-7 reply.
					if (r != null && r != chatUser.rooms.getCurrentRoom()) {
						Message m = new Message((byte) 7);
						m.toRoom = chatUser.rooms.unsortedIndex(r);
						m.password = new Password(r.password);
						chatUser.sendMessage(m);
					}
					return true;
				}
				break;
			case Event.MOUSE_ENTER:
			case Event.MOUSE_MOVE:
				String s = getHelpString(e.target);
				if (s == null)
				s = "";
				if (!s.equals(helpLabel.getText()))
				helpLabel.setText(s);
				// Returns false, so the mouse event is not marked as handled.
				return false;
			case Event.WINDOW_DESTROY:
				chatUser.logout();
				return true;
		}
		return super.handleEvent(e);
	}

	private static boolean within(Object target, Component c) {
		// Walks up the parent chain from target. A target that is not a Component is never within
		// c.
		for (Component p = (target instanceof Component) ? (Component) target : null; p != null; p = p.getParent()) {
			if (p == c)
			return true;
		}
		return false;
	}

	public String getHelpString(Object target) {
		// The order matters. Anything inside the chat panel takes the panel's help. The users and
		// rooms lists fall back to a general line when they offer none. A target that matches
		// nothing gives null, which handleEvent shows as an empty line.
		String s = null;
		if (within(target, chatPanel))
		s = chatPanel.getHelpString(target);
		else if (target == chatUser.banners)
		s = chatUser.banners.getHelpString(target);
		else if (within(target, chatUser.users))
		s = ((s = chatUser.users.getHelpString(target)) != null) ? s : "The users in your room.";
		else if (within(target, chatUser.rooms))
		s = ((s = chatUser.rooms.getHelpString(target)) != null) ? s : "The rooms of this site.  Click a room to go to it.";
		else if (target == textField)
		s = "Type a message here and press Return to send it to your room.";
		else if (target == usersPanel.kickUserButton)
		s = (chatUser.users.getSelectedItem() == null) ? "Choose a user in the list above to kick." : "You do not have permission to kick users.";
		return s;
	}
}
