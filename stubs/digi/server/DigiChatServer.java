// Stand-in for the DigiChat Server that ChatMaster logs in to: keeps one site in memory and
// speaks the Message wire format (see the type list at the top of digi/digichat/Message.java).
package digi.server;

import digi.digichat.Message;
import digi.util.Password;

import java.io.*;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class DigiChatServer implements Runnable {
	// the add types of the lists, the permission a change needs, and the lists themselves:
	// banners, rooms, site ChatWatch words, icons, DigiPost, ChatMonitors, bans, allowed hosts
	private static final int[] BASE = {32, 35, 38, 46, 55, 70, 90, 93};
	private static final int[] BIT = {0x20, 0x08, 0x10, 0x40, 0x80, 0x04, 0x100, 0x4000};
	private Vector[] lists = new Vector[8];
	private Vector rooms, adminWords = new Vector(), users = new Vector(), all = new Vector();
	private ServerSocket server;
	private String name, password, logoLink = "http://localhost/";
	private int defaultRoom, defaultIcon, guardianMode = 1, siteFlags = 0x101, nextID = 1;
	private Message spamMode = new Message((byte) 58);

	// one connection; a logged-in user once name is set
	class Conn extends Thread {
		Socket s;
		DataOutputStream out;
		String name;
		int ID, icon, status, perm;
		Message room;

		Conn(Socket s) {
			this.s = s;
			setDaemon(true);
		}

		public void run() {
			try {
				out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				while (true) {
					Message m = new Message(in);
					if (name != null)
					handle(this, m);
					else if (m.type == 30)
					login(this, m);
					else
					break;
				}
			} catch (Exception e) {
			}
			drop(this);
		}
	}

	public DigiChatServer(int port, String name, String password, String[] words) throws IOException {
		this.name = name;
		this.password = password;
		for (int i = 0; i < 8; i++)
		lists[i] = new Vector();
		rooms = lists[1];
		Message m = new Message((byte) 35);
		m.name = "Lobby";
		m.topic = "";
		rooms.addElement(m);
		spamMode.count = 60;
		for (int i = 0; words != null && i < words.length; i++) {
			int x = words[i].indexOf('=');
			m = new Message((byte) 10);
			m.badWord = (x < 0) ? words[i] : words[i].substring(0, x);
			m.goodWord = (x < 0) ? "" : words[i].substring(x + 1);
			adminWords.addElement(m);
		}
		server = new ServerSocket(port);
	}

	public void start() {
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		try {
			while (true) {
				Conn c = new Conn(server.accept());
				all.addElement(c);
				c.start();
			}
		} catch (IOException e) {
		}
	}

	public synchronized void close() {
		try {
			server.close();
		} catch (IOException e) {
		}
		for (int i = all.size() - 1; i >= 0; i--)
		shut((Conn) all.elementAt(i));
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: java digi.server.DigiChatServer PORT NAME PASSWORD [bad=good ...]");
			System.exit(1);
		}
		String[] words = new String[args.length - 3];
		System.arraycopy(args, 3, words, 0, words.length);
		DigiChatServer s = new DigiChatServer(Integer.parseInt(args[0]), args[1], args[2], words);
		s.start();
		System.out.println("DigiChat Server stand-in listening on port " + s.server.getLocalPort());
		Thread.currentThread().join();
	}

	private static String pw(Password p) {
		return (p == null) ? "" : p.toString();
	}

	private static Message msg(int type, int fromUser, String name) {
		Message m = new Message((byte) type);
		m.fromUser = fromUser;
		m.name = name;
		return m;
	}

	// copies every field but the type
	private static Message set(Message d, Message s) {
		d.flags = s.flags;
		d.status = s.status;
		d.count = s.count;
		d.icon = s.icon;
		d.toRoom = s.toRoom;
		d.toUser = s.toUser;
		d.fromUser = s.fromUser;
		d.name = s.name;
		d.message = s.message;
		d.url = s.url;
		d.topic = s.topic;
		d.badWord = s.badWord;
		d.goodWord = s.goodWord;
		d.password = s.password;
		d.oldPassword = s.oldPassword;
		return d;
	}

	private void send(Conn c, Message m) {
		synchronized (c.out) {
			try {
				m.write(c.out);
			} catch (IOException e) {
				shut(c);
			}
		}
	}

	private void shut(Conn c) {
		try {
			c.s.close();
		} catch (IOException e) {
		}
	}

	private Conn find(int ID) {
		for (int i = 0; i < users.size(); i++)
		if (((Conn) users.elementAt(i)).ID == ID)
		return (Conn) users.elementAt(i);
		return null;
	}

	// to the users of room (all logged-in users when null) holding one of the bits of mask
	// (any when 0), but not to except
	private void toRoom(Message room, int mask, Conn except, Message m) {
		for (int i = 0; i < users.size(); i++) {
			Conn c = (Conn) users.elementAt(i);
			if ((room == null || c.room == room) && (mask == 0 || (c.perm & mask) != 0) && c != except)
			send(c, m);
		}
	}

	private void sendList(Conn c, int g) {
		for (int i = 0; i < lists[g].size(); i++)
		send(c, (Message) lists[g].elementAt(i));
	}

	private void refuse(Conn c, String why) {
		Message m = new Message((byte) 2);
		m.message = why;
		send(c, m);
		shut(c);
	}

	private synchronized void login(Conn c, Message m) {
		String host = c.s.getInetAddress().getHostAddress(), pass = null;
		int perm = 0x7FFF, i;
		boolean master = name.equalsIgnoreCase(m.name);
		if (master)
		pass = password;
		else
		for (i = 0; i < lists[5].size(); i++) {
			Message a = (Message) lists[5].elementAt(i);
			if (a.name.equalsIgnoreCase(m.name)) {
				pass = pw(a.password);
				perm = a.flags;
				break;
			}
		}
		if (pass == null) {
			refuse(c, "There is no ChatMaster account named " + m.name + ".");
			return;
		}
		if (!pass.equals(pw(m.password))) {
			refuse(c, "The password you entered is incorrect.");
			return;
		}
		for (i = 0; i < lists[6].size(); i++) {
			Message b = (Message) lists[6].elementAt(i);
			if ((b.flags & 0x01) == 0 && b.name != null && b.name.length() > 0
					&& (host.indexOf(b.name) >= 0 || c.s.getInetAddress().getHostName().indexOf(b.name) >= 0)) {
				refuse(c, "You are not allowed to connect from " + host + ".");
				return;
			}
		}
		for (i = 0; i < users.size(); i++)
		if (((Conn) users.elementAt(i)).name.equalsIgnoreCase(m.name)) {
			refuse(c, "The name " + m.name + " is already logged in.");
			return;
		}
		c.name = m.name;
		c.icon = m.icon;
		c.perm = perm;
		c.status = master ? 0x01 : 0;
		c.ID = nextID++;
		users.addElement(c);
		Message r = new Message((byte) 73);
		r.flags = perm;
		send(c, r);
		r = new Message((byte) 41);
		r.flags = siteFlags;
		send(c, r);
		r = new Message((byte) 42);
		r.url = logoLink;
		send(c, r);
		r = new Message((byte) 43);
		r.status = guardianMode;
		send(c, r);
		for (i = 0; i < rooms.size(); i++) {
			r = set(new Message((byte) 35), (Message) rooms.elementAt(i));
			r.flags = (i == defaultRoom ? 1 : 0) | (r.flags & 256);
			send(c, r);
		}
		r = new Message((byte) 50);
		r.itemNumber = defaultRoom;
		send(c, r);
		sendList(c, 3);
		r = new Message((byte) 51);
		r.itemNumber = defaultIcon;
		send(c, r);
		sendList(c, 0);
		for (i = 0; i < adminWords.size(); i++)
		send(c, (Message) adminWords.elementAt(i));
		sendList(c, 2);
		for (i = 4; i < 8; i++)
		if ((perm & BIT[i]) != 0) {
			sendList(c, i);
			if (i == 4)
			send(c, spamMode);
		}
		r = msg(1, c.ID, c.name);
		r.status = c.status;
		send(c, r);
		enter(c, (Message) rooms.elementAt(defaultRoom));
	}

	private void enter(Conn c, Message room) {
		c.room = room;
		Message m = new Message((byte) 7);
		m.toRoom = rooms.indexOf(room);
		send(c, m);
		for (int i = 0; i < users.size(); i++) {
			Conn u = (Conn) users.elementAt(i);
			if (u.room == room)
			send(c, user(u));
		}
		toRoom(room, 0, c, user(c));
	}

	private Message user(Conn u) {
		Message m = msg(3, u.ID, u.name);
		m.icon = u.icon;
		m.status = u.status;
		return m;
	}

	private void leave(Conn c) {
		Message room = c.room;
		c.room = null;
		toRoom(room, 0, c, msg(4, c.ID, null));
	}

	private synchronized void drop(Conn c) {
		if (users.removeElement(c))
		leave(c);
		all.removeElement(c);
		shut(c);
	}

	private synchronized void handle(Conn c, Message m) {
		int t = m.type, g, n = m.itemNumber, i;
		Message r;
		for (g = 7; g >= 0 && (t < BASE[g] || t > BASE[g] + 2); g--)
		;
		int need = (g >= 0) ? BIT[g] : t == 50 ? 0x08 : t == 43 ? 0x10 : t == 41 || t == 42 ? 0x800
				: t == 51 ? 0x40 : t == 52 ? 0x400 : t == 58 ? 0x80 : t == 8 ? 0x02 : t == 12 ? 0x3000 : 0;
		if (need != 0 && (c.perm & need) == 0)
		return;
		if (g >= 0) {
			Vector l = lists[g];
			int op = t - BASE[g];
			if (g >= 5 && op > 0)
			op = 3 - op;
			if (op == 0) {
				l.addElement(set(new Message((byte) BASE[g]), m));
				n = l.size() - 1;
			} else if (n < 0 || n >= l.size() || (op == 1 && l == rooms && l.size() == 1)) {
				return;
			} else if (op == 2) {
				r = (Message) l.elementAt(n);
				if (m.password == null)
				m.password = r.password;
				set(r, m);
			} else {
				r = (Message) l.elementAt(n);
				l.removeElementAt(n);
				if (l == rooms) {
					if (defaultRoom >= n && defaultRoom > 0)
					defaultRoom--;
					toRoom(null, 0, null, m);
					for (i = 0; i < users.size(); i++)
					if (((Conn) users.elementAt(i)).room == r)
					enter((Conn) users.elementAt(i), (Message) rooms.elementAt(defaultRoom));
					return;
				}
			}
			if (l == rooms && op != 1 && (m.flags & 1) != 0)
			defaultRoom = n;
			toRoom(null, g >= 4 ? BIT[g] : 0, null, m);
			return;
		}
		switch (t) {
			case 41:
				siteFlags = m.flags = (m.flags & 0x07) | (siteFlags & 0x100);
				break;
			case 42:
				logoLink = m.url;
				break;
			case 43:
				guardianMode = m.status;
				break;
			case 50:
				if (n < 0 || n >= rooms.size())
				return;
				defaultRoom = n;
				break;
			case 51:
				defaultIcon = n;
				break;
			case 58:
				set(spamMode, m);
				toRoom(null, 0x80, null, m);
				return;
			case 52:
				r = new Message((byte) 53);
				if ((c.status & 0x01) != 0) {
					if (password.equals(pw(m.oldPassword))) {
						password = pw(m.password);
						r.flags = 1;
					}
				} else
				for (i = 0; i < lists[5].size(); i++) {
					Message a = (Message) lists[5].elementAt(i);
					if (a.name.equalsIgnoreCase(c.name) && pw(a.password).equals(pw(m.oldPassword))) {
						a.password = m.password;
						r.flags = 1;
					}
				}
				send(c, r);
				return;
			case 5:
				m.fromUser = c.ID;
				m.name = c.name;
				if ((c.room.flags & 256) == 0)
				toRoom(c.room, 0, null, m);
				else if ((c.perm & 0x3000) == 0)
				toRoom(c.room, 0x3000, c, m);
				else {
					m.type = 12;
					toRoom(c.room, 0, null, m);
				}
				return;
			case 6:
				Conn to = find(m.toUser);
				m.fromUser = c.ID;
				m.name = c.name;
				if (to != null)
				send(to, m);
				return;
			case 12:
				if (m.fromUser == 0)
				m.fromUser = c.ID;
				Conn f = find(m.fromUser);
				m.name = (f == null ? c : f).name;
				if (m.toUser > 0) {
					if ((f = find(m.toUser)) != null)
					send(f, m);
				} else
				toRoom(c.room, m.toUser == -2 ? 0x1000 : 0, null, m);
				return;
			case 45:
				m.name = c.name;
				if (m.toRoom == -1)
				toRoom(null, 0, null, m);
				else if (m.toRoom >= 0 && m.toRoom < rooms.size())
				toRoom((Message) rooms.elementAt(m.toRoom), 0, null, m);
				return;
			case 7:
				if (m.toRoom < 0 || m.toRoom >= rooms.size())
				return;
				r = (Message) rooms.elementAt(m.toRoom);
				int max = r.count >> 16, in = 0;
				for (i = 0; i < users.size(); i++)
				if (((Conn) users.elementAt(i)).room == r)
				in++;
				String why = null;
				if (pw(r.password).length() > 0 && !pw(r.password).equals(pw(m.password)) && (c.status & 0x01) == 0)
				why = "Sorry, the password is incorrect.";
				else if (max > 0 && in >= max)
				why = "Sorry, the room " + r.name + " is full.";
				if (why != null) {
					m = new Message((byte) 7);
					m.toRoom = rooms.indexOf(c.room);
					m.message = why;
					send(c, m);
				} else {
					leave(c);
					enter(c, r);
				}
				return;
			case 8:
				Conn k = find(m.toUser);
				if (k != null && (k.status & 0x01) == 0) {
					send(k, msg(8, c.ID, c.name));
					drop(k);
				}
				return;
			case 9:
				drop(c);
			default:
				return;
		}
		toRoom(null, 0, null, m);
	}
}
