/*
 * Builds a form with GridBagLayout, where components fill cells in the order added and a REMAINDER
 * width ends the row. addItem puts a right-aligned bold label before one or two components and
 * gives all spare width to the row's last cell, so the rest stay at their preferred size.
 * readPrefs and savePrefs do nothing here; PreferenceDialog calls them, and a true from savePrefs
 * marks the panel as changed.
 */
package digi.awt;

import digi.util.Helpable;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

// A page of a PreferenceDialog: rows of a bold label and a component, laid out by a GridBagLayout.
public class PreferencePanel extends Panel implements Helpable {
	public String name;
	public boolean showHelp;
	private GridBagLayout gb = new GridBagLayout();

	public PreferencePanel(String name) {
		this.name = name;
		setLayout(gb);
	}

	public void addItem(String label, Component c) {
		addItem(label, c, null);
	}

	public void addItem(String label, Component c, Component c2) {
		Label l = new Label(label, Label.RIGHT);
		l.setFont(SystemFonts.dialogFontBold);
		place(l, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0);
		place(c, c2 == null ? GridBagConstraints.REMAINDER : 1, GridBagConstraints.WEST, GridBagConstraints.NONE, c2 == null ? 1 : 0, 0);
		if (c2 != null)
		place(c2, GridBagConstraints.REMAINDER, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, 0);
	}

	// a full-width label, with a separator line above it if line is set
	public void addTitle(String text, Font font, boolean line) {
		if (line)
		place(new ShadedLine(), GridBagConstraints.REMAINDER, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 0);
		Label l = new Label(text);
		l.setFont(font);
		place(l, GridBagConstraints.REMAINDER, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);
	}

	// adds a component in the next cell of the grid
	protected void place(Component c, int width, int anchor, int fill, double weightx, double weighty) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(2, 4, 2, 4);
		gc.gridwidth = width;
		gc.anchor = anchor;
		gc.fill = fill;
		gc.weightx = weightx;
		gc.weighty = weighty;
		gb.setConstraints(c, gc);
		add(c);
	}

	public void readPrefs() {
	}

	public boolean savePrefs() {
		return false;
	}

	public Frame getParentFrame() {
		Component c = this;
		// Walks up the containers; returns null when the panel is not inside a Frame.
		while (c != null && !(c instanceof Frame))
		c = c.getParent();
		return (Frame) c;
	}

	public String getHelpString(Object target) {
		// Excludes itself, since asking itself would call this method again without end.
		return (target instanceof Helpable && target != this) ? ((Helpable) target).getHelpString(target) : null;
	}
}
