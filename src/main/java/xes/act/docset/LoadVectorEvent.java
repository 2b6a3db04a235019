/*
 * Event that hands a raw Vector of documents to a LoadVectorListener. The vector is null until
 * setDocumentVector runs, and the setter stores it as given.
 */
package xes.act.docset;

import java.util.EventObject;
import java.util.Vector;

public class LoadVectorEvent extends EventObject {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private Vector documentVector;

    public LoadVectorEvent(Object source) {
        super(source);
    }

    public Vector getDocumentVector() {
        return documentVector;
    }

    public void setDocumentVector(Vector v) {
        documentVector = v;
    }
}
