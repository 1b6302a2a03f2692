/*
 * Client side of a chat session, left abstract so the host program can supply images, sounds,
 * browsing, quitting and reset. login() clears the previous site's lists, connects to the code
 * base's host and starts a daemon reader thread. On that thread run() reads Messages, and decode()
 * applies each one to the user, room, banner, icon and word lists and to the chat frame.
 * sendMessage() writes under a lock on the output stream. When the connection ends, run() hides
 * the frame and calls reset().
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.Banner;
import digi.awt.BannerCanvas;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

// The chat client core: the server connection, the site's lists and the user's settings.
public abstract class ChatUser implements DigiChatUser, Runnable {
	public ChatFrame chatFrame;
	public ChatPanel chatPanel;
	public UserList users;
	public RoomList rooms;
	public BannerCanvas banners;
	public User self;
	public Vector icons;
	public Guardian chatWatch, superWatch;
	public int guardianMode;
	public String logoLink = "";
	public boolean kickUsers;
	/**
	 * True while no connection runs: it goes false at login and true again when the reader thread
	 * ends. logout uses it to choose between telling the server and resetting at once.
	 */
	public boolean done = true;
	public URL codeBase;
	protected boolean application;

	// profile and settings
	public String nickname = "", realName = "", url = "", email = "", exitMessage = "", comments = "";
	public int age, gender, iconIndex, scrollSpeed = 2;
	public boolean blockProfile, chatWatchOn = true;
	public Font chatFont = new Font("SansSerif", Font.PLAIN, 12);
	public Color normalColor = Color.black, flaggedColor = Color.red, backColor = Color.white,
		privateColor = new Color(0x0000CC), privateBackColor = new Color(0xFFFFCC);
	public int newUserSound, newMessageSound, flaggedMessSound, privateMessSound, userExitSound;

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public ChatUser(boolean application) {
		this.application = application;
		icons = new Vector();
		chatWatch = new Guardian();
		superWatch = new Guardian();
		users = new UserList(this);
		rooms = new RoomList();
		banners = new BannerCanvas();
	}

	public void login(String nick, URL codeBase, int port) throws IOException {
		this.codeBase = codeBase;
		nickname = nick;
		// forget the last visit's site
		self = null;
		kickUsers = false;
		users.removeAllItems();
		rooms.removeAllRooms();
		banners.banners.removeAllElements();
		icons.removeAllElements();
		chatWatch.removeAllElements();
		superWatch.removeAllElements();
		if (chatPanel != null)
		chatPanel.removeAllMessages();

		socket = new Socket(codeBase.getHost(), port);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		done = false;
		Thread t = new Thread(this, "DigiChat reader");
		t.setDaemon(true);
		t.start();
	}

	// the reader thread: decodes messages until the connection ends
	public void run() {
		// Keeps the stream it started with, so a later login that replaces the field does not
		// switch this thread's stream.
		DataInputStream in = this.in;
		try {
			while (true) {
				Message m = new Message(in);
				// A message that throws is printed and skipped. Only an IOException, such as the
				// end of the stream, ends the loop.
				try {
					decode(m);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
		}
		// Runs once the stream fails or ends: it marks the session over, closes the socket, hides
		// the window and lets the host program reset.
		done = true;
		close();
		if (chatFrame != null)
		chatFrame.setVisible(false);
		reset();
	}

	private void close() {
		try {
			if (socket != null)
			socket.close();
		} catch (IOException e) {
		}
	}

	public void sendMessage(Message m) {
		DataOutputStream out = this.out;
		// Messages sent before the first login are dropped.
		if (out == null)
		return;
		// Locking on the stream keeps writes from different threads from interleaving. A failed
		// write closes the socket, which makes the reader's blocked read fail and run its cleanup.
		synchronized (out) {
			try {
				m.write(out);
			} catch (IOException e) {
				close();
			}
		}
	}

	public void logout() {
		// When connected, a type-9 message goes to the server and cleanup follows when the reader
		// ends. Otherwise reset runs at once.
		if (!done)
		sendMessage(new Message((byte) 9));
		else
		reset();
	}

	public void completeLogin(Message m) {
		chatFrame.show();
		chatPanel.setFont(chatFont);
	}

	// shows a chat line through the chat frame (which may take it for moderation)
	private void show(Message m, int type, String name) {
		// An unknown sender gets no icon, status 0 and no flag. The text is censored first and is
		// then delivered through chatFrame.action, which hands ChatMessages to chatPanel.
		User u = users.getUserFromID(m.fromUser);
		ChatMessage cm = new ChatMessage(censor(m.message == null ? "" : m.message), name,
			(u == null) ? null : users.getIcon(u.icon), (u == null) ? 0 : u.status, u != null && u.flagged, type, m.fromUser);
		if (chatFrame != null)
		chatFrame.action(new Event(chatFrame, Event.ACTION_EVENT, cm), cm);
	}

	private void updateKickButton() {
		if (chatFrame != null)
		chatFrame.updateKickButton();
	}

	private Room makeRoom(Message m) {
		// A null password becomes "", flag bit 256 becomes a boolean, and the upper 16 bits of
		// count are passed on; e.g. 0x00050003 gives 5.
		return new Room(rooms, m.name, m.topic, (m.password == null) ? "" : m.password.toString(), (m.flags & 256) != 0, m.count >> 16);
	}

	private Banner makeBanner(Message m) {
		return new Banner(m.message, m.url, m.name, loadImage("banners/" + m.name, false, 0));
	}

	public void decode(Message m) {
		User u;
		switch (m.type) {
			case 1:
				// self takes this client's own iconIndex, not an icon from the message.
				self = new User(users, m.fromUser, m.name, iconIndex, m.status, false);
				completeLogin(m);
				break;
			case 2:
				new AlertDialog(chatFrame, "Note", m.message).setVisible(true);
				break;
			case 3:
				// A user who is already listed is not added again. The new-user sound does not
				// play for this client's own arrival.
				if (users.getUserFromID(m.fromUser) == null) {
					users.addItem(new User(users, m.fromUser, m.name, m.icon, m.status, (m.flags & 1) != 0), true);
					if (self == null || m.fromUser != self.ID)
					play(newUserSound);
				}
				break;
			case 4:
				if ((u = users.getUserFromID(m.fromUser)) != null) {
					users.removeUser(u);
					updateKickButton();
					play(userExitSound);
				}
				break;
			case 5:
				u = users.getUserFromID(m.fromUser);
				// Flag bit 1 shows the line as type 4, otherwise as type 0. The sound depends on
				// whether the sender is flagged.
				show(m, ((m.flags & 1) != 0) ? 4 : 0, m.name);
				play((u != null && u.flagged) ? flaggedMessSound : newMessageSound);
				break;
			case 6:
				show(m, 1, m.name);
				play(privateMessSound);
				break;
			case 7:
				// A room index out of range leaves the current room unchanged, but any message is
				// still shown.
				if (m.toRoom >= 0 && m.toRoom < rooms.countItems()) {
					Room r = rooms.getUnsortedItem(m.toRoom);
					// a refused change leaves you where you were
					if (r != rooms.getCurrentRoom()) {
						users.removeAllItems();
						updateKickButton();
					}
					rooms.setCurrentRoom(r);
				}
				if (m.message != null)
				show(m, 5, "DigiChat");
				break;
			case 8:
				new AlertDialog(chatFrame, "Note", "You have been kicked from DigiChat by " + m.name + ".").setVisible(true);
				break;
			case 10:
				superWatch.addElement(new BadWord(m.badWord, m.goodWord));
				break;
			case 12:
				show(m, 3, m.name);
				play(newMessageSound);
				break;
			case 32:
				banners.banners.addElement(makeBanner(m));
				banners.repaint();
				break;
			case 33:
				// itemNumber indexes the list directly, here and in the other remove and replace
				// cases. An index out of range throws, and run() drops that message.
				banners.banners.removeElementAt(m.itemNumber);
				banners.repaint();
				break;
			case 34:
				banners.banners.setElementAt(makeBanner(m), m.itemNumber);
				banners.repaint();
				break;
			case 35:
				rooms.addRoom(makeRoom(m));
				break;
			case 36:
				rooms.removeRoom(m.itemNumber);
				break;
			case 37:
				rooms.setRoom(m.itemNumber, makeRoom(m));
				break;
			case 38:
				chatWatch.addElement(new BadWord(m.badWord, m.goodWord));
				break;
			case 39:
				chatWatch.removeElementAt(m.itemNumber);
				break;
			case 40:
				chatWatch.setElementAt(new BadWord(m.badWord, m.goodWord), m.itemNumber);
				break;
			case 42:
				logoLink = (m.url == null) ? "" : m.url;
				break;
			case 43:
				guardianMode = m.status;
				break;
			case 45:
				show(m, 5, m.name);
				break;
			case 46:
				icons.addElement(loadImage("userIcons/" + m.name, false, 0));
				users.repaintList();
				break;
			case 47:
				icons.removeElementAt(m.itemNumber);
				users.repaintList();
				break;
			case 48:
				icons.setElementAt(loadImage("userIcons/" + m.name, false, 0), m.itemNumber);
				users.repaintList();
				break;
		}
	}

	// replaces the ChatWatch words (admin's and site's) when ChatWatch is on
	public String censor(String s) {
		// Censors whenever guardianMode is 0 or 3, whatever chatWatchOn says; with any other mode,
		// only when chatWatchOn is set.
		if (s == null || !(guardianMode == 0 || guardianMode == 3 || chatWatchOn))
		return s;
		return replace(replace(s, superWatch), chatWatch);
	}

	private static String replace(String s, Guardian g) {
		// Each word is applied in turn to the result of the words before it, case-insensitively,
		// left to right and without overlap. E.g. bad "darn" with good "d**n" turns "Darn DARN"
		// into "d**n d**n". Null or empty bad words are skipped, and a null replacement deletes
		// the match.
		for (int i = 0; i < g.size(); i++) {
			BadWord w = g.getBadWord(i);
			int n = (w.badWord == null) ? 0 : w.badWord.length();
			if (n == 0)
			continue;
			StringBuffer b = new StringBuffer();
			for (int j = 0; j < s.length(); ) {
				if (s.regionMatches(true, j, w.badWord, 0, n)) {
					b.append((w.goodWord == null) ? "" : w.goodWord);
					j += n;
				} else
				b.append(s.charAt(j++));
			}
			s = b.toString();
		}
		return s;
	}

	public Image loadImage(String path, boolean wait, int id) {
		try {
			Image im = loadImage(new URL(codeBase, path));
			// With wait set, it waits up to 2000 ms but returns the image whether or not loading
			// finished. A bad URL or an interrupt gives null.
			if (wait && im != null) {
				MediaTracker t = new MediaTracker(banners);
				t.addImage(im, id);
				t.waitForID(id, 2000);
			}
			return im;
		} catch (MalformedURLException e) {
			return null;
		} catch (InterruptedException e) {
			return null;
		}
	}

	// plays sound number n (0: none)
	protected void play(int n) {
		if (n > 0) {
			try {
				// Sound n is sounds/n.au under the code base. Any failure to load or play it is
				// ignored.
				AudioClip c = loadAudioClip(new URL(codeBase, "sounds/" + n + ".au"));
				if (c != null)
				c.play();
			} catch (Exception e) {
			}
		}
	}
}
