/*
 * Dialog that collects a message and a target room and passes both to chatMaster.broadcast. The
 * constructor fills the room choice, selects the given room when its index is valid, lays out the
 * parts and shows itself. handleEvent then sends, cancels or consumes Escape.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.FocusRing;
import digi.awt.ImageButton;
import digi.awt.ShadedDialog;
import digi.awt.ShadedPanel;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

// Sends a chat broadcast to one room or to all of them.
public class BroadcastDialog extends ShadedDialog {
	private ImageButton sendButton = new ImageButton("Send", 70, 20),
		cancelButton = new ImageButton("Cancel", 70, 20);
	private Choice choice = new Choice();
	private TextArea text = new TextArea("", 5, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
	private Frame parent;
	private ChatMaster chatMaster;

	public BroadcastDialog(Frame parent, ChatMaster chatMaster, String[] rooms, int selected) {
		super(parent, "Send Chat Broadcast", true, false);
		this.parent = parent;
		this.chatMaster = chatMaster;
		for (int i = 0; i < rooms.length; i++)
		choice.addItem(rooms[i]);
		// An out-of-range index is ignored, and the Choice keeps its first item selected.
		if (selected >= 0 && selected < rooms.length)
		choice.select(selected);

		setLayout(new BorderLayout(4, 4));
		Container p = new ShadedPanel(true);
		p.setLayout(new BorderLayout(4, 4));
		Panel q = new Panel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		q.add(new Label("Send to:"));
		q.add(choice);
		p.add("North", q);
		p.add("Center", new FocusRing(text));
		add("Center", p);
		p = new Panel(new FlowLayout(FlowLayout.RIGHT, 4, 2));
		p.add(cancelButton);
		p.add(sendButton);
		add("South", p);

		pack();
		setVisible(true);
	}

	public boolean handleEvent(Event e) {
		// Escape is consumed here and handed to the Cancel button's flash.
		if (e.id == Event.KEY_PRESS && e.key == Event.ESCAPE) {
			cancelButton.flash();
			return true;
		} else if (e.id == Event.ACTION_EVENT && e.target == sendButton) {
			String s = text.getText().trim();
			// Blank or whitespace-only text brings an alert, and the dialog stays open for another
			// try.
			if (s.length() == 0) {
				new AlertDialog(parent, "Note", "You must enter a message to broadcast.").setVisible(true);
				text.requestFocus();
			} else {
				// The choice's index goes to broadcast unchanged, so the order of rooms must match
				// the room numbering that broadcast expects. The sender name is chatMaster.self's
				// name.
				chatMaster.broadcast(chatMaster.self.name, s, choice.getSelectedIndex());
				dispose();
			}
			return true;
		} else if (e.id == Event.ACTION_EVENT && e.target == cancelButton) {
			dispose();
			return true;
		}
		return super.handleEvent(e);
	}
}
