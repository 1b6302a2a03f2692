/*
 * Draws one image centred at its natural size; setImage invalidates so that the next layout asks
 * again for the size.
 */
package digi.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

// Shows one image, centred.
public class ImageCanvas extends Canvas {
	private Image image;

	public void setImage(Image image) {
		this.image = image;
		invalidate();
		repaint();
	}

	public void paint(Graphics g) {
		if (image != null) {
			Dimension d = size();
			g.drawImage(image, (d.width - image.getWidth(this)) / 2, (d.height - image.getHeight(this)) / 2, this);
		}
	}

	public Dimension preferredSize() {
		int w = image == null ? 0 : image.getWidth(this), h = image == null ? 0 : image.getHeight(this);
		// Width and height read -1 until the image loads, so each falls back to 32 pixels.
		return new Dimension(w > 0 ? w : 32, h > 0 ? h : 32);
	}

	public Dimension minimumSize() {
		return preferredSize();
	}
}
