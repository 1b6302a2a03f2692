package digi.digichat;

import java.awt.Image;

// One chat line as ChatPanel keeps and draws it, with the places of its links.
public class ChatMessage {
	private static final String[] prefixes = {"http://", "https://", "ftp://", "www."};
	public String text, name;
	public Image icon;
	public int status, type, fromUser, height, lines, urlCount, clickedIndex = -1;
	public boolean flagged;
	/**
	 * urls holds 10 start/end pairs, which is why findURLs stops at 10 links.
	 */
	public int[] breaks = new int[31], urls = new int[20];

	public ChatMessage(String text, String name, Image icon, int status, boolean flagged, int type, int fromUser) {
		this.text = text;
		this.name = name;
		this.icon = icon;
		this.status = status;
		this.flagged = flagged;
		this.type = type;
		this.fromUser = fromUser;
		findURLs();
	}

	// urls holds [start, end) of each link (up to 10); a link ends at white space
	public void findURLs() {
		int n = text.length();
		urlCount = 0;
		// -1 marks "no click" for ChatCanvas.
		clickedIndex = -1;
		for (int i = 0; i < n && urlCount < 10; i++) {
			for (int p = 0; p < prefixes.length; p++) {
				// Prefixes match without regard to case and at any place, even mid-word: in
				// "xwww.a" the link starts at 1.
				if (text.regionMatches(true, i, prefixes[p], 0, prefixes[p].length())) {
					int end = i;
					while (end < n && !Character.isWhitespace(text.charAt(end)))
					end++;
					urls[2 * urlCount] = i;
					urls[2 * urlCount++ + 1] = end;
					// Scanning resumes after the link, and the loop's i++ skips the white space
					// that ended it, so links never overlap.
					i = end;
					break;
				}
			}
		}
	}
}
