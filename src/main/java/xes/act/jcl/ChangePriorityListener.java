package xes.act.jcl;

/**
 * Listerner interface for sending a ChangePriorityEvent
 */
public interface ChangePriorityListener {
	/**
	 * Used to send the report a ChangePriorityEvent
	 *
	 * @param evt ChangePriorityEvent event to be reported
	 * @see ChangePriorityEvent
	 */
	
	public void reportChangePriority(ChangePriorityEvent evt);
	
}
