package xes.act.docset;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.error.AppException;
import xes.javalib.persistence.AppDefs;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Class DocSetData encapsulates the task descriptor table needed to run
 * the various ACT dialogs.  All public methods are used by the
 * various dialog panels.
 */
public class DocSetData implements AppDefs, DocSetDefs, ResetListener, Cloneable
{
    /** <code>SOURCE_CODE_REVISION</code> holds the source revision */
    private static final String SOURCE_CODE_REVISION = "$Revision: 1.3 $";

    /** <code>REGULAR_PRINT_JOB</code> indicates a normal print job request */
    public static int REGULAR_PRINT_JOB = -1;


    // Private attributes
    private EventNotifier notifier;
    private DocumentDefaults documentDefaults;
    private DocumentList documentList;

    // This is this app session's active job ticket.
    private JobPrintTicket jobTicket;
    // This is the user's persistent job defaults.
    // (it is copied over jobTicket immediately after reset())
    private JobPrintTicket userJobDefaults;

    private DocSetIO docsetIO;

    private PrinterDefinition printerDef;

    // This request type field indicates whether this print request is
    // a calibration job.  The default is REGULAR_PRINT_JOB.
    private int printRequestType = REGULAR_PRINT_JOB;

    // Version as read from Document Set file
    private int version;

    // Name of the docset loaded
    // Name of the docset directory
    private String fileName;
    private String dirName;
    private String fullPathName;

    // Whether docset has been read into memory
    private boolean isDocSetOpen = false;


    //
    // Main methods
    //

    public DocSetData()
    {
        // create event notifier supplied to subordinate classes
        notifier = new EventNotifier();
        init(notifier);
    }

    public DocSetData(EventNotifier notifier)
    {
        this.notifier = notifier;
        // A caller-supplied notifier lets this object share reset and default-changed events with
        // others using the same notifier.
        init(notifier);
    }

    private void init(EventNotifier notifier)
    {
        documentDefaults = new DocumentDefaults(notifier);
        documentList = new DocumentList(this, notifier);
        docsetIO = new DocSetIO(this);

        jobTicket = new JobPrintTicket();
        userJobDefaults = new JobPrintTicket();

        printerDef = new PrinterDefinition();

        // After this, every reset fired on the notifier calls reset() here as well.
        notifier.addResetListener(this);
    }

    //
    // ResetListener interface methods
    //

    public void reset(ResetEvent event)
    {
        // The docset is closed, but file, dir and path names keep their old values.
        isDocSetOpen = false;

        printRequestType = REGULAR_PRINT_JOB;

        // This really is supposed to reverse the role of the copyTo():
        // apply the user defaults over the app session's defaults.
        if (jobTicket != null)
        {
            // Copy first, then read the media size, so the page comp default follows the user's
            // job defaults rather than the previous session ticket.
            userJobDefaults.copyTo(jobTicket);
            PageCompData.setDefaultMediaSize(
                                   jobTicket.getJobCompData().getMediaSize());
        }

        // Document defaults are reset before the document list.
        documentDefaults.reset(event);
        documentList.reset(event);
    }

    //
    // Accessor methods
    //

    public int getVersion()
    {
        return version;
    }

    public String getDocSetFileName()
    {
        return fileName;
    }

    public String getDocSetDirName()
    {
        return dirName;
    }

    public String getDocSetFullPathName()
    {
        return fullPathName;
    }

    public boolean getIsDocSetOpen()
    {
        return isDocSetOpen;
    }

    public int getDocumentCount()
    {
        return documentList.getDocumentCount();
    }

    public String getDocumentName(int idx)
    {
        // Column indexes at or above zero are visible columns; negative ones in DocSetDefs address
        // hidden data.
        return (String)documentList.getValueAt(idx,DOCUMENT_NAME_COLUMN);
    }

    public DocPrintTicket getDocumentTicket(int idx)
    {
        return (DocPrintTicket)documentList.getValueAt(idx,DOCPRINTTICKET_COLUMN);
    }

    public boolean getDocumentIsDefaultTicket(int idx)
    {
        Boolean isDefault =
                (Boolean)documentList.getValueAt(idx,IS_DEFAULT_TICKET_COLUMN);
        // The cell must hold a Boolean; a null cell throws NullPointerException on unboxing.
        return isDefault.booleanValue();
    }

    public boolean getDocumentIsTicketModified(int idx)
    {
        Boolean isModified =
                (Boolean)documentList.getValueAt(idx,IS_TICKET_MODIFIED_COLUMN);
        return isModified.booleanValue();
    }

    public String getDocumentTicketFileName(int idx)
    {
        return (String)documentList.getValueAt(idx,DOCPRINTTICKET_FILENAME_COLUMN);
    }

