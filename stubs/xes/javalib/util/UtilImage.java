/* Stand-in for xes.javalib (the maker's library, not available): UtilImage, rewritten from its callers in ACT. */
package xes.javalib.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Image file extensions of the scanner (DRT) functions, by extension id and list:
 * <ul>
 * <li>list 1: extensions of retrieved image files (in the local retrieval folder);</li>
 * <li>list 2: extensions of the main image files on the scanner (a preview is "name.JPG", so a
 *     scanned JPEG image is "name.jpg" in lower case to keep it apart);</li>
 * <li>list 4: the extension choices for a retrieved JPEG image.</li>
 * </ul>
 * Ids: 1 TIF, 2 CAL (CALS), 3 PDF, 6 JPG, 7 JPEG. An instance is one (id, list) entry; instances are equal
 * when id and list are, and show their extension text (so they can be items of a JComboBox).
 */
public class UtilImage {

	private static final UtilImage[] EXTENSIONS = {
		new UtilImage(1, 1, "TIF"), new UtilImage(2, 1, "CAL"), new UtilImage(3, 1, "PDF"),
		new UtilImage(6, 1, "JPG"), new UtilImage(7, 1, "JPEG"),
		new UtilImage(1, 2, "TIF"), new UtilImage(2, 2, "CAL"), new UtilImage(3, 2, "PDF"),
		new UtilImage(6, 2, "jpg"),
		new UtilImage(6, 4, "JPG"), new UtilImage(7, 4, "JPEG"),
	};

	private final int extensionId;
	private final int list;
	private final String extension;

	/**
	 * The entry with this id in this list (its extension is "" if there is no such entry).
	 */
	public UtilImage(int extensionId, int list) {
		this(extensionId, list, textOf(extensionId, list));
	}

	private UtilImage(int extensionId, int list, String extension) {
		this.extensionId = extensionId;
		this.list = list;
		this.extension = extension;
	}

	/**
	 * @return the entry, or null if the list has no such id
	 */
	public static UtilImage find(int extensionId, int list) {
		for (UtilImage image : EXTENSIONS) {
			if (image.extensionId == extensionId && image.list == list) return image;
		}
		return null;
	}

	/**
	 * @return the entry whose extension matches (ignoring case), or null
	 */
	public static UtilImage find(String extension, int list) {
		for (UtilImage image : EXTENSIONS) {
			if (image.list == list && image.extension.equalsIgnoreCase(extension)) return image;
		}
		return null;
	}

	/**
	 * @return the extensions (without dot) of the list, in order
	 */
	public static String[] getExtensionList(int list) {
		List<String> extensions = new ArrayList<String>();
		for (UtilImage image : EXTENSIONS) {
			if (image.list == list) extensions.add(image.extension);
		}
		return extensions.toArray(new String[0]);
	}

	/**
	 * @return a combo box holding the list's entries
	 */
	public static JComboBox<UtilImage> fillComboBox(int list) {
		JComboBox<UtilImage> comboBox = new JComboBox<UtilImage>();
		for (UtilImage image : EXTENSIONS) {
			if (image.list == list) comboBox.addItem(image);
		}
		return comboBox;
	}

	public String getExtension() {
		return extension;
	}

	public int getExtensionID() {
		return extensionId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UtilImage && ((UtilImage) o).extensionId == extensionId && ((UtilImage) o).list == list;
	}

	@Override
	public int hashCode() {
		return extensionId * 8 + list;
	}

	@Override
	public String toString() {
		return extension;
	}

	private static String textOf(int extensionId, int list) {
		UtilImage image = find(extensionId, list);
		return image == null ? "" : image.extension;
	}
}
