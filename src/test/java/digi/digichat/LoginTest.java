/*
 * Drives ChatMaster's login window and chat window against the DigiChatServer that Site.start
 * opens before each test, with the account admin/secret. Text goes into the window's private
 * fields through Site's reflection helpers, and buttons are pressed on the event thread. The
 * outcome is read from the notes the program shows, from ChatMaster's self and done fields, and
 * from the preferences file in each ChatMaster's temporary user.dir.
 */
package digi.digichat;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

/** Logging in to a site through the login window, its checks and the saved preferences. */
public class LoginTest {
	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, because the server refuses a name that is already logged
		// in.
		Site.start();
	}

	@Test
	public void rightPasswordOpensTheChatWindowAndWrongOneIsRefused() throws Exception {
		ChatMaster cm = Site.program();
		Object frame = Site.get(cm, "loginFrame");
		Site.setText(frame, "nameField", "admin");
		Site.setText(frame, "passwordField", "wrong");
		Site.setText(frame, "hostField", "localhost");
		Site.setText(frame, "portField", String.valueOf(Site.port));
		Site.click(Site.get(frame, "okButton"));
		// The server answers a wrong password with a refusal and closes the connection, and the
		// program shows that refusal in a note.
		assertTrue(Site.closeNote("Note").contains("incorrect"));
		digi.awt.ImageButton ok = (digi.awt.ImageButton) Site.get(frame, "okButton");
		// OK stays disabled while an attempt runs, so waiting for it makes sure the failed attempt
		// is over before the second one starts.
		Site.waitFor(() -> ok.amIEnabled());

		Site.setText(frame, "passwordField", "secret");
		Site.click(ok);
		Site.waitFor(() -> cm.chatFrame.isShowing() && cm.self != null);
		// The preferences file can appear after the chat window shows, so it is awaited
		// separately.
		Site.waitFor(() -> Site.prefs(cm).exists());
		assertEquals("", ((java.awt.TextField) Site.get(frame, "passwordField")).getText());
		// The server sets status bit 0x01 only for the account named when it was started, here
		// admin.
		assertEquals(1, cm.self.status & 0x01);
	}

	/**
	 * The login window's fields, in the order of the first four columns of the cases below.
	 */
	private static final String[] F = {"nameField", "passwordField", "hostField", "portField"};

	@Test
	public void checksAndAlertsLogNothingInAndPreferencesAreReadBack() throws Exception {
		System.setProperty("user.dir", java.nio.file.Files.createTempDirectory("cm").toString());
		ChatMaster cm = new ChatMaster(new String[0]);
		Object f = Site.get(cm, "loginFrame");
		digi.awt.ImageButton ok = (digi.awt.ImageButton) Site.get(f, "okButton");
		String p = "" + Site.port, a = "admin", s = "secret", h = "localhost";
		// Columns are name, password, host, port, and the title and expected text of the note. The
		// last row is the valid login, which shows no note. A name of 36 characters is one past
		// the allowed 35.
		String[][] cases = {
			{a, s, h, "4x", "Error", "port number you entered is invalid"},
			{" ", s, h, p, "Note", "must enter a nickname"},
			{"n".repeat(36), s, h, p, "Note", "35 characters or less"},
			{a, "", h, p, "Note", "must enter a password"},
			{a, s, "nohost.invalid", p, "Error", "Could not locate"},
			{a, s, h, "1", "Error", "Could not connect"},
			{a, s, h, p, null, null}};
		for (String[] c : cases) {
			for (int i = 0; i < 4; i++) Site.setText(f, F[i], c[i]);
			Site.click(ok);
			if (c[4] != null) {
				assertTrue(c[5], Site.closeNote(c[4]).contains(c[5]));
				// After each refusal the button must come back and nobody may be logged in, or the
				// next row would start from a wrong state.
				Site.waitFor(ok::amIEnabled);
				assertNull(cm.self);
			}
		}
		Site.waitFor(() -> cm.self != null && Site.prefs(cm).exists());

		ChatMaster again = new ChatMaster(new String[0]);
		Object g = Site.get(again, "loginFrame");
		// The second ChatMaster shares the first one's user.dir, so its fields come from the saved
		// preferences: the last row's values, except the password, which comes back empty.
		for (int i = 0; i < 4; i++)
			assertEquals(i == 1 ? "" : cases[6][i], ((TextField) Site.get(g, F[i])).getText());

		Message m = new Message((byte) 87);
		m.status = 210;
		// decode runs on its own thread because the note it shows can hold its caller until it is
		// closed. The note is expected to name status 210 as version 2.1.0.
		new Thread(() -> again.decode(m)).start();
		assertTrue(Site.closeNote("Note").contains("incompatible with the version of the DigiChat Server (2.1.0)"));
	}

	@Test
	public void closingTheLoginWindowOrQuitLogsOutAndEnds() throws Exception {
		Vector exits = new Vector();
		// Records each exit status and throws instead of exiting, so the JVM running the tests
		// survives. checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException();
			}
		});
		try {
			Window w = (Window) Site.get(Site.program(), "loginFrame");
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			Site.waitFor(() -> exits.contains(0));
			// Lets the event thread finish the handler that met the SecurityException before the
			// list is cleared for the second case.
			EventQueue.invokeAndWait(() -> {});
			exits.clear();

			ChatMaster cm = Site.login("admin", "secret");
			Object item = Site.get(cm.chatFrame, "quitItem");
			EventQueue.invokeLater(() -> cm.chatFrame.action(new Event(item, Event.ACTION_EVENT, null), null));
			Site.waitFor(() -> exits.contains(0));
			assertTrue(cm.done);
		} finally {
			// Always removed, so later code can exit normally.
			System.setSecurityManager(null);
		}
	}
}
