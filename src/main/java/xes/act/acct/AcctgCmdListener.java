/*
 * Listener contract for the accounting commands: account query, report export and help.
 */
package xes.act.acct;

import java.io.Serializable;
import java.util.EventListener;

public interface AcctgCmdListener extends EventListener, Serializable {
    public  void accountQuery();
    public  void exportAcctgRpt();
    public  void help ();
}
