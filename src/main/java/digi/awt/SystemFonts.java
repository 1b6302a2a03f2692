package digi.awt;

import java.awt.Font;

// The fonts the dialogs use.
public class SystemFonts {
	/**
	 * These are public and reassignable; a new font affects only components that read it later.
	 */
	public static Font systemFont = new Font("Dialog", Font.PLAIN, 12);
	public static Font dialogFontBold = new Font("Dialog", Font.BOLD, 12);
}
