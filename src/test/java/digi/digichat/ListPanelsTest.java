/*
 * Drives each list panel of the options dialog as a user would. open reopens the dialog through
 * the chat window's menu item, edit and ok fill an EditItemDialog's fields by name and press its
 * OK, press selects a row and flashes a button, and save presses the dialog's OK. After each save
 * the tests wait until the ChatMaster's site lists show what the server sent back, then reopen the
 * panel to check that the rows were reloaded. cycle runs a shared add-three, change-one,
 * remove-two sequence for the banner, DigiPost, ban, host and ChatMonitor tests.
 */
package digi.digichat;

import static org.junit.Assert.*;

import digi.awt.*;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.EventQueue;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The list panels of the options dialog: New, Edit, Remove, the check columns, OK, the stand-in's echo. */
public class ListPanelsTest {
	ChatMaster cm;

	@Before
	public void setUp() throws Exception {
		Site.start();
		cm = Site.login("admin", "secret");
	}

	/** Closes the last options dialog, opens one through the chat window's menu item; gives its panels. */
	private static Vector open(ChatMaster cm) throws Exception {
		// The old dialog is disposed first, so the wait below can tell the new dialog from it by
		// identity.
		CMOptionsDialog old = cm.optionsFrame;
		if (old != null) EventQueue.invokeAndWait(old::dispose);
		Object item = Site.get(cm.chatFrame, "optionsItem");
		// The menu action is posted to the event thread without waiting for it to finish.
		EventQueue.invokeLater(() -> cm.chatFrame.action(new Event(item, Event.ACTION_EVENT, null), null));
		Site.waitFor(() -> cm.optionsFrame != old && cm.optionsFrame.isShowing());
		// The panels are read from the dialog's private field through Site.get.
		return (Vector) Site.get(cm.optionsFrame, "panels");
	}

	private static ListPrefPanel panel(ChatMaster cm, Class c) throws Exception {
		for (Object p : open(cm))
			if (c.isInstance(p)) return (ListPrefPanel) p;
		return null;
	}

	/** The options dialog's OK. */
	private static void save(ChatMaster cm) {
		Site.click(cm.optionsFrame.okButton);
	}

	/** Selects a row (-1 none) and presses a button of the panel. */
	private static void press(ListPrefPanel p, int row, ImageButton b) {
		EventQueue.invokeLater(() -> {
			p.list.select(row);
			b.flash();
		});
	}

	/** New (row -1) or Edit of a row; fills the fields and presses OK: gives the note of a refusal, else null. */
	private static String edit(ListPrefPanel p, int row, String... f) throws Exception {
		// A row below zero presses New, and any other row presses Edit.
		press(p, row, row < 0 ? p.newButton : p.editButton);
		// The title is built the same way editItem builds it, from the panel's itemName.
		return ok(p, (row < 0 ? "New " : "Edit ") + Site.get(p, "itemName"), f);
	}

	/** Fills fields (name, text, ...) of the panel's open edit dialog and presses its OK. */
	private static String ok(ListPrefPanel p, String title, String... f) throws Exception {
		EditItemDialog d = (EditItemDialog) Site.dialog(title);
		// f holds pairs of a field name and its value.
		for (int i = 0; i < f.length; i += 2) Site.setText(p, f[i], f[i + 1]);
		Site.click(d.okButton);
		// The empty task returns only after the events queued before it, including the OK, have
		// run.
		EventQueue.invokeAndWait(() -> {});
		// A dialog that is still showing was refused by editDone. The note is closed and its text
		// returned.
		return d.isShowing() ? Site.closeNote("Note") : null;
	}

	/** A click on a row's check box (the list's first column). */
	private static void check(MultiList l, int row) throws Exception {
		// x 5 falls in the first column, and y moves down one row height per row from 20.
		EventQueue.invokeAndWait(() -> l.handleEvent(new Event(l, 0, Event.MOUSE_DOWN, 5, 20 + row * l.getRowHeight(), 0, 0)));
	}

	/** Adds a, b, c (field key, with the other fields); reopened: c changed to d, a and b removed; gives what is left. */
	private static Object cycle(ChatMaster cm, Class c, Vector site, String key, String... more) throws Exception {
		ListPrefPanel p = panel(cm, c);
		// The key field and a value slot are placed after the fixed pairs in more, and the slot is
		// filled with a, b and c in turn.
		String[] f = Arrays.copyOf(more, more.length + 2);
		f[more.length] = key;
		for (String s : new String[] {"a", "b", "c"}) {
			f[more.length + 1] = s;
			assertNull(edit(p, -1, f));
		}
		save(cm);
		Site.waitFor(() -> site.size() == 3);
		p = panel(cm, c);
		assertEquals(3, p.list.countItems());
		// Row 2 is c, which becomes d.
		assertNull(edit(p, 2, key, "d"));
		// Removal only marks rows, so row 1 is still b after row 0 is marked.
		press(p, 0, p.removeButton);
		press(p, 1, p.removeButton);
		save(cm);
		Site.waitFor(() -> site.size() == 1);
		assertEquals(1, panel(cm, c).list.countItems());
		// Returns the one site item left, which each caller checks has the value d.
		return site.elementAt(0);
	}

