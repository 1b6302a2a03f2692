/*
 * Draws TextListItem rows under a header, split into Columns laid out left to right by width, with
 * the last column stretched to the edge. top is the first row shown and selected is the chosen
 * row. fix() clamps top and sizes or hides the scrollbar, so every change to rows, size or
 * selection calls it. Mouse input selects rows, toggles CheckColumn cells, drags column borders
 * and posts events; the hovered cell feeds getHelpString.
 */
package digi.awt;

import digi.digichat.ListPrefItem;
import digi.util.Helpable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

// A list of TextListItem rows drawn in Columns under a header row, with a scrollbar when needed.
public class MultiList extends Panel implements Helpable {
	protected static final int HEADER = 18, SB = 16;
	protected Vector items = new Vector(), columns = new Vector();
	protected int rowHeight = 18, selected = -1, top;
	private int prefW = 300, prefH = 130, hoverRow = -1, dragX;
	private Column hoverCol, dragCol;
	private Scrollbar sb = new Scrollbar(Scrollbar.VERTICAL);

	public MultiList() {
		// With no layout manager, fix() places the scrollbar by hand along the right edge.
		setLayout(null);
		setBackground(Color.white);
		setFont(SystemFonts.systemFont);
		sb.hide();
		add(sb);
	}

	public void addColumn(Column c) {
		c.list = this;
		columns.addElement(c);
		repaint();
	}

	public void addItem(Object item, boolean redraw) {
		items.addElement(item);
		fix();
		if (redraw)
		repaint();
	}

	public void removeAllItems() {
		items.removeAllElements();
		selected = -1;
		top = 0;
		fix();
		repaint();
	}

