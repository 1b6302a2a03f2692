/*
 * Logs in admin, opens the site options dialog through its menu item and works its Options panel.
 * Flags and the logo link must survive a logout and a login from a fresh folder. A password change
 * must take effect only with the right old password. Each local input check must show a note and
 * leave the dialog open. Panels and fields are reached through Site's reflection helpers, and each
 * note is closed before the next step.
 */
package digi.digichat;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.TextField;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

/** DigiChat > Set Site Options...: the Options panel's flags, logo link and password change. */
public class OptionsTest {
	@Before
	public void setUp() throws Exception {
		Site.start();
	}

	/** Chooses DigiChat > Set Site Options... and gives the dialog's Options panel. */
	private static CMOptionsPrefPanel open(ChatMaster cm) throws Exception {
		Object item = Site.get(cm.chatFrame, "optionsItem");
		// invokeAndWait returns only after the menu action has run, so optionsFrame is already set
		// when the panel is read.
		EventQueue.invokeAndWait(() -> cm.chatFrame.action(new Event(item, Event.ACTION_EVENT, null), null));
		// The Options panel is the first of the dialog's panels.
		return (CMOptionsPrefPanel) ((Vector) Site.get(cm.optionsFrame, "panels")).elementAt(0);
	}

	private static Checkbox box(Object p, String name) throws Exception {
		return (Checkbox) Site.get(p, name);
	}

	/**
	 * F follows the column order of the cases below; B lists the checkboxes that the first test
	 * flips.
	 */
	private static final String[] F = {"linkField", "oldField", "newField", "confirmField"}, B = {"acceptCheckbox", "logCheckbox", "timeoutCheckbox"};

	@Test
	public void flagsAndLinkAreSavedAndShownAgain() throws Exception {
		ChatMaster cm = Site.login("admin", "secret");
		CMOptionsPrefPanel p = open(cm);
		Dialog d = cm.optionsFrame;
		// The server's starting logo link.
		assertEquals("http://localhost/", ((TextField) Site.get(p, "linkField")).getText());
		open(cm);
		// Choosing the menu item again reuses the same dialog.
		assertSame(d, cm.optionsFrame);
		for (String b : B) box(p, b).setState(!box(p, b).getState());
		Site.setText(p, "linkField", "http://site.example/");
		Site.click(cm.optionsFrame.okButton);
		// The server echoes the new link back, so cm.logoLink changing means the link was saved.
		Site.waitFor(() -> cm.logoLink.equals("http://site.example/"));
		cm.logout();
		Site.waitFor(() -> cm.done);

		// Site.login gives a new empty folder, so the values shown now come from the server, not
		// from local preferences.
		p = open(Site.login("admin", "secret"));
		assertEquals("http://site.example/", ((TextField) Site.get(p, "linkField")).getText());
		// Only acceptCheckbox starts with a: after the flip it must be off and the other two on,
		// so they must have shown on, off and off before.
		for (String b : B) assertEquals(b, !b.startsWith("a"), box(p, b).getState());
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndLogsInNextTime() throws Exception {
		ChatMaster cm = Site.login("admin", "secret");
		for (String old : new String[] {"wrong", "secret"}) {
			CMOptionsPrefPanel p = open(cm);
			Site.setText(p, "oldField", old);
			Site.setText(p, "newField", "better");
			Site.setText(p, "confirmField", "better");
			Site.click(cm.optionsFrame.okButton);
			// == works here because both sides are the same string literal. The server reports
			// success only when the old password matches.
			assertTrue(Site.closeNote("Note").contains(old == "wrong" ? "could not be changed" : "successfully changed"));
		}
		cm.logout();
		Site.waitFor(() -> cm.done);
		// Site.login fails the test unless the new password logs in.
		Site.login("admin", "better");
	}

	@Test
	public void eachCheckShowsItsNoteAndKeepsTheDialogOpen() throws Exception {
		ChatMaster cm = Site.login("admin", "secret");
		CMOptionsPrefPanel p = open(cm);
		String l = "http://localhost/";
		// Columns are the link, the old, new and confirm passwords, and the expected note. The
		// first row leaves every field empty and expects the web address note, so that check runs
		// before the password checks.
		String[][] cases = {
			{"", "", "", "", "did not enter an web address"},
			{l, "", "abcde", "abcde", "did not enter your old password"},
			{l, "x", "", "abcde", "did not enter a new password"},
			{l, "x", "abcd", "abcd", "at least five characters"},
			{l, "x", "abcde", "", "must re-enter your new password"},
			{l, "x", "abcde", "abcdf", "does not match"}};
		for (String[] c : cases) {
			for (int i = 0; i < 4; i++) Site.setText(p, F[i], c[i]);
			Site.click(cm.optionsFrame.okButton);
			assertTrue(c[4], Site.closeNote("Note").contains(c[4]));
			// Flushes the event queue so the OK handler has finished before the dialog's
			// visibility is read.
			EventQueue.invokeAndWait(() -> {});
			assertTrue(cm.optionsFrame.isShowing());
		}
		Site.click(cm.optionsFrame.cancelButton);
		Site.waitFor(() -> !cm.optionsFrame.isShowing());
	}
}
