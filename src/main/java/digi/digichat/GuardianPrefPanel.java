/*
 * Edits ChatWatch word pairs through two text fields shared by every edit. initFields loads an
 * item into them, acceptChanges requires a non-blank bad word, updateItem stores the fields, and
 * setUpEditFrame places them in the dialog.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.TextColumn;

import java.awt.TextField;

// The ChatWatch panel: words to censor and their replacements.
public abstract class GuardianPrefPanel extends ListPrefPanel {
	private TextField badField = new TextField(20), goodField = new TextField(20);

	public GuardianPrefPanel(ChatUser chatUser) {
		super(chatUser, "ChatWatch", "Word");
		TextColumn col = new TextColumn(list, "Bad Word");
		col.setWidth(110);
		col.setResizable(true);
		list.addColumn(col);
		list.addColumn(new TextColumn(list, "Replacement"));
	}

	public void initFields(ListPrefItem item) {
		badField.setText(((GuardianItem) item).badWord);
		goodField.setText(((GuardianItem) item).goodWord);
	}

	public boolean acceptChanges(ListPrefItem item) {
		// The check runs after trimming, so spaces alone are refused.
		if (badField.getText().trim().length() == 0) {
			badField.requestFocus();
			new AlertDialog(getParentFrame(), "Note", "You must provide a word for ChatWatch to replace.  Please re-enter this information.").setVisible(true);
			return false;
		}
		return true;
	}

	/**
	 * The bad word is stored trimmed, but the replacement is stored as typed, so it may keep its
	 * spaces.
	 */
	public void updateItem(ListPrefItem item) {
		((GuardianItem) item).badWord = badField.getText().trim();
		((GuardianItem) item).goodWord = goodField.getText();
	}

	public void setUpEditFrame(EditItemDialog frame) {
		frame.addItem("Bad Word:", badField);
		frame.addItem("Replacement:", goodField);
	}

	// the DigiChat Admin's words cannot be edited
	protected void editItem(ListPrefItem item, boolean isNew) {
		// New items always open the editor. An existing item that is not editable only brings up a
		// note.
		if (!isNew && !((GuardianItem) item).isEditable)
		new AlertDialog(getParentFrame(), "Note", "This word was added by the DigiChat Admin.  It cannot be removed or editted.").setVisible(true);
		else
		super.editItem(item, isNew);
	}
}
