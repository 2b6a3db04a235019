/* Stand-in for xes.javalib (the maker's library, not available): ImageFactory, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import xes.javalib.error.UtilLog;

/**
 * Loads the application's images from the classpath folder <code>images/</code> by file name.
 * Nothing here throws: a missing image gives an empty 16x16 icon, so buttons keep a size and their tooltips.
 */
public class ImageFactory {

	private static final int EMPTY_SIZE = 16;

	private ImageFactory() {
	}

	/**
	 * @return a button showing the image
	 */
	public static JButton createImageButton(String gifName) {
		return new JButton(createImageIcon(gifName));
	}

	/**
	 * @return the image as an icon, or an empty icon if there is no such image
	 */
	public static ImageIcon createImageIcon(String gifName) {
		URL url = ImageFactory.class.getResource("/images/" + gifName);
		if (url == null) {
			UtilLog.log("ImageFactory: no image images/" + gifName);
			return new ImageIcon(new BufferedImage(EMPTY_SIZE, EMPTY_SIZE, BufferedImage.TYPE_INT_ARGB));
		}
		return new ImageIcon(url);
	}

	/**
	 * @return the image, or an empty image if there is no such image
	 */
	public static Image loadImage(String gifName) {
		return createImageIcon(gifName).getImage();
	}
}
