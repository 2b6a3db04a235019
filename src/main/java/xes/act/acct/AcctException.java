package xes.act.acct;

import xes.javalib.error.AppException;

/**
 * @see xes.javalib.error.AppException
 * 
 * 
 */
public class AcctException extends AppException {
    private static final String version = "$Revision: 1.3 $";

    /** Exception with no message */
    public AcctException() {
    }

    /**
     * Exception with a message
     * 
     * @param errorMsg message used by the <code>getMessage</code> method
     */
    public AcctException(String errorMsg) {
        super(errorMsg);
    }
}