    public String getDocumentTicketDirName(int idx)
    {
        return (String)documentList.getValueAt(idx,DOCPRINTTICKET_DIRNAME_COLUMN);
    }

    public String getDocumentTicketFullPathName(int idx)
    {
        return (String)documentList.getValueAt(idx,DOCPRINTTICKET_FULLPATH_COLUMN);
    }

    /**
     * was ticket loaded from ticket file?
     * true indicates loaded, false indicates created or copied from defaults.
     */
    public boolean getDocumentIsTicketOpen(int idx)
    {
        Boolean isTicketOpen =
             (Boolean)documentList.getValueAt(idx,DOCPRINTTICKET_ISOPEN_COLUMN);
        return isTicketOpen.booleanValue();
    }

    public PageCompData getDocumentPageComp(int idx)
    {
        return (PageCompData)documentList.getValueAt(idx,PAGECOMP_COLUMN);
    }

    /** return reference to the current JobPrintTicket to the caller */
    public JobPrintTicket getJobPrintTicket()
    {
        // Returns the live ticket, so changes made by the caller affect this session directly.
        return jobTicket;
    }

    /** return reference to the current userJobDefaults to the caller */
    public JobPrintTicket getUserJobDefaults()
    {
        return userJobDefaults;
    }

    /** return regular or calibration print request code */
    public int getPrintRequestType()
    {
        return printRequestType;
    }

    /** return reference to the user DocPrintTicket defaults to the caller */
    public DocPrintTicket getUserDocDefaults()
    {
        // Held statically in DocumentDefaults, so every DocSetData instance sees the same user doc
        // defaults.
        return DocumentDefaults.getUserDocDefaults();
    }

    /** return reference to the current DocumentDefaults object to the caller */
    public DocumentDefaults getDocumentDefaults()
    {
        return documentDefaults;
    }

    /** return reference to the current DocumentList object to the caller */
    public DocumentList getDocumentList()
    {
        return documentList;
    }

    //
    // Mutator methods
    //

    /** set Document Set file object version */
    protected void setVersion(TaggedKeyword tk, int version)
                throws AppException
    {
        AppException appException = new AppException(5);

        // Accepts 1 to 17 inclusive; for example 0 or 18 throws an AppException of severity 5
        // naming the section, and the stored version is left unchanged.
        if (version<1 || version > 17)
        {
            appException.appendMsg("Invalid version: "+version);
            appException.appendMsg("Version must be from 1 to "+
                                   17+" inclusive.");
            appException.appendMsg("Section name: "+tk.getSelectedSectionName());
            throw appException;
        }
        this.version = version;
    }

    /** set Document Set file object version */
    protected void setACTversion(TaggedKeyword tk, int version)
                throws AppException
    {
        AppException appException = new AppException(5);

        // A narrower range than setVersion: only 10 to 17 inclusive is accepted.
        if (version<10 || version > 17)
        {
            appException.appendMsg("Invalid version: "+version);
            StringBuffer sb = new StringBuffer("Version must be from ");
            sb.append(10);
            sb.append(" to ");
            sb.append(17);
            sb.append(" inclusive.");
            appException.appendMsg(sb.toString());
            appException.appendMsg("Section name: "+tk.getSelectedSectionName());
            throw appException;
        }
        this.version = version;
    }

    /** set fields for the document set file name, dir, path, and isOpen flag */
    protected void setFileInfo(String fname, String dir, String fullPath)
    {
        this.fileName = fname;
        this.dirName = dir;
        this.fullPathName = fullPath;
        // Only this call marks the set open; reset() clears the flag but keeps the name fields.
        isDocSetOpen = true;
    }

    /** set current JobPrintTicket to the one passed in */
    public void setJobPrintTicket(JobPrintTicket jobTicket)
    {
        // Stores the reference as given, not a copy.
        this.jobTicket = jobTicket;
    }

    /** set user JobPrintTicket defaults to the one supplied */
    public void setUserJobDefaults(JobPrintTicket jobTicket)
    {
        this.userJobDefaults = jobTicket;
    }

    /** set user DocPrintTicket defaults to the one supplied */
    public void setUserDocDefaults(DocPrintTicket ticket)
    {
        DocumentDefaults.setUserDocDefaults(ticket);
    }

    /** set printRequestType to value supplied */
    public void setPrintRequestType(int index)
    {
        printRequestType = index;
    }

    public void setDocumentDefaults(DocumentDefaults documentDefaults)
    {
        this.documentDefaults = documentDefaults;
    }

