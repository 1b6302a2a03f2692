package digi.digichat;

import java.util.Vector;

// A list of ChatWatch words (BadWord).
public class Guardian extends Vector {
	/**
	 * Throws if i is out of range or the element is not a BadWord.
	 */
	public BadWord getBadWord(int i) {
		return (BadWord) elementAt(i);
	}
}
