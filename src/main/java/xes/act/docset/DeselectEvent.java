/*
 * Signals a deselection; it carries only its source and no other data.
 */
package xes.act.docset;

import java.util.EventObject;

public class DeselectEvent extends EventObject
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    public DeselectEvent(Object source)
    {
        super(source);
    }

}
