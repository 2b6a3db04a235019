package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

public class ACTdocument extends DocumentParameters implements Cloneable
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private String documentName; // title of the document

    // transient attributes used during presentation of information to operator
    private boolean isModified; // flag indicating this document has been changed since last received document defaults
    private boolean isDefault; // flag indicating this document's ACTdocumentParameters are equivalent to documentDefaults

    public ACTdocument()
    {
    }

    public ACTdocument(DocumentDefaults documentDefaults, String documentName)
    {
        super();

        // set documentName field
        this.documentName = documentName;

        // set printParameters fields as not-modified
        isModified = false;

        // set printParameters fields as defaults
        isDefault = true;

        // set fields from documentDefaults
        setDPT(documentDefaults.getDPT());
        setDPTfileName(null);
        setDPTdirName(null);
        setDPTfullPath(null);
        setPageComp((PageCompData)documentDefaults.getPageComp().clone());
    }

    /** set document attributes, except pageComp, to specified values, unless
      * they are the same as those corresponding attributes in documentDefaults
      */
    public ACTdocument(DocumentDefaults documentDefaults, String documentName,
                       DocPrintTicket dpt)
    {
        this(documentDefaults, documentName);

        if (!dpt.equals(documentDefaults.getDPT()))
        {
            isDefault = false;
            setDPT((DocPrintTicket)dpt.clone()); // use this dpt
        }
    }

    /** set document attributes to specified values, unless they are the
      * same as those corresponding attributes in documentDefaults */
    public ACTdocument(DocumentDefaults documentDefaults,
                       String documentName,
                       DocPrintTicket dpt,
                       PageCompData pageComp)
    {
        this(documentDefaults, documentName, dpt);

        if (pageComp == null)
            setPageComp((PageCompData)documentDefaults.getPageComp().clone());
        else
            setPageComp((PageCompData)pageComp.clone());

        // default only if the whole document matches the defaults
        isDefault = this.equals(documentDefaults);
    }

    //
    // Accessor methods
    //

    public String getDocumentName()
    {
        return documentName;
    }

    public boolean getIsModified()
    {
        return isModified;
    }

    public boolean getIsDefault()
    {
        return isDefault;
    }

    //
    // Mutator methods
    //

    public void setDocumentName(String documentName)
    {
        this.documentName = documentName;
    }

    public void setIsModified(boolean isModified)
    {
        this.isModified = isModified;
    }

    public void setIsDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    //
    // Functional methods
    //

    /** update components for the two ACTdocumentParameters components
        that are changed by dialog panels */
    public void setPrintParameters(PrintParameters printParameters)
    {
        setDPT(printParameters.getDPT());
        setPageComp(printParameters.getPageComp());
    }

    //
    // Object methods
    //

    /**
     * deep copy --> DEEP COPY <--
     */
    public Object clone()
    {
        ACTdocument clone = new ACTdocument();
        this.copyTo(clone);
        return (Object)clone;
    }

    public void copyTo(ACTdocument destination)
    {
        if ((this == destination) || (destination == null))
            return;

        // documentName
        destination.documentName = new String(documentName);

        // modified and default flags
        destination.isModified = isModified;
        destination.isDefault = isDefault;

        // invoke copyTo() method on inherited classes
        super.copyTo(destination);
    }
}
