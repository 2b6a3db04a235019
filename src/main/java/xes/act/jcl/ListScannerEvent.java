package xes.act.jcl;

import java.util.EventObject;

/**
 * An <code>EventObject</code> carrying the document names found in the
 * directory listing of an electronic scanner, or an error flag.
 *
 */
public class ListScannerEvent extends EventObject {
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
    private String[] fileList;
    private boolean error;

    /**
     * Constructs a new ListScannerEvent.
     *
     * @param source The object generating this event.
     */
    public ListScannerEvent(Object source){
        super(source);
        fileList=null;
    }

    /**
     * Constructs a new ListScannerEvent.
     *
     * @param source The object generating this event.
     * @param fileList An array of file names.
     */
    public ListScannerEvent (Object source,String[] fileList){
        super(source);
        this.fileList=fileList;
    }

    /**
     * Constructs a new ListScannerEvent to represent an excepion.
     *
     * @param source The object generating this event.
     * @param error Whether an exception occured.
     */
    public ListScannerEvent (Object source,boolean error){
        super(source);
        this.error = error;
    }

    /**
     * Gets the list of file names.
     *
     * @return Returns a string array containing the file names.
     */
    public String[] getList(){
        return (fileList);
    }

    /**
     * Gets the error flag
     *
     * @return Returns true if an exception occured, otherwise false.
     */
    public boolean isError(){
        return (error);
    }
}
