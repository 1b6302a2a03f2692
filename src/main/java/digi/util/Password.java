package digi.util;

/**
 * A password as carried in a Message; toString gives its text back.
 */
public class Password {
	private String text;

	public Password(String text) {
		// Null becomes an empty text, so toString never returns null.
		this.text = (text == null) ? "" : text;
	}

	public String toString() {
		return text;
	}
}
