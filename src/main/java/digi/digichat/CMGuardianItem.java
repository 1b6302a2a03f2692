/*
 * Specializes a ChatWatch word item for the ChatMaster, sending bad/good word pairs with types 38,
 * 40 and 39 for add, change and remove, and explaining in its help text that non-editable words
 * cannot be changed.
 */
package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;

public class CMGuardianItem extends GuardianItem
{
  public CMGuardianItem(MultiList list, String badWord, String goodWord, boolean isEditable)
  {
    super(list, badWord, goodWord, isEditable);
  }

  public CMGuardianItem(MultiList list, BadWord word, boolean isEditable)
  {
    super(list, word, isEditable);
  }
  
  public Message getNewMessage()
  {
    Message m = new Message((byte) 38);
    m.badWord = badWord;
    m.goodWord = goodWord;
    return m;
  }

  public Message getChangeMessage()
  {
    Message m = new Message((byte) 40);
    m.badWord = badWord;
    m.goodWord = goodWord;
    return m;
  }


  public Message getRemoveMessage()
  {
    // Removal sets only the type; no words are carried.
    return new Message((byte) 39);
  }
  
  public String getHelpString(Column column, String catName)
  {
    if (!isEditable) return "This word was added by the DigiChat Admin.  It cannot be removed or editted.";
    else return super.getHelpString(column, catName);
  }
}
