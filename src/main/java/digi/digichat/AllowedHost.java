package digi.digichat;

// A host allowed to serve the chat applet.
public class AllowedHost {
	public String host;

	/**
	 * The host is kept as given; nothing here checks its form.
	 */
	public AllowedHost(String host) {
		this.host = host;
	}
}
