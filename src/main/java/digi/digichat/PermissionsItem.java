package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;
import digi.util.Password;

/**
  * <p>List item representing one set of user permissions.</p>
  */
public final class PermissionsItem extends ListPrefItem {

    protected String name;
    protected String password;
    protected int permissions;

    /**
      * <p>The primary constructor for the object. Creates a
      * new item for the PermissionsPrefPanel's list with the
      * arguments supplied.</p>
      *
      * @param list The list within which this object exists.
      * @param name The name of the permissions.
      * @param password The password of the permissions.
      * @param permissions The actual permissions as bit flags.
      */
    public PermissionsItem(MultiList list, String name, String password,
            int permissions) {

        super(list);
        this.name = name;
        this.password = password;
        this.permissions = permissions;

    }

    /**
      * <p>Creates a permissions item with a default set of
      * permissions.</p>
      *
      * @param list See the primary constructor.
      * @param name See the primary constructor.
      * @param password See the primary constructor.
      */
    public PermissionsItem(MultiList list, String name, String password) {

        // Falls back to a fixed default flag set. Otherwise this is the same as the primary
        // constructor.
        this(list, name, password, 18939);

    }

    /**
      * <p>Creates a permissions item from a permissions definition.
      * Simply extracts the definition's attributes and passes them
      * to the primary constructor.</p>
      *
      * @param list See the primary constructor.
      * @param definition See the primary constructor's attributes.
      */
    public PermissionsItem(MultiList list, Permissions definition) {

        // The definition's password is stored as a string and wrapped in a new Password for every
        // outgoing message.
        this(list, definition.name, definition.password.toString(),
            definition.permissions);

    }

    /**
      * <p>Returns the message which should be sent to the
      * server for this item, if it was just created.</p>
      *
      * @return The new message.
      */
    public Message getNewMessage() {

        // New and change messages carry the same name, password and flags. Only the message code
        // differs.
        Message message = new Message((byte) 70);
        message.name = name;
        message.password = new Password(password);
        message.flags = permissions;
        return message;

    }

    /**
      * <p>Returns the message which should be sent to the
      * server for this item, if it was changed
      * client-side.</p>
      *
      * @return The change message.
      */
    public Message getChangeMessage() {

        Message message = new Message((byte) 71);
        message.name = name;
        message.password = new Password(password);
        message.flags = permissions;
        return message;

    }

    /**
      * <p>Returns the message which should be sent to the
      * server for this item, if it was deleted
      * client-side.</p>
      *
      * @return The delete message.
      */
    public Message getRemoveMessage() {

        // The remove message carries no fields of its own.
        return new Message((byte) 72);

    }

    /**
      * <p>Returns the help string for the given column; this
      * defers to the superclass.</p>
      *
      * @param column The column within which the mouse is hovering.
      * @param columnID The identifier of the column, if used.
      * @return The help string to display
      */
    public String getHelpString(Column column, String columnID) {

        return super.getHelpString(column, columnID);

    }

    /**
      * <p>Returns true only if the passed permissions item
      * has the same permissions, name and password as
      * this permissions item.</p>
      *
      * @param obj The original object. If it's not a permissions
      *      item, it will never be equal.
      * @return The equality.
      */
    public boolean equals(Object obj) {

        if (obj instanceof PermissionsItem) {
            PermissionsItem permissionsItem = (PermissionsItem)obj;
            // name and password must be non-null, or this throws NullPointerException. All three
            // fields must match, so a different password alone makes two items unequal.
            return (permissions == permissionsItem.permissions &&
                    name.equals(permissionsItem.name) &&
                    password.equals(permissionsItem.password));
        } else {
            return false;
        }

    }

    /**
      * <p>Returns the value of the cell, which is always
      * the name of the permissions.</p>
      *
      * @param column The column we're accessing.
      * @param columnID The identifier of the column, if used.
      * @return The value of the cell.
      */
    public Object getValue(Column column, String columnID) {

        // Every column shows the name. The column arguments are ignored.
        return name;

    }

}
