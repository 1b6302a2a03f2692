package digi.awt;

import java.awt.Scrollbar;

// The scrollbar of the chat panel.
public class DigiScrollbar extends Scrollbar {
	public DigiScrollbar(int orientation) {
		super(orientation);
	}

	// the largest value, as ChatPanel counts it: the maximum less the visible amount
	public int getMaximum() {
		// For example, a maximum of 100 with 20 visible gives 80.
		return super.getMaximum() - getVisibleAmount();
	}
}
