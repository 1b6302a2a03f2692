/*
 * Wraps one button in a panel whose 2-pixel insets leave room for two nested 1-pixel black
 * rectangles, which frame the button.
 */
package digi.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

// A black ring around the default button of a window.
public class DefaultRing extends Panel {
	public DefaultRing(ImageButton button) {
		setLayout(new BorderLayout());
		add("Center", button);
	}

	public Insets getInsets() {
		return new Insets(2, 2, 2, 2);
	}

	public void paint(Graphics g) {
		Dimension d = size();
		g.setColor(Color.black);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
		g.drawRect(1, 1, d.width - 3, d.height - 3);
	}
}
