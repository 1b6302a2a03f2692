/*
 * Lays out the user list to fill the panel, with a right-aligned Kick button below it. The button
 * is public and starts disabled.
 */
package digi.digichat;

import digi.awt.ImageButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;

// The users list with its Kick button beneath.
public class UsersPanel extends Panel {
	public ImageButton kickUserButton = new ImageButton("Kick", 60, 20);

	public UsersPanel(UserList users) {
		setLayout(new BorderLayout(0, 2));
		add("Center", users);
		Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		p.add(kickUserButton);
		add("South", p);
		kickUserButton.disableMe();
	}
}
