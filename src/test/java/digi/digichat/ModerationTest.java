/*
 * Each test starts a fresh server and logs in admin, who gets the full permission set. Admin then
 * creates and logs in the ChatMonitor mon with no permissions, so both ChatMasters see each other
 * in the Lobby. The tests act as a user would, through buttons, menu items and list picks on the
 * event thread, or send Messages straight to the server. They then poll until the expected lines,
 * dialogs and list contents appear on each side.
 */
package digi.digichat;

import static org.junit.Assert.*;

import digi.awt.ImageButton;

import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;

import org.junit.Before;
import org.junit.Test;

/** Kicking a user, sending a broadcast and moderating a room, through ChatMaster and the stand-in. */
public class ModerationTest {
	/**
	 * admin is the server's master account; mon holds permissions 0.
	 */
	ChatMaster admin, mon;

	@Before
	public void setUp() throws Exception {
		Site.start();
		admin = Site.login("admin", "secret");
		mon = Site.monitor(admin, "mon", 0);
	}

	/**
	 * True when u's chat panel holds a line with exactly this text, type and sender. Callers poll
	 * it through waitFor because lines arrive from the server asynchronously.
	 */
	private static boolean shows(ChatUser u, String text, int type, String name) {
		for (int i = 0; i < u.chatPanel.getMessageCount(); i++) {
			ChatMessage m = u.chatPanel.getMessage(i);
			if (m.text.equals(text) && m.type == type && m.name.equals(name)) return true;
		}
		return false;
	}

