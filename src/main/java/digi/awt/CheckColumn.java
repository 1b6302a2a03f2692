package digi.awt;

// A MultiList column of check boxes; a single choice unless setAllowMultiple(true).
public class CheckColumn extends Column {
	private boolean multiple;

	public CheckColumn(MultiList list) {
		this(list, null);
	}

	public CheckColumn(MultiList list, String category) {
		super(list, category);
		// The column is 58 pixels wide with a header title and 20 without.
		width = category == null ? 20 : 58;
	}

	public void setAllowMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	// an IllegalArgumentException from the row's setValue leaves the others unchanged
	public void setChecked(int row, boolean b) {
		// Out-of-range rows are ignored. In single mode, checking one row clears every other row.
		if (row < 0 || row >= list.countItems())
		return;
		set(row, b);
		if (b && !multiple) {
			for (int i = 0; i < list.countItems(); i++) {
				if (i != row)
				set(i, false);
			}
		}
	}

	public int getCheckedIndex() {
		for (int i = 0; i < list.countItems(); i++) {
			// Returns the first checked row, or -1 when none is checked.
			if (Boolean.TRUE.equals(((TextListItem) list.getItem(i)).getValue(this, category)))
			return i;
		}
		return -1;
	}

	private void set(int row, boolean b) {
		((TextListItem) list.getItem(row)).setValue(this, category, new Boolean(b));
	}

	// a click on the check box of a row
	protected void click(int row) {
		// In multiple mode a click toggles the row; otherwise it checks the row. A refused value
		// is swallowed, and the list repaints either way.
		try {
			if (multiple)
			set(row, !Boolean.TRUE.equals(((TextListItem) list.getItem(row)).getValue(this, category)));
			else
			setChecked(row, true);
		} catch (IllegalArgumentException e) {}
		list.repaintList();
	}
}
