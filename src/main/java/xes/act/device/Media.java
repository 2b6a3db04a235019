/*
 * Holds a media type's key, its French, Italian, German, Spanish and Brazilian Portuguese names,
 * and a bit mask of supported modes, and reads or writes them in numbered "MEDIA_TYPE_" sections
 * of a TaggedKeyword store. load and store use the same section name and entry keys, so a stored
 * entry reads back with the same values. toString picks the shown name from the app.language
 * system property on each call. Equality compares keys only.
 */
package xes.act.device;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * This class implements the Media object.
 */

public class Media extends PersistentData implements DynamicData {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	/**
	 * Each flag is its own bit, so flags combine with OR, e.g. DEFAULT_MONO | RETR_COLOR = 0x0009.
	 */
	public static final int UNKNOWN = 0x0000;
	public static final int DEFAULT_MONO = 0x0001;
	public static final int DEFAULT_COLOR = 0x0002;
	public static final int RETR_MONO = 0x0004;
	public static final int RETR_COLOR = 0x0008;

	private String key = null;
	private String fr = null;
	private String it = null;
	private String de = null;
	private String es = null;
	private String pt_BR = null;
	/**
	 * OR of the flags above; UNKNOWN (0) means no flag is set.
	 */
	private int supported = UNKNOWN;

	public Media() {
	}

	public Media(String key, String fr, String it, String de, String es, String pt_BR) {
		this.key = key;
		this.fr = fr;
		this.it = it;
		this.de = de;
		this.es = es;
		this.pt_BR = pt_BR;
	}

	public Media(String key, String fr, String it, String de, String es, String pt_BR, int supported) {

		this.key = key;
		this.fr = fr;
		this.it = it;
		this.de = de;
		this.es = es;
		this.pt_BR = pt_BR;
		this.supported = supported;
	}

	public String toString() {
		// The property is read on every call, so changing it changes the result without new
		// objects; "pt" maps to pt_BR, and any code not listed falls back to key.
		String language = System.getProperty("app.language");

		if ((language == null) || language.equals("en")) // default to english
			return key;
		else if (language.equals("fr"))
			return fr;
		else if (language.equals("it"))
			return it;
		else if (language.equals("de"))
			return de;
		else if (language.equals("es"))
			return es;
		else if (language.equals("pt"))
			return pt_BR;
		else
			return key;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		key = value;
	}

	public String getFr() {
		return fr;
	}

	public void setFr(String value) {
		fr = value;
	}

	public String getIt() {
		return it;
	}

	public void setIt(String value) {
		it = value;
	}

	public String getDe() {
		return de;
	}

	public void setDe(String value) {
		de = value;
	}

	public String getEs() {
		return es;
	}

	public void setEs(String value) {
		es = value;
	}

	public String getPt_BR() {
		return pt_BR;
	}

	public void setPt_BR(String value) {
		pt_BR = value;
	}

	public boolean isSupported(int ID) {
		// True if any bit of ID is set in supported: with supported 0x0009, ID 0x0006 gives 0
		// (false), ID 0x000C gives 0x0008 (true).
		if ((supported & ID) != 0x0000)
			return true;
		else
			return false;
	}

	public int getSupported() {
		return supported;
	}

	public void addSupported(int ID) {
		// Adds flags and keeps those already set, unlike setSupported, which replaces the whole
		// mask.
		supported = supported | ID;
	}

	public void setSupported(int ID) {
		supported = ID;
	}

	public String getPJL() {
		// Same value that toString gives for English.
		return key;
	}

	public void load(TaggedKeyword tk, int section) throws AppException {

		// The section must be selected before the getText calls, which read from it.
		tk.selectSection(sectionIteration("MEDIA_TYPE_", section));
		key = tk.getText("KEY");
		fr = tk.getText("FR");
		it = tk.getText("IT");
		de = tk.getText("DE");
		es = tk.getText("ES");
		pt_BR = tk.getText("PT_BR");

		// entries without SUPPORTED_ON get the default.
		try {
			supported = tk.getInteger("SUPPORTED_ON");
		} catch (AppException exc) {
			// Any AppException from getInteger lands here and gives RETR_COLOR (0x0008).
			supported = RETR_COLOR; // default is: retrieved color
		}

	}

	public void store(TaggedKeyword tk, int section) throws AppException {

		String newSection = sectionIteration("MEDIA_TYPE_", section);

		// Creating and then selecting the section makes the setters below write into it.
		tk.createSection(newSection);
		tk.selectSection(newSection);
		tk.setText("KEY", key);
		tk.setText("FR", fr);
		tk.setText("IT", it);
		tk.setText("DE", de);
		tk.setText("ES", es);
		tk.setText("PT_BR", pt_BR);
		tk.setInteger("SUPPORTED_ON", supported);
	}

	/**
	 * Compares this Object to another for equality. The objects are deemed
	 * equal if they refer to the same object or they have the same key.
	 * 
	 * @param obj
	 *            The object to be compared.
	 * 
	 * @return True if the objects are equal, false otherwise.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (key.equals(((Media) obj).getKey()))
			return true;

		return false;
	}

}
