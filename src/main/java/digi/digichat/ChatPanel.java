package digi.digichat;

import digi.awt.DigiScrollbar;
import digi.util.Helpable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;

public final class ChatPanel extends Panel implements Helpable
{
  public final static int kSideMargin = 6;
  public final static int kTopMargin = 3;

  public final static int iconHeight = 24, iconWidth = 24;

  public final static int kLineInc = 10;

  // offset at which lines are displayed for normal messages
  public final static int textX = kSideMargin + iconWidth + kSideMargin;

  // DigiLingo private data
  private ChatMessage [] messages;		// array of messages displayed

  protected int firstVisible = 0;		// amount scrolled; number of pixels of content that
  					        // are scrolled off the top of the visible area
  protected int totalHeight = 0;		// total height of all text displayed
  protected int messageCount = 0;		// number of messages in the array
  protected int messageHead = 0;		// array index of the oldest message

  protected DigiScrollbar scrollbar;		//scrollbar used by the text

  protected ChatCanvas chatCanvas;

  protected ChatMessage lastClickedMessage = null;

  protected ChatUser chatUser;

  public ChatPanel(ChatUser chatUser, int maxMessages)
  {
    super();
    chatCanvas = new ChatCanvas(this);
    this.chatUser = chatUser;

    // Fill out frame and layout components
    messages = new ChatMessage[maxMessages];

    // Use a white background

    this.setBackground(Color.white);

    // Lay out the scrollbar and text area

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    this.setLayout(gridbag);

    // Add the scrollbar along the right-hand side of the frame
    scrollbar = new DigiScrollbar(Scrollbar.VERTICAL);
    scrollbar.setLineIncrement(kLineInc);
    c.insets = new Insets(1, 1, 1, 0);
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(chatCanvas, c);
    add(chatCanvas);
    c.insets = new Insets(0, 0, 0, 0);
    c.weightx = 0.0;
    c.fill = GridBagConstraints.VERTICAL;
    gridbag.setConstraints(scrollbar, c);
    this.add(scrollbar);
  }

