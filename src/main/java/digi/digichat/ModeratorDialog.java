/*
 * Builds a dialog for replying to one chat message as moderator. The constructor lays out a shaded
 * panel with the sender's name, optional icon, message text and a reply area, then a row of send
 * buttons, the original-message checkbox and Cancel, and shows the dialog. handleEvent maps Enter
 * to the default button and Escape to Cancel. Any other button action builds up to two type-12
 * messages (the original and the trimmed reply), addresses them by button, sends them through the
 * ChatMaster and closes the dialog.
 */
package digi.digichat;

import digi.awt.DefaultRing;
import digi.awt.FocusRing;
import digi.awt.ImageButton;
import digi.awt.ImageCanvas;
import digi.awt.ShadedDialog;
import digi.awt.ShadedLine;
import digi.awt.ShadedPanel;
import digi.awt.SystemFonts;
import digi.awt.WrappingLabel;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;

/**
  * <P>Dialog with all the moderation controls.</P>
  */
public class ModeratorDialog extends ShadedDialog {

    private ImageButton replyAllButton = new ImageButton("All Users", 100, 20);
    /**
     * Unlabelled here; the constructor labels it with the sender's name.
     */
    private ImageButton replyOneButton = new ImageButton(100, 20);
    private ImageButton replyGuestButton = new ImageButton("Guests", 100, 20);
    private ImageButton cancelButton = new ImageButton("Cancel", 100, 20);
    /**
     * Set in the constructor to whichever send button is wrapped in a DefaultRing; flashed when
     * Enter is pressed.
     */
    private ImageButton defaultButton;
    private Checkbox originalCheck = new Checkbox("Include original message", true);
    private TextArea replyText = new TextArea("", 5, 35, TextArea.SCROLLBARS_VERTICAL_ONLY);

    private ChatMessage message;

    private ChatMaster chatMaster;

    /**
      * <P>Sole constructor. Displays and shows all the controls for
      * replying to a message via the specified ChatMaster.</P>
      *
      * @param master The ChatMaster that originated this dialog.
      * @param message The message that the moderator has requested
      * to be moderated on.
      * @param fromUser The user who sent the message.
      */
    public ModeratorDialog(ChatMaster master, ChatMessage message, User fromUser) {

        super(master.chatFrame, "Moderator Controls", true, false);
        setResizable(false);

        chatMaster = master;
        this.message = message;

        // Shares the GridBagLayout gb with the dialog itself; constraints are stored per
        // component, so one layout object serves both containers.
        Container shadedPanel = new ShadedPanel(true);
        
        Image fromIcon = master.users.getIcon(fromUser.icon);
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        WrappingLabel messageText = new WrappingLabel(message.text);
        replyOneButton.setLabel(fromUser.name);

        setLayout(gb);
        shadedPanel.setLayout(gb);

        gc.insets = new Insets(1, 4, 1, 4);
        Component label = new Label("From: ");
        label.setFont(SystemFonts.systemFont);
        gb.setConstraints(label, gc);
        shadedPanel.add(label);

        if (fromIcon != null) {
            ImageCanvas iconCanvas = new ImageCanvas();
            // RELATIVE makes the icon second to last, so the name label ends the row; without an
            // icon the name directly follows "From:".
            gc.gridwidth = GridBagConstraints.RELATIVE;
            iconCanvas.setImage(fromIcon);
            gb.setConstraints(iconCanvas, gc);
            shadedPanel.add(iconCanvas);
        }
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        Component nameLabel = new Label(fromUser.name);
        nameLabel.setFont(SystemFonts.systemFont);
        gb.setConstraints(nameLabel, gc);
        shadedPanel.add(nameLabel);

        // This weightx persists into every later row, so the line, message text and reply area
        // stretch to full width.
        gc.weightx = 1.0;
        ShadedLine shadedLine = new ShadedLine();
        gb.setConstraints(shadedLine, gc);
        shadedPanel.add(shadedLine);

        gc.insets = new Insets(4, 4, 4, 4);
        gc.fill = GridBagConstraints.BOTH;
        gb.setConstraints(messageText, gc);
        shadedPanel.add(messageText);

        FocusRing replyRing = new FocusRing(replyText);
        // Gives the reply area the spare height; the shaded panel is then added with the same fill
        // and weights, so it fills the dialog's upper region.
        gc.weighty = 1.0;
        gb.setConstraints(replyRing, gc);
        shadedPanel.add(replyRing);

        gb.setConstraints(shadedPanel, gc);
        add(shadedPanel);

        // The button rows stop filling and hug the east edge. The "Send to:" label keeps weightx
        // 1.0 and absorbs slack before weightx is cleared.
        gc.gridwidth = 1;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.EAST;

        Label sendToLabel = new Label("Send to: ");
        gb.setConstraints(sendToLabel, gc);
        add(sendToLabel);

        gc.weightx = 0.0;
        gb.setConstraints(replyOneButton, gc);
        add(replyOneButton);

        // Without this permission bit "All Users" is the last and default button;
        // with it, "Guests" follows and becomes the default.
        if ((master.permissions & 0x2000) == 0) {
            gc.gridwidth = GridBagConstraints.REMAINDER;
            DefaultRing defaultRing = new DefaultRing(replyAllButton);
            defaultButton = replyAllButton;
            gb.setConstraints(defaultRing, gc);
            add(defaultRing);
        } else {
            gc.gridwidth = GridBagConstraints.RELATIVE;
            gb.setConstraints(replyAllButton, gc);
            add(replyAllButton);
        }

        // Repeats the check so exactly one of All Users or Guests gets the DefaultRing; without
        // the bit the Guests button is never added.
        if ((master.permissions & 0x2000) != 0) {
            gc.gridwidth = GridBagConstraints.REMAINDER;
            DefaultRing defaultRing = new DefaultRing(replyGuestButton);
            defaultButton = replyGuestButton;
            gb.setConstraints(defaultRing, gc);
            add(defaultRing);
        }

        // The checkbox takes the leftover width so Cancel sits at the right end of the last row.
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gc.weightx = 1.0;
        gb.setConstraints(originalCheck, gc);
        add(originalCheck);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.EAST;
        gb.setConstraints(cancelButton, gc);
        add(cancelButton);

        pack();
        setVisible(true);
        // Puts focus in the reply area so the moderator can type at once.
        replyText.requestFocus();

    }

