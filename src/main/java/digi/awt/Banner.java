/*
 * Plain record of one banner; BannerCanvas draws its image, or its site name when the image is
 * null.
 */
package digi.awt;

import java.awt.Image;

// One sponsor banner of the site.
public class Banner {
	public String siteName, url, fileName;
	public Image image;

	public Banner(String siteName, String url, String fileName, Image image) {
		this.siteName = siteName;
		this.url = url;
		this.fileName = fileName;
		this.image = image;
	}
}
