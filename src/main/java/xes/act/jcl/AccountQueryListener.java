package xes.act.jcl;

/**
 * Listerner interface for sending an AccountQueryEvent
 * and returning the accounting state of a queue
 */
public interface AccountQueryListener {
	/**
	 * Used to send the report an AccountQueryEvent
	 *
	 * @param evt AccountQueryEvent event to be reported
	 * @see AccountQueryEvent
	 */
	
	public void returnAccountQuery(AccountQueryEvent evt);
	
	public void returnAccountingState(AccountQueryEvent evt);

}
