package xes.act.device;

import java.util.Vector;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Class implements the PrinterMediaType object.
 */

public class PrinterMediaTypes extends PersistentData {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	public static final int INVALID = -1;

	public static final int[] DISABLED_MEDIA = {16};

	static private Vector mediaTypes = new Vector();

	private boolean spew = System.getProperty("app.spew") != null;


	static public Media findMedia(String key) {
		if (key == null) return null;

		for (int i = 0; i < mediaTypes.size(); i++) {
			if (((Media) mediaTypes.elementAt(i)).getKey().equals(key)) {
				return (Media) mediaTypes.elementAt(i);
			}
		}

		return null;
	}

	static public int[] getIndexesList(int ID) {
		int count = 0;
		int[] retval = null;
		int i, j;

		// Find out how many entries match
		for (i = 0; i < mediaTypes.size(); i++)
			if (((Media) mediaTypes.elementAt(i)).isSupported(ID))
				count++;

		retval = new int[count];
		for (i = 0, j = 0; i < mediaTypes.size(); i++)
			if (((Media) mediaTypes.elementAt(i)).isSupported(ID))
				retval[j++] = i;

		return retval;
	}

	static public Media[] getMediaList(int[] indexes) {
		// The indexes refer to the mediaTypes vector
		// Null is a valid response

		if (indexes == null)
			return null;

		int count = indexes.length;
		Media[] media = new Media[count];

		for (int i = 0; i < count; i++) {
			media[i] = (Media) mediaTypes.elementAt(indexes[i]);
		}

		return media;
	}

	/**
	 * Locates a Media object
	 */
	private int findMediaIndex(Media mt) {
		for (int i = 0; i < mediaTypes.size(); i++) {
			if (((Media) mediaTypes.elementAt(i)).equals(mt)) {
				return i;
			}
		}

		return INVALID;
	}

	/** Adds the passed in media to mediaTypes vector */
	public int addMedia(Media mt) {
		// Determine if it already exists...

		int result = INVALID;
		if ((result = findMediaIndex(mt)) != INVALID) {
			((Media) mediaTypes.elementAt(result)).addSupported(mt.getSupported());
		} else {
			mediaTypes.addElement(mt);
			result = mediaTypes.size() - 1;
		}

		return result;
	}

	/**
	 * Updates the "supported" bit-field of each requested entry as retrieved.
	 * A null list clears the retrieved bits of all entries.
	 */
	public void updateRetrievedBits(int[] indexes, String modelName) {
		if (indexes == null) {
			for (int j = 0; j < mediaTypes.size(); j++) {
				((Media) mediaTypes.elementAt(j)).setSupported(((Media) mediaTypes.elementAt(j)).getSupported() & 0xfff3);
			}
		} else {
			boolean temp = (PrinterIDParameters.getColorAvailable(modelName) != PrinterIDParameters.NO) ? true : false;
			for (int i = 0; i < indexes.length; i++) {
				if (temp)
					((Media) mediaTypes.elementAt(indexes[i])).addSupported(Media.RETR_COLOR);
				else
					((Media) mediaTypes.elementAt(indexes[i])).addSupported(Media.RETR_MONO);
			}
		}
	}

	public void printList(int[] indexes) {
		if (!spew)
			return;

		System.err.println("printing media types");

		if (indexes == null)
			return;

		for (int i = 0; i < indexes.length; i++) {
			System.err.println(indexes[i] + " = " + mediaTypes.elementAt(indexes[i]) + ", " + ((Media) mediaTypes.elementAt(indexes[i])).getSupported());
		}
	}

	private void resetDefaults() {
		// keep only the default media
		for (int i = 0; i < mediaTypes.size(); i++) {
			if (!((Media) mediaTypes.elementAt(i)).isSupported(Media.DEFAULT_MONO | Media.DEFAULT_COLOR)) {
				mediaTypes.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Loads this object from persistent storage.
	 */
	public void load(TaggedKeyword tk, int section) throws AppException {
		if (mediaTypes.size() > 0)
			mediaTypes.removeAllElements();

		tk.selectSection("PRINTER_DEFAULTS");		// the section iteration passed in is ignored
		loadThese(tk);
	}

	/**
	 * @param section - the indexed position (0 being the first) to check
	 * @return true if a disabled position
	 */
	private boolean disabledMedia(int section) {
		boolean disabled = false;
		int i = 0;

		while ((disabled == false) && (i < DISABLED_MEDIA.length)) {
			if (section == DISABLED_MEDIA[i])
				disabled = true;
			else
				i++;
		}

		return disabled;
	}

	/**
	 * Loads this object from persistent storage.
	 */
	public void loadThese(TaggedKeyword tk) throws AppException {
		try {
			int count = tk.getInteger("MEDIA_TYPE_COUNT");
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					if (!disabledMedia(i)) {				// Skip if disabled.
						Media med = new Media();
						med.load(tk, i);

						addMedia(med);
					}
				}
			}
		} catch (AppException exc) {

			if (spew)
				System.err.println("Failed to load media type list");
			resetDefaults();
			throw exc;
		}
	}

	/**
	 * Writes this object to persistent storage.
	 */
	public void store(TaggedKeyword tk, int section) throws AppException {
		String newSection = sectionIteration("PRINTER_DEFAULTS", section);
		tk.createSection(newSection);
		tk.selectSection(newSection);
		storeThese(tk, Media.DEFAULT_MONO | Media.DEFAULT_COLOR, 0);
	}

	/**
	 * Writes this object to persistent storage.
	 * @param mustSupport - this is checked by performing an AND of "mustSupport" and "supported" and checking the result against zero.
	 */
	public void storeThese(TaggedKeyword tk, int mustSupport, int mustNotSupport) throws AppException {

		int count = 0;
		int index;

		if ((mediaTypes == null) || (mediaTypes.size() <= 0)) {
			tk.setInteger("MEDIA_TYPE_COUNT", 0);
			return;
		}

		for (index = 0; index < mediaTypes.size(); index++)
			if ((((Media) mediaTypes.elementAt(index)).isSupported(mustSupport)) && (!(((Media) mediaTypes.elementAt(index)).isSupported(mustNotSupport)))) {
				count++;
			}

		tk.setInteger("MEDIA_TYPE_COUNT", count);

		// store the matching entries, numbering them from the end of the list
		for (index = mediaTypes.size() - 1; (index >= 0) && (count > 0); index--)
			if ((((Media) mediaTypes.elementAt(index)).isSupported(mustSupport)) && (!(((Media) mediaTypes.elementAt(index)).isSupported(mustNotSupport)))) {
				count--;
				((Media) mediaTypes.elementAt(index)).store(tk, count);
			}

	}

}
