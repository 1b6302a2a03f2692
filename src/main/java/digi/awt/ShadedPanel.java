/*
 * Draws two nested 3D rectangles as a 2-pixel bevel, with 5-pixel insets keeping the children
 * clear of it, then lets Container paint any lightweight children.
 */
package digi.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

// A Panel with a raised or sunk grey bevel border.
public class ShadedPanel extends Panel {
	private boolean raised;

	public ShadedPanel(boolean raised) {
		this.raised = raised;
	}

	public Insets getInsets() {
		return new Insets(5, 5, 5, 5);
	}

	public void paint(Graphics g) {
		Dimension d = size();
		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, d.width - 1, d.height - 1, raised);
		g.draw3DRect(1, 1, d.width - 3, d.height - 3, raised);
		super.paint(g);
	}
}
