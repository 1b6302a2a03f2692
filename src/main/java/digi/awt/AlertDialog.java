/*
 * Builds a modal box of wrapped text lines, with an optional icon on the left and a right-aligned
 * row of buttons below, the first of them ringed as default. Every way out ends in dispose(): a
 * button's ACTION_EVENT bubbles up to handleEvent, Escape disposes directly, and Enter flashes the
 * default button so that it posts that same event.
 */
package digi.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.image.BufferedImage;

// A modal message box; any of its buttons, Enter, Escape or the close box closes it.
public class AlertDialog extends ShadedDialog {
	public static Image warningIcon = makeWarningIcon();
	private ImageButton defaultButton;

	public AlertDialog(Frame parent, String title, String message) {
		this(parent, title, null, new String[] {message}, null, null);
	}

	public AlertDialog(Frame parent, String title, String[] lines) {
		this(parent, title, null, lines, null, null);
	}

	public AlertDialog(Frame parent, String message, Exception e) {
		this(parent, "Error", null, new String[] {message, String.valueOf(e)}, warningIcon, null);
	}

	public AlertDialog(Frame parent, String title, String[] buttons, String[] lines, Image icon, Object unused) {
		super(parent, title, true, false);
		// With no button labels a single OK button is used; lines must not be null, since its
		// length is read below.
		if (buttons == null)
		buttons = new String[] {"OK"};
		setLayout(new BorderLayout(8, 8));
		if (icon != null) {
			ImageCanvas ic = new ImageCanvas();
			ic.setImage(icon);
			add("West", ic);
		}
		Panel p = new Panel();
		p.setLayout(new GridLayout(0, 1, 0, 6));
		for (int i = 0; i < lines.length; i++)
		p.add(new WrappingLabel(lines[i]));
		add("Center", p);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < buttons.length; i++) {
			// Width grows with the label but never drops below 70: "Cancel" gives 6*7+16 = 58, so
			// 70 is used, while a 12-letter label gives 100.
			ImageButton b = new ImageButton(buttons[i], Math.max(70, buttons[i].length() * 7 + 16), 20);
			if (i == 0) {
				defaultButton = b;
				p.add(new DefaultRing(b));
			} else
			p.add(b);
		}
		add("South", p);
		pack();
	}

	public Insets getInsets() {
		Insets i = super.getInsets();
		// Adds 10 pixels of margin at the top and sides and 6 at the bottom, inside the window
		// frame.
		return new Insets(i.top + 10, i.left + 10, i.bottom + 6, i.right + 10);
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.ACTION_EVENT && e.target instanceof ImageButton) {
			dispose();
			return true;
		}
		if (e.id == Event.KEY_PRESS && (e.key == '\n' || e.key == '\r' || e.key == Event.ESCAPE)) {
			if (e.key == Event.ESCAPE)
			dispose();
			else
			defaultButton.flash();
			return true;
		}
		return super.handleEvent(e);
	}

	private static Image makeWarningIcon() {
		BufferedImage im = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics g = im.getGraphics();
		// Vertices of a triangle that nearly fills the 32x32 image; the two black rectangles after
		// it form the bar and dot of an exclamation mark.
		int[] x = {16, 31, 1}, y = {1, 30, 30};
		g.setColor(Color.yellow);
		g.fillPolygon(x, y, 3);
		g.setColor(Color.black);
		g.drawPolygon(x, y, 3);
		g.fillRect(15, 10, 3, 12);
		g.fillRect(15, 24, 3, 3);
		g.dispose();
		return im;
	}
}
