package digi.digichat;

import java.applet.AudioClip;
import java.awt.Image;
import java.net.URL;

// What the program running the chat client supplies: images, sounds, a browser, quitting.
public interface DigiChatUser {
	Image loadImage(URL url);

	AudioClip loadAudioClip(URL url);

	void openURL(URL url, String target);

	void quit();

	/**
	 * ChatUser calls this after the connection ends, or on logout when not connected.
	 */
	void reset();
}
