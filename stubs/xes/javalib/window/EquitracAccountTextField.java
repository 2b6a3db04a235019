/* Stand-in for xes.javalib (the maker's library, not available): EquitracAccountTextField, rewritten from its callers in ACT. */
package xes.javalib.window;

import xes.javalib.i18n.UtilI18N;

/**
 * Job based accounting (Equitrac) account or user ID: 1 to <code>columns</code> letters, digits,
 * '-', '_' or '.'. Error codes: -1 length, -2 bad character.
 */
public class EquitracAccountTextField extends LimitedCharSetTextField {

	public EquitracAccountTextField(int columns) {
		super(columns, ScanDirTextField.NAME_CHARACTERS);
	}

	/**
	 * @return true if something was entered
	 */
	public boolean isEntered() {
		return getText().length() > 0;
	}

	/**
	 * @return the text describing the last error found by isValid()
	 */
	public String postError() {
		if (getErrorCode() == -1) {
			return UtilI18N.getText("Msg.FieldLengthRange",
					new Integer[] {Integer.valueOf(1), Integer.valueOf(getColumns())});
		}
		if (getErrorCode() == -2) return UtilI18N.getText("Msg.BadCharacter");
		return "";
	}
}
