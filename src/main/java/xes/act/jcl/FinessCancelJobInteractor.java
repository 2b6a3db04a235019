package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.event.CancelEvent;

/**
* Inteactor class for handling job cancels. It inherits its methods and
* functions from the FinessCmdInteractor class.
*/
public class FinessCancelJobInteractor 
  extends FinessCmdInteractor 
  implements CancellableInteractor {

  private static final long serialVersionUID = 7526472295622777712L;

  /** Constructs a cancel job interactor. */
  public FinessCancelJobInteractor() {
    super();
  }

  /**
  * Sends job control commands for a cancel job (based on returned job id).
  *
  * @param connection the connection
  * @param jobID the string representing the job id to cancel
  * @exception AppException
  */
  public void sendCancelJob(Connection connection, String jobID)
        throws AppException {
    resetJobCtrlBuffer();
    jobCtrlBuffer.append("\u001b%-12345X@PJL\n");
    // add OWNER to cancel.
    jobCtrlBuffer.append("@PJL SET OWNER=\"" + UserPreferences.getOwner() + "\"" + "\n");
    jobCtrlBuffer.append("@PJL COMMENT XESCANCEL USERJOBID=" + jobID + "\n");
    jobCtrlBuffer.append("@PJL EOJ\n");
    jobCtrlBuffer.append("\u001b%-12345X");
    
    try {
      sendJobCtrlCmds(connection);
    }
    catch (AppException ae) {
      ae.appendMsg(UtilI18N.getText("Msg.CancelJobFailed"));
      throw ae;
    }
    jobCtrlBuffer = null;
  }




  /**
  * Sends job control commands for a cancel job (based on job name).
  *
  * @param connection the connection
  * @param jobName the string representing the job name to cancel
  * @exception AppException
  */
  public void sendCancelJobWithName(Connection connection, String jobName)
        throws AppException {
    resetJobCtrlBuffer();
    jobCtrlBuffer.append("\u001b%-12345X@PJL\n");
    // add OWNER to cancel.
    jobCtrlBuffer.append("@PJL SET OWNER=\"" + UserPreferences.getOwner() + "\"" + "\n");
    jobCtrlBuffer.append("@PJL COMMENT XESCANCEL NAME=" + jobName + "\n");
    jobCtrlBuffer.append("@PJL EOJ\n");
    jobCtrlBuffer.append("\u001b%-12345X");
    
    try {
      sendJobCtrlCmds(connection);
    }
    catch (AppException ae) {
      ae.appendMsg(UtilI18N.getText("Msg.CancelJobFailed"));
      throw ae;
    }
    jobCtrlBuffer = null;
  }




  /**
  * Handle Cancel operations.
  *
  * @param event the cancel event
  */
  public void cancel(CancelEvent event) {
    this.cancel();
  }
}
