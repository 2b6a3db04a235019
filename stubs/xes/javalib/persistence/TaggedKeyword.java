/* Stand-in for xes.javalib (the maker's library, not available): TaggedKeyword, rewritten from its callers in ACT. */
package xes.javalib.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import xes.javalib.error.AppException;

/**
 * Sectioned keyword/value store, read from and written to INI-style files
 * (<code>[SECTION]</code> header lines followed by <code>KEYWORD=VALUE</code> lines; see TaggedKeywordIO).
 * <p>
 * Sections and keywords keep their order. All get/set calls work on the current section, chosen by
 * selectSection. Keywords found before any section header form the section selected as "[]".
 * Names are matched exactly (case-sensitive). Values are strings; getInteger, getDouble and getBoolean
 * parse them. A missing section or keyword, or a value that does not parse, is an AppException of
 * severity 4 (error); the getters taking an accumulator append a message to it and return the default instead.
 */
public class TaggedKeyword {

	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
	private Map<String, String> current = null;
	private String selectedName = "";
	private String loadedFileName = null;

	public TaggedKeyword() {
	}

	/**
	 * Reads the file (replacing the current content) and remembers its name.
	 *
	 * @throws AppException if the file is missing or cannot be read
	 */
	public void load(String path) throws AppException {
		new TaggedKeywordIO().load(path, this);
	}

	/**
	 * Writes all sections to the file, in order.
	 *
	 * @throws AppException if the file cannot be written
	 */
	public void save(String path) throws AppException {
		TaggedKeywordIO.save(this, path);
	}

	/**
	 * @return the path of the last file loaded, or null
	 */
	public String getLoadedFileName() {
		return loadedFileName;
	}

	/**
	 * Adds an empty section at the end; an existing section of that name is kept as it is.
	 */
	public void createSection(String name) {
		section(name);
	}

	/**
	 * Makes the section current.
	 *
	 * @param name the section name; "[]" (or "") is the part of a file before its first section header
	 * @throws AppException if there is no such section
	 */
	public void selectSection(String name) throws AppException {
		Map<String, String> found = sections.get(normalize(name));
		if (found == null) throw new AppException("Section not found: " + name, 4);
		current = found;
		selectedName = name;
	}

	/**
	 * @return the name last passed to selectSection ("" if none)
	 */
	public String getSelectedSectionName() {
		return selectedName;
	}

	/**
	 * @return the keyword's value; an empty value is the literal ""
	 * @throws AppException if the keyword is not in the current section
	 */
	public String getText(String key) throws AppException {
		String value = current == null ? null : current.get(key);
		if (value == null) {
			throw new AppException("Keyword " + key + " not found in section " + selectedName, 4);
		}
		return value.isEmpty() ? "" : value;
	}

	/**
	 * @return the keyword's value, or def (with a message appended to acc) if it is missing
	 */
	public String getText(String key, String def, AppException acc) {
		try {
			return getText(key);
		}
		catch (AppException e) {
			acc.appendMsg(e.getMsgVector());
			return def;
		}
	}

	/**
	 * @throws AppException if the keyword is missing or not an integer
	 */
	public int getInteger(String key) throws AppException {
		String value = getText(key);
		try {
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e) {
			throw invalidValue(key, value);
		}
	}

	/**
	 * @return the keyword's integer value, or def (with a message appended to acc) if it is missing or invalid
	 */
	public int getInteger(String key, int def, AppException acc) {
		try {
			return getInteger(key);
		}
		catch (AppException e) {
			acc.appendMsg(e.getMsgVector());
			return def;
		}
	}

	/**
	 * @throws AppException if the keyword is missing or not a number
	 */
	public double getDouble(String key) throws AppException {
		String value = getText(key);
		try {
			return Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e) {
			throw invalidValue(key, value);
		}
	}

	/**
	 * @return the keyword's number, or def (with a message appended to acc) if it is missing or invalid
	 */
	public double getDouble(String key, double def, AppException acc) {
		try {
			return getDouble(key);
		}
		catch (AppException e) {
			acc.appendMsg(e.getMsgVector());
			return def;
		}
	}

	/**
	 * Reads TRUE/FALSE, ON/OFF, YES/NO or 1/0, in any case.
	 *
	 * @throws AppException if the keyword is missing or not a boolean
	 */
	public boolean getBoolean(String key) throws AppException {
		String value = getText(key);
		String v = value.trim().toUpperCase();
		if (v.equals("TRUE") || v.equals("ON") || v.equals("YES") || v.equals("1")) return true;
		if (v.equals("FALSE") || v.equals("OFF") || v.equals("NO") || v.equals("0")) return false;
		throw invalidValue(key, value);
	}

	/**
	 * @return the keyword's boolean value, or def if the keyword is missing
	 * @throws AppException if the value is not a boolean
	 */
	public boolean getBoolean(String key, boolean def) throws AppException {
		if (current == null || !current.containsKey(key)) return def;
		return getBoolean(key);
	}

	/**
	 * @return the keyword's boolean value, or def (with a message appended to acc) if it is missing or invalid
	 */
	public boolean getBoolean(String key, boolean def, AppException acc) {
		try {
			return getBoolean(key);
		}
		catch (AppException e) {
			acc.appendMsg(e.getMsgVector());
			return def;
		}
	}

	/**
	 * Adds the keyword to the current section, or replaces its value.
	 *
	 * @throws AppException if no section is selected
	 */
	public void setText(String key, String value) throws AppException {
		if (current == null) throw new AppException("No section selected to store " + key, 4);
		current.put(key, value == null ? "" : value);
	}

	public void setInteger(String key, int value) throws AppException {
		setText(key, Integer.toString(value));
	}

	public void setDouble(String key, double value) throws AppException {
		setText(key, Double.toString(value));
	}

	/**
	 * Stores TRUE or FALSE.
	 */
	public void setBoolean(String key, boolean value) throws AppException {
		setText(key, value ? "TRUE" : "FALSE");
	}

	private AppException invalidValue(String key, String value) {
		return new AppException("Invalid value for keyword " + key + " in section " + selectedName + ": " + value, 4);
	}

	//----- used by TaggedKeywordIO -----

	/**
	 * Empties the store and remembers the file it is about to be filled from.
	 */
	void reset(String fileName) {
		sections.clear();
		current = null;
		selectedName = "";
		loadedFileName = fileName;
	}

	/**
	 * @return the section's keywords (created at the end if missing)
	 */
	Map<String, String> section(String name) {
		return sections.computeIfAbsent(normalize(name), k -> new LinkedHashMap<String, String>());
	}

	/**
	 * @return all sections by name, in order; "" is the part before the first header
	 */
	Map<String, Map<String, String>> sections() {
		return sections;
	}

	/**
	 * @return the name without one pair of enclosing brackets ("[]" gives "")
	 */
	private static String normalize(String name) {
		if (name.length() >= 2 && name.startsWith("[") && name.endsWith("]")) return name.substring(1, name.length() - 1);
		return name;
	}
}
