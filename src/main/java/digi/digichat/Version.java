package digi.digichat;

/**
 * The version of this DigiChat ChatMaster.
 */
public final class Version {
	public static final int version = 300;

	public static String getVersion() {
		return getVersion(version);
	}

	// 300 reads "3.0.0"
	public static String getVersion(int v) {
		// Each of the last two digits is one part: 312 gives "3.1.2", and 1010 gives "10.1.0".
		return (v / 100) + "." + (v / 10 % 10) + "." + (v % 10);
	}
}