  protected synchronized void drawItem(ChatMessage msg, int y, Graphics g)
  {
    Rectangle clip = g.getClipRect();
    if (clip == null) {
      Dimension dim = this.size();
      clip = new Rectangle(0,0,dim.width, dim.height);
      
    }
    // Clip is widened by a pixel each side so partly covered rows are still drawn.
    int clipTop = clip.y - 1;
    int clipBottom = clipTop + clip.height + 2;

    int iconY = y + kTopMargin + 1;
    int lineY;

    Font defaultFont = this.getFont();
    Font boldFont = new Font(defaultFont.getName(), defaultFont.getStyle() | Font.BOLD, defaultFont.getSize());

    // clear the background

    Color backColor;

    // Types 1, 2 and 5 get the private background. All others use the normal one.
    switch (msg.type) {
    case 1:
    case 2:
    case 5:
      backColor = chatUser.privateBackColor; break;
    default:
      backColor = chatUser.backColor; break;
    }
    
    g.setColor(backColor);
    // Fills one pixel short so the last row can take the white separator line.
    g.fillRect(0, y, this.size().width, msg.height - 1);
    g.setColor(Color.white);
    g.drawLine(0, y + msg.height - 1, this.size().width, y + msg.height - 1);

    if ((msg.icon != null) && (iconY + iconHeight >= clipTop) && (iconY <= clipBottom)) {
      g.drawImage(msg.icon, kSideMargin, iconY, chatCanvas);
    }

    FontMetrics fm = this.getFontMetrics(defaultFont);

    lineY = iconY + fm.getAscent() - 2;
    int lineInc = fm.getHeight();

    // draw the name in bold

    if ((lineY >= clipTop) && (lineY - lineInc <= clipBottom)) {

    switch (msg.type) {
    case 1:
    case 2: {

      String prefix;

      if (msg.type == 1) {
        prefix = "Private message from ";
      } else {
        prefix = "Private message to ";
      }

      g.setColor(chatUser.privateColor);
      g.setFont(defaultFont);
      g.drawString(prefix, textX, lineY);
      g.setFont(boldFont);
      g.drawString(msg.name, textX + fm.stringWidth(prefix), lineY);

      break;
                         }

    default:
      if (msg.flagged) {
        g.setColor(chatUser.flaggedColor);
      } else if ((msg.status & 1) != 0) {
        g.setColor(new Color(0x99));
      } else {
        g.setColor(chatUser.normalColor);
      }

      g.setFont(boldFont);
      g.drawString(msg.name, textX, lineY);
      break;
    }
    }

    // the text lines start below the name

    lineY += lineInc;

    // draw the text under the name

    g.setColor(chatUser.normalColor);
    g.setFont(defaultFont);

    int urlInd = 0;

    for (int i=0;i<msg.lines;i++) {
      int lineX = textX;
      int startBreak = msg.breaks[i];
      int endBreak = msg.breaks[i+1];

      boolean visible = (lineY >= clipTop) && (lineY - lineInc <= clipBottom);

      // urls holds start/end pairs. A URL that runs past this line is clipped to endBreak and
      // urlInd is not advanced, so its rest is drawn on the next line.
      while (urlInd < msg.urlCount) {
        int urlStart = msg.urls[2 * urlInd];
        int urlEnd = msg.urls[2 * urlInd + 1];
        if (urlEnd > endBreak) {
          urlEnd = endBreak;
        } else {
          urlInd ++;
        }
        if (urlStart < startBreak) {
          urlStart = startBreak;
        }

        if (startBreak < urlEnd && endBreak > urlStart) {

          if (visible) {
            if (urlStart != startBreak) {

            // strip leading spaces

              if (lineX == textX) {
                while (startBreak < endBreak && msg.text.charAt(startBreak) == ' ') {
                  startBreak++;
                }
              }

              // draw the part before the URL

              String drawn = msg.text.substring(startBreak, urlStart);
              g.drawString(drawn, lineX, lineY);
              lineX += fm.stringWidth(drawn);
            }

            g.setColor(Color.blue);
            String drawn = msg.text.substring(urlStart, urlEnd);
            int drawnWidth = fm.stringWidth(drawn);
            g.drawLine(lineX, lineY+1, lineX+drawnWidth, lineY+1);
            // Redrawing the URL text in the background colour one pixel left and right clears
            // neighbouring pixels before the blue text goes on top.
            g.setColor(backColor);
            g.drawString(drawn, lineX + 1, lineY);
            g.drawString(drawn, lineX - 1, lineY);
            g.setColor(Color.blue);
            g.drawString(drawn, lineX, lineY);
            g.setColor(chatUser.normalColor);
            lineX += drawnWidth;
          }
          startBreak = urlEnd;

        } else {
          break;
        }


      }

      if (visible && startBreak != endBreak) {
	String drawn = msg.text.substring(startBreak, endBreak);
	if (lineX == textX) {
	  drawn = drawn.trim();
	}
        g.drawString(drawn, lineX, lineY);
      }
      lineY += lineInc;
    }
  }



