package xes.act.jcl;

/**
 * Interface to indicate to implementing classes they can produce
 * an ChangePriorityEvent
 */
public interface ChangePriorityProducer {
	/**
	 * Implemented to add an ChangePriorityEvent to a listener.  This allows
	 * the implementing class to be identified by the registered listener
	 * as a producer of ChangePriorityEvents.
	 *
	 * @param l The ChangePriorityListener in which the ChangePriorityEvent is added to 
	 * @see ChangePriorityListener
	 * @see #removeChangePriorityListener 
	 */
	public void addChangePriorityListener(ChangePriorityListener l);
	
	/**
	 * Implemented to remove an ChangePriorityEvent from a listener.  This removes
	 * the ability of the implementing class to be identified by an ChangePriorityListener.
	 *
	 * @see #addChangePriorityListener
	 */
	public void removeChangePriorityListener();

}
