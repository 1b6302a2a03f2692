package digi.digichat;

import static org.junit.Assert.assertTrue;

import digi.awt.ImageButton;
import digi.server.DigiChatServer;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Shared test helper: a server stand-in on a loopback port and ChatMasters logged in to it. */
class Site {
	static int port;
	static DigiChatServer server;

	/** A fresh server stand-in with the account admin/secret and the admin's word darn=dang. */
	static void start() throws Exception {
		// Closing the old server drops every connection from the previous test.
		if (server != null) server.close();
		// a disposed login window quits its ChatMaster: hide those
		for (Window w : Window.getWindows()) if (w instanceof CMLoginFrame) w.setVisible(false); else w.dispose();
		// Port 0 lets the system pick a free port. It is closed again so the new server can bind
		// that number.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		server = new DigiChatServer(port, "admin", "secret", new String[] {"darn=dang"});
		server.start();
	}

	/** A ChatMaster started in a folder of its own. */
	static ChatMaster program() throws Exception {
		// Each ChatMaster gets its own user.dir, so its Preferences never mix with another's.
		System.setProperty("user.dir", Files.createTempDirectory("cm").toString());
		return new ChatMaster(new String[0]);
	}

	/** A ChatMaster logged in as name, in the default room. */
	static ChatMaster login(String name, String password) throws Exception {
		ChatMaster cm = program();
		cm.login(name, password, "localhost", port);
		// Waits for its own ID, its current room and its own row, so callers can pick users and
		// rooms at once.
		waitFor(() -> cm.self != null && cm.rooms.getCurrentRoom() != null && cm.users.getUserFromID(cm.self.ID) != null);
		return cm;
	}

	/** Makes the ChatMonitor account name/secret5 with the given permissions, and logs it in. */
	static ChatMaster monitor(ChatMaster admin, String name, int permissions) throws Exception {
		// The account must exist on the server before logging in, so this waits for the list to
		// grow.
		int n = admin.permissionsList.size();
		Message m = new Message((byte) 70);
		m.name = name;
		m.password = new digi.util.Password("secret5");
		m.flags = permissions;
		admin.sendMessage(m);
		waitFor(() -> admin.permissionsList.size() > n);
		return login(name, "secret5");
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// At most 100 tries 50 ms apart, about 5 s in all.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
		// Checked once more, so a condition that came true during the last sleep still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits for a showing dialog of that title, once its caller waits in it (closed sooner, a modal one keeps it blocked). */
	static Dialog dialog(String title) throws Exception {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) found[0] = (Dialog) w;
			return found[0] != null && shown();
		});
		return found[0];
	}

	/** True when no thread is between a dialog's show and its wait. */
	static boolean shown() {
		for (StackTraceElement[] t : Thread.getAllStackTraces().values()) {
			String s = java.util.Arrays.toString(t);
			// Frames run innermost first, so a thread in the modal wait has
			// WaitDispatchSupport.enter before Dialog.show. A show with no enter before it is
			// still opening.
			int show = s.indexOf("java.awt.Dialog.show("), wait = s.indexOf("WaitDispatchSupport.enter(");
			if (show >= 0 && (wait < 0 || wait > show)) return false;
		}
		return true;
	}

	/** Closes a note of that title and gives the text of its lines. */
	static String closeNote(String title) throws Exception {
		Dialog d = dialog(title);
		String text = texts(d);
		// Disposed on the event thread, which also releases a caller blocked in the modal dialog.
		EventQueue.invokeAndWait(d::dispose);
		return text;
	}

	static String texts(java.awt.Container c) {
		StringBuffer b = new StringBuffer();
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof digi.awt.WrappingLabel) b.append(((digi.awt.WrappingLabel) k).getText()).append('\n');
			// Nested panels are searched too, so lines in sub-containers are included.
			if (k instanceof java.awt.Container) b.append(texts((java.awt.Container) k));
		}
		return b.toString();
	}

	/** Presses a button the way a click does, on the event thread. */
	static void click(Object button) {
		// invokeLater, so a modal note the press opens blocks the event thread and not the test.
		EventQueue.invokeLater(((ImageButton) button)::flash);
	}

	static Object get(Object o, String name) throws Exception {
		// getDeclaredField sees only one class's own fields, so superclasses are searched up the
		// chain. The nearest declaration wins.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Types into a field on the event thread (a field's peer may deadlock when set from another). */
	static void setText(Object o, String field, String text) throws Exception {
		java.awt.TextComponent t = (java.awt.TextComponent) get(o, field);
		EventQueue.invokeAndWait(() -> t.setText(text));
	}

	static File prefs(ChatMaster cm) {
		return new File(cm.settingsPath, "Preferences.digi");
	}
}
