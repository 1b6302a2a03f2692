package digi.util;

// Thrown by savePrefs() when a preference value is not acceptable.
public class IllegalPrefException extends RuntimeException {
	/**
	 * Unchecked, so savePrefs can throw it without declaring it.
	 */
	public IllegalPrefException(String message) {
		super(message);
	}
}
