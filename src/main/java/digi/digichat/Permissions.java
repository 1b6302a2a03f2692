package digi.digichat;

import digi.util.Password;

// A ChatMonitor account: name, password and permission flags.
public class Permissions {
	public String name;
	public Password password;
	public int permissions;

	public Permissions(String name, Password password, int permissions) {
		this.name = name;
		// A null password becomes an empty Password, so password is never null.
		this.password = (password == null) ? new Password("") : password;
		this.permissions = permissions;
	}
}
