/*
 * Lays out and draws text as lines that fit the component's width. lines() does the breaking, and
 * both preferredSize() and paint() call it, so the height given to layout matches what is drawn.
 * setText() invalidates and repaints so that a new text is laid out again.
 */
package digi.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

// A multi-line label that wraps its text to its width (300 before it is laid out).
public class WrappingLabel extends Canvas {
	/**
	 * Never null, because setText turns null into an empty string.
	 */
	private String text;

	public WrappingLabel(String text) {
		setText(text);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
		repaint();
	}

	public String getText() {
		return text;
	}

	private int width() {
		int w = size().width;
		return w > 0 ? w : 300;
	}

	private FontMetrics metrics() {
		Font f = getFont();
		return getFontMetrics(f != null ? f : SystemFonts.systemFont);
	}

	/**
	 * Breaks each newline-separated paragraph in turn. brk starts at the paragraph's end and moves
	 * back to the last space after start, or back one character when there is none, until the
	 * piece fits in w. One character is always taken, so the loop advances. E.g. "ab cd" too wide
	 * with "ab" fitting gives "ab" then "cd"; "a\n\nb" gives "a", "", "b"; a trailing newline adds
	 * no empty line.
	 */
	private Vector lines(FontMetrics fm, int w) {
		Vector v = new Vector();
		int start = 0, len = text.length();
		while (start < len) {
			int nl = text.indexOf('\n', start), end = nl < 0 ? len : nl, brk = end;
			while (brk > start + 1 && fm.stringWidth(text.substring(start, brk)) > w) {
				int sp = text.lastIndexOf(' ', brk - 1);
				brk = sp > start ? sp : brk - 1;
			}
			v.addElement(text.substring(start, brk));
			// After a break at a space only that one space is skipped; after a paragraph's end the
			// newline is skipped.
			start = brk < end ? brk + (text.charAt(brk) == ' ' ? 1 : 0) : end + 1;
		}
		return v;
	}

	public Dimension preferredSize() {
		FontMetrics fm = metrics();
		int w = width();
		// Empty text still reserves one line's height.
		return new Dimension(w, Math.max(1, lines(fm, w).size()) * fm.getHeight());
	}

	public Dimension minimumSize() {
		return preferredSize();
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		Vector v = lines(fm, width());
		g.setColor(getForeground());
		for (int i = 0; i < v.size(); i++)
		g.drawString((String) v.elementAt(i), 0, fm.getAscent() + i * fm.getHeight());
	}
}
