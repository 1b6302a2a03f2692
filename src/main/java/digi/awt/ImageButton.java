/*
 * Tracks a press with three flags: track marks a press that began on the button, down is how the
 * button is drawn, and enabled gates both. Dragging out and back in toggles down, and the label is
 * posted only on a release while still down, so sliding off cancels the click. flash() gives the
 * keyboard the same pressed-then-posted sequence.
 */
package digi.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

// A fixed-size push button; a click or flash() posts ACTION_EVENT with its label.
public class ImageButton extends Canvas {
	private String label;
	private int w, h;
	private boolean enabled = true, down, track;

	public ImageButton(int w, int h) {
		this(null, w, h);
	}

	public ImageButton(String label, int w, int h) {
		this.label = label;
		this.w = w;
		this.h = h;
	}

	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public void enableMe() {
		enabled = true;
		repaint();
	}

	public void disableMe() {
		// Clearing down and track also drops a press in progress, so its release posts nothing.
		enabled = down = track = false;
		repaint();
	}

	public boolean amIEnabled() {
		return enabled;
	}

	public void flash() {
		if (!enabled)
		return;
		down = true;
		// Paints directly instead of through repaint, so the pressed look stays on screen during
		// the 100 ms sleep on the calling thread.
		paintNow();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {}
		down = false;
		paintNow();
		postEvent(new Event(this, Event.ACTION_EVENT, label));
	}

	private void paintNow() {
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
			getToolkit().sync();
		}
	}

	public boolean mouseDown(Event e, int x, int y) {
		if (enabled) {
			track = down = true;
			repaint();
		}
		return true;
	}

	public boolean mouseDrag(Event e, int x, int y) {
		if (track && down != contains(x, y)) {
			down = !down;
			repaint();
		}
		return true;
	}

	public boolean mouseUp(Event e, int x, int y) {
		if (track) {
			boolean hit = down && enabled;
			track = down = false;
			repaint();
			if (hit)
			postEvent(new Event(this, Event.ACTION_EVENT, label));
		}
		return true;
	}

	public void update(Graphics g) {
		// Skips the background clear, since paint covers the whole area with fill3DRect.
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension d = size();
		g.setColor(Color.lightGray);
		g.fill3DRect(0, 0, d.width, d.height, !down);
		if (label != null) {
			FontMetrics fm = g.getFontMetrics();
			// A pressed label shifts one pixel right and down; a disabled one is drawn grey over a
			// white copy offset by one pixel.
			int o = down ? 1 : 0, x = (d.width - fm.stringWidth(label)) / 2 + o,
				y = (d.height + fm.getAscent() - fm.getDescent()) / 2 + o;
			if (!enabled) {
				g.setColor(Color.white);
				g.drawString(label, x + 1, y + 1);
			}
			g.setColor(enabled ? Color.black : Color.gray);
			g.drawString(label, x, y);
		}
	}

	public Dimension preferredSize() {
		return new Dimension(w, h);
	}

	public Dimension minimumSize() {
		return preferredSize();
	}
}
