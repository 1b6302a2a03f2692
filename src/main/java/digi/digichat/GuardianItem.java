/*
 * Row data for one ChatWatch word pair. getValue answers the "Bad Word" and "Replacement" columns
 * and gives null for any other.
 */
package digi.digichat;

import digi.awt.Column;
import digi.awt.MultiList;

// A ChatWatch word and its replacement, as a row of a GuardianPrefPanel.
public abstract class GuardianItem extends ListPrefItem {
	public String badWord, goodWord;
	public boolean isEditable;

	public GuardianItem(MultiList list, String badWord, String goodWord, boolean isEditable) {
		super(list);
		this.badWord = badWord;
		this.goodWord = goodWord;
		// Editability also decides whether the row may be removed.
		this.isEditable = isRemovable = isEditable;
	}

	public GuardianItem(MultiList list, BadWord word, boolean isEditable) {
		this(list, word.badWord, word.goodWord, isEditable);
	}

	public Object getValue(Column column, String category) {
		if ("Bad Word".equals(category))
		return badWord;
		if ("Replacement".equals(category))
		return goodWord;
		return null;
	}

	public boolean equals(Object o) {
		if (o instanceof GuardianItem) {
			GuardianItem i = (GuardianItem) o;
			// Two items are equal when both words match exactly, case included.
			return badWord.equals(i.badWord) && goodWord.equals(i.goodWord);
		}
		return false;
	}
}