	public int countItems() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.elementAt(i);
	}

	public int getSelectedIndex() {
		return selected < items.size() ? selected : -1;
	}

	public Object getSelectedItem() {
		int i = getSelectedIndex();
		return i < 0 ? null : items.elementAt(i);
	}

	// selects a row and scrolls it into view
	public void select(int i) {
		selected = i;
		int v = visibleRows();
		// Scrolls as little as needed: with top 5 and 4 rows showing, i = 10 moves top to 7, so
		// rows 7 to 10 show; fix() then clamps top.
		if (i >= 0 && i < top)
		top = i;
		else if (v > 0 && i >= top + v)
		top = i - v + 1;
		fix();
		repaint();
	}

	public void setRowHeight(int h) {
		rowHeight = h;
		fix();
		repaint();
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void drawItem(Object item) {
		// Negative for rows scrolled above the view or not in the list, and those are not
		// repainted.
		int r = items.indexOf(item) - top;
		if (r >= 0)
		repaint(0, HEADER + r * rowHeight, size().width, rowHeight);
	}

	public void repaintList() {
		repaint();
	}

	// w wide, with h pixels of rows under the header
	public void resize(int w, int h) {
		prefW = w;
		// Adds the header and a 1-pixel border: resize(300, 108) asks for 300x127.
		prefH = h + HEADER + 1;
		super.resize(w, prefH);
	}

	public Dimension preferredSize() {
		return new Dimension(prefW, prefH);
	}

	public Dimension minimumSize() {
		return preferredSize();
	}

	public void reshape(int x, int y, int w, int h) {
		super.reshape(x, y, w, h);
		fix();
	}

	public String getHelpString(Object target) {
		if (hoverCol == null || hoverRow < 0 || hoverRow >= items.size())
		return null;
		return ((TextListItem) items.elementAt(hoverRow)).getHelpString(hoverCol, hoverCol.category);
	}

	private int visibleRows() {
		// Counts whole rows only: a height of 130 with 18-pixel rows gives (130 - 18) / 18 = 6.
		return (size().height - HEADER) / rowHeight;
	}

	// shows the scrollbar when the rows overflow
	private void fix() {
		Dimension d = size();
		int n = items.size(), v = visibleRows();
		boolean need = n > v && d.height > HEADER;
		// Keeps top between 0 and n - v, so the last page is full; when the rows fit, top is 0.
		top = Math.max(0, Math.min(top, n - v));
		if (need) {
			sb.reshape(d.width - SB, HEADER, SB, d.height - HEADER);
			// A visible amount of v and a maximum of n let the value run from 0 to n - v, matching
			// top; a page moves v - 1 rows so one row stays in view.
			sb.setValues(top, v, 0, n);
			sb.setLineIncrement(1);
			sb.setPageIncrement(Math.max(1, v - 1));
		}
		if (need != sb.isVisible())
		sb.show(need);
	}

	private Column columnAt(int x) {
		int cx = 0;
		for (int i = 0; i < columns.size(); i++) {
			Column c = (Column) columns.elementAt(i);
			cx += c.width;
			// Any x past the last column's edge belongs to the last column, as paint stretches it;
			// null is returned only when there are no columns.
			if (x < cx || i == columns.size() - 1)
			return c;
		}
		return null;
	}

	private int rowAt(int y) {
		return y < HEADER ? -1 : top + (y - HEADER) / rowHeight;
	}

	public boolean handleEvent(Event e) {
		if (e.target == sb) {
			if (e.id >= Event.SCROLL_LINE_UP && e.id <= Event.SCROLL_END) {
				top = sb.getValue();
				repaint();
				return true;
			}
			return false;
		}
		switch (e.id) {
		case Event.MOUSE_MOVE:
			hoverRow = rowAt(e.y);
			hoverCol = columnAt(e.x);
			return false;
		case Event.MOUSE_EXIT:
			hoverCol = null;
			return false;
		case Event.MOUSE_DOWN:
			int r = rowAt(e.y), cx = 0;
			if (r < 0) {
				// Skips the last column, whose right edge is the list edge. A press within 4
				// pixels of a resizable column's right edge stores the offset: width 100 pressed
				// at x 102 gives dragX 2, and a drag to 152 then makes the column 150 wide.
				for (int i = 0; i < columns.size() - 1; i++) {
					Column c = (Column) columns.elementAt(i);
					cx += c.width;
					if (c.resizable && Math.abs(e.x - cx) < 4) {
						dragCol = c;
						dragX = e.x - c.width;
					}
				}
			} else if (r < items.size()) {
				select(r);
				Column c = columnAt(e.x);
				// Toggles the check before LIST_SELECT is posted, so listeners read the new state.
				if (c instanceof CheckColumn)
				((CheckColumn) c).click(r);
				postEvent(new Event(this, Event.LIST_SELECT, new Integer(r)));
				if (e.clickCount >= 2)
				postEvent(new Event(this, Event.ACTION_EVENT, items.elementAt(r)));
			}
			return true;
		case Event.MOUSE_DRAG:
			if (dragCol != null) {
				dragCol.width = Math.max(8, e.x - dragX);
				repaint();
			}
			return true;
		case Event.MOUSE_UP:
			dragCol = null;
			return true;
		}
		return super.handleEvent(e);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension d = size();
		// Paints from a copy, so the rows stay fixed for the whole pass even if rows are added
		// meanwhile.
		Vector v = (Vector) items.clone();
		int w = d.width - (sb.isVisible() ? SB : 0), x = 0, nc = columns.size();
		g.setColor(Color.white);
		g.fillRect(0, HEADER, w, d.height - HEADER);
		if (selected >= top && selected < v.size()) {
			g.setColor(new Color(0, 0, 128));
			g.fillRect(0, HEADER + (selected - top) * rowHeight, w, rowHeight);
		}
		for (int i = 0; i < nc && x < w; i++) {
			Column c = (Column) columns.elementAt(i);
			int cw = (i == nc - 1) ? w - x : Math.min(c.width, w - x);
			// Each column draws in its own clipped Graphics starting at x = 0, so long text cannot
			// spill into the next column.
			Graphics cg = g.create(x, 0, cw, d.height);
			c.drawHeader(cg, cw, HEADER);
			cg.setFont(getFont());
			for (int r = top, y = HEADER; r < v.size() && y < d.height; r++, y += rowHeight) {
				TextListItem item = (TextListItem) v.elementAt(r);
				boolean grey = item instanceof ListPrefItem && ((ListPrefItem) item).isRemoved;
				cg.setColor(grey ? Color.gray : r == selected ? Color.white : Color.black);
				c.drawCell(cg, item.getValue(c, c.category), y, cw, rowHeight);
			}
			cg.dispose();
			x += cw;
		}
		g.setColor(Color.lightGray);
		g.fillRect(x, 0, d.width - x, HEADER);
		g.setColor(Color.gray);
		g.drawRect(0, 0, w - 1, d.height - 1);
	}
}
