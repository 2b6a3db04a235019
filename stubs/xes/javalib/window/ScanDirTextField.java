/* Stand-in for xes.javalib (the maker's library, not available): ScanDirTextField, rewritten from its callers in ACT. */
package xes.javalib.window;

/**
 * Name of a scan directory or mailbox on the scanner: 1 to <code>columns</code> letters, digits,
 * '-', '_' or '.' (error codes of LimitedCharSetTextField).
 */
public class ScanDirTextField extends LimitedCharSetTextField {

	static final String NAME_CHARACTERS =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.";

	public ScanDirTextField(int columns) {
		super(columns, NAME_CHARACTERS);
	}
}
