package xes.act.jcl;

/**
 * One entry of a PJL lookup table: an option id as used by the
 * print tickets and the PJL keyword value it stands for.
 *
 * @see PJLMapFinder
 */
public class PJLMapValue {
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/* Option id of the entry */
	private final int id;

	/* PJL keyword value of the entry */
	private final String value;

	/**
	 * Constructor - creates a new PJLMapValue object
	 *
	 * @param id      option id
	 * @param value   PJL keyword value mapped to the id
	 */
	public PJLMapValue(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/**
	 * Retrieves the option id
	 *
	 * @return the option id
	 */
	public int getID() {
		return this.id;
	}

	/**
	 * Retrieves the PJL keyword value
	 *
	 * @return the PJL keyword value
	 */
	public String getValue() {
		return this.value;
	}
}