  /**
   * Fills breaks so line i spans breaks[i] to breaks[i+1], with breaks[lines] == text length. At
   * most 30 lines, so breaks must hold at least 31 entries.
   */
  public synchronized void calculateLineBreaks(ChatMessage msg, int width, FontMetrics fm)
  {
    int widthNeeded;				// width of the first part of the line to draw when we break it
    int minPos, maxPos, midPos;			// used to estimate the break point
    int spacePos;				// used to find a space closes to the break point

    int curIndex = 0;					// current index
    int length = msg.text.length();				// total length of the string

    // while there are still characters left to break...

    msg.breaks[0] = 0;
    msg.lines = 0;
    while (true) {

      // ignore leading space characters

      while (curIndex < length && msg.text.charAt(curIndex) == ' ') {
        curIndex ++;
      }

      // estimate the breakpoint using binary search

      minPos = curIndex;
      // Binary search over the end index for the longest prefix from curIndex narrower than width.
      maxPos = midPos = length;

      while (maxPos > minPos) {
    widthNeeded = fm.stringWidth(msg.text.substring(curIndex, midPos));

        if (widthNeeded <= width && midPos == length) {

        // the entire string fits

          break;

        } else if (widthNeeded < width) {

          minPos = midPos + 1;

        } else {

          maxPos = midPos;

        }

        midPos = (minPos + maxPos) / 2;

      }

      // adjust the search point back to the nearest space

      spacePos = msg.text.lastIndexOf(' ', midPos);
      // lastIndexOf finds a space at or before midPos. If none lies on this line, the word is cut
      // hard at midPos.
      spacePos = (spacePos < curIndex) ? midPos : spacePos;

      // start the next line at the breakpoint

      curIndex = spacePos;
      msg.breaks[++ msg.lines] = curIndex;

      // stop if we've reached the end of the string
      // or we already have enough lines

      if (msg.lines >= 30 || maxPos >= length) {
        msg.breaks[msg.lines] = length;
        break;
      }
    }

    // height covers the name line, the text lines and the margins

    msg.height = 2 * kTopMargin + Math.max(fm.getHeight() * (msg.lines + 1), iconHeight);
  }

  // digi.util.Helpable
  public String getHelpString(Object object) {
    if (object == chatCanvas) {
      return "Chat messages are displayed here.  Click and drag to scroll the messages.";
    }
    return null;
  }


  public synchronized void scroll(int value)
  {
    Dimension dim = chatCanvas.size();
    // Negative values move content up and increase firstVisible.
    firstVisible -= value;

    Graphics g = chatCanvas.scroll(0, 0, dim.width, dim.height - 1, value);
    Rectangle clip = g.getClipRect();
    chatCanvas.paint(g, clip.y, clip.height);
  }

  // java.awt.Component

  public void resize(int x, int y) {
    // The canvas gets the width left after the scrollbar.
    chatCanvas.resize(x - scrollbar.size().width, y);
  }

  public void resize(Dimension d) {
    int w = d.width, h = d.height;
    chatCanvas.resize(w - scrollbar.size().width, h);
  }

  public synchronized void setFont(Font font) {
    super.setFont(font);
    this.recalculate();
    chatCanvas.repaint();
  }

  public synchronized void scrollToBottom() {
    int max = scrollbar.getMaximum();
    int dist = max - firstVisible;
    scrollbar.setValue(max);

    // scroll at a good moderate speed

    if (dist > 0) {
      if (chatUser.scrollSpeed != 4) {
        // Step shrinks relative to distance as it grows: dist 300 gives ceil(300 / ln 300 / 3) =
        // 18, so 16 steps of 18 and then 12. For dist 1, ln is 0 and step becomes
        // Integer.MAX_VALUE, so only the remainder scroll runs.
        int step = (int)Math.ceil((double)dist / Math.log(dist) / 3f);
        for (int i = 0;i < dist / step;i++) {
          scroll(-step);
        }
        if (dist % step > 0) {
          scroll(- dist % step);
        }
      } else {
        scroll(-dist);
      }
    }
    firstVisible = max;
  }

  // accessors for message queue
  public int getMessageCount() {
    return messageCount;
  }

  public synchronized ChatMessage getMessage(int index) {
    // Ring buffer read: index 0 is the oldest message and messageCount - 1 the newest. The modulo
    // wraps the ever-growing messageHead back into the array.
    return messages[ (index + messageHead ) % messages.length];
  }

  private void setMessage(int index, ChatMessage msg) {
    messages[ (index + messageHead ) % messages.length] = msg;
  }

  public void addMessage(String text, User u, int type) {
    // Type 2 is drawn as "Private message to", and shows the local chatUser icon rather than
    // u.icon.
    if (type == 2) {
      addMessage(text, u.name, chatUser.users.getIcon(chatUser.iconIndex), type, u.status, u.flagged, u.ID);
    } else {
      addMessage(text, u.name, chatUser.users.getIcon(u.icon), type, u.status, u.flagged, u.ID);
    }
  }

