/*
 * Modal form for creating or editing one ListPrefPanel item. The panel first adds its labelled
 * fields through addItem. open() then appends the optional help line and the OK and Cancel
 * buttons, packs the dialog and shows it. OK closes only when panel.editDone(item, isNew) accepts
 * the entries; Cancel always closes.
 */
package digi.digichat;

import digi.awt.DefaultRing;
import digi.awt.ImageButton;
import digi.awt.ShadedDialog;
import digi.awt.SystemFonts;

import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

// The modal dialog in which a ListPrefPanel's item is made or edited; OK asks the panel to accept it.
public class EditItemDialog extends ShadedDialog {
	public ImageButton okButton = new ImageButton("OK", 70, 20), cancelButton = new ImageButton("Cancel", 70, 20);
	private ListPrefPanel panel;
	private ListPrefItem item;
	private boolean isNew;
	/**
	 * Null unless the panel shows help, so handleEvent updates the help text only then.
	 */
	private Label help;
	private GridBagLayout gb = new GridBagLayout();

	public EditItemDialog(ListPrefPanel panel, String title, ListPrefItem item, boolean isNew) {
		super(panel.getParentFrame(), title, true, false);
		this.panel = panel;
		this.item = item;
		this.isNew = isNew;
		setLayout(gb);
	}

	public void addItem(String label, Component c) {
		Label l = new Label(label, Label.RIGHT);
		l.setFont(SystemFonts.dialogFontBold);
		addItems(l, c);
	}

	public void addItem(Component c, int fill, float weightx, float weighty) {
		// Takes a whole row, with the fill and weights the caller chooses.
		place(c, GridBagConstraints.REMAINDER, GridBagConstraints.WEST, fill, weightx, weighty);
	}

	// two components on one row
	public void addItems(Component c1, Component c2) {
		place(c1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0);
		// Only the field column gets horizontal weight, so extra width goes to the fields' side
		// and not to the labels.
		place(c2, GridBagConstraints.REMAINDER, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, 0);
	}

	/**
	 * Adds c to the grid in call order. A REMAINDER width ends the current row, so the next
	 * component starts a new one.
	 */
	private void place(Component c, int width, int anchor, int fill, float wx, float wy) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(3, 6, 3, 6);
		gc.gridwidth = width;
		gc.anchor = anchor;
		gc.fill = fill;
		gc.weightx = wx;
		gc.weighty = wy;
		gb.setConstraints(c, gc);
		add(c);
	}

	// adds the help line and the buttons after the panel's items, then shows the dialog (blocks)
	void open() {
		if (panel.showHelp)
		place(help = new Label(), GridBagConstraints.REMAINDER, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p.add(new DefaultRing(okButton));
		p.add(cancelButton);
		place(p, GridBagConstraints.REMAINDER, GridBagConstraints.EAST, GridBagConstraints.NONE, 1, 0);
		pack();
		setVisible(true);
	}

	public boolean handleEvent(Event e) {
		if (help != null && (e.id == Event.MOUSE_ENTER || e.id == Event.MOUSE_MOVE)) {
			String s = panel.getHelpString(e.target);
			help.setText(s == null ? "" : s);
		} else if (pressKeys(e, okButton, cancelButton))
		return true;
		return super.handleEvent(e);
	}

	public boolean action(Event e, Object arg) {
		if (e.target == okButton) {
			// Rejected entries keep the dialog open so the user can correct them.
			if (panel.editDone(item, isNew))
			dispose();
		} else if (e.target == cancelButton)
		dispose();
		else
		return false;
		return true;
	}
}
