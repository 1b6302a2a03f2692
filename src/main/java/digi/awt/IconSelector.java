/*
 * Lays icons out row by row in square cells whose side cell() derives from the icons and the
 * current size. paint and mouseDown both call it, so a click maps to the same cell that was drawn.
 * selected is an index into the icons Vector, or -1 for none.
 */
package digi.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

// Shows icons in a grid (shrunk to fit when there are many); a click selects one.
public class IconSelector extends Canvas {
	private Vector icons = new Vector();
	private int selected = -1;

	public void setIcons(Vector icons) {
		this.icons = icons != null ? icons : new Vector();
		repaint();
	}

	public void select(int index) {
		selected = index;
		repaint();
	}

	public int getSelectedIcon() {
		return selected;
	}

	private int cell() {
		int c = 36, n = icons.size();
		for (int i = 0; i < n; i++) {
			Image im = (Image) icons.elementAt(i);
			if (im != null)
			c = Math.max(c, Math.max(im.getWidth(this), im.getHeight(this)) + 4);
		}
		Dimension d = size();
		// Shrinks the cell until the grid holds every icon, but not below 8. At 200x82 with 20
		// icons of 32 pixels or less, a side of 28 gives 7*2 = 14 cells and 27 gives 7*3 = 21, so
		// 27 is used.
		while (c > 8 && (d.width / c) * (d.height / c) < n)
		c--;
		return c;
	}

	public boolean mouseDown(Event e, int x, int y) {
		int c = cell(), cols = Math.max(1, size().width / c), i = (y / c) * cols + x / c;
		// Rejects clicks in the strip right of the last column and in cells past the last icon.
		if (x < cols * c && i < icons.size())
		select(i);
		return true;
	}

	public void paint(Graphics g) {
		Dimension d = size();
		int c = cell(), cols = Math.max(1, d.width / c);
		g.setColor(Color.white);
		g.fillRect(0, 0, d.width, d.height);
		for (int i = 0; i < icons.size(); i++) {
			Image im = (Image) icons.elementAt(i);
			int x = (i % cols) * c, y = (i / cols) * c;
			if (im != null) {
				int w = Math.min(im.getWidth(this), c - 4), h = Math.min(im.getHeight(this), c - 4);
				// Skips images whose size is still unknown, which reads as -1 while loading.
				if (w > 0 && h > 0)
				g.drawImage(im, x + (c - w) / 2, y + (c - h) / 2, w, h, this);
			}
			if (i == selected) {
				g.setColor(Color.blue);
				g.drawRect(x, y, c - 1, c - 1);
				g.drawRect(x + 1, y + 1, c - 3, c - 3);
			}
		}
		g.setColor(Color.gray);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
	}

	public Dimension preferredSize() {
		Dimension d = size();
		return d.width > 0 ? d : new Dimension(200, 82);
	}

	public Dimension minimumSize() {
		return new Dimension(40, 40);
	}
}
