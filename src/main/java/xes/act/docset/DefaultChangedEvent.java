/*
 * Carries a notice that document defaults changed, with the previous DocumentDefaults attached by
 * setter after construction.
 */
package xes.act.docset;

import java.util.EventObject;

public class DefaultChangedEvent extends EventObject
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
     * The constructor leaves this null; it stays null unless setOldDocumentDefaults is called, so
     * listeners must allow for null.
     */
    private DocumentDefaults oldDocumentDefaults;

    //
    // main methods
    //

    public DefaultChangedEvent(Object source)
    {
        super(source);
    }

    //
    // accessor methods
    //

    public DocumentDefaults getOldDocumentDefaults()
    {
        return oldDocumentDefaults;
    }


    //
    // mutator methods
    //

    public void setOldDocumentDefaults(DocumentDefaults oldDocumentDefaults)
    {
        this.oldDocumentDefaults = oldDocumentDefaults;
    }
}