	@Test
	public void chatWatchKeepsTheAdminsWordsAndSavesTheSitesPastThemAndTheMode() throws Exception {
		ListPrefPanel p = panel(cm, CMGuardianPrefPanel.class);
		// Row 0 is the admin's own word, which the panel neither edits nor removes.
		assertEquals("darn", ((GuardianItem) p.list.getItem(0)).badWord);
		press(p, 0, p.editButton);
		assertTrue(Site.closeNote("Note").contains("DigiChat Admin"));
		press(p, 0, p.removeButton);
		assertTrue(Site.closeNote("Note").contains("cannot be removed"));
		// New with empty fields is refused, and the same open dialog then takes heck.
		assertTrue(edit(p, -1).contains("word for ChatWatch"));
		assertNull(ok(p, "New Word", "badField", "heck", "goodField", "h*ck"));
		assertNull(edit(p, -1, "badField", "drat"));
		assertNull(edit(p, -1, "badField", "gosh"));
		((Checkbox) Site.get(p, "defaultOffCheck")).setState(true);
		save(cm);
		// Only the three site words are counted, not the admin's.
		Site.waitFor(() -> cm.chatWatch.size() == 3 && cm.guardianMode == 2);

		p = panel(cm, CMGuardianPrefPanel.class);
		assertTrue(((Checkbox) Site.get(p, "defaultOffCheck")).getState());
		// The rows are darn, heck, drat and gosh, so row 3 is gosh and its replacement becomes
		// oops.
		assertNull(edit(p, 3, "goodField", "oops"));
		press(p, 1, p.removeButton);
		press(p, 2, p.removeButton);
		save(cm);
		Site.waitFor(() -> cm.chatWatch.size() == 1);
		// darn is replaced by the admin's word and gosh by the edited site word.
		assertEquals("dang oops", cm.censor("darn gosh"));
		assertEquals(2, panel(cm, CMGuardianPrefPanel.class).list.countItems());
	}

	@Test
	public void roomsCheckTheirFieldsMoveTheDefaultAndKeepItFromRemoval() throws Exception {
		ListPrefPanel p = panel(cm, RoomsPrefPanel.class);
		String t = "New Room";
		// An empty name is refused. The later calls fix one field at a time in the same dialog.
		assertTrue(edit(p, -1).contains("provide a name"));
		((Checkbox) Site.get(p, "maxCheck")).setState(true);
		assertTrue(ok(p, t, "nameField", "Den", "passwordField", "pw", "confirmField", "px").contains("does not match"));
		// With the limit checked, 1 and 10001 are refused and 10000 is accepted.
		assertTrue(ok(p, t, "confirmField", "pw", "maxField", "1").contains("10,000"));
		assertTrue(ok(p, t, "maxField", "10001").contains("10,000"));
		assertNull(ok(p, t, "maxField", "10000"));
		// Checking row 1 makes the new room the default, which then cannot be removed.
		check(p.list, 1);
		assertEquals(1, ((CheckColumn) Site.get(p, "defaultColumn")).getCheckedIndex());
		press(p, 1, p.removeButton);
		assertTrue(Site.closeNote("Note").contains("cannot be removed"));
		save(cm);
		Site.waitFor(() -> cm.rooms.countItems() == 2 && cm.defaultRoom == 1);
		Room r = cm.rooms.getUnsortedItem(1);
		assertEquals("pw 10000", r.password + " " + r.maxUsers);

		p = panel(cm, RoomsPrefPanel.class);
		CheckColumn dc = (CheckColumn) Site.get(p, "defaultColumn");
		assertEquals(1, dc.getCheckedIndex());
		assertNull(edit(p, 1, "topicField", "Quiet"));
		press(p, 0, p.removeButton);
		// The checked row 0 is marked for removal, so the default stays on row 1.
		check(p.list, 0);
		assertEquals(1, dc.getCheckedIndex());
		save(cm);
		Site.waitFor(() -> cm.rooms.countItems() == 1 && "Quiet".equals(cm.rooms.getUnsortedItem(0).topic));
		// After row 0 is removed, the default room becomes index 0.
		assertEquals(0, cm.defaultRoom);
	}

	@Test
	public void iconsNeedAFileNameAndKeepTheDefault() throws Exception {
		ListPrefPanel p = panel(cm, CMIconPrefPanel.class);
		assertTrue(edit(p, -1).contains("file name"));
		assertNull(ok(p, "New Icon", "fileNameField", "a.gif"));
		assertNull(edit(p, -1, "fileNameField", "b.gif"));
		assertNull(edit(p, -1, "fileNameField", "c.gif"));
		// Checking row 2 makes c.gif the default icon.
		check(p.list, 2);
		save(cm);
		Site.waitFor(() -> cm.icons.size() == 3 && cm.defaultIcon == 2);

		p = panel(cm, CMIconPrefPanel.class);
		assertEquals(2, ((CheckColumn) Site.get(p, "defaultColumn")).getCheckedIndex());
		assertNull(edit(p, 2, "fileNameField", "d.gif"));
		press(p, 0, p.removeButton);
		press(p, 1, p.removeButton);
		save(cm);
		Site.waitFor(() -> cm.icons.size() == 1);
		// After a.gif and b.gif are removed, d.gif is the only icon and the default moves to index
		// 0.
		assertEquals("[d.gif] 0", cm.iconNames + " " + cm.defaultIcon);
	}