	/** Chooses a row the way a click on MultiList does. */
	private static void pick(ChatUser u, User user) throws Exception {
		// The user must be listed first, or the loop finds no row to pick.
		Site.waitFor(() -> u.users.getUserFromID(user.ID) != null);
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < u.users.countItems(); i++)
				if (((User) u.users.getItem(i)).ID == user.ID) {
					// select only marks the row; the LIST_SELECT event carrying the row index is
					// what the panel reacts to, for example by turning the kick button on or off.
					u.users.select(i);
					u.users.postEvent(new Event(u.users, Event.LIST_SELECT, i));
				}
		});
	}

	/** Adds a second room and moves both users there when asked. */
	private void room(int flags, ChatMaster... movers) throws Exception {
		// Type 35 adds a room on the server. Flag 256 marks it as moderated, which the server
		// checks when it routes chat lines.
		Message m = new Message((byte) 35);
		m.name = "Annex";
		m.flags = flags;
		admin.sendMessage(m);
		// Both clients must list Annex before anyone moves, because its index 1 (after the Lobby
		// at 0) is used below.
		Site.waitFor(() -> admin.rooms.countItems() > 1 && mon.rooms.countItems() > 1);
		for (ChatMaster c : movers) {
			m = new Message((byte) 7);
			m.toRoom = 1;
			c.sendMessage(m);
			Site.waitFor(() -> c.rooms.getCurrentRoom().name.equals("Annex") && c.users.getUserFromID(c.self.ID) != null);
		}
	}

	@Test
	public void kickDisconnectsTheUserAndOnlyAKickerMayKick() throws Exception {
		ImageButton kick = admin.chatFrame.usersPanel.kickUserButton, login = (ImageButton) Site.get(Site.get(mon, "loginFrame"), "okButton");
		// A mouse move over the kick button puts its help text in the help label.
		EventQueue.invokeAndWait(() -> admin.chatFrame.handleEvent(new Event(kick, Event.MOUSE_MOVE, null)));
		assertEquals("Choose a user in the list above to kick.", admin.chatFrame.helpLabel.getText());
		// mon has no kick right and admin may not kick itself; only picking another user turns the
		// button on.
		pick(mon, mon.self);
		assertFalse(mon.chatFrame.usersPanel.kickUserButton.amIEnabled());
		pick(admin, admin.self);
		assertFalse(kick.amIEnabled());
		pick(admin, mon.self);
		assertTrue(kick.amIEnabled());

		Site.click(kick);
		Dialog d = Site.dialog("Kick User");
		Site.click(Site.get(d, "cancelButton"));
		Site.waitFor(() -> !d.isShowing());
		// After Cancel, mon must still be connected, which a line from admin reaching mon proves.
		Message m = new Message((byte) 5);
		m.message = "still here";
		admin.sendMessage(m);
		Site.waitFor(() -> shows(mon, "still here", 0, "admin"));

		// Disabling mon's login button lets the wait below show that the kick gives the login
		// window back.
		login.disableMe();
		Site.click(kick);
		Site.click(Site.get(Site.dialog("Kick User"), "kickButton"));
		// The note shows on mon's side: the server sends the kick to mon and then drops the
		// connection.
		assertTrue(Site.closeNote("Note").contains("kicked from DigiChat by admin"));
		Site.waitFor(() -> mon.done && login.amIEnabled() && !mon.chatFrame.isShowing());
		// admin's list loses mon once the server announces that mon left. With nobody chosen, the
		// kick button goes off.
		Site.waitFor(() -> admin.users.getUserFromID(mon.self.ID) == null);
		assertFalse(kick.amIEnabled());
	}

	@Test
	public void broadcastReachesTheChosenRoomOnly() throws Exception {
		// Only mon moves to Annex; admin stays in the Lobby.
		room(0, mon);
		Object item = Site.get(admin.chatFrame, "broadcastItem");
		EventQueue.invokeLater(() -> admin.chatFrame.action(new Event(item, Event.ACTION_EVENT, null), null));
		Dialog d = Site.dialog("Send Chat Broadcast");
		Choice c = (Choice) Site.get(d, "choice");
		// ALL ROOMS comes first, then Lobby and Annex. The preselected entry is the Lobby, admin's
		// room.
		assertEquals(3, c.getItemCount());
		assertEquals("ALL ROOMS", c.getItem(0));
		assertEquals("Annex", c.getItem(2));
		assertEquals(1, c.getSelectedIndex());
		Site.click(Site.get(d, "sendButton"));
		assertTrue(Site.closeNote("Note").contains("must enter a message"));

		c.select(2);
		Site.setText(d, "text", " to the other room ");
		Site.click(Site.get(d, "sendButton"));
		// The text arrives trimmed. admin, in the Lobby, must not get it, which the count of one
		// line below confirms.
		Site.waitFor(() -> shows(mon, "to the other room", 5, "admin"));
		admin.broadcast("admin", "to all", 0);
		Site.waitFor(() -> shows(admin, "to all", 5, "admin") && shows(mon, "to all", 5, "admin"));
		// Only the broadcast to all rooms reached admin.
		assertEquals(1, admin.chatPanel.getMessageCount());
	}

	@Test
	public void moderatedLineGoesToTheModeratorWhoRepliesPrivately() throws Exception {
		// Both users move, so admin is in the moderated room where mon speaks.
		room(256, admin, mon);
		Site.waitFor(() -> admin.users.getUserFromID(mon.self.ID) != null);
		Message m = new Message((byte) 5);
		m.message = "may I speak?";
		// mon holds neither moderation bit in 0x3000, so the server sends the line only to users
		// holding one of them, not to the whole room. admin's client shows it in Moderator
		// Controls.
		mon.sendMessage(m);
		Dialog d = Site.dialog("Moderator Controls");
		assertTrue(Site.texts(d).contains("may I speak?"));
		Site.setText(d, "replyText", "yes, darn it");
		Site.click(Site.get(d, "replyOneButton"));
		// The reply arrives as a private line of type 1, with darn turned into dang by the pair
		// darn=dang given at server start.
		Site.waitFor(() -> shows(mon, "yes, dang it", 1, "admin"));
		// The moderated line never shows as a normal line in either chat panel.
		for (ChatUser u : new ChatUser[] {admin, mon})
			assertFalse(shows(u, "may I speak?", 0, "mon"));
	}
}
