package digi.awt;

// A row of a MultiList: answers the value and help string of each of its cells.
public class TextListItem {
	public MultiList list;

	public TextListItem(MultiList list) {
		this.list = list;
	}

	/**
	 * Subclasses answer for each column. The null returned here draws an empty cell.
	 */
	public Object getValue(Column column, String category) {
		return null;
	}

	/**
	 * May throw IllegalArgumentException to refuse a value; CheckColumn's click ignores it.
	 */
	public void setValue(Column column, String category, Object value) {
	}

	public String getHelpString(Column column, String category) {
		return null;
	}
}
