/*
 * Tries name~0ext, name~1ext and so on in dir, and returns the first path that does not yet exist,
 * without creating it.
 */
package digi.util;

import java.io.File;

// File helpers.
public class FileUtility {
	public static File makeTempFile(File dir, String name, String ext) {
		File f;
		int i = 0;
		do {
			f = new File(dir, name + "~" + i++ + ext);
		} while (f.exists());
		return f;
	}
}
