/*
 * Extends the chat window with ChatMaster controls: a DigiChat menu for site options, chat
 * broadcasts and quitting, a kick-user button and moderation of incoming messages. action routes
 * menu, button and message events to the matching dialogs and passes everything else to ChatFrame,
 * while getHelpString explains why the kick button is enabled or not.
 */
package digi.digichat;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;

class CMChatFrame extends ChatFrame
{
  private MenuBar menuBar;
  private MenuItem broadcastItem = new MenuItem("Send Chat Broadcast...");
  private MenuItem optionsItem = new MenuItem("Set Site Options...");
  private MenuItem quitItem = new MenuItem("Quit", new MenuShortcut('Q'));
  private ChatMaster chatMaster;
  
  public CMChatFrame(ChatMaster chatMaster)
  {
    super("DigiChat ChatMaster", chatMaster);
    this.chatMaster = chatMaster;
    menuBar = new MenuBar();
    Menu menu = new Menu("DigiChat");
    menu.add(optionsItem);
    menu.addSeparator();
    menu.add(broadcastItem);
    menu.add(quitItem);
    menuBar.add(menu);
  }
  
  public void show()
  {
    setMenuBar(menuBar);
    super.show();
  }
  
  public String getHelpString(Object target)
  {
    if (target == usersPanel.kickUserButton)
    {
      User user = (User)chatMaster.users.getSelectedItem();
      
      // When the button is enabled a user is expected to be selected, since user.name is read
      // without a null check; status bit 0x01 marks a ChatMaster.
      if (usersPanel.kickUserButton.amIEnabled()) return
        "Click here to \"kick\" " + user.name +
        ".  The user will be disconnected from DigiChat.";
      else if (user != null && (user.status & 0x01) != 0) return
        "This button is disabled because " + user.name +
                    " is a ChatMaster and cannot be kicked.";
      else return super.getHelpString(target);
    }
    else return super.getHelpString(target);
  }
  
  public boolean action(Event e, Object arg)
  {
    //if the chat area is moderated, open special dialog to handle moderated message
    if ((arg instanceof ChatMessage)
    	&& chatUser.rooms.getCurrentRoom().moderated
    	&& ((chatMaster.permissions & 0x3000) != 0))
    {
      ChatMessage chat = (ChatMessage)arg;
      User fromUser = chatUser.users.getUserFromID(chat.fromUser);
      
      //plain messages from a known sender and actions go to moderation instead of being displayed
      if (fromUser != null && chat.type == 0
          || chat.type == 4)
      {
        new ModeratorDialog(chatMaster, chat, fromUser);
        return true;
      }
    }
	else if (e.target == usersPanel.kickUserButton)
    {
      User user = (User)chatMaster.users.getSelectedItem();
      if (user != null) new KickUserDialog(chatMaster, user);
      return true;
    }
    else if (e.target == optionsItem)
    {
      setCursor(Frame.WAIT_CURSOR);
      // A visible options dialog is brought to the front instead of opening a second one; a closed
      // or never-opened one is replaced.
      if (chatMaster.optionsFrame == null || !chatMaster.optionsFrame.isVisible())
      {
        chatMaster.optionsFrame = new CMOptionsDialog(chatMaster);
      }
      else chatMaster.optionsFrame.toFront();
      setCursor(Frame.DEFAULT_CURSOR);
      return true;
    }
    else if (e.target == broadcastItem)
    {
      String[]  rooms;
      synchronized(chatMaster.rooms)
      {
        // Names are copied while holding the rooms lock; slot 0 is ALL ROOMS and room i-1 lands in
        // slot i.
        rooms = new String[chatMaster.rooms.countItems() + 1];
        for (int i=1; i<rooms.length; i++)
        {
          rooms[i] = chatMaster.rooms.getUnsortedItem(i-1).name;
        }
      }
      rooms[0] = "ALL ROOMS";
      
      // The start selection is the current room's unsorted index plus one, so a current room at
      // index 2 selects slot 3.
      new BroadcastDialog(this, chatMaster, rooms, chatMaster.rooms.unsortedIndex(chatMaster.rooms.getCurrentRoom())+1);
      
      return true;
    }
    else if (e.target == quitItem)
    {
      // There is no return here, so after quit the event still reaches ChatFrame.action.
      chatMaster.quit();
    }
    return super.action(e, arg);
  }
}
