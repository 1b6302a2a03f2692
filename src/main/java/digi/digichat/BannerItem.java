/*
 * Holds one banner's site name, web address and file name as a preferences list row, turns it into
 * add, change or remove messages and supplies its text for the Site Name, File Name and Web
 * Address columns.
 */
package digi.digichat;

import digi.awt.Banner;
import digi.awt.Column;
import digi.awt.MultiList;

public class BannerItem extends ListPrefItem
{
  public String   siteName;
  public String   url;
  public String   fileName;
  
  public BannerItem(MultiList list, String siteName, String url, String fileName)
  {
    super(list);
    this.siteName = siteName;
    this.url = url;
    this.fileName = fileName;
  }
  
  public BannerItem(MultiList list, Banner banner)
  {
    super(list);
    this.siteName = banner.siteName;
    this.url = banner.url;
    this.fileName = banner.fileName;
  }
  
  public Message getNewMessage()
  {
    // The file name travels in the name field and the site name in the message field;
    // getChangeMessage packs them the same way under type 34.
    Message m = new Message((byte) 32);
    m.name = fileName;
    m.url = url;
    m.message = siteName;
    return m;
  }
  
  public Message getChangeMessage()
  {
    Message m = new Message((byte) 34);
    m.name = fileName;
    m.url = url;
    m.message = siteName;
    return m;
  }
  
  
  public Message getRemoveMessage()
  {
    // Removal uses type 33 and carries none of the banner's fields.
    return new Message((byte) 33);
  }
  
  public boolean equals(Object o)
  {
    if (o instanceof BannerItem)
    {
      BannerItem item = ((BannerItem)o);
      return siteName.equals(item.siteName)
             && url.equals(item.url)
             && fileName.equals(item.fileName);
    }
    else return false;
  }
  
  public Object getValue(Column column, String category)
  {
    if ("Site Name".equals(category)) return siteName;
    else if ("File Name".equals(category)) return fileName;
    else if ("Web Address".equals(category)) return url;
    else return null;
  }
}
