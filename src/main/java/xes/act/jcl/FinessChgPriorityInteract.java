package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.event.CancelEvent;

public class FinessChgPriorityInteract	extends FinessCmdInteractor
	implements CancellableInteractor
{
	private static final long serialVersionUID = 7526472295622777712L;

  public FinessChgPriorityInteract ()
  {
    super();
  }

 /**
  * <pre>
  *
  * Assemble the JCL commands into a buffer and send it to the printer.
	*
	* Entry - Connection to printer
	*				- Job Id
	*				- new priority
  * </pre>
  */
	public void sendChangePriority(Connection conn, String jobId, String priority)
		throws AppException
	{
			// Set up the UEL and the owner
		resetJobCtrlBuffer();
		jobCtrlBuffer.append("\u001b%-12345X" + "@PJL" + "\n");
		jobCtrlBuffer.append("@PJL" + " " + SET_CMD+" "+OWNER_CMD+"=\""
			+ UserPreferences.getOwner()+"\"" + "\n");

		jobCtrlBuffer.append("@PJL" + " " + XESJOBSET_CMD + "=" + jobId);
		jobCtrlBuffer.append(" PRIORITY="+priority+"\n");

		jobCtrlBuffer.append("@PJL EOJ\n");
        jobCtrlBuffer.append("\u001b%-12345X");

			// Send the job to the printer
		try
		{
			sendJobCtrlCmds(conn);
		}
		catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.ChangePriorityFailed"));
			throw ae;
		}

		jobCtrlBuffer = null;
  }

	/** Cancel processing.
	  * @param e unused.
	  */
	public void cancel(CancelEvent e)
	{
		cancel();
	}
}
