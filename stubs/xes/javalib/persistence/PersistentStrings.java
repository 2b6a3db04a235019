/* Stand-in for xes.javalib (the maker's library, not available): PersistentStrings, rewritten from its callers in ACT. */
package xes.javalib.persistence;

/**
 * Keywords used in persistence files.
 */
public final class PersistentStrings {

	/** number of scanned images in the scanned images section */
	public static final String SCANNED_IMAGES_COUNT = "SCANNED_IMAGES_COUNT";

	/** prefix of the keywords holding the scanned images ("_" and the index are appended) */
	public static final String SCANNED_IMAGE = "SCANNED_IMAGE";

	private PersistentStrings() {
	}
}
