package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/** Cancel a job that has been queued in the printer.
  * The cancel is done using the following steps:
  * <ul>
  * <li>Send the cancel request for the job.
  * <li>INFO XESQUEUE - Returns the list of jobs on the queue
  * </ul>
  */

public class FinessCancelJobThread	extends PrinterThread
	implements CancelJobProducer
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
	private String jobID;
	private java.util.Vector queueEntries=null;
	private CancelJobListener listener = null;

	public FinessCancelJobThread( Connection conn, String id )
	{
		super(conn);
		this.jobID = id;
	}

	/** Get the UID of our job.
	  * @return the job identifier.
	  */
	public String getJobID()
	{
		return jobID;
	}

	/** Add a cancel job listener.  There can be only one.
	  * @param l the cancel job listener.
	  */
	public void addCancelJobListener(CancelJobListener l)
	{
		this.listener = l;
	}

	/** Remove the cancel job listener.
	  */
	public void removeCancelJobListener()
	{
		this.listener = null;
	}


	/** Send the commands to the executive and return the results.
	  */
	public void run()
	{
		FinessCancelJobInteractor cancelJobInteractor = new FinessCancelJobInteractor();
		FinessQueueInteractor queueInteractor = new FinessQueueInteractor();

		cancelJob(cancelJobInteractor, queueInteractor);
	}

	private void cancelJob(
			FinessCancelJobInteractor cancelJobInteractor,
			FinessQueueInteractor queueInteractor)
	{
		try
		{
			statusSupport.fireReportStatus(new StatusBarEvent(this,
				UtilI18N.getText("Msg.ConnectingToPrinter")));
			statusSupport.fireEnable(new StatusBarEvent(this,true));
			openConnection(connection);
			addCancelListener(cancelJobInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
				UtilI18N.getText("Msg.CancellingPrintJob")));
			cancelJobInteractor.sendCancelJob(connection, jobID);
			if (cancelJobInteractor.isCancelled()) {
				removeCancelListener(cancelJobInteractor);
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

			fireReportCancelJob(new CancelJobEvent(this,queueEntries,0));
			closeConnection(connection);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
				UtilI18N.getText("Msg.CancelJobSent...Ready")));
		}
		catch (ConnectionException ce)
		{
			if (!isCancelled())
			{
				statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.CancelJobFailed...Ready")));
				AppException ae = new AppException(CONNECTION_ERROR_MSG);
				ae.logStackTrace(SOURCE_CODE_VERSION);

				//-- -1 reports a connection failure to the listener.
				fireReportCancelJob(new CancelJobEvent(this,-1));
			}
		}
		catch (AppException ae)
		{
			closeConnection(connection);
			if (!isCancelled())
			{
				statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.CancelJobFailed...Ready")));
				fireReportCancelJob(new CancelJobEvent(this,-2));
			}
		}
		finally
		{
			statusSupport.fireEnable(new StatusBarEvent(this,false));
		}
	}

	private void fireReportCancelJob(CancelJobEvent e)
	{
		if (listener != null)
			listener.reportCancelJob(e);
	}
};
