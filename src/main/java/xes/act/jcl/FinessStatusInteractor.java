/*
 * Queries a printer's operational status over a Connection with a PJL INFO request and copies the
 * reply into a PrinterStatusEntry. updateStatus sends the command, then reads the response, and
 * returns early if the interactor has been cancelled in between. The reply is read line by line in
 * a fixed order: first an echo of the command, then job ID, job name, page number, copy number and
 * state. Each value line goes through PJLParser. Send, receive and parse failures surface as
 * AppException with a localized message added.
 */
package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * The status interactor sends commands to the printer to get the
 * operational status of the printer and stores it in the given
 * PrinterStatusEntry.
 *
 *@version   $Revision: 1.4 $
 *@see       PrinterStatusEntry PrinterStatusEntry
 */
public class FinessStatusInteractor extends FinessCmdInteractor implements CancellableInteractor {
    final private static long serialVersionUID = 7526472295622777712L;
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    public void updateStatus (Connection connection,
            PrinterStatusEntry printerStatusEntry) throws AppException {
        sendStatusCmd(connection);
        // Cancellation may arrive while the command is being sent; returning here skips waiting
        // for a reply.
        if (isCancelled()){
            return;
        }

        getStatusResponse (connection, printerStatusEntry);
        if (isCancelled()){
            return;
        }
    } /* updateStatus */

    /** Sends the PJL status query to the printer.
     */
    private void sendStatusCmd(Connection connection)
            throws AppException {
        resetJobCtrlBuffer();
        jobCtrlBuffer.append("\u001b%-12345X@PJL ");
        jobCtrlBuffer.append("INFO XES_SYS_STAT\n");
        jobCtrlBuffer.append("@PJL\n");    // need to send this comment before uel
        // The buffer ends with the same escape sequence it starts with, so the query is bracketed
        // by PJL universal exit language sequences.
        jobCtrlBuffer.append("\u001b%-12345X");
        try {
            sendJobCtrlCmds (connection);
        } catch (AppException ae){
            // The original exception is kept and rethrown with a localized send-failure text
            // appended, so the lower-level detail is not lost.
            ae.appendMsg (UtilI18N.getText("Msg.PrinterStatusSendFailure"));
            throw ae;
        }
    }


    /** Reads the status response from the printer and fills the entry.
     */
    private void getStatusResponse (Connection connection,
                                    PrinterStatusEntry printerStatusEntry)
            throws AppException {
        // Exactly one PJL response is expected for the single INFO query.
        final int nResponses = 1;
        StringBuffer stringBuffer = new StringBuffer (500);
        try {
            recvJobCtrlResponse (connection, nResponses, stringBuffer);
        } catch (AppException ae){
            ae.appendMsg (UtilI18N.getText("Msg.PrinterStatusReceiveFailure"));
            throw ae;
        }
        // If cancelled during the receive, the entry is left untouched.
        if (isCancelled()){
            return;
        }
        String string = new String(stringBuffer);
        BufferedReader reader = new BufferedReader ( new StringReader(string));
        PJLParser pjlParser = new PJLParser();

        try {
            /* first line read is the echo */
            String val = reader.readLine();
            // The first line must repeat the INFO command that was sent; validateEcho compares the
            // two before any value line is trusted.
            String echo = getInfoCommand("INFO XES_SYS_STAT");
            validateEcho (val, echo);

            val = pjlParser.parse(reader.readLine());
            printerStatusEntry.setJobID (val);

            val = pjlParser.parse( reader.readLine());
            printerStatusEntry.setJobName (val);

            val = pjlParser.parse( reader.readLine());
            printerStatusEntry.setPageNumber (val);

            val = pjlParser.parse( reader.readLine());
            printerStatusEntry.setCopyNumber (val);

            val = pjlParser.parse( reader.readLine());
            // Only the state is guarded against a null parse result; the earlier fields are set
            // with whatever parse returns.
            if (val != null) printerStatusEntry.setState (val);


        } catch (IOException e2) {
            // Read errors are wrapped in a localized parse-failure AppException, and the stack
            // trace is logged tagged with SOURCE_CODE_VERSION.
            AppException ae = new AppException (
                    UtilI18N.getText ("Msg.PrinterStatusParseFailure"));
            ae.logStackTrace (SOURCE_CODE_VERSION);
            throw ae;
        } finally {
            jobCtrlBuffer = null;
        }

    }
    /**
     * Delegates to the inherited cancel(), which is what the isCancelled() checks in updateStatus
     * and getStatusResponse observe.
     */
    public void cancel(CancelEvent e){
        cancel();

    }
}
