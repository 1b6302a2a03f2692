package digi.digichat;

import digi.util.Password;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message between ChatMaster and the DigiChat Server.  The fields a type
 * uses are given beside it; the others keep their defaults.
 *
 *  1 login accepted (server): fromUser your ID, status your user status, name
 *  2 login refused (server): message the reason; the server then closes
 *  3 user in your room (server): fromUser, name, icon, status, flags 0x01 flagged
 *  4 user left your room (server): fromUser
 *  5 chat line: message, flags 0x01 an action; from the server also fromUser, name
 *  6 private message: toUser, message; from the server fromUser, name, message
 *  7 change room: toRoom, password; from the server toRoom the room you are in,
 *    message a note when the change was refused
 *  8 kick: toUser; from the server you were kicked by name, then it closes
 *  9 logout; the server closes
 * 10 the admin's ChatWatch word (server): badWord, goodWord
 * 12 moderated message: toUser (0 the room, -2 its guest speakers, else a user's ID),
 *    fromUser the original's sender (0 yourself), message; from the server fromUser, name
 * 30 login: name, password, icon
 * 32/33/34 banner add/remove/change: name (file name), url, message (site name)
 * 35/36/37 room add/remove/change: name, topic, password, flags (1 default,
 *    256 moderated), count maxUsers << 16
 * 38/39/40 ChatWatch word add/remove/change: badWord, goodWord
 * 41 site flags: flags 0x01 accept, 0x02 transcripts, 0x04 no timeout, 0x100 moderated rooms allowed
 * 42 logo link: url
 * 43 ChatWatch mode: status (0 always on, 1 on by default, 2 off by default, 3 locked on)
 * 45 broadcast: toRoom (-1 all rooms), message; from the server name
 * 46/47/48 icon add/remove/change: name (file name)
 * 49 end of a save
 * 50 default room, 51 default icon: itemNumber
 * 52 change password: password, oldPassword; 53 its answer: flags > 0 done
 * 55/56/57 DigiPost add/remove/change: name, message, icon
 * 58 DigiPost mode: status (0 seconds, 1 minutes), count the period, flags 1 random
 * 70/71/72 ChatMonitor add/change/remove: name, password, flags (permissions)
 * 73 own permissions: flags
 * 87 incompatible server: status its version
 * 90/91/92 ban add/change/remove: name (IP/host), flags 0x01 allow
 * 93/94/95 allowed host add/change/remove: name
 * Changes and removals carry itemNumber, the item's place in the server's list.
 */
public class Message {
	public byte type;
	public int flags, status, count, icon, itemNumber, toRoom, toUser, fromUser;
	public String name, message, url, topic, badWord, goodWord;
	public Password password, oldPassword;

	public Message(byte type) {
		this.type = type;
	}

	/**
	 * Reads the fields in exactly the order write() puts them, so the two must change together.
	 * The fixed part is 1 + 8 * 4 = 33 bytes, and each of the eight strings takes at least one
	 * more byte.
	 */
	public Message(DataInputStream in) throws IOException {
		type = in.readByte();
		flags = in.readInt();
		status = in.readInt();
		count = in.readInt();
		icon = in.readInt();
		itemNumber = in.readInt();
		toRoom = in.readInt();
		toUser = in.readInt();
		fromUser = in.readInt();
		name = readString(in);
		message = readString(in);
		url = readString(in);
		topic = readString(in);
		badWord = readString(in);
		goodWord = readString(in);
		String s = readString(in);
		// A null on the wire stays null here; only a present string becomes a Password.
		password = (s == null) ? null : new Password(s);
		s = readString(in);
		oldPassword = (s == null) ? null : new Password(s);
	}

	/**
	 * Locks this Message, not out.
	 */
	public synchronized void write(DataOutputStream out) throws IOException {
		out.writeByte(type);
		out.writeInt(flags);
		out.writeInt(status);
		out.writeInt(count);
		out.writeInt(icon);
		out.writeInt(itemNumber);
		out.writeInt(toRoom);
		out.writeInt(toUser);
		out.writeInt(fromUser);
		writeString(out, name);
		writeString(out, message);
		writeString(out, url);
		writeString(out, topic);
		writeString(out, badWord);
		writeString(out, goodWord);
		writeString(out, (password == null) ? null : password.toString());
		writeString(out, (oldPassword == null) ? null : oldPassword.toString());
		// Flushes so each message leaves at once rather than waiting for a full buffer.
		out.flush();
	}

	/**
	 * Each string is a presence boolean, then writeUTF data only if present. A null costs 1 byte,
	 * and "hi" costs 1 + 2 + 2 = 5.
	 */
	private static String readString(DataInputStream in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeBoolean(s != null);
		if (s != null)
		out.writeUTF(s);
	}
}
