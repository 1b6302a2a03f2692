/*
 * Edits the site's sponsor banners as a list with site name, file name and web address columns.
 * One set of three text fields serves every edit: initFields copies an item into them,
 * acceptChanges checks them, updateItem copies them back and setUpEditFrame places them in the
 * edit dialog. readPrefs fills the list from chatMaster.banners.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.Banner;
import digi.awt.TextColumn;

import java.awt.TextField;

// The Banners panel: the sponsors' banners shown to the clients.
public class BannerPrefPanel extends ListPrefPanel {
	private TextField siteField = new TextField(30), fileField = new TextField(30), urlField = new TextField(30);
	private ChatMaster chatMaster;

	public BannerPrefPanel(ChatMaster chatMaster) {
		super(chatMaster, "Banners", "Banner");
		this.chatMaster = chatMaster;
		TextColumn site = new TextColumn(list, "Site Name"), file = new TextColumn(list, "File Name");
		site.setResizable(true);
		file.setResizable(true);
		list.addColumn(site);
		list.addColumn(file);
		list.addColumn(new TextColumn(list, "Web Address"));
	}

	public ListPrefItem makeNewItem() {
		return new BannerItem(list, "", "", "");
	}

	public void initFields(ListPrefItem item) {
		siteField.setText(((BannerItem) item).siteName);
		fileField.setText(((BannerItem) item).fileName);
		urlField.setText(((BannerItem) item).url);
	}

	/**
	 * Checks site name, file name and web address in that order and reports only the first empty
	 * one. E.g. a filled site name and an empty file name focus fileField and name the "file
	 * name". Text is not trimmed, so spaces alone count as filled.
	 */
	public boolean acceptChanges(ListPrefItem item) {
		TextField f = siteField;
		String what = "site name";
		if (siteField.getText().length() > 0) {
			f = fileField;
			what = "file name";
			if (fileField.getText().length() > 0) {
				f = urlField;
				what = "web address";
				if (urlField.getText().length() > 0)
				return true;
			}
		}
		f.requestFocus();
		new AlertDialog(getParentFrame(), "Note", "You must provide a " + what + " for the banner.  Please re-enter this information.").setVisible(true);
		return false;
	}

	public void updateItem(ListPrefItem item) {
		((BannerItem) item).siteName = siteField.getText();
		((BannerItem) item).fileName = fileField.getText();
		((BannerItem) item).url = urlField.getText();
	}

	public void setUpEditFrame(EditItemDialog frame) {
		frame.addItem("Site Name:", siteField);
		frame.addItem("File Name:", fileField);
		frame.addItem("Web Address:", urlField);
	}

	public void readPrefs() {
		// The base's readPrefs runs before the banners are appended in their stored order.
		super.readPrefs();
		for (int i = 0; i < chatMaster.banners.banners.size(); i++)
		list.addItem(new BannerItem(list, (Banner) chatMaster.banners.banners.elementAt(i)), false);
	}
}
