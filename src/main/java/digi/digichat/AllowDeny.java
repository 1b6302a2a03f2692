package digi.digichat;

// A host or IP address the site allows or bans.
public class AllowDeny {
	public String host;
	/**
	 * true allows the host, false bans it.
	 */
	public boolean allow;

	public AllowDeny(String host, boolean allow) {
		this.host = host;
		this.allow = allow;
	}
}
