/* Stand-in for xes.javalib (the maker's library, not available): PersistentData, rewritten from its callers in ACT. */
package xes.javalib.persistence;

import xes.javalib.error.AppException;

/**
 * An object that stores itself as one or more sections of a TaggedKeyword file.
 * Subclasses create/select their own section (named with sectionIteration) in store and load.
 */
public abstract class PersistentData {

	/**
	 * Reads the object from its section(s) of tk.
	 *
	 * @param iteration -1 for the plain section name, otherwise the number of this instance
	 */
	public abstract void load(TaggedKeyword tk, int iteration) throws AppException;

	/**
	 * Writes the object into its section(s) of tk.
	 *
	 * @param iteration -1 for the plain section name, otherwise the number of this instance
	 */
	public abstract void store(TaggedKeyword tk, int iteration) throws AppException;

	/**
	 * Loads the object from a file.
	 *
	 * @throws AppException (severity 4 or more) if the file is missing, unreadable or its content is invalid
	 */
	public void load(String path) throws AppException {
		TaggedKeyword tk = new TaggedKeyword();
		tk.load(path);
		load(tk, -1);
	}

	/**
	 * Stores the object into a file, replacing it.
	 *
	 * @throws AppException if the file cannot be written
	 */
	public void store(String path) throws AppException {
		TaggedKeyword tk = new TaggedKeyword();
		store(tk, -1);
		tk.save(path);
	}

	/**
	 * @return name for iteration &lt; 0, otherwise name followed by the iteration number
	 */
	protected static String sectionIteration(String name, int iteration) {
		return iteration < 0 ? name : name + iteration;
	}
}
