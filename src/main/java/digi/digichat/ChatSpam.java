package digi.digichat;

// A DigiPost: a message the server posts now and then.
public class ChatSpam {
	public String name, message;
	public int icon;

	/**
	 * Stores the values as given; null is not replaced.
	 */
	public ChatSpam(String name, String message, int icon) {
		this.name = name;
		this.message = message;
		this.icon = icon;
	}
}
