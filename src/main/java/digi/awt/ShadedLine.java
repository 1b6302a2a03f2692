/*
 * Draws a grey line over a white one across its full width for an etched look; the height is fixed
 * at 2 pixels and the width comes from layout.
 */
package digi.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

// An etched horizontal separator line.
public class ShadedLine extends Canvas {
	public void paint(Graphics g) {
		int w = size().width;
		g.setColor(Color.gray);
		g.drawLine(0, 0, w - 1, 0);
		g.setColor(Color.white);
		g.drawLine(0, 1, w - 1, 1);
	}

	public Dimension preferredSize() {
		return new Dimension(10, 2);
	}

	public Dimension minimumSize() {
		return preferredSize();
	}
}
