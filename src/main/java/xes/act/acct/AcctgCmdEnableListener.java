/*
 * Callback telling a listener to enable or disable export requests.
 */
package xes.act.acct;

public interface AcctgCmdEnableListener {

	public abstract void enableExportRequest(boolean enable);
}
