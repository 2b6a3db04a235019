/* Stand-in for xes.javalib (the maker's library, not available): AccountTextField, rewritten from its callers in ACT. */
package xes.javalib.window;

/**
 * Account entry "account" or "account.subaccount" (only digits and '.' can be entered).
 * The account must be in 0..99999 (the scan directory default is "0.1") and the sub-account, when given, in 0..99999.
 * Error codes: -1 invalid account, -2 account out of range, -3 invalid sub-account,
 * -4 sub-account out of range.
 */
public class AccountTextField extends LimitedCharSetTextField {

	private static final int MIN_ACCOUNT = 0;
	private static final int MAX_ACCOUNT = 99999;
	private static final int MIN_SUB_ACCOUNT = 0;
	private static final int MAX_SUB_ACCOUNT = 99999;

	public AccountTextField(int columns) {
		super(columns, "0123456789.");
	}

	/**
	 * @return true if something was entered
	 */
	public boolean isEntered() {
		return getText().length() > 0;
	}

	/**
	 * @return true if the text is a valid "account" or "account.subaccount"
	 */
	public boolean isValid() {
		if (getDocument() == null) return true; // called by Swing during construction
		String text = getText();
		int dot = text.indexOf('.');
		String account = dot < 0 ? text : text.substring(0, dot);
		String subAccount = dot < 0 ? "" : text.substring(dot + 1);
		long value = parse(account);
		if (value < 0) {
			errorCode = -1;
			return false;
		}
		if (value < MIN_ACCOUNT || value > MAX_ACCOUNT) {
			errorCode = -2;
			return false;
		}
		if (subAccount.length() > 0) {
			value = parse(subAccount);
			if (value < 0) {
				errorCode = -3;
				return false;
			}
			if (value < MIN_SUB_ACCOUNT || value > MAX_SUB_ACCOUNT) {
				errorCode = -4;
				return false;
			}
		}
		errorCode = 0;
		return true;
	}

	/**
	 * @return the account number, or -1 if none or invalid
	 */
	public int getAccount() {
		int dot = getText().indexOf('.');
		return toInt(parse(dot < 0 ? getText() : getText().substring(0, dot)));
	}

	/**
	 * @return the sub-account number, or -1 if none or invalid
	 */
	public int getSubAccount() {
		int dot = getText().indexOf('.');
		return dot < 0 ? -1 : toInt(parse(getText().substring(dot + 1)));
	}

	public String getMinAccountStr() {
		return Integer.toString(MIN_ACCOUNT);
	}

	public String getMaxAccountStr() {
		return Integer.toString(MAX_ACCOUNT);
	}

	public String getMinSubAccountStr() {
		return Integer.toString(MIN_SUB_ACCOUNT);
	}

	public String getMaxSubAccountStr() {
		return Integer.toString(MAX_SUB_ACCOUNT);
	}

	/**
	 * @return the value of 1 to 10 decimal digits, or -1 for anything else
	 */
	private static long parse(String digits) {
		if (digits.length() < 1 || digits.length() > 10) return -1;
		for (int i = 0; i < digits.length(); i++) {
			if (digits.charAt(i) < '0' || digits.charAt(i) > '9') return -1;
		}
		return Long.parseLong(digits);
	}

	private static int toInt(long value) {
		return value < 0 || value > Integer.MAX_VALUE ? -1 : (int) value;
	}
}