  public synchronized void addMessage(String msg, String name, Image icon, int type, int status, boolean flagged, int fromUser) {
    int diff = 0;

    // handle adding to message queue

    if (messageCount == messages.length) {

      // reached # message limit --
      // make room in the queue, as well as any important info

      diff = getMessage(0).height;
      totalHeight -= diff;

      // invisible is how much of the dropped message is still on screen. Those pixels are scrolled
      // away so the remaining lines keep their screen position. Otherwise firstVisible just shifts
      // up by the dropped height.
      int invisible = diff - firstVisible;
      if (invisible > 0) {
        if (chatUser.scrollSpeed != 4) {
          // shift lines so they stay in the same position on the screen
          for (int i=0;i<invisible/4;i++) {
            scroll(-4);
          }
          if (invisible % 4 != 0) {
            scroll(-(invisible % 4));
          }
        } else {
          scroll(-invisible);
        }
        firstVisible = 0;
        diff = 0;
      }
      firstVisible -= diff;
      messageHead ++;

    } else {

      // still haven't reached limit
      // assume there is an empty slot in queue to place msg

      messageCount ++;
    }

    // filter out hateful people
    String censoredName = chatUser.censor(name);

    // copy over the information to the next message object in the room
    // since we won't be using the old object again anyhow

    ChatMessage message = getMessage(messageCount - 1);
    // A slot is null only until first use. removeAllMessages leaves old objects in place, so they
    // are refilled here. findURLs is called explicitly only on this reuse path.
    if (message == null) {
      message = new ChatMessage(msg, censoredName, icon, status, flagged, type, fromUser);
    } else {
      message.text = msg;
      message.name = censoredName;
      message.icon = icon;
      message.status = status;
      message.flagged = flagged;
      message.fromUser = fromUser;
      message.type = type;
      message.findURLs();
    }

    // add the message to the queue

    setMessage(messageCount - 1, message);
    this.calculateLineBreaks(message, chatCanvas.size().width - kSideMargin *2 - textX , this.getFontMetrics(this.getFont()));

    int extent = chatCanvas.size().height;
    totalHeight += message.height;

    // scroll the view

    if (this.isShowing() && firstVisible == scrollbar.getMaximum() - diff) {

      // Pixels of content now below the visible area. If this is less than the new message's
      // height, part of that message already shows and is drawn directly.
      int scroll = totalHeight - firstVisible - extent - 1;

      // check if we need to draw part of this line

      if (scroll < message.height) {
        Graphics g = chatCanvas.getGraphics();
        if (g != null) {
          this.drawItem(message, totalHeight - message.height - firstVisible + 1, g);
        }
      }

      // scroll off the top of the screen

      if (scroll > 0) {
        if (chatUser.scrollSpeed != 4) {
          // The divisor is 10, 7, 4 or 1 for scrollSpeed 0 to 3. Speed 4 is handled separately and
          // jumps in one step.
          int step = (int)Math.ceil((double)scroll / Math.log(scroll) / (10 - 3 * chatUser.scrollSpeed));
          for (int i = 0;i < scroll/step;i++) {
            scroll(-step);
          }
          if (scroll % step != 0) {
            scroll(-(scroll % step));
          }
        } else {
          scroll(-scroll);
        }
      }

      scrollbar.setValues(totalHeight, extent, 0, totalHeight -1);
      firstVisible = scrollbar.getValue();

    } else {

      // don't scroll

      scrollbar.setValues(firstVisible, extent, 0, totalHeight -1);

    }
  }

  public synchronized void removeAllMessages() {
    messageCount = 0;
    messageHead = 0;
    this.recalculate();
    chatCanvas.repaint();
  }

  public void paint(Graphics g) {
    Dimension dim = this.size();
    g.setColor(Color.black);
    g.drawRect(0, 0, dim.width, dim.height - 1);
  }

  // forces the component to re-draw itself

  public void redraw() {
    this.repaint();
    chatCanvas.repaint();
  }

