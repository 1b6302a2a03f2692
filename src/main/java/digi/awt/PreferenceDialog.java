/*
 * Holds PreferencePanels as CardLayout cards, each with a button in the top row that shows it. OK
 * saves the panels in the order they were added. A panel that rejects its values with
 * IllegalPrefException is shown with a modal alert, the dialog stays open, and the next OK resumes
 * at that panel. Once all panels have saved, processChanges gets the names of those that reported
 * a change, then the dialog closes.
 */
package digi.awt;

import digi.util.IllegalPrefException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

// A non-modal dialog of PreferencePanels, one shown at a time, chosen by a row of buttons.
public class PreferenceDialog extends ShadedDialog {
	public ImageButton okButton = new ImageButton("OK", 70, 20), cancelButton = new ImageButton("Cancel", 70, 20);
	private Vector panels = new Vector(), buttons = new Vector();
	/**
	 * One row with as many columns as there are buttons; setRows can spread them over more rows.
	 */
	private GridLayout grid = new GridLayout(1, 0, 2, 2);
	private Panel buttonPanel = new Panel(), cards = new Panel();
	private CardLayout cardLayout = new CardLayout();
	private Label help = new Label();
	private PreferencePanel shown;
	// the panels before saved have sent their changes; names of those that changed
	private int saved;
	private Vector names = new Vector();

	public PreferenceDialog(Frame parent, String title) {
		super(parent, title, false, true);
		setLayout(new BorderLayout(4, 4));
		buttonPanel.setLayout(grid);
		cards.setLayout(cardLayout);
		Panel p = new Panel(), b = new Panel();
		p.setLayout(new BorderLayout());
		b.setLayout(new FlowLayout(FlowLayout.RIGHT));
		b.add(new DefaultRing(okButton));
		b.add(cancelButton);
		p.add("Center", help);
		p.add("South", b);
		add("North", buttonPanel);
		add("Center", cards);
		add("South", p);
	}

	public void addPanel(PreferencePanel panel) {
		ImageButton b = new ImageButton(panel.name, 90, 20);
		panels.addElement(panel);
		buttons.addElement(b);
		buttonPanel.add(b);
		cards.add(panel.name, panel);
		// Each panel loads its current values as it is added; the first panel added is the one
		// CardLayout shows at first.
		panel.readPrefs();
		if (shown == null)
		shown = panel;
	}

	public int getPanelCount() {
		return panels.size();
	}

	public void setRows(int rows) {
		grid.setRows(rows);
	}

	/**
	 * Called with the changed panels' names once every panel has saved; it does nothing here.
	 */
	public void processChanges(Vector names) {
	}

	private void showPanel(PreferencePanel panel) {
		shown = panel;
		cardLayout.show(cards, panel.name);
		help.setText("");
	}

	public boolean handleEvent(Event e) {
		if (shown != null && (e.id == Event.MOUSE_ENTER || e.id == Event.MOUSE_MOVE || e.id == Event.GOT_FOCUS)) {
			String s = shown.getHelpString(e.target);
			help.setText(s == null ? "" : s);
		} else if (pressKeys(e, okButton, cancelButton))
		return true;
		return super.handleEvent(e);
	}

	public boolean action(Event e, Object arg) {
		if (e.target == cancelButton)
		dispose();
		else if (e.target == okButton) {
			for (; saved < panels.size(); saved++) {
				PreferencePanel p = (PreferencePanel) panels.elementAt(saved);
				try {
					if (p.savePrefs())
					names.addElement(p.name);
				} catch (IllegalPrefException x) {
					showPanel(p);
					// The alert is modal, so this waits until it is closed.
					new AlertDialog((Frame) getParent(), "Note", x.getMessage()).setVisible(true);
					return true;
				}
			}
			processChanges(names);
			dispose();
		} else if (buttons.contains(e.target))
		showPanel((PreferencePanel) panels.elementAt(buttons.indexOf(e.target)));
		else
		return false;
		return true;
	}
}
