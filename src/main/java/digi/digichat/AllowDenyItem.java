/*
 * Represents one allow-or-deny host rule as a row in the preferences list. It builds the messages
 * that add, change or remove the rule and supplies the text shown in its IP/Host and Mode columns.
 */
package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;

public class AllowDenyItem extends ListPrefItem
{
  public String   host;
  public String   message;
  public boolean  allow;
  
  public AllowDenyItem(MultiList list, String host, boolean allow)
  {
    super(list);
    this.host = host;
    this.allow = allow;
  }
  
  public AllowDenyItem(MultiList list, AllowDeny entry)
  {
    super(list);
    this.host = entry.host;
    this.allow = entry.allow;
  }
  
  public Message getNewMessage()
  {
    Message m = new Message((byte) 90);
    m.name = host;
    // Flags gets bit 0x01 only for an allow rule; for a deny rule it is left as the Message
    // constructor set it.
    if (allow) m.flags = 0x01;
    return m;
  }
  
  public Message getChangeMessage()
  {
    Message m = new Message((byte) 91);
    m.name = host;
    if (allow) m.flags = 0x01;
    return m;
  }
  
  
  public Message getRemoveMessage()
  {
    return new Message((byte) 92);
  }
  
  public boolean equals(Object o)
  {
    if (o instanceof AllowDenyItem)
    {
      AllowDenyItem item = ((AllowDenyItem)o);
      // Two items match only when both mode and host agree; host must be non-null here.
      return allow == item.allow && host.equals(item.host);
    }
    else return false;
  }
  
  public Object getValue(Column column, String category)
  {
    if ("IP/Host".equals(category)) return host;
    else if ("Mode".equals(category))
    {
      if (allow) return "ALLOW";
      else return "DENY";
    }
    else return null;
  }
}