  public synchronized void recalculate() {
    int pageSize = chatCanvas.size().height;
    // Read before heights change, so a view at the bottom stays at the bottom after reflow.
    boolean onBottom = (scrollbar.getValue() >= scrollbar.getMaximum());

    if (pageSize < 0) {
      pageSize = 0;
    }

    // Starting at -1 makes totalHeight one less than the sum of heights, matching the scrollbar
    // maximum of totalHeight - 1 used in addMessage.
    totalHeight = -1;
    if (messageCount == 0) {
      firstVisible = 0;
      scrollbar.setValues(0, pageSize, 0, 0);
      return;

    } else {
      int width = chatCanvas.size().width - kSideMargin - textX;
      FontMetrics fm = getFontMetrics(getFont());

      for (int i=0;i<messageCount;i++) {
        ChatMessage message = getMessage(i);
        this.calculateLineBreaks(message, width, fm);
        totalHeight += message.height;
      }
      scrollbar.setValues(onBottom ? totalHeight : firstVisible, pageSize, 0, totalHeight);
      firstVisible = scrollbar.getValue();
    }
  }

  public synchronized ChatMessage messageAt(Event e) {
    if (e.x >= textX) {
      int offset = firstVisible + e.y;
      int clickX = e.x - textX;

      // offset becomes relative to each message in turn. Returns null if the click is left of
      // textX or below the last message.
      for (int i=0;i<messageCount;i++) {
        ChatMessage message = getMessage(i);
        if (offset < message.height) {
          message.clickedIndex = -1;

          FontMetrics fm = getFontMetrics(getFont());
          int lineInc = fm.getHeight();
          // Offset below the first baseline. Clicks on the name line give lineOffset <= 0 and
          // return the message with clickedIndex -1.
          int lineOffset = offset - (kTopMargin+fm.getAscent());
          int lineNumber = lineOffset / lineInc;

          if (lineOffset > 0 && lineNumber < message.lines) {
            int start = message.breaks[lineNumber];
            int end = message.breaks[lineNumber + 1];
            while (start < end && message.text.charAt(start) == ' ') {
              start++;
            }
            String line = message.text.substring(start, end);
            int minCount = 0;
            int maxCount = line.length();
            int midCount = (minCount + maxCount) / 2;

            // if the user clicked after the end of the line, don't return any character

            int totalWidth = fm.stringWidth(line.substring(0, maxCount));

            if (clickX > totalWidth) {
              return message;
            }

            // select the character clicked on the most right-hand side

            while (maxCount > minCount + 1) {
              totalWidth = fm.stringWidth(line.substring(0, midCount));
              if (totalWidth < clickX) {
                minCount = midCount;
              } else {
                maxCount = midCount;
              }
              midCount = (minCount + maxCount) / 2;
            }

            message.clickedIndex = start + midCount;

            return message;
          }
          return message;
        }
        offset -= message.height;
      }
    }
    return null;
  }

  // Event callbacks
  public boolean handleEvent(Event e) {
    switch(e.id) {
    case Event.KEY_ACTION:
      switch (e.key) {
      case 151235080:
        scrollbar.setValue(firstVisible - scrollbar.getPageIncrement());
        break;
      case 151235020:
        scrollbar.setValue(firstVisible + scrollbar.getPageIncrement());
        break;
      case 151234980:
        scrollbar.setValue(0);
        break;
      case 151234920:
        scrollbar.setValue(scrollbar.getMaximum());
        break;
      case Event.UP:
        scrollbar.setValue(firstVisible - scrollbar.getLineIncrement());
        break;
      case 151235160:
        scrollbar.setValue(firstVisible + scrollbar.getLineIncrement());
        break;
      default:
        break;
      }
      break;

    case Event.SCROLL_LINE_UP:
    case Event.SCROLL_LINE_DOWN:
    case Event.SCROLL_PAGE_UP:
    case Event.SCROLL_PAGE_DOWN:
    case Event.SCROLL_ABSOLUTE:
      break;

    default:
      return super.handleEvent(e);

    }

    // Keys and scrollbar events only move the scrollbar value. The view catches up here by
    // scrolling the difference, and the event is consumed.
    int diff = firstVisible - scrollbar.getValue();
    if (diff != 0) {
      scroll(diff);
    }
    return true;
  }

}
