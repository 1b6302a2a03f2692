/*
 * Holds one allowed host as a preferences list row, producing messages of types 93, 94 and 95 to
 * add, change or remove it and showing the host under the IP/Host column.
 */
package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;

public class AllowedHostItem extends ListPrefItem
{
  public String   host;
  
  public AllowedHostItem(MultiList list, String host)
  {
    super(list);
    this.host = host;
  }
  
  public AllowedHostItem(MultiList list, AllowedHost entry)
  {
    super(list);
    this.host = entry.host;
  }
  
  public Message getNewMessage()
  {
    Message m = new Message((byte) 93);
    m.name = host;
    return m;
  }
  
  public Message getChangeMessage()
  {
    Message m = new Message((byte) 94);
    m.name = host;
    return m;
  }
  
  
  public Message getRemoveMessage()
  {
    // The remove message carries only its type; the host is not set.
    return new Message((byte) 95);
  }
  
  public boolean equals(Object o)
  {
    if (o instanceof AllowedHostItem)
    {
      AllowedHostItem item = ((AllowedHostItem)o);
      return host.equals(item.host);
    }
    else return false;
  }
  
  public Object getValue(Column column, String category)
  {
    if ("IP/Host".equals(category)) return host;
    else return null;
  }
}
