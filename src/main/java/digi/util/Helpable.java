package digi.util;

// Something that can give a help-line text for a component under it.
public interface Helpable {
	/**
	 * Gives the help-line text for target; the implementer decides which targets it answers.
	 */
	String getHelpString(Object target);
}
