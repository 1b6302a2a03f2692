package digi.digichat;

// A ChatWatch word and the word shown in its place.
public class BadWord {
	public String badWord, goodWord;

	/**
	 * ChatUser.replace treats a null goodWord as empty and skips an empty badWord.
	 */
	public BadWord(String badWord, String goodWord) {
		this.badWord = badWord;
		this.goodWord = goodWord;
	}
}
