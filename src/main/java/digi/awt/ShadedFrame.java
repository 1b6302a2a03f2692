package digi.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowEvent;

// A grey Frame that disposes itself when its window is closed.
public class ShadedFrame extends Frame {
	public ShadedFrame(String title) {
		super(title);
		setBackground(Color.lightGray);
	}

	/**
	 * Centres using the current size, so call after pack or resize. It never goes past the
	 * top-left corner.
	 */
	public void center() {
		Dimension s = getToolkit().getScreenSize(), d = size();
		move(Math.max(0, (s.width - d.width) / 2), Math.max(0, (s.height - d.height) / 2));
	}

	public boolean handleEvent(Event e) {
		// Closing the window disposes the frame and consumes the event.
		if (e.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		}
		return super.handleEvent(e);
	}

	// once the JDK adds a WindowListener (input methods do) no 1.0 window events come: post it ourselves
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		postEvent(new Event(this, Event.WINDOW_DESTROY, null));
	}
}
