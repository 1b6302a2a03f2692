/*
 * Runs the ChatMaster as a standalone program. It loads saved preferences, opens the chat and
 * login frames, and logs in with the entered credentials. As messages arrive in decode, it keeps
 * local copies of server-managed lists and settings up to date. Preferences are written after each
 * completed login and read back at startup in the same field order. The options dialog and its
 * panels read values from the protected fields here and stage changes in them, and quit and reset
 * together decide whether closing the window or a failed connection ends the process.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.util.FileUtility;
import digi.util.Password;

import edu.stanford.ejalbert.BrowserLauncher;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Vector;

import sun.applet.AppletAudioClip;

public final class ChatMaster extends ChatUser implements Broadcaster, DigiChatUser {
	private boolean quitting = false;
	public static final String prefsFileName = "Preferences";
	/**
	 * Settings are kept in DigiChatSettings/ChatMaster under the directory the program was started
	 * from.
	 */
	public final File settingsPath = new File(System.getProperty("user.dir") + File.separator + "DigiChatSettings", "ChatMaster");

	//options
	protected Vector iconNames = new Vector();
	protected Vector spamList = new Vector();
	protected Vector allowDenyList = new Vector();
	protected Vector permissionsList = new Vector();
	protected Vector hostsList = new Vector();
	private CMLoginFrame loginFrame;
	protected CMOptionsDialog optionsFrame = null;
	protected int defaultIcon;
	protected int defaultRoom;
	/**
	 * The new* fields hold values staged by the preference panels until
	 * CMOptionsDialog.processChanges sends or applies them.
	 */
	protected int newDefaultRoom;
	protected int newDefaultIcon;
	protected int newGuardianMode;
	/**
	 * Permission bits set from message type 73; the options dialog and its panels test them to
	 * decide which settings to offer.
	 */
	protected int permissions;
	protected boolean transcriptsOn,
		acceptConnections,
		changePassword,
		allowModerated,
		disableTimeout,
		spamRandom;
	protected int port,
		spamMode,
		spamPeriod;
	protected String oldPassword,
		newPassword;
	protected String hostName = "",
		newLogoLink;
	
	public static void main(String[] args) {
		Compiler.disable();
		new ChatMaster(args);
	}

	public ChatMaster(String[] args) {
		super(true);
		
		// Preferences are read before the frames are built so the login frame can pre-fill the
		// stored nickname, host and port.
		readPreferences();
		
		banners.setHelpString("This DigiChat site is sponsored by ");
		
		chatFrame = new CMChatFrame(this);
		loginFrame = new CMLoginFrame(this);
	}
	
	public void savePreferences() {
		// Writes to a temporary file first and then replaces the old file, so a failure while
		// writing leaves the previous preferences in place.
		File tmp = FileUtility.makeTempFile(settingsPath, prefsFileName, ".digi");
		
		if (!settingsPath.exists()) {
			settingsPath.mkdirs();
		}
		
		try {
			RandomAccessFile raf = new RandomAccessFile(tmp, "rw");
			
			// The field order and types here must match readPreferences exactly; a field added to
			// one must be added to the other at the same position.
			raf.writeInt(port);
			raf.writeUTF(nickname);
			raf.writeUTF(hostName);
			raf.writeUTF(realName);
			raf.writeUTF(url);
			raf.writeUTF(email);
			raf.writeUTF(exitMessage);
			raf.writeUTF(comments);
			raf.writeShort(age);
			raf.writeShort(gender);
			raf.writeShort(iconIndex);
			raf.writeShort(scrollSpeed);
			raf.writeBoolean(blockProfile);
			raf.writeBoolean(chatWatchOn);
			raf.writeUTF(chatFont.getName());
			raf.writeShort(chatFont.getStyle());
			raf.writeShort(chatFont.getSize());
			raf.writeInt(normalColor.getRGB());
			raf.writeInt(flaggedColor.getRGB());
			raf.writeInt(backColor.getRGB());
			raf.writeInt(privateColor.getRGB());
			raf.writeInt(privateBackColor.getRGB());
			raf.writeShort(newUserSound);
			raf.writeShort(newMessageSound);
			raf.writeShort(flaggedMessSound);
			raf.writeShort(privateMessSound);
			raf.writeShort(userExitSound);
			
			raf.close();
				
			File f = new File(settingsPath, prefsFileName + ".digi");
			if (f.exists())
			f.delete();
			
			tmp.renameTo(f);
		} catch (IOException e) {
			tmp.delete();
			(new AlertDialog(chatFrame, "Could not save preferences file.", e)).setVisible(true);
		}
	
	}
	
	public void readPreferences() {
		try {
			File f = new File(settingsPath, prefsFileName + ".digi");
			
			// With no file, the fields keep the values they already had.
			if (!f.exists())
			return;
			
			RandomAccessFile raf = new RandomAccessFile(f, "r");
			
			port = raf.readInt();
			nickname = raf.readUTF();
			hostName = raf.readUTF();
			realName = raf.readUTF();
			url = raf.readUTF();
			email = raf.readUTF();
			exitMessage = raf.readUTF();
			comments = raf.readUTF();
			age = raf.readShort();
			gender = raf.readShort();
			iconIndex = raf.readShort();
			scrollSpeed = raf.readShort();
			blockProfile = raf.readBoolean();
			chatWatchOn = raf.readBoolean();

			String name = raf.readUTF();
			short style = raf.readShort();
			short size = raf.readShort();
			chatFont = new Font(name, style, size);
			normalColor = new Color(raf.readInt());
			flaggedColor = new Color(raf.readInt());
			backColor = new Color(raf.readInt());
			privateColor = new Color(raf.readInt());
			privateBackColor = new Color(raf.readInt());
			newUserSound = raf.readShort();
			newMessageSound = raf.readShort();
			flaggedMessSound = raf.readShort();
			privateMessSound = raf.readShort();
			userExitSound = raf.readShort();
		
			raf.close();
		} catch (IOException e) {
			// A read error, such as a file that ends early, stops reading. Fields read before the
			// error keep their new values, and the rest keep their old ones.
			return;
		}
	}

	public Image loadImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}
		
	public AudioClip loadAudioClip(URL url) {
		return new AppletAudioClip(url);
	}
	
	public void login(String nick, String password, String host, int port) throws IOException {
		// A host name that yields a malformed URL throws MalformedURLException, which is an
		// IOException, so CMLoginFrame reports it as a connection failure.
		super.login(nick, new URL("http://" + host + "/DigiChat/DigiClasses/"), port);

		Message mess = new Message((byte) 30);
		// The five lists are emptied before the login message goes out, so entries that decode
		// adds in this session do not pile onto those from an earlier one.
		iconNames.removeAllElements();
		spamList.removeAllElements();
		allowDenyList.removeAllElements();
		permissionsList.removeAllElements();
		hostsList.removeAllElements();
		mess.password = new Password(password);
		mess.icon = iconIndex;
		mess.name = nick;
		mess.message = "";
		
		sendMessage(mess);
		
		// Host and port are stored only if sending succeeded, and they reach the disk when
		// completeLogin saves preferences.
		hostName = host;
		this.port = port;
	}
	
	/**
	 * Once login completes, the login password field is cleared and the preferences are saved,
	 * including the host and port recorded by login.
	 */
	public void completeLogin(Message mess) {
		super.completeLogin(mess);
		loginFrame.resetPassword();
		savePreferences();
	}

	public void quit() {
		// The first call marks quitting and starts a logout; a second call, or any call after done
		// is set, exits the process.
		if (done || quitting) {
			System.exit(0);
		} else {
			quitting = true;
			logout();
		}
	}

	public void reset() {
		// While quitting, a reset ends the process instead of re-enabling the login form.
		if (quitting) {
			System.exit(0);
		} else {
			loginFrame.reset();
		}
	}

	public void decode(Message m) {
		// Cases ending in break, and any type not listed, go on to ChatUser.decode; cases ending
		// in return are handled only here. Each itemNumber indexes the matching list, and a value
		// outside it throws ArrayIndexOutOfBoundsException from Vector.
		switch (m.type) {
			case 41:
				acceptConnections = (m.flags & 0x01) != 0;
				transcriptsOn = (m.flags & 0x02) != 0;
				allowModerated = (m.flags & 0x100) != 0;
				disableTimeout = (m.flags & 0x04) != 0;
				break;
			case 46:
				iconNames.addElement(m.name);
				break;
			case 47:
				iconNames.removeElementAt(m.itemNumber);
				break;
			case 48:
				iconNames.setElementAt(m.name, m.itemNumber);
				break;
			case 50:
				defaultRoom = m.itemNumber;
				break;
			case 51:
				defaultIcon = m.itemNumber;
				break;
			case 53:
				if (m.flags > 0) {
					(new AlertDialog(chatFrame, "Note", new String[] {
						"Your password was successfully changed.", 
						"You will need to use this new password next time you log onto DigiChat."})).setVisible(true);
				} else {
					(new AlertDialog(chatFrame, "Note", new String[] {"OK"}, new String[] {
						"Your password could not be changed.", 
						"Be sure you correctly entered your old password."}, 
						AlertDialog.warningIcon, null)).setVisible(true);
				} 
				break;
				case 55:
					spamList.addElement(new ChatSpam(m.name, m.message, m.icon));
					return;
				case 56:
					spamList.removeElementAt(m.itemNumber);
					return;
				case 57:
					spamList.setElementAt(new ChatSpam(m.name, m.message, m.icon), m.itemNumber);
					return;
				case 58:
					spamMode = m.status;
					spamPeriod = m.count;
					spamRandom = m.flags > 0;
					return;
				case 70:
					permissionsList.addElement(new Permissions(m.name, m.password, m.flags));
					return;
				case 71:
					permissionsList.setElementAt(new Permissions(m.name, m.password, m.flags), m.itemNumber);
					return;
				case 72:
					permissionsList.removeElementAt(m.itemNumber);
					return;
				case 73:
					// Bit 0x02 of the new permissions turns kickUsers on or off.
					permissions = m.flags;
					if ((permissions & 0x02) == 0)
					kickUsers = false;
					else
					kickUsers = true;
					return;
			case 87:
				(new AlertDialog(chatFrame, "Note", new String[] {
					"This version of DigiChat ChatMaster (" + Version.getVersion() + ") is incompatible with the version of the DigiChat Server (" + Version.getVersion(m.status) + ").  The latest version of DigiChat is always available at http://www.vendor.example/downloads/.",
					"Unable to connect to DigiChat."
				})).setVisible(true);			
				// Setting done makes the next call to quit exit the process at once.
				done = true;
				return;
			case 90:
				allowDenyList.addElement(new AllowDeny(m.name, (m.flags > 0)));
				return;
			case 91:
				allowDenyList.setElementAt(new AllowDeny(m.name, (m.flags > 0)), m.itemNumber);
				return;
			case 92:
				allowDenyList.removeElementAt(m.itemNumber);
				return;
			case 93:
				hostsList.addElement(new AllowedHost(m.name));
				break;
			case 94:
				hostsList.setElementAt(new AllowedHost(m.name), m.itemNumber);
				break;
			case 95:
				hostsList.removeElementAt(m.itemNumber);
				break;
		}
		super.decode(m);
	}
	
	public void openURL(URL url, String target) {
		try {
			// Any failure to launch a browser is only printed to the error stream.
			BrowserLauncher.openURL(url.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void broadcast(String nick, String message, int roomNumber) {
		Message m = new Message((byte) 45);
		// The room is sent one lower, so room 1 goes out as toRoom 0, and every broadcast carries
		// toUser -1.
		m.toRoom = roomNumber - 1;
		m.message = message;
		m.toUser = -1;
		sendMessage(m);
	}
}