	@Test
	public void bannersAreAddedChangedRemovedAndNeedAllThreeFields() throws Exception {
		assertEquals("d", Site.get(cycle(cm, BannerPrefPanel.class, cm.banners.banners, "siteField", "fileField", "b.gif", "urlField", "http://b/"), "siteName"));
		// A banner with only a site name is refused for lacking a file name.
		assertTrue(edit(panel(cm, BannerPrefPanel.class), -1, "siteField", "x").contains("file name"));
	}

	@Test
	public void digiPostTakesAnIconAndAPeriodFromOne() throws Exception {
		// Two icons are added, so the DigiPost icon selector has something to choose from.
		Message m = new Message((byte) 46);
		m.name = "i.gif";
		cm.sendMessage(m);
		cm.sendMessage(m);
		assertEquals("d", Site.get(cycle(cm, SpamPrefPanel.class, cm.spamList, "nameField", "messageField", "Hi"), "name"));
		ListPrefPanel p = panel(cm, SpamPrefPanel.class);
		assertTrue(edit(p, -1, "nameField", "x").contains("provide a message"));
		IconSelector s = (IconSelector) Site.get(p, "selector");
		// A click at x 40 picks the icon that is later saved as number 1.
		EventQueue.invokeAndWait(() -> s.handleEvent(new Event(s, 0, Event.MOUSE_DOWN, 40, 5, 0, 0)));
		assertNull(ok(p, "New Message", "messageField", "Hi"));
		// A period of 0 is refused at save, not in the edit dialog.
		Site.setText(p, "timeField", "0");
		save(cm);
		assertTrue(Site.closeNote("Note").contains("valid number"));
		Site.setText(p, "timeField", "2");
		((Choice) Site.get(p, "timeChoice")).select(1);
		((Checkbox) Site.get(p, "randomCheck")).setState(true);
		save(cm);
		Site.waitFor(() -> cm.spamList.size() == 2 && cm.spamPeriod == 2);
		assertEquals("1 1 true", ((ChatSpam) cm.spamList.elementAt(1)).icon + " " + cm.spamMode + " " + cm.spamRandom);
	}

	@Test
	public void banUsersAreAddedChangedAndRemoved() throws Exception {
		// Ban entries are keyed by host.
		assertEquals("d", Site.get(cycle(cm, AllowPrefPanel.class, cm.allowDenyList, "hostField"), "host"));
	}

	@Test
	public void hostsAreAddedChangedAndRemoved() throws Exception {
		assertEquals("d", Site.get(cycle(cm, HostsPrefPanel.class, cm.hostsList, "hostField"), "host"));
	}

	@Test
	public void chatMonitorsAreAddedChangedAndRemoved() throws Exception {
		// The ChatMonitor password is five characters long and matches its confirmation.
		assertEquals("d", Site.get(cycle(cm, PermissionsPrefPanel.class, cm.permissionsList, "nameField", "passwordField", "abcde", "confirmField", "abcde"), "name"));
	}

	@Test
	public void aChatMonitorMadeInThePanelLogsInWithItsPermissions() throws Exception {
		ListPrefPanel p = panel(cm, PermissionsPrefPanel.class);
		String t = "New ChatMonitor";
		assertTrue(edit(p, -1).contains("provide a name"));
		// unchecks Options, ChatWatch, Banners, Icons, DigiPost and Hosts: Kick, Change Name, Rooms and Ban Users stay
		for (int r : new int[] {4, 6, 7, 8, 9, 11}) check((MultiList) Site.get(p, "permissionsList"), r);
		// A four-character password is refused.
		assertTrue(ok(p, t, "nameField", "Mon", "passwordField", "abcd", "confirmField", "abcd").contains("five"));
		assertTrue(ok(p, t, "passwordField", "abcde").contains("does not match"));
		assertNull(ok(p, t, "confirmField", "abcde"));
		// "MON" clashes with the unsaved "Mon", so the name check ignores case and includes rows
		// not yet saved.
		assertTrue(edit(p, -1, "nameField", "MON").contains("already"));
		Site.click(((EditItemDialog) Site.dialog(t)).cancelButton);
		save(cm);
		Site.waitFor(() -> cm.permissionsList.size() == 1);

		ChatMaster mon = Site.login("Mon", "abcde");
		// The flags the new ChatMonitor logs in with come from the boxes left checked above.
		assertEquals(0x10B, mon.permissions);
		String names = "";
		for (Object o : open(mon)) names += ((PreferencePanel) o).name + ",";
		// The new monitor's options dialog offers only the panels its permissions allow.
		assertEquals("Rooms,Ban Users,Info,", names);
	}
}
