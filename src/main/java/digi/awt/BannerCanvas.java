/*
 * Rotates through the shared banners Vector. A daemon thread, started on the first addNotify,
 * advances index every 30 seconds and repaints. Paint, clicks and help text all read the current
 * banner through shown(), which locks the Vector and wraps index modulo its size.
 */
package digi.awt;

import digi.util.Helpable;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

// Shows the site's banners one at a time, the next every 30 seconds; a click posts the shown Banner.
public class BannerCanvas extends Canvas implements Helpable {
	public Vector banners = new Vector();
	private String prefix = "";
	private int index;
	private Thread rotator;

	public void setHelpString(String prefix) {
		this.prefix = prefix;
	}

	public String getHelpString(Object target) {
		Banner b = shown();
		return b == null ? null : prefix + b.siteName;
	}

	private Banner shown() {
		synchronized (banners) {
			int n = banners.size();
			// The modulo keeps index valid however the Vector grows or shrinks: index 7 with 3
			// banners shows banner 1.
			return n == 0 ? null : (Banner) banners.elementAt(index % n);
		}
	}

	public synchronized void addNotify() {
		super.addNotify();
		// Keeps one rotation thread per canvas, even if the peer is created again.
		if (rotator == null) {
			rotator = new Thread("Banner rotation") {
				public void run() {
					for (;;) {
						try {
							sleep(30000);
						} catch (InterruptedException e) {
							return;
						}
						// The mask clears the sign bit when the count wraps, so index % n never
						// goes negative.
						index = (index + 1) & 0x7fffffff;
						repaint();
					}
				}
			};
			rotator.setDaemon(true);
			rotator.start();
		}
	}

	public boolean mouseDown(Event e, int x, int y) {
		Banner b = shown();
		if (b != null)
		postEvent(new Event(this, Event.ACTION_EVENT, b));
		return true;
	}

	public void paint(Graphics g) {
		Banner b = shown();
		Dimension d = size();
		if (b != null && b.image != null)
		g.drawImage(b.image, (d.width - b.image.getWidth(this)) / 2, (d.height - b.image.getHeight(this)) / 2, this);
		else if (b != null && b.siteName != null) {
			FontMetrics fm = g.getFontMetrics();
			g.setColor(Color.black);
			g.drawString(b.siteName, (d.width - fm.stringWidth(b.siteName)) / 2, (d.height + fm.getAscent()) / 2);
		}
	}

	public Dimension preferredSize() {
		return new Dimension(468, 60);
	}

	public Dimension minimumSize() {
		return preferredSize();
	}
}
