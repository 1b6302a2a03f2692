/*
 * Edits the list of allowed hosts through one shared text field. readPrefs fills the list from
 * chatMaster.hostsList, and makeNewItem starts each new entry blank.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.TextColumn;

import java.awt.TextField;

// The Hosts panel: the hosts allowed for this DigiChat site.
public class HostsPrefPanel extends ListPrefPanel {
	private TextField hostField = new TextField(30);
	private ChatMaster chatMaster;

	public HostsPrefPanel(ChatMaster chatMaster) {
		super(chatMaster, "Hosts", "Host");
		this.chatMaster = chatMaster;
		list.addColumn(new TextColumn(list, "IP/Host"));
	}

	public ListPrefItem makeNewItem() {
		return new AllowedHostItem(list, "");
	}

	public void initFields(ListPrefItem item) {
		hostField.setText(((AllowedHostItem) item).host);
	}

	public boolean acceptChanges(ListPrefItem item) {
		// The text is not trimmed, so a host of only spaces is accepted; only an empty field is
		// refused.
		if (hostField.getText().length() == 0) {
			hostField.requestFocus();
			new AlertDialog(getParentFrame(), "Note", "You must enter a host name or IP address.  Please re-enter this information.").setVisible(true);
			return false;
		}
		return true;
	}

	public void updateItem(ListPrefItem item) {
		((AllowedHostItem) item).host = hostField.getText();
	}

	public void setUpEditFrame(EditItemDialog frame) {
		frame.addItem("IP/Host:", hostField);
	}

	public void readPrefs() {
		// The base's readPrefs runs before the hosts are appended in their stored order.
		super.readPrefs();
		for (int i = 0; i < chatMaster.hostsList.size(); i++)
		list.addItem(new AllowedHostItem(list, (AllowedHost) chatMaster.hostsList.elementAt(i)), false);
	}
}
