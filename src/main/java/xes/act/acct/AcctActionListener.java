/*
 * Routes menu actions to the accounting panel: init refreshes the panel's display, and the exit
 * and help handlers call the matching panel method and return 0.
 */
package xes.act.acct;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

public class AcctActionListener extends SystemActionListener {

   private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
   AcctgPanel acctgPanel = null;

   /**
    * A null panel is refused with an Error here, so the handlers below can call acctgPanel without
    * checking it.
    */
   public AcctActionListener(AcctgPanel parent) {
      if (parent == null)
         throw new Error(AppException.FATALERRMSG);
      acctgPanel = parent;
   }

   public void init() {
      acctgPanel.updateDisplay();
   }

   public int doFileExit(ActionEvent e) {
      acctgPanel.exit();
      return (0);
   }

   public int doHelp(ActionEvent e) {
      acctgPanel.OnHelp(e);
      return (0);
   }
}
