package xes.act.docset;

import java.io.File;

import xes.act.ticket.DocPrintTicket;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

public class DocPrintTicketIO implements DocSetDefs
{
    // Static final attributes
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    public DocPrintTicketIO()
    {
    }

    //
    // functional methods
    //

    /**
     * Save a DPT to its corresponding text file.
     *
     * @param    fullPath file name with full path
     * @exception AppException severity&gt;=ERROR if DPT not written.
     */
    public void save(String fullPath, DocPrintTicket dpt) throws AppException
    {
        TaggedKeyword tk = new TaggedKeyword();

        dpt.store(tk,-1);   // always save for this version

        // append the ticket file extension if missing
        StringBuffer sb = new StringBuffer(".").append("xpt");
        if (!fullPath.endsWith(sb.toString()))
        {
            sb = new StringBuffer(fullPath);
            fullPath = sb.append(".").append("xpt").toString();
        }

        tk.save(fullPath); // use new path and file names
    }

    /**
     * Open a file and return a corresponding DPT.
     *
     * @param    fullPath Document Print Ticket file to load
     * @exception AppException severity&gt;=ERROR if DPT not read.
     */
    public DocPrintTicket open(String fullPath) throws AppException
    {
        DocPrintTicket dpt = new DocPrintTicket();
        TaggedKeyword tk = new TaggedKeyword();
        AppException appException = new AppException(4);

        if (fullPath == null)
        {
            System.err.println("null path");
            throw new Error(AppException.FATALERRMSG);
        }

        // Check for existence of the file!
        File file = new File(fullPath);
        if (!file.exists())
        {
            UtilLog.log("File not found");
            appException.appendMsg(
                          UtilI18N.getText("Msg.FileNotFound.1",
                                           new String[] {fullPath}));
            throw appException;
        }

        try
        {
            tk.load(fullPath);
            dpt.load(tk,-1);
        }
        catch (AppException e) // Exception loading file
        {
            UtilLog.log(e.getMsgVector()); // for debug

            if (e.getSeverity() > 3)
            {
                appException.appendMsg(UtilI18N.getText("FileName",
                                              new Object[] {fullPath}));
                appException.appendMsg(UtilI18N.getText("Msg.CannotLoadFile"));

                appException.setSeverity(e.getSeverity());
                throw appException;
            }
        }

        return dpt;
    }
}
