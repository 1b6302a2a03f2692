package digi.digichat;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Logging in to a site through the login window, its checks and the saved preferences. */
public class LoginTest {
	@Before
	public void setUp() throws Exception {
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
		assertTrue(Site.closeNote("Note").contains("incorrect"));
		digi.awt.ImageButton ok = (digi.awt.ImageButton) Site.get(frame, "okButton");
		Site.waitFor(() -> ok.amIEnabled());

		Site.setText(frame, "passwordField", "secret");
		Site.click(ok);
		Site.waitFor(() -> cm.chatFrame.isShowing() && cm.self != null);
		Site.waitFor(() -> Site.prefs(cm).exists());
		assertEquals("", ((java.awt.TextField) Site.get(frame, "passwordField")).getText());
		assertEquals(1, cm.self.status & 0x01);
	}
}
