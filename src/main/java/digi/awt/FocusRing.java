/*
 * Wraps one component and draws a 2-pixel frame in the insets around it. The component's GOT_FOCUS
 * and LOST_FOCUS events bubble up to this panel, which records them and repaints the frame black
 * or light grey. Passing the events on to super lets this panel's own parent still see them.
 */
package digi.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

// A ring around a field, drawn black while the field has the keyboard focus.
public class FocusRing extends Panel {
	private boolean focused;

	public FocusRing(Component c) {
		setLayout(new BorderLayout());
		add("Center", c);
	}

	public Insets getInsets() {
		return new Insets(2, 2, 2, 2);
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.GOT_FOCUS || e.id == Event.LOST_FOCUS) {
			focused = e.id == Event.GOT_FOCUS;
			repaint();
		}
		return super.handleEvent(e);
	}

	public void paint(Graphics g) {
		Dimension d = size();
		g.setColor(focused ? Color.black : Color.lightGray);
		g.drawRect(0, 0, d.width - 1, d.height - 1);
		g.drawRect(1, 1, d.width - 3, d.height - 3);
	}
}
