/* Stand-in for xes.javalib (the maker's library, not available): AcctPanelTextField, rewritten from its callers in ACT. */
package xes.javalib.window;

/**
 * Account entry of the accounting panel: "account", "account.subaccount" or "-1" for all accounts,
 * so only digits, '.' and '-' can be entered.
 */
public class AcctPanelTextField extends LimitedCharSetTextField {

	public AcctPanelTextField(int columns) {
		super(columns, "0123456789.-");
	}
}
