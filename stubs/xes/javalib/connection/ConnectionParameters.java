/* Stand-in for xes.javalib (the maker's library, not available): ConnectionParameters, rewritten from its callers in ACT. */
package xes.javalib.connection;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Settings of one connection kind. Each kind stores and loads itself in its own section
 * (base name plus iteration), compares by value and can be cloned.
 */
public abstract class ConnectionParameters extends PersistentData implements Cloneable {

	/**
	 * @return true if the printer on this connection can answer queries
	 */
	public abstract boolean isBiDi();

	/**
	 * Sets the factory values.
	 */
	public abstract void resetFactoryDefaults();

	/**
	 * @return a copy of these parameters (all fields are values)
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException cnse) {
			throw new Error(AppException.FATALERRMSG);
		}
	}

	/**
	 * Creates and selects the section for storing, with the usual VERSION keyword.
	 */
	protected void createOwnSection(TaggedKeyword tk, String baseName, int iteration) throws AppException {
		String sectionName = sectionIteration(baseName, iteration);
		tk.createSection(sectionName);
		tk.selectSection(sectionName);
		tk.setInteger("VERSION", 17);
	}
}
