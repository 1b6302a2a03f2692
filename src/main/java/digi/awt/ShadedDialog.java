package digi.awt;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.WindowEvent;

// A grey Dialog that centres itself over its parent and disposes itself when closed.
public class ShadedDialog extends Dialog {
	public ShadedDialog(Frame parent, String title, boolean modal, boolean resizable) {
		super(parent, title, modal);
		setResizable(resizable);
		setBackground(Color.lightGray);
	}

	public void show() {
		// Placement happens only when the dialog is not yet visible, so a showing dialog is not
		// moved.
		if (!isVisible()) {
			// Packs when no size has been set, so centring uses the real size.
			if (size().width == 0)
			pack();
			Dimension d = size(), s = getToolkit().getScreenSize();
			Rectangle r = new Rectangle(0, 0, s.width, s.height);
			Container p = getParent();
			// Centred on a showing parent, or else on the screen. It is never placed past the
			// top-left edge.
			if (p != null && p.isShowing())
			r = p.bounds();
			move(Math.max(0, r.x + (r.width - d.width) / 2), Math.max(0, r.y + (r.height - d.height) / 2));
		}
		super.show();
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		}
		return super.handleEvent(e);
	}

	// Enter (not in a TextArea) presses ok, Escape presses cancel
	protected boolean pressKeys(Event e, ImageButton ok, ImageButton cancel) {
		// Enter in a TextArea is left for the text. The chosen button flashes and then posts its
		// action.
		if (e.id == Event.KEY_PRESS && (e.key == Event.ESCAPE || e.key == '\n' && !(e.target instanceof TextArea))) {
			(e.key == Event.ESCAPE ? cancel : ok).flash();
			return true;
		}
		return false;
	}

	// once the JDK adds a WindowListener (input methods do) no 1.0 window events come: post it ourselves
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		postEvent(new Event(this, Event.WINDOW_DESTROY, null));
	}
}
