package xes.act.jcl;

/**
 * Interface to indicate to implementing classes they can produce
 * an AccounQueryEvent
 */
public interface AccountQueryProducer {
	
	/**
	 * Implemented to add an AccountQueryEvent to a listener.  This allows
	 * the implementing class to be identified by the registered listener
	 * as a producer of AccountQueryEvents.
	 *
	 * @param l The AccountListener in which the AccountQueryEvent is added 
	 * @see AccountQueryListener
	 * @see #removeAccountQueryListener 
	 */
	public void addAccountQueryListener(AccountQueryListener l);
	
	/**
	 * Implemented to remove an AccountQueryEvent from a listener.  This removes
	 * the ability of the implementing class to be identified by an AccountQueryListener.
	 *
	 * @see #addAccountQueryListener
	 */
	public void removeAccountQueryListener();
}
