package digi.awt;

// A MultiList column of pictures (a null category asks the rows for their image).
public class ImageColumn extends Column {
	public ImageColumn(MultiList list) {
		this(list, null);
	}

	public ImageColumn(MultiList list, String category) {
		super(list, category);
		// 20 pixels wide, whether or not a category is given.
		width = 20;
	}
}
