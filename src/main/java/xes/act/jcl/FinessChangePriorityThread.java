package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/** Changes the job priority for a job that has been queued in the printer.
  * The priority is changed using the following steps:
  * <ul>
  * <li>Send the new priority for the job.
  * <li>INFO XESQUEUE - Returns the list of jobs on the queue.
  * </ul>
  */

public class FinessChangePriorityThread	extends PrinterThread
	implements ChangePriorityProducer
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
    private String jobID;
    private String jobName;
	private String jobPriority;
	private java.util.Vector queueEntries=null;
	private ChangePriorityListener listener = null;

	public FinessChangePriorityThread( Connection conn,
		String id, String priority, String name )
	{
		super(conn);
		this.jobID = id;
        this.jobName = name;
		this.jobPriority = priority;
	}

	/** Get the UID of our job.
	  * @return the job identifier.
	  */
	public String getJobID()
	{
		return jobID;
	}

	/** Get the name of our job.
	  * @return the job name.
	  */
    public String getJobName()
	{
		return jobName;
	}

	/** Get the new priority of our job.
	  * @return the requested job priority.
	  */
	public String getJobPriority()
	{
		return jobPriority;
	}


	/** Add a change priority listener.  There can be only one.
	  * @param l the change priority listener.
	  */
	public void addChangePriorityListener(ChangePriorityListener l)
	{
		this.listener = l;
	}

	/** Remove the change priority listener.
	  */
	public void removeChangePriorityListener()
	{
		this.listener = null;
	}


	/** Send the commands to the executive and return the results.
	  */
	public void run()
	{
		FinessChgPriorityInteract changePriorityInteractor = new FinessChgPriorityInteract();
		FinessQueueInteractor queueInteractor = new FinessQueueInteractor();

		changePriority(changePriorityInteractor,queueInteractor);
	}

	private void changePriority(
			FinessChgPriorityInteract changePriorityInteractor,
			FinessQueueInteractor queueInteractor)
	{
		try
		{
			statusSupport.fireReportStatus(new StatusBarEvent(this,
				UtilI18N.getText("Msg.ConnectingToPrinter")));
			statusSupport.fireEnable(new StatusBarEvent(this,true));
			openConnection(connection);
			addCancelListener(changePriorityInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
				UtilI18N.getText("Msg.ChangingPriority",
					new Integer[] { new Integer(jobPriority)})));
			changePriorityInteractor.sendChangePriority(connection, jobID, jobPriority);
			if (changePriorityInteractor.isCancelled()) {
				removeCancelListener(changePriorityInteractor);
				return;
			}

			addCancelListener(queueInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
				UtilI18N.getText("Msg.QueueUpdateSent")));
			java.util.Vector queueEntries = new java.util.Vector();
			queueInteractor.updateQueue(connection, queueEntries);
			removeCancelListener(queueInteractor);
			if (queueInteractor.isCancelled())
				return;

			fireReportChangePriority(new ChangePriorityEvent(this,queueEntries,0));
			closeConnection(connection);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
				UtilI18N.getText("Msg.ChangePrioritySent...Ready")));
		}
		catch (ConnectionException ce)
		{
			if (!isCancelled())
			{
				statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.ChangePriorityFailed...Ready")));
				AppException ae = new AppException(CONNECTION_ERROR_MSG);
				ae.logStackTrace(SOURCE_CODE_VERSION);

				//-- -1 reports a connection failure to the listener.
				fireReportChangePriority(new ChangePriorityEvent(this,-1));
			}
		}
		catch (AppException ae)
		{
			closeConnection(connection);
			if (!isCancelled())
			{
				statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.ChangePriorityFailed...Ready")));
				fireReportChangePriority(new ChangePriorityEvent(this,-2));
			}
		}
		finally
		{
			statusSupport.fireEnable(new StatusBarEvent(this,false));
		}
	}

	private void fireReportChangePriority(ChangePriorityEvent e)
	{
		if (listener != null)
			listener.reportChangePriority(e);
	}
};