    /** field the new DocPrintTicket for the document defaults.
     *  Do some strategic fix-up of the other DocumentDefaults fields.
     */
    public void setDefaultDPT(DocPrintTicket dpt)
    {
        // make a clone for local use
        DocPrintTicket dptCopy = (DocPrintTicket)dpt.clone();
        // make a clone of the clone for PageComp components
        PageCompData pageComp = (PageCompData)dptCopy.getPageCompData().clone();
        // remove special part from dptCopy
        dptCopy.setPageCompData(null);
        // make a clone of the current defaults
        DocumentDefaults oldDefaults = getDocumentDefaults();
        // Clone rather than edit in place, so oldDefaults keeps its values for the equals test
        // below and for the change event.
        DocumentDefaults newDefaults = (DocumentDefaults)oldDefaults.clone();
        // Update important information about the ticket
        newDefaults.setDPT(dptCopy);
        // The new ticket did not come from a file, so the file flag and all three ticket path
        // fields are cleared.
        newDefaults.setIsTicketOpen(false);
        newDefaults.setDPTfileName(null);
        newDefaults.setDPTdirName(null);
        newDefaults.setDPTfullPath(null);
        // The page comp travels separately: the ticket copy holds null and the defaults hold their
        // own clone.
        newDefaults.setPageComp(pageComp);

        // Is there any change?
        if (oldDefaults.equals(newDefaults))
            return; // no, no notification needed

        // install the new defaults
        setDocumentDefaults(newDefaults);

        // Use this notification only when the document defaults change.
        // The notification is dispatched after the set.
        notifier.fireDefaultChanged(oldDefaults);
    }

    /**
     * Set the current useful info from the printer definition table
     * @param    printerDef  Printer Definition Table
     */
    public void setPrinterDefinition(PrinterDefinition printerDef)
    {
        this.printerDef = printerDef;
    }

    /**
     * This returns the current useful info from the printer definition table.
     *
     * @return    Reference to the PrinterDefinition useful info table
     */
    public PrinterDefinition getPrinterDefinition()
    {
        return printerDef;
    }

    //
    // Functional methods
    //

    /**
     * Save the document set data in a file.
     *
     * @param    fullPath name of Document Set file, full path required
     * @exception AppException severity&gt;=ERROR if DocSet not written.
     */
    public void save(String fullPath)
                             throws AppException
    {
        docsetIO.save(fullPath);
    }

    public void saveToTaggedKeyword(TaggedKeyword tk)
                 throws AppException
    {
        docsetIO.saveToTaggedKeyword(tk);
    }

    /**
     * Read a DocSet from a file.
     * @param    fullPath     name of Document Set file
     * @exception AppException severity&gt;=ERROR if DocSet not read.
     * @return true if DocSet was loaded ok
     */
    public boolean open(String fullPath)
                    throws AppException
    {
        return docsetIO.open(fullPath);
    }

    public boolean loadFromTaggedKeyword(TaggedKeyword tk)
                    throws AppException
    {
        // Severity 4 exception handed to the loader to collect messages while reading.
        AppException appException = new AppException(4);

        return docsetIO.loadFromTaggedKeyword(tk, appException, 0);
    }

    //
    // Object methods
    //

    public Object clone()
    {
        // The clone gets its own new notifier, so events fired through this object's notifier do
        // not reach it.
        DocSetData clone = new DocSetData();
        this.copyTo(clone);
        return (Object)clone;
    }

    /** Deep copies 'this' information into destination DocSetData
        NOTE: No events are fired. */
    public void copyTo(DocSetData destination)
    {
        // Copying onto itself or onto null does nothing.
        if ((this==destination) || (destination==null))
            return;

        // Copy nested classes
        destination.docsetIO = new DocSetIO(destination);
        destination.version = version;
        destination.isDocSetOpen = isDocSetOpen;

        // Copies into the destination's existing objects, so references others already hold to
        // them stay valid.
        documentDefaults.copyTo(destination.documentDefaults);

        documentList.copyTo(destination.documentList);

        // Both tickets must be non-null here; unlike reset(), this step does not check for null.
        jobTicket.copyTo(destination.jobTicket);
        userJobDefaults.copyTo(destination.userJobDefaults);

        // integer field
        destination.printRequestType = printRequestType;

        printerDef.copyTo(destination.printerDef);

        // Copy all strings

        if (fileName != null)
            destination.fileName = new String(fileName);
        else
            destination.fileName = null;

        // Each string is copied to a distinct object, and null stays null.
        if (dirName != null)
            destination.dirName = new String(dirName);
        else
            destination.dirName = null;

        if (fullPathName != null)
            destination.fullPathName = new String(fullPathName);
        else
            destination.fullPathName = null;
    }
}
