package digi.awt;

// A MultiList column of text cells.
public class TextColumn extends Column {
	public TextColumn(MultiList list, String category) {
		// Keeps Column's default width of 100 pixels.
		super(list, category);
	}
}
