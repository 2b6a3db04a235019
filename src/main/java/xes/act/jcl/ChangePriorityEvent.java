package xes.act.jcl;

import java.util.Vector;

/**
 * public class ChangePriorityEvent
 *
 * This class is used to report the status of a change priority request.  The
 * vector of QueueEntry objects returned contains the ID of the jobs whose 
 * priority will be changed.  The user must be able to set a new priority for
 * each job.  The method getQueueEntry() will return this vector.
 * <p>
 * The printer status codes OK, LONG_OPERATION, OPERATION_FAILED, PRINTER_NOT_PRESENT, 
 * and UNKNOWN are taken from PrinterCommStatusEvent.  
 * @see QueueEntry
 * @see PrinterCommStatusEvent
 */

public class ChangePriorityEvent extends PrinterCommStatusEvent{
    private static final long serialVersionUID = 7526472295622777712L;

	private Vector<QueueEntry> queueEntry = null;

    /**
     * Constructor for an instance of ChangePriorityEvent.
     * <p>
     * The ChangePriorityEvent is used to report the priority of a job. This 
     * constructor is to be used by an instance of ChangePriorityProducer. 
     * @see QueueEntry
     * @see ChangePriorityProducer
     * @param source An object to be associated with this event
     */
    public ChangePriorityEvent(Object source) {
    	super(source);
        this.queueEntry = new Vector<QueueEntry>();
		this.status = -5;
    }

    /**
     * Constructor for an instance of ChangePriorityEvent.
     * <p>
     * The ChangePriorityEvent is used to report the status of a change priority request.  This 
     * constructor is to be used by an instance of ChangePriorityListener. 
     * @see ChangePriorityListener
     * @see QueueEntry
     * @param source An object to be associated with this event
     * @param queueEntry A vector of jobs whose priority must be changed
     * @param status An integer corresponding to a printer status code 
     * described in PrinterCommStatusEvent
     */
    public ChangePriorityEvent(Object source, Vector<QueueEntry> queueEntry, int status) {
    	super(source);
        this.queueEntry = queueEntry;
		this.status = status;
    }    

    /**
     * Constructor for an instance of ChangePriorityEvent.
     * <p>
     * A ChangePriorityEvent can be created using a printer status code that 
     * is supplied as a parameter.  This constructor is to be used by an 
     * instance of ChangePriorityListener and must be registered using 
     * addChangePriorityListener().
     * @see ChangePriorityListener #addChangePriorityListener #removeChangePriorityListener
     * @param source An object to be associated with this event
     * @param status An integer corresponding to a printer status code
     * @see PrinterCommStatusEvent 
     */
    public ChangePriorityEvent(Object source, int status) {
    	super(source);
        this.queueEntry = new Vector<QueueEntry>();
		this.status = status;
    }    
    
    /**
     * Return the vector of QueueEntries to be assigned new priorities
     * @return A Vector of QueueEntries
     * @see QueueEntry
     */
    public Vector<QueueEntry> getQueueEntry() {
    	return this.queueEntry;
    }

}
