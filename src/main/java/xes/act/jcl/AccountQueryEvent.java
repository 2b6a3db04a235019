package xes.act.jcl;

import java.util.Vector;

/**
 * public class AccountQueryEvent
 *
 * This class is used to report a printer's accounting queue.
 * It contains a status code and an vector.  The vector contains 
 * one or or AccountEntry objects.  The printer status codes OK,
 * LONG_OPERATION, OPERATION_FAILED, PRINTER_NOT_PRESENT, and UNKNOWN are 
 * taken from PrinterCommStatusEvent.
 * @see QueueEntry
 * @see PrinterCommStatusEvent
 */
public class AccountQueryEvent extends PrinterCommStatusEvent{

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**The UNKNOWN status code returned if no other value is used*/
    public static final int UNKNOWN = -5;

    private Vector accountEntry;
    private String msgStr;
    private boolean accountingEnabled = false;
    
    /**
     * Constructor for an instance of AccountQueryEvent.
     * <p>
     * The AccountQueryEvent is used to report a printer's queue.  This 
     * constructor is to be used by an instance of AccountQueryProducer. 
     * @see QueueEntry
     * @see AccountQueryProducer
     * @param source An AccountQueryProducer object to be associated with this event
     */
    public AccountQueryEvent(Object source) {
    	super(source);
    	this.accountEntry = new Vector();
		this.status = AccountQueryEvent.UNKNOWN;
		this.msgStr = null;
    }

    /**
     * Constructor for an instance of AccountQueryEvent.
     * <p>
     * The AccountQueryEvent is used to report a printer's accounting queue.  This 
     * constructor is to be used by an instance of AccountQueryListener. 
     * @see AccountQueryListener
     * @see AccountQueryEntry
     * @param source An object to be associated with this event
     * @param accountEntry A String Vector containing AccountQueryEntries
     * @param status An integer corresponding to a printer status code 
     * described in PrinterCommStatusEvent
     */
    public AccountQueryEvent(Object source, Vector accountEntry, int status) {
    	super(source);
    	this.accountEntry = accountEntry;
		this.status = status;
		this.msgStr = null;
    }    

    /**
     * Constructor for an instance of AccountQueryEvent.
     * <p>
     * An AccountQueryEvent can be created using a printer status code that 
     * is supplied as a parameter.  This constructor is to be used by an 
     * instance of AccountQueryListener and must be registered using 
     * addAccountQueryListener().
     * @see AccountQueryListener #addAccountQueryListener #removeAccountQueryListener
     * @param source An object to be associated with this event
     * @param status An integer corresponding to a printer status code
     * @see PrinterCommStatusEvent 
     */
    public AccountQueryEvent(Object source, int status) {
    	super(source);
		this.status = status;
		this.msgStr = null;
    }
    
    /**
     * Constructor for an instance of AccountQueryEvent.
     * <p>
     * The AccountQueryEvent is used to report a printer's queue.  This 
     * constructor is to be used by an instance of AccountQueryListener.  
     * It should also be used by FTP queries, as they can return multi-lingual
     * error strings.
     * @see AccountQueryListener
     * @see QueueEntry
     * @param source An object to be associated with this event
     * @param status An integer corresponding to a printer status code
     * @param errStr A String containing the error message
     * @see PrinterCommStatusEvent 
     */
     public AccountQueryEvent(Object source, int status, String errStr) {
     	super(source);
 		this.status = status;
 		this.msgStr = errStr;
     }

    /**
     * Constructor for an instance of AccountQueryEvent specifically to return
     * whether or not accounting is enabled.
     * <p>
     * The AccountQueryEvent is used to report a printer's queue.  This 
     * constructor is to be used by an instance of AccountQueryListener. 
     * @see AccountQueryListener
     * @see AccountEntry
     * @param source An object to be associated with this event
     * @param accountingState A boolean value representing if the queue supports accounting
     * @param status An integer corresponding to a printer status code 
     * described in PrinterCommStatusEvent
     */
    public AccountQueryEvent(Object source, int status, boolean accountingState) {
    	super(source);
		this.accountingEnabled = accountingState;
		this.status = status;
		this.msgStr = null;
    }    

    /**
     * Return the vector of QueueEntries
     * @return A Vector of QueueEntries
     * @see QueueEntry
     */
	public Vector getQueueEntry() {
		return this.accountEntry;
	}
	
	/**
	 * Return the string (if any) returned by the query
	 * @return A String representing the error string
	 */
	public String getEventString() {
		return this.msgStr;
	}
	
	/**
	 * Return the accounting state of the queue
	 * @return A boolean containing the status of accounting 
	 */
	public boolean getAccountingState() {
		return this.accountingEnabled;
	}

}
