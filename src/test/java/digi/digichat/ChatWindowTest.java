/*
 * End-to-end tests of the chat window against a site that Site.start brings up before each test.
 * The tests log clients in through Site helpers and drive them by posting AWT events on the event
 * thread. They then wait with Site.waitFor until the lists or chat panel of the same or another
 * client show the result. Two tests check ChatPanel line breaking and ChatMessage link finding
 * directly, with no server traffic.
 */
package digi.digichat;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FontMetrics;

import org.junit.Before;
import org.junit.Test;

/** The chat window: a typed line reaching the room, line breaking, links and room changes. */
public class ChatWindowTest {
	@Before
	public void setUp() throws Exception {
		Site.start();
	}

	/**
	 * This is true if any message in the panel contains the text and has the given type.
	 */
	private static boolean shows(ChatUser u, String text, int type) {
		for (int i = 0; i < u.chatPanel.getMessageCount(); i++)
			if (u.chatPanel.getMessage(i).text.contains(text) && u.chatPanel.getMessage(i).type == type) return true;
		return false;
	}

	/** Chooses a row the way a click on MultiList does. */
	private static void pick(digi.awt.MultiList l, Object item) throws Exception {
		// invokeAndWait makes the select and the LIST_SELECT event run on the event thread before
		// pick returns. Rows are matched by identity.
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < l.countItems(); i++)
				if (l.getItem(i) == item) {
					l.select(i);
					l.postEvent(new Event(l, Event.LIST_SELECT, i));
				}
		});
	}

	private static Room room(ChatUser u) throws Exception {
		// Waits until a second room is listed and returns unsorted index 1, the second room in
		// server order.
		Site.waitFor(() -> u.rooms.countItems() > 1);
		return u.rooms.getUnsortedItem(1);
	}

	@Test
	public void typedLineReachesTheRoomCensored() throws Exception {
		ChatMaster admin = Site.login("admin", "secret"), mon = Site.monitor(admin, "mon", 0);
		Object field = Site.get(admin.chatFrame, "textField");
		// The text is set in the field first and then the field's action is posted, the same as
		// pressing Return in it.
		Site.setText(admin.chatFrame, "textField", " oh DARN it ");
		EventQueue.invokeLater(() -> admin.chatFrame.postEvent(new Event(field, Event.ACTION_EVENT, " oh DARN it ")));
		// The monitor should see the line trimmed, lower-cased and with the ChatWatch word
		// replaced.
		Site.waitFor(() -> shows(mon, "oh dang it", 0));
		ChatMessage m = mon.chatPanel.getMessage(mon.chatPanel.getMessageCount() - 1);
		assertEquals("oh dang it", m.text);
		assertEquals("admin", m.name);
		assertEquals("", ((java.awt.TextField) field).getText());

		// a line of spaces from another client is shown too
		Message blank = new Message((byte) 5);
		blank.message = "   ";
		admin.sendMessage(blank);
		Site.waitFor(() -> mon.chatPanel.getMessage(mon.chatPanel.getMessageCount() - 1).text.equals("   "));
		assertEquals(1, mon.chatPanel.getMessage(mon.chatPanel.getMessageCount() - 1).lines);
	}

	@Test
	public void linesBreakAtSpacesUpToThirtyLines() throws Exception {
		ChatPanel p = Site.program().chatPanel;
		FontMetrics fm = p.getFontMetrics(p.getFont());
		// w is exactly the width of "word word ", so at most two words fit on a line.
		int w = fm.stringWidth("word word "), h = fm.getHeight();
		ChatMessage m = new ChatMessage("word word word word Supercalifragilisticexpialidocious", "a", null, 0, false, 0, 0);
		p.calculateLineBreaks(m, w, fm);
		// The first line ends at 9, just before the space after "word word", and the second line
		// ends at 19.
		assertEquals(9, m.breaks[1]);
		assertEquals(19, m.breaks[2]);
		assertEquals(54, m.breaks[m.lines]);
		// The long word is wider than w, so it is split across several lines after index 20.
		assertTrue(m.lines > 3 && m.breaks[3] > 20);
		assertEquals(6 + (m.lines + 1) * h, m.height);

		m.text = "hi";
		p.calculateLineBreaks(m, w, fm);
		assertEquals(1, m.lines);
		assertEquals(2, m.breaks[1]);
		// A one-line message is still at least 24 pixels tall, plus the 6-pixel margin.
		assertEquals(6 + Math.max(2 * h, 24), m.height);

		m.text = "hi" + " ".repeat(40);
		p.calculateLineBreaks(m, w, fm);
		// Trailing spaces still belong to the last line, so its break is at the end of the text.
		assertEquals(m.text.length(), m.breaks[m.lines]);

		// One hundred words would need fifty lines, but the count stops at 30 and the last line
		// takes the rest of the text.
		m.text = "word ".repeat(100) + "end";
		p.calculateLineBreaks(m, w, fm);
		assertEquals(30, m.lines);
		assertEquals(m.text.length(), m.breaks[30]);
		assertEquals(6 + 31 * h, m.height);
	}

	@Test
	public void linksEndAtWhiteSpace() {
		ChatMessage m = new ChatMessage("see HTTP://a.b/c and www.x.com, ftp://f\tno http:", "a", null, 0, false, 0, 0);
		assertEquals(3, m.urlCount);
		assertArrayEquals(new int[] {4, 16, 21, 31, 32, 39}, java.util.Arrays.copyOf(m.urls, 6));
		m.text = "http://x ".repeat(12);
		m.findURLs();
		// Twelve links are given, but only ten are recorded.
		assertEquals(10, m.urlCount);
	}

	@Test
	public void choosingARoomMovesThereUnlessItIsFull() throws Exception {
		ChatMaster admin = Site.login("admin", "secret"), mon = Site.monitor(admin, "mon", 0);
		Message m = new Message((byte) 35);
		m.name = "Attic";
		// count carries maxUsers in its upper 16 bits, so this room holds one user.
		m.count = 1 << 16;
		admin.sendMessage(m);
		pick(admin.rooms, room(admin));
		Site.waitFor(() -> admin.rooms.getCurrentRoom().name.equals("Attic") && admin.users.countItems() == 1);
		// Once admin is in Attic, the monitor's user list drops admin.
		Site.waitFor(() -> mon.users.getUserFromID(admin.self.ID) == null);
		Room lobby = mon.rooms.getCurrentRoom();
		pick(mon.rooms, room(mon));
		// Attic is full, so the monitor gets a type 5 line saying so and stays in the lobby, with
		// the lobby row reselected.
		Site.waitFor(() -> shows(mon, "full", 5));
		assertSame(lobby, mon.rooms.getCurrentRoom());
		assertSame(lobby, mon.rooms.getSelectedItem());
		assertEquals(1, mon.users.countItems());
	}

	/** Clicks at x, y in c on the event thread. */
	private static void click(java.awt.Component c, int x, int y) {
		// Posts a MOUSE_DOWN at x, y without waiting for it to be handled.
		EventQueue.invokeLater(() -> c.postEvent(new Event(c, 0, Event.MOUSE_DOWN, x, y, 0, 0)));
	}

	@Test
	public void linksAndBannersOpenInTheBrowser() throws Exception {
		// The test expects each opened URL as a line in the file named by OPENED, so it deletes
		// that file first.
		java.nio.file.Path opened = java.nio.file.Paths.get(System.getenv("OPENED"));
		java.nio.file.Files.deleteIfExists(opened);
		ChatMaster admin = Site.login("admin", "secret");
		Message m = new Message((byte) 5);
		m.message = "see http://example.com/page now";
		admin.sendMessage(m);
		Site.waitFor(() -> shows(admin, "example.com", 0));
		ChatPanel p = admin.chatPanel;
		FontMetrics fm = p.getFontMetrics(p.getFont());
		// y starts in the first line of the first message, offset by the scroll position, and the
		// loop adds the heights of all earlier messages, so the click lands on the last message's
		// first line.
		int y = ChatPanel.kTopMargin + fm.getAscent() + fm.getHeight() / 2 - p.firstVisible;
		for (int i = 0; i < p.getMessageCount() - 1; i++) y += p.getMessage(i).height;
		// x is the width of "see http" past the text start, which falls inside the link.
		click(p.chatCanvas, ChatPanel.textX + fm.stringWidth("see http"), y);
		Site.waitFor(() -> opened.toFile().exists());
		m = new Message((byte) 32);
		m.message = "One";
		m.name = "one.gif";
		m.url = "http://example.com/one";
		admin.sendMessage(m);
		Site.waitFor(() -> admin.banners.banners.size() == 1);
		click(admin.banners, 1, 1);
		// The file is longer than its first line only once the banner's URL has been appended.
		Site.waitFor(() -> opened.toFile().length() > "http://example.com/page\n".length());
		assertEquals(java.util.List.of("http://example.com/page", "http://example.com/one"), java.nio.file.Files.readAllLines(opened));
	}
}
