/*
 * Represents one user icon file as a row in a multi-column list, with a file-name column, an image
 * column and a "Default" checkbox column. The image is loaded on first request and then cached
 * until the file name changes. Items are equal when their file names match. Each item can produce
 * a new, change or remove message for syncing with the server, and marking an item default also
 * makes it non-removable.
 */
package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;

import java.awt.Image;

public class IconItem extends ListPrefItem {

    private String fileName;
    /**
     * Cached image for the null column; null until first drawn and reset whenever the file name
     * changes.
     */
    private Image icon;

    public Image image;
    public boolean isDefault;

    private ChatUser chatUser;

    public IconItem(ChatUser chatUser, MultiList list, String fileName) {
        super(list);
        this.chatUser = chatUser;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        // Drops the cached image so the next getValue reloads it under the new name.
        icon = null;
    }

    public Message getNewMessage() {
        Message m = new Message((byte) 46);
        m.name = fileName;
        return m;
    }

    public Message getChangeMessage() {
        Message m = new Message((byte) 48);
        m.name = fileName;
        return m;
    }

    /**
     * Unlike the new and change messages, the remove message carries no file name.
     */
    public Message getRemoveMessage() {
        return new Message((byte) 47);
    }

    public boolean equals(Object obj) {
        if (obj instanceof IconItem) {
            IconItem iconItem = (IconItem)obj;
            return fileName.equals(iconItem.fileName);
        } else {
            return false;
        }
    }

    public Object getValue(Column column, String columnID) {
        if ("File Name".equals(columnID)) {
            return fileName;
        } else if (columnID == null) {
            // Loads from the userIcons/ folder under the file name; a null result isn't cached, so
            // the load is retried on each call.
            if (icon == null)
                icon = chatUser.loadImage("userIcons/"+fileName, true, 0);
            return icon;
        } else if ("Default".equals(columnID)) {
            return new Boolean(isDefault);
        }
        return null;
    }

    public String getHelpString(Column column, String columnID) {
        if ("Default".equals(columnID)) {
            // A removed, non-default item gets no prompt and falls through to the superclass text.
            if (isDefault)
                return "This item is checked because it is the default icon.";
            else if (!isRemoved)
                return "Click here to make this item the default icon.";
        }
        return super.getHelpString(column, columnID);
    }

    public void setValue(Column column, String columnID, Object value) {
        if ("Default".equals(columnID)) {
            boolean newIsDefault = ((Boolean)value).booleanValue();
            // A removed item can never become the default icon.
            if (newIsDefault && isRemoved) throw new IllegalArgumentException();
            // The default icon can't be removed; clearing the flag makes it removable again.
            isRemovable = !newIsDefault;
            // Redraws only when the flag actually changes.
            if (newIsDefault != isDefault) {
                isDefault = newIsDefault;
                list.drawItem(this);
            }
        }
    }

}
