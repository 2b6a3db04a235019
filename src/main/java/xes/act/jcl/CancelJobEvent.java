package xes.act.jcl;

import java.util.Vector;

/**
 * public class CancelJobEvent
 *
 * This class is used to report the status of a cancel job request.  The vector
 * of QueueEntry objects returned contains the ID of the jobs to be canceled.
 * The user must select which jobs will be canceled.  The method getQueueEntry()
 * will return this vector.
 * <p>
 * The printer status codes OK, LONG_OPERATION, OPERATION_FAILED, PRINTER_NOT_PRESENT, 
 * and UNKNOWN are taken from PrinterCommStatusEvent.  
 * @see QueueEntry
 * @see PrinterCommStatusEvent
 */
public class CancelJobEvent extends PrinterCommStatusEvent {
    private static final long serialVersionUID = 7526472295622777712L;

	private Vector<QueueEntry> queueEntry = null;
    
    /**
     * Constructor for an instance of CancelJobEvent.
     * <p>
     * The CancelJobEvent is used to report the job to be canceled.  This 
     * constructor is to be used by an instance of CancelJobProducer. 
     * @see QueueEntry
     * @see CancelJobProducer
     * @param source An object to be associated with this event
     */
    public CancelJobEvent(Object source) {
    	super (source);
        this.queueEntry = new Vector<QueueEntry>();
		this.status = -5;
    }

    /**
     * Constructor for an instance of CancelJobEvent.
     * <p>
     * The CancelJobEvent is used to report the status of a canel job request.  This 
     * constructor is to be used by an instance of CancelJobListener. 
     * @see CancelJobListener
     * @see QueueEntry
     * @param source An object to be associated with this event
     * @param queueEntry A vector of jobs to be canceled
     * @param status An integer corresponding to a printer status code 
     * described in PrinterCommStatusEvent
     */
    public CancelJobEvent(Object src, Vector<QueueEntry> queueEntry, int stat) {
    	super(src);
        this.queueEntry = queueEntry;
		this.status = stat;
    }

    /**
     * Constructor for an instance of CancelJobEvent.
     * <p>
     * A CancelJobEvent can be created using a printer status code that 
     * is supplied as a parameter.  This constructor is to be used by an 
     * instance of CancelJobListener and must be registered using 
     * addCancelJobListener().
     * @see CancelJobListener #addCancelJobListener #removeCancelJobListener
     * @param source An object to be associated with this event
     * @param status An integer corresponding to a printer status code
     * @see PrinterCommStatusEvent 
     */
    public CancelJobEvent(Object source, int status) {
    	super(source);
        this.queueEntry = new Vector<QueueEntry>();
		this.status = status;
    }    
    
    /**
     * Return the vector of QueueEntries of jobs to be canceled
     * @return A Vector of QueueEntries
     * @see QueueEntry
     */
    public Vector<QueueEntry> getQueueEntry() {
    	return this.queueEntry;
    }

}
