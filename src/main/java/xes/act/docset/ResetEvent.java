/*
 * Event with no data beyond its source, used to signal a reset.
 */
package xes.act.docset;

import java.util.EventObject;

public class ResetEvent extends EventObject {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    public ResetEvent(Object source) {
        super(source);
    }
}
