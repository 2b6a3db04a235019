package xes.act.jcl;

/**
 * Listener interface for sending a CancelJobEvent.  
 */
public interface CancelJobListener {

	/**
	 * Used to send the comm status
	 *
	 * @param evt CancelJobEvent to be reported
	 * @see CancelJobEvent 
	 */
	public void reportCancelJob(CancelJobEvent evt);
}