    /**
      * <P>Handles key presses and the actions of the buttons.</P>
      *
      * @param e The event which requires processing.
      */
    public boolean handleEvent(Event e) {

        switch(e.id) {

            case Event.KEY_PRESS:
                // Enter or key code 3 only flashes the default button; no message is built here.
                if (e.key == '\n' || e.key == 3) {
                    defaultButton.flash();
                    return true;
                } else if (e.key == Event.ESCAPE) {
                    cancelButton.flash();
                    return true;
                }
                break;

            case Event.ACTION_EVENT:
                // Every ImageButton except Cancel counts as a send target. All Users matches
                // neither branch below, so its messages keep whatever toUser Message starts with.
                if (e.target instanceof ImageButton) {
                    if (e.target == cancelButton) {
                        dispose();
                        return true;
                    }

                    // The original is resent with its first sender kept, so it appears as that
                    // user's message rather than the moderator's.
                    boolean sendOriginal = originalCheck.getState();
                    Message originalMessage = null;
                    Message newMessage = null;

                    if (sendOriginal) {
                        originalMessage = new Message((byte) 12);
                        originalMessage.fromUser = message.fromUser;
                        originalMessage.message = message.text;
                    }
        
                    // A reply that is blank after trimming produces no message.
                    String replyTextString = replyText.getText().trim();
                    if (replyTextString.length() > 0) {
                        newMessage = new Message((byte) 12);
                        newMessage.message = replyTextString;
                    }

                    // Both messages go to the sender. The reply is also given type 6 and echoed,
                    // censored, into the local chat panel as coming from self.
                    if (e.target == replyOneButton) {
                        if (sendOriginal)
                            originalMessage.toUser = message.fromUser;
                        if (newMessage != null) {
                            newMessage.toUser = message.fromUser;
                            newMessage.type = 6;
                            chatMaster.chatPanel.addMessage
                                    (chatMaster.censor(newMessage.message),
                                    chatMaster.self, 1);
                        }
                    } else if (e.target == replyGuestButton) {
                        // -2 addresses the guests
                        if (sendOriginal)
                            originalMessage.toUser = -2;
                        if (newMessage != null) {
                            newMessage.toUser = -2;
                        }
                    }
                    
                    // The original is sent before the reply. If neither exists, nothing is sent
                    // but the dialog still closes.
                    if (sendOriginal) chatMaster.sendMessage(originalMessage);
                    if (newMessage != null) chatMaster.sendMessage(newMessage);

                    dispose();
                    return true;
                }
                break;
        }
        // Unhandled keys and non-button actions go to the superclass.
        return super.handleEvent(e);
    }

}
