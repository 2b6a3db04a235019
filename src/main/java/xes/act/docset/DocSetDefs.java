package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.i18n.UtilI18N;

/**
 * Data definitions for Document Set Table.
 *
 */
public interface DocSetDefs
{
    /** standard dialog title for comment dialogs and alerts */
    public static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");
    /** file chooser description of Document Set files (*.xds) */
    public static final String DOCSET_BROWSEHELP = UtilI18N.getText("Msg.DocSetFiles");
    /** file chooser description of Document Print Ticket files (*.xpt) */
    public static final String DPT_BROWSEHELP = UtilI18N.getText("Msg.DPTFiles");

    /** legacy EPM1 Document Set File section */
    public static final int LEGACY_EPM1_DOCSET_FILE_SECTION = 2;
    /** version of Document Set File for version 1 of ACT */
    public static final int LEGACY_DST1_DOCSET_FILE_SECTION = 1;
    /** version of Document Set File for version 2 of ACT */
    public static final int LEGACY_DST2_DOCSET_FILE_SECTION = 2;
    /** version of Document Set File for version 3 of ACT */
    public static final int LEGACY_DST3_DOCSET_FILE_SECTION = 3;
    /** version of Document Set File for version 5 of ACT */
    public static final int LEGACY_DST5_DOCSET_FILE_SECTION = 5;

    /** section label in document set file */
    public static final String DOCSET = "DOCSET";

    /** keyword for the document count */
    public static final String DOCUMENTCOUNT = "DOCUMENTCOUNT";
    /** section label for doc defaults section in task */
    public static final String DOCUMENTDEFAULTS = "DOCUMENTDEFAULTS";
    /** section label for document sections in task */
    public static final String DOCUMENT = "DOCUMENT";
    /** keyword for document components */
    public static final String DOCUMENTNAME = "DOCUMENTNAME";
    /** keyword to hold onto isDefault field of ACTdocument */
    public static final String ISDEFAULT = "ISDEFAULT";
    /** keyword for document ticket file path declaration */
    public static final String FILEPATH = "FILEPATH";

    // Factory defaults
    /** factory default document print ticket */
    public static final DocPrintTicket FACTORY_DPT = new DocPrintTicket(null);

    /** factory default page comp data */
    public static final PageCompData FACTORY_PAGECOMP = new PageCompData();

    //
    // Document List Data Model column setup
    //

    /** index of the column containing document names */
    public static final int DOCUMENT_NAME_COLUMN = 0;

    /** index of the column containing ticket descriptions */
    public static final int TICKET_DESCRIPTION_COLUMN = 1;

    /** index of the column containing results of compare test
        to determine if document parameter table is unchanged from default */
    public static final int IS_DEFAULT_TICKET_COLUMN = 2;

    /** index of the column containing results of isModified flag */
    public static final int IS_TICKET_MODIFIED_COLUMN = 3;

    /** index of the column containing DocPrintTickets */
    public static final int DOCPRINTTICKET_COLUMN = -1;

    /** index of the column containing file names of DocPrintTickets (hidden) */
    public static final int DOCPRINTTICKET_FILENAME_COLUMN = -2;

    /** index of the column containing relative path names of DocPrintTickets (hidden) */
    public static final int DOCPRINTTICKET_DIRNAME_COLUMN = -3;

    /** index of the column containing full path names of DocPrintTickets (hidden) */
    public static final int DOCPRINTTICKET_FULLPATH_COLUMN = -4;

    /** index of the column containing isOpen status flags of DocPrintTickets (hidden) */
    public static final int DOCPRINTTICKET_ISOPEN_COLUMN = -5;

    /** index of the column containing list of PageComp objects (hidden) */
    public static final int PAGECOMP_COLUMN = -6;

    /** number of visible columns */
    public static final int NUM_COLUMNS = 4;

    /** Tag for default ticket checkbox value for main keyword */
    public static final String DEFAULT_TICKET_CHECKBOX =
                                       new String("DTCB");
}
