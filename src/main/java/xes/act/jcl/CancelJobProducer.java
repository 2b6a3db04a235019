package xes.act.jcl;

/**
 * Interface to indicate to implementing classes they can produce
 * a CancelJobEvent
 */
public interface CancelJobProducer {
	/**
	 * Implemented to add a CancelJobEvent to a listener.  This allows
	 * the implementing class to be identified by the registered listener
	 * as a producer of CancelJobEvents.
	 *
	 * @param l The CancelJobListener in which the CancelJobEvent is added to 
	 * @see CancelJobListener
	 * @see #removeCancelJobListener 
	 */
	public void addCancelJobListener(CancelJobListener l);
	
	/**
	 * Implemented to remove a CancelJobEvent from a listener.  This removes
	 * the ability of the implementing class to be identified by a CancelJobListener.
	 *
	 * @see #addCancelJobListener
	 */
	public void removeCancelJobListener();
}
