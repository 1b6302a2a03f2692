/*
 * Extends the ChatWatch word panel for the ChatMaster: the list shows the non-editable superWatch
 * words first, then the editable chatWatch words, plus a three-way choice of ChatWatch mode.
 * Change and remove messages number items relative to the first chatWatch word by subtracting the
 * superWatch count from list positions, and savePrefs records the chosen mode in newGuardianMode.
 */
package digi.digichat;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

public class CMGuardianPrefPanel extends GuardianPrefPanel
{
  private Checkbox alwaysOnCheck;
  private Checkbox defaultOnCheck;
  private Checkbox defaultOffCheck;
  private ChatMaster chatMaster;
  
  public CMGuardianPrefPanel(ChatMaster chatMaster)
  {
    super(chatMaster);
    this.chatMaster = chatMaster;
    
    CheckboxGroup grp = new CheckboxGroup();
    alwaysOnCheck = new Checkbox("Always On", grp, false);
    defaultOnCheck = new Checkbox("On by Default", grp, false);
    defaultOffCheck = new Checkbox("Off by Default", grp, false);
    addItem("ChatWatch Mode:", alwaysOnCheck);
    addItem("", defaultOnCheck);
    addItem("", defaultOffCheck);
    
    list.resize(150, 150);
  }
  
  public ListPrefItem makeNewItem()
  {
    return new CMGuardianItem(list, "", "", true);
  }
  
  public void readPrefs()
  {
    super.readPrefs();
    
    // Order matters: superWatch rows must precede chatWatch rows for the index offset used when
    // saving.
    for (int i=0; i<chatMaster.superWatch.size(); i++)
    {
      list.addItem(new CMGuardianItem(list, chatMaster.superWatch.getBadWord(i), false), false);
    }

    for (int i=0; i<chatMaster.chatWatch.size(); i++)
    {
      list.addItem(new CMGuardianItem(list, chatMaster.chatWatch.getBadWord(i), true), false);
    }

    switch(chatMaster.guardianMode)
    {
      //mode 3 locks the choice: all options disabled, shown as "Always On"
      case 3:
        alwaysOnCheck.disable();
        defaultOnCheck.disable();
        defaultOffCheck.disable();
      case 0:
        alwaysOnCheck.setState(true);
        break;

      case 1:
        defaultOnCheck.setState(true);
        break;

      case 2:
        defaultOffCheck.setState(true);
        break;
    }
  }
  
  public int saveChangedItems()
  {
    int nSuperItems = chatMaster.superWatch.size();
    int nSaved = 0;   //the return value
    
    for (int i=0; i<list.countItems(); i++)
    {
      ListPrefItem item = (ListPrefItem)list.getItem(i);
      if (item.isChanged && !item.isRemoved && !item.isNew)
      {
        Message m = item.getChangeMessage();
        // For example, with 3 superWatch words the row at list index 5 is sent as item 2.
        m.itemNumber = i - nSuperItems;
        chatMaster.sendMessage(m);
        nSaved++;
      }
    }
    
    return nSaved;
  }
  
  public int saveRemovedItems()
  {
    int nSuperItems = chatMaster.superWatch.size();
    int nSaved = 0;   //the return value
    
    // Walks from the end so that, once a higher item is dropped, the lower indices sent afterwards
    // still point at the same words.
    for (int i=list.countItems()-1; i >= 0; i--)
    {
      ListPrefItem item = (ListPrefItem)list.getItem(i);
      if (item.isRemoved && !item.isNew)
      {
        Message m = item.getRemoveMessage();
        m.itemNumber = i - nSuperItems;
        chatMaster.sendMessage(m);
        nSaved++;
      }
    }
    
    return nSaved;
  }

  public boolean savePrefs()
  {
    // Mode 3 cannot be changed from this panel; otherwise the checked option maps to modes 0, 1
    // and 2.
    if (chatMaster.guardianMode != 3)
    {
      if (alwaysOnCheck.getState()) chatMaster.newGuardianMode = 0;
      else if (defaultOnCheck.getState()) chatMaster.newGuardianMode = 1;
      else if (defaultOffCheck.getState()) chatMaster.newGuardianMode = 2;
    }
    else
    {
      chatMaster.newGuardianMode = 3;
    }
    
    // super.savePrefs is the left operand, so it always runs; a mode change alone also reports
    // that something was saved.
    return super.savePrefs() || chatMaster.newGuardianMode != chatMaster.guardianMode;
  }

  public String getHelpString(Object target)
  {
         if (target == alwaysOnCheck) return
      "Check this item to turn ChatWatch on for all clients at your site.  Clients will not be able to turn ChatWatch off.";
    else if (target == defaultOnCheck) return
      "Check this item to turn ChatWatch on by default.  Clients will be able to turn ChatWatch off, if they wish.";
    else if (target == defaultOffCheck) return
      "Check this item to turn ChatWatch off by default.  Clients will be able to turn ChatWatch on, if they wish.";
    else return super.getHelpString(target);
  }
}
