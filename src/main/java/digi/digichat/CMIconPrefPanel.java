/*
 * Edits the site's icon list, where each row shows a default check, the icon image and its file
 * name, filled from chatMaster.iconNames. savePrefs stores the checked row in newDefaultIcon,
 * removal saving shifts that index for rows deleted above it, and saving new items ends by sending
 * the default index as a type 51 message.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.CheckColumn;
import digi.awt.Column;
import digi.awt.ImageColumn;
import digi.awt.TextColumn;

import java.awt.TextField;

public class CMIconPrefPanel extends ListPrefPanel
{
  private TextField fileNameField = new TextField(16);
  private CheckColumn defaultColumn = new CheckColumn(list, "Default");

  private ChatMaster chatMaster;
		
  public CMIconPrefPanel(ChatMaster chatMaster)
  {
    super(chatMaster, "Icons", "Icon");
    this.chatMaster = chatMaster;
    TextColumn fileNameColumn = new TextColumn(list, "File Name");
    Column iconColumn = new ImageColumn(list);
    iconColumn.setWidth(28);
    list.setRowHeight(26);
    list.addColumn(defaultColumn);
    list.addColumn(iconColumn);
    list.addColumn(fileNameColumn);
  }

  public void setUpEditFrame(EditItemDialog frame)
  {
    frame.addItem("File Name:", fileNameField);
  }

  public void initFields(ListPrefItem item)
  {
    fileNameField.setText(((IconItem)item).getFileName());
  }

  public boolean acceptChanges(ListPrefItem item)
  {
    if (fileNameField.getText().length() == 0)
    {
      fileNameField.requestFocus();
      new AlertDialog(getParentFrame(), "Note", "You must provide a file name for the icon.  Please re-enter this information").setVisible(true);
      return false;
    }
    else return true;
  }

  public void updateItem(ListPrefItem item)
  {
    ((IconItem)item).setFileName(fileNameField.getText());
  }

  public ListPrefItem makeNewItem()
  {
    return new IconItem(chatMaster, list, "");
  }


  public void readPrefs()
  {
    super.readPrefs();

    for (int i=0; i<chatMaster.iconNames.size(); i++)
    {
      list.addItem(new IconItem(chatMaster, list, (String)chatMaster.iconNames.elementAt(i)), false);
    }

    int defIcon = chatMaster.defaultIcon;
    // An out-of-range stored default falls back to the first row; for example, defaultIcon 7 with
    // 5 icons checks row 0.
    if (defIcon >= list.countItems() || defIcon < 0) defIcon = 0;
    defaultColumn.setChecked(defIcon, true);
  }

  public int saveNewItems()
  {
    int nSaved = super.saveNewItems();

    //send message with new default icon number
    Message m = new Message((byte) 51);
    // The default index is sent even when no new items were saved.
    m.itemNumber = chatMaster.newDefaultIcon;
    chatMaster.sendMessage(m);

    return nSaved;
  }

  public int saveRemovedItems()
  {
    int nSaved = 0;
    for (int i=list.countItems()-1; i >= 0; i--)
    {
      ListPrefItem item = (ListPrefItem)list.getItem(i);
      if (item.isRemoved && !item.isNew)
      {
        // Each deleted row above the default moves it down one, so a default of 4 with rows 1 and
        // 2 removed becomes 2; walking backward keeps each sent index valid.
        if (i < chatMaster.newDefaultIcon)
        {
          chatMaster.newDefaultIcon--;
        }

        Message m = item.getRemoveMessage();
        m.itemNumber = i;
        chatMaster.sendMessage(m);
        nSaved++;
      }
    }
    
    return nSaved;
  }

  public boolean savePrefs()
  {
    //record which item is the new default 
    chatMaster.newDefaultIcon = defaultColumn.getCheckedIndex();
    return super.savePrefs();
  }
}
