package xes.act.jcl;

import java.io.File;

import xes.act.device.PrinterDefinition;
import xes.act.docset.DocSetData;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableRunnable;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.LogProducer;
import xes.javalib.window.event.LogProducerSupport;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducer;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * Background thread that sends one document set to the printer. Steps run in order: open the
 * connection, begin the document set, then begin document, file data and end document for each
 * document. It finishes with either an end-doc-set or a cancel-job command, then closes the
 * connection.
 */
public class FinessSubmitJobInteractor extends CancellableThread
      implements CancellableRunnable, StatusBarProducer, LogProducer,
      ProgressListener, ProgressProducer {
   final private static long serialVersionUID = 7526472295622777712L;
   private ProgressProducerSupport progressSupport = null;
   private StatusBarProducerSupport statusBarSupport = null;
   private LogProducerSupport logSupport = null;

   private DocSetData docSet = null;
   private Connection connection = null;
   private JobPrintTicket ticket = null;
   private SendFileInteractor sendFile = null;

   private String name = null;
   private File file = null;
   private long jobSize = 0;


   public FinessSubmitJobInteractor(DocSetData docSet, Connection connection) {
      this.docSet = docSet;
      this.connection = connection;

      ticket = docSet.getJobPrintTicket();

      progressSupport = new ProgressProducerSupport(this);
      statusBarSupport = new StatusBarProducerSupport(this);
      logSupport = new LogProducerSupport(this);

         // jobSize is the sum of all document file lengths. File.length() gives 0 for a missing
         // file, so absent documents add nothing. With no documents jobSize stays 0, and name and
         // file are left holding the last document.
         for (int i = 0; i < docSet.getDocumentCount(); ++i) {
            name = docSet.getDocumentName(i);
            file = new File(name);
            jobSize += file.length();
         }
   }

   /**
    * Gets the document set of this job
    *
    * @return The docSet value
    */
   public DocSetData getDocSet() {
      return docSet;
   }


   public void addProgressListener(ProgressListener l) {
      progressSupport.addProgressListener(l);
   }


   public void removeProgressListener(ProgressListener l) {
      progressSupport.removeProgressListener(l);
   }


   public void addStatusBarListener(StatusBarListener l) {
      statusBarSupport.addStatusBarListener(l);
   }


   public void removeStatusBarListener(StatusBarListener l) {
      statusBarSupport.removeStatusBarListener(l);
   }


   public void addLogListener(LogListener l) {
      logSupport.addLogListener(l);
   }


   public void removeLogListener(LogListener l) {
      logSupport.removeLogListener(l);
   }


   public void terminate() { }


   /**
    * Only the file transfer in progress is told to cancel. Before the first document's sender
    * exists this does nothing.
    */
   public void cancel() {
      if (sendFile != null)
         sendFile.cancel(new CancelEvent(this));
   }


   public void close() { }


   /**
    * Let current Thread sleep
    *
    * @param delay delay time in millisecond
    * @return TRUE if THREAD not interrupted
    *         FALSE if interrupted
    */
   private boolean wait(int delay) {
      // The int parameter makes this an overload distinct from Object.wait(long). Callers ignore
      // the result, so an interrupt only shortens the pause.
      try {
         sleep(delay);
      }
      catch (InterruptedException exc) {
         return false;
      }
      return true;
   }


   private void sendStatus(String status, boolean enableCancel) {
      // The same event drives the status text, the support status and the cancel control, which is
      // enabled only when enableCancel is true.
      StatusBarEvent evt = new StatusBarEvent(this, false, status);

      evt.setEnabled(enableCancel);
      statusBarSupport.fireReportStatus(evt);
      statusBarSupport.fireReportSupportStatus(evt);
      statusBarSupport.fireEnable(evt);
   }


   /**
    * Below described method is responsible to send all necesarry data to Printer
    */
   public void run() {
      // Pause in milliseconds after each step sent to the printer.
      final int DELAY = 333;
      // Any request type other than a regular job is an orientation plot. Its value is also used
      // below as the index of the one document to print.
      boolean isOrientationPlot =
            docSet.getPrintRequestType() != DocSetData.REGULAR_PRINT_JOB;
      String lastMsg = UtilI18N.getText("Msg.Submitting...");

      sendStatus(UtilI18N.getText("Msg.ConnectingToPrinter"), true);

      // Open connection
     try {
         connection.open();
         wait(DELAY);
         // A cancel during open can be reported here without an exception. The connection then
         // stays unclosed and progress is reset.
         if (connection.isCancelledAction()) {

            sendStatus(UtilI18N.getText("Cancelled...Ready"), false);
            // A job progress of -1 resets the progress slider.
            jobProgressChange(new ProgressEvent(this, -1, 0));
            return;
         }
      }
      catch (ConnectionException ioExp) {
         if (isCancelled())
            sendStatus(UtilI18N.getText("Cancelled...Ready"), false);
         else {
            UtilLog.log(ioExp.getMsgVector());
            sendStatus(UtilI18N.getText("Msg.PrinterConnectFailure"), false);
            logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.PrinterConnectFailure")));

         }
         // Set ReSet Progress Slide Position
         jobProgressChange(new ProgressEvent(this, -1, 0));
         return;
      }

      // Send Begin Doc Set
      FinessBeginDSInteractor beginDocSet = new FinessBeginDSInteractor();
      PrinterDefinition printerDef = docSet.getPrinterDefinition();

      if (isOrientationPlot) {
         // The orientation defaults are applied to a clone, so the ticket object returned by
         // docSet is not reset.
         ticket = (JobPrintTicket) ticket.clone();
         ticket.resetOrientationPlotDefaults();
      }
      try {
         beginDocSet.sendBeginDocSet(connection, ticket, printerDef);
         wait(DELAY);
      }
      catch (AppException bdsAppExp) {
         sendStatus(UtilI18N.getText("Msg.PrinterConnectFailure"), false);
         logSupport.fireLog(new LogEvent(this, bdsAppExp.getMsg(0)));
         closeConnection();
         return;
      }

      int fileIndex;
      FinessBeginDocInteractor beginDoc = new FinessBeginDocInteractor();
      FinessEndDocInteractor endDoc = new FinessEndDocInteractor();

      boolean printInReverse = ticket.getJobFinishingData().getPrintReverse();

      int beginning = 0;
      int ending = docSet.getDocumentCount();

      // an orientation plot prints only the document given by the request type
      if (isOrientationPlot) {
         beginning = docSet.getPrintRequestType();
         ending = beginning + 1;
      }
      // i always counts up and drives the sequence number and progress, while fileIndex picks the
      // document. For 3 documents printed in reverse, i = 0, 1, 2 maps to fileIndex = 2, 1, 0. An
      // orientation plot covers one document, so fileIndex equals beginning either way.
      fileIndex = (printInReverse ? ending - 1 : beginning);

      // Cancellation is checked only between documents, so a document already started runs through
      // end-document first.
      for (int i = beginning;
           (i < ending) && !isCancelled();
           ++i, fileIndex = (printInReverse ? fileIndex - 1: fileIndex + 1)) {

         DocPrintTicket dpt;
         PageCompData pageComp;

         try {
            sendStatus(lastMsg, true);
            /* HOT submission: only documents that already exist are sent */
            sendFile = null;
            String hot = System.getProperty("app.hot");
            // Only the exact value "true" turns on HOT mode. In that mode a missing document
            // leaves sendFile null and is skipped with no progress update.
            if ((hot != null) && hot.equals("true")) {
               if ((new File(docSet.getDocumentName(fileIndex))).exists()) {
                  sendFile = SendFileFactory.create(
                        docSet.getDocumentName(fileIndex), jobSize);
               }
            }
            else {
               sendFile = SendFileFactory.create(
                     docSet.getDocumentName(fileIndex), jobSize);
            }
            wait(DELAY);
         }
         catch (AppException sendFileExp) {
            sendStatus(UtilI18N.getText("Msg.CommSendJCLerror"), false);
            logSupport.fireLog(new LogEvent(this, sendFileExp.getMsg(0)));
            closeConnection();
            return;
         }

         if (sendFile == null) {
            continue;
         }
         sendFile.addProgressListener(this);
         sendStatus(lastMsg, true);

         // The page composition is set on a clone, so the document ticket held by docSet is not
         // changed.
         dpt = (DocPrintTicket) (docSet.getDocumentTicket(fileIndex)).clone();
         pageComp = docSet.getDocumentPageComp(fileIndex);
         dpt.setPageCompData(pageComp);

         if (isOrientationPlot) {
            dpt.resetOrientationPlotDefaults();
            if (System.getProperty("app.spew") != null) {
               System.err.println("orientation plot of " + docSet.getDocumentName(fileIndex));
            }
         }

         // send pjl begin document command(s)
         try {
            // i, not fileIndex, is passed as the position, so reversed jobs still number their
            // documents 0, 1, 2.
            beginDoc.sendBeginDocument(connection, docSet.getDocumentName(fileIndex), dpt, ticket, sendFile.getType(), printerDef, i);
            wait(DELAY);
         }
         catch (AppException bdAppExp) {
            sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
            logSupport.fireLog(new LogEvent(this, bdAppExp.getMsg(0)));
            closeConnection();
            return;
         }

         // send document
         try {
            sendFile.sendFile(connection, docSet.getDocumentName(fileIndex));
            wait(DELAY);
         }
         catch (AppException sfAppExp) {
            sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
            logSupport.fireLog(new LogEvent(this, sfAppExp.getMsg(0)));
            closeConnection();
            return;
         }

         // send end document
         try {
            endDoc.sendEndDocument(connection,
                  docSet.getDocumentTicket(fileIndex), sendFile.getType());
            wait(DELAY);
         }
         catch (AppException edAppExp) {
            sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
            logSupport.fireLog(new LogEvent(this, edAppExp.getMsg(0)));
            closeConnection();
            return;
         }

         // i + 1 is the number of documents sent so far.
         jobProgressChange(new ProgressEvent(this, i + 1, 0));
         fileProgressChange(new ProgressEvent(this, i + 1, 0));
      }

      // If being cancelled
      if (isCancelled()) {
         // A cancelled job is ended with a cancel-job command by job name instead of an
         // end-doc-set command.
         FinessCancelJobInteractor cancelJob =
               new FinessCancelJobInteractor();

         try {
            sendStatus(UtilI18N.getText("Msg.CancellingPrintJob"), false);
            cancelJob.sendCancelJobWithName(connection,
                  ticket.getJobSetupData().getName());
            wait(DELAY);
         }
         catch (AppException cancelAppExp) {
            sendStatus(UtilI18N.getText("Msg.CancelJobFailed"), false);
            logSupport.fireLog(new LogEvent(this, cancelAppExp.getMsg(0)));
            closeConnection();
            return;
         }
      }
      else {
         FinessEndDocSetInteractor endDocSet = new FinessEndDocSetInteractor();

         try {
            sendStatus(lastMsg, true);
            endDocSet.sendEndDocSet(connection);
            wait(DELAY);
         }
         catch (AppException edsAppExp) {
            // Unlike the other failures this one does not return, but the connection is still
            // closed below.
            sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
            logSupport.fireLog(new LogEvent(this, edsAppExp.getMsg(0)));
         }
      }
      closeConnection();
   }


   /**
    * Close<code>connection</code>
    */
   private void closeConnection() {
      // Progress is reset after the close attempt whether or not the close succeeded.
      try {
            connection.close();
            sendStatus(UtilI18N.getText("Ready"), false);
      }
      catch (ConnectionException closeIOExp) {
         sendStatus(UtilI18N.getText("Msg.DisconnectFailure"), false);
         logSupport.fireLog(new LogEvent(this, closeIOExp.getMsg(0)));
      }
      // Set ReSet Progress Slide Position
      jobProgressChange(new ProgressEvent(this, -1, 0));
   }


   /**
    * The ProgressListener methods relay events from the current file sender to this interactor's
    * own listeners.
    */
   public void jobBoundsChange(ProgressEvent e) {
      progressSupport.fireJobBoundsChange(e);
   }


   public void fileBoundsChange(ProgressEvent e) {
      progressSupport.fireFileBoundsChange(e);
   }


   public void jobProgressChange(ProgressEvent e) {
      progressSupport.fireJobProgressChange(e);
   }


   public void fileProgressChange(ProgressEvent e) {
      progressSupport.fireFileProgressChange(e);
   }

}
