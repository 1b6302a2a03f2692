/*
 * Base for MultiList columns. MultiList.paint hands each column a Graphics clipped and shifted to
 * its own strip, calls drawHeader once, and calls drawCell for each visible row with the value
 * that row returns for this column. The value's type decides how the cell is drawn; any other
 * value, null included, draws nothing.
 */
package digi.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

// A column of a MultiList; draws its header and its cells (String text, Image, Boolean check box).
public class Column {
	public MultiList list;
	public String category;
	protected int width = 100;
	protected boolean resizable;
	protected Image headerImage;

	public Column(MultiList list, String category) {
		this.list = list;
		this.category = category;
	}

	public void setWidth(int width) {
		this.width = width;
		if (list != null)
		list.repaintList();
	}

	public int getWidth() {
		return width;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public void setHeaderImage(Image image) {
		headerImage = image;
	}

	// g is clipped to the column; h is the header height
	protected void drawHeader(Graphics g, int w, int h) {
		g.setColor(Color.lightGray);
		g.fill3DRect(0, 0, w, h, true);
		g.setColor(Color.black);
		if (headerImage != null)
		drawImage(g, headerImage, 0, w, h);
		else if (category != null) {
			g.setFont(SystemFonts.dialogFontBold);
			FontMetrics fm = g.getFontMetrics();
			g.drawString(category, 3, (h + fm.getAscent() - fm.getDescent()) / 2);
		}
	}

	protected void drawCell(Graphics g, Object v, int y, int w, int h) {
		if (v instanceof String) {
			FontMetrics fm = g.getFontMetrics();
			g.drawString((String) v, 3, y + (h + fm.getAscent() - fm.getDescent()) / 2);
		} else if (v instanceof Image)
		drawImage(g, (Image) v, y, w, h);
		else if (v instanceof Boolean) {
			// Centres the 11-pixel box: in a 20x18 cell it starts 4 in and 3 down. The tick is
			// drawn twice, one pixel apart, to make it two pixels thick.
			int x = (w - 11) / 2;
			y += (h - 11) / 2;
			Color c = g.getColor();
			g.setColor(Color.white);
			g.fillRect(x, y, 10, 10);
			g.setColor(Color.darkGray);
			g.drawRect(x, y, 10, 10);
			if (((Boolean) v).booleanValue()) {
				g.setColor(Color.black);
				for (int i = 0; i < 2; i++) {
					g.drawLine(x + 2, y + 4 + i, x + 4, y + 6 + i);
					g.drawLine(x + 4, y + 6 + i, x + 8, y + 2 + i);
				}
			}
			// Puts back the colour the caller set for the row's text.
			g.setColor(c);
		}
	}

	private void drawImage(Graphics g, Image im, int y, int w, int h) {
		// Centres the image but pins it to the left or top edge when it is larger than the cell;
		// the list is the observer, so it repaints once the image loads.
		g.drawImage(im, Math.max(0, (w - im.getWidth(list)) / 2), y + Math.max(0, (h - im.getHeight(list)) / 2), list);
	}
}
