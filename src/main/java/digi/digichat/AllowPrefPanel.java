/*
 * Edits the list of host allow/deny rules: readPrefs fills the list from chatMaster.allowDenyList,
 * setUpEditFrame builds the edit controls, initFields copies a chosen item into them,
 * acceptChanges checks the input and updateItem writes it back. setUpEditFrame creates the Allow
 * and Deny checkboxes, so it must run before initFields or updateItem touch them.
 */
package digi.digichat;

import digi.awt.AlertDialog;
import digi.awt.TextColumn;
import digi.awt.WrappingLabel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.TextField;

public class AllowPrefPanel extends ListPrefPanel
{
  private TextField hostField = new TextField(30);
  private Checkbox  allowCheck;
  private Checkbox  denyCheck;
  private ChatMaster chatMaster;
  
  public AllowPrefPanel(ChatMaster chatMaster)
  {
    super(chatMaster, "Ban Users", "IP/Host");
    this.chatMaster = chatMaster;
    TextColumn  col = new TextColumn(list, "IP/Host");
    new TextColumn(list, "Mode").setWidth(45);
    
    list.addColumn(col);
  }
  
  public ListPrefItem makeNewItem()
  {
    // New rules start with an empty host and deny mode, matching Deny being the group's initial
    // choice.
    return new AllowDenyItem(list, "", false);
  }
    
  public void initFields(ListPrefItem item)
  {
    allowCheck.setState(((AllowDenyItem)item).allow);
    denyCheck.setState(!((AllowDenyItem)item).allow);
    hostField.setText(((AllowDenyItem)item).host);
  }
  
  public boolean acceptChanges(ListPrefItem item)
  {
    // An empty host is rejected: focus returns to the field and false keeps the item unaccepted so
    // it can be corrected.
    if (hostField.getText().length() == 0)
    {
      hostField.requestFocus();
      new AlertDialog(getParentFrame(), "Note", "You must enter a full or partial host name or IP address (e.g., \"203.0.113.78\", \"203.0.113.\", or \".host.example\").").setVisible(true);
      return false;
    }
    else return true;
  }
  
  public void updateItem(ListPrefItem item)
  {
    ((AllowDenyItem)item).host = hostField.getText();
    ((AllowDenyItem)item).allow = allowCheck.getState();
  }
  
  public void setUpEditFrame(EditItemDialog frame)
  {
    frame.addItem("IP/Host:", hostField);
    frame.addItem(new WrappingLabel("You may enter a full or partial host name or IP address above.  Any client whose host name or IP address contains this text will not be allowed to connect."), GridBagConstraints.HORIZONTAL, 1.0f, 0.0f);
    
    // Both checkboxes share one group, so selecting one clears the other.
    CheckboxGroup grp = new CheckboxGroup();
    allowCheck = new Checkbox("Allow", grp, false);
    denyCheck = new Checkbox("Deny", grp, true);
  }
  
  public void readPrefs()
  {
    super.readPrefs();
    
    // super.readPrefs runs first, then one row is added per stored entry, in stored order.
    for (int i=0; i<chatMaster.allowDenyList.size(); i++)
    {
      list.addItem(new AllowDenyItem(list, (AllowDeny)chatMaster.allowDenyList.elementAt(i)), false);
    }
  }
}
