/*
 * Paints ChatPanel's messages and turns mouse input into link opening and drag scrolling. paint()
 * has the panel recalculate after any size change and redraws only the clip area. scroll() moves
 * the pixels already shown and returns a Graphics limited to the exposed strip.
 */
package digi.digichat;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

// The surface ChatPanel draws its messages on; a click on a link opens it, a drag scrolls.
public class ChatCanvas extends Canvas {
	private ChatPanel panel;
	/**
	 * The last size starts at -1, which forces a recalculate on the first paint.
	 */
	private int lastY, lastWidth = -1, lastHeight = -1;

	public ChatCanvas(ChatPanel panel) {
		this.panel = panel;
	}

	public void update(Graphics g) {
		// Skips the default background clear, since paint fills the background itself.
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension d = size();
		if (d.width != lastWidth || d.height != lastHeight) {
			// new size: the lines break anew
			lastWidth = d.width;
			lastHeight = d.height;
			panel.recalculate();
		}
		Rectangle clip = g.getClipBounds();
		if (clip == null)
		clip = new Rectangle(0, 0, d.width, d.height);
		paint(g, clip.y, clip.height);
	}

	// draws the messages overlapping [y, y + height)
	public void paint(Graphics g, int y, int height) {
		// Holds the panel's lock while the messages are walked. top is each message's y, starting
		// above the canvas by the scrolled-off amount, and the loop stops once top passes the
		// area's bottom.
		synchronized (panel) {
			g.setColor(panel.chatUser.backColor);
			g.fillRect(0, y, size().width, height);
			int top = -panel.firstVisible;
			for (int i = 0; i < panel.getMessageCount() && top < y + height; i++) {
				ChatMessage msg = panel.getMessage(i);
				if (top + msg.height > y)
				panel.drawItem(msg, top, g);
				top += msg.height;
			}
		}
	}

	// moves the area by dy and returns a Graphics clipped to the strip left uncovered
	public Graphics scroll(int x, int y, int w, int h, int dy) {
		Graphics g = getGraphics();
		// Without an on-screen Graphics, a throwaway image's Graphics still gives callers
		// something to draw on.
		if (g == null)
		g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		g.copyArea(x, y, w, h, 0, dy);
		// E.g. dy = 10 moves the area down and leaves y..y+10 to repaint; dy = -10 leaves
		// y+h-10..y+h.
		if (dy > 0)
		g.clipRect(x, y, w, dy);
		else
		g.clipRect(x, y + h + dy, w, -dy);
		return g;
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.MOUSE_DOWN) {
			lastY = e.y;
			ChatMessage msg = panel.messageAt(e);
			for (int i = 0; msg != null && msg.clickedIndex >= 0 && i < msg.urlCount; i++) {
				if (msg.clickedIndex >= msg.urls[2 * i] && msg.clickedIndex < msg.urls[2 * i + 1]) {
					String s = msg.text.substring(msg.urls[2 * i], msg.urls[2 * i + 1]);
					if (s.regionMatches(true, 0, "www.", 0, 4))
					s = "http://" + s;
					try {
						panel.chatUser.openURL(new URL(s), "_blank");
					} catch (MalformedURLException ex) {
					}
					break;
				}
			}
			return true;
		} else if (e.id == Event.MOUSE_DRAG) {
			// The scrollbar clamps the value, so diff is the distance actually moved. E.g.
			// firstVisible 100 and a 15-pixel drag down give 85 and scroll(15); at the top nothing
			// moves.
			panel.scrollbar.setValue(panel.firstVisible - (e.y - lastY));
			lastY = e.y;
			int diff = panel.firstVisible - panel.scrollbar.getValue();
			if (diff != 0)
			panel.scroll(diff);
			return true;
		}
		return super.handleEvent(e);
	}
}
