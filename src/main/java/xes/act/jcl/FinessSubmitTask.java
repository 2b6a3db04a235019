package xes.act.jcl;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.docset.DocSetData;
import xes.javalib.connection.Connection;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarProducerSupport;

public class FinessSubmitTask implements CancelListener, ProgressListener,
      LogListener {
   private final static String SOURCE_CODE_VERSION = "$Revision: 1.6 $";
   private StatusBar statusBar = null;
   private StatusBarProducerSupport statusBarSupport = null;
   private FinessSubmitJobInteractor submitInteractor = null;
   private AsyncTaskListener asyncTaskListener = null;


   public FinessSubmitTask(StatusBar sb) {
      initialize(sb);
      statusBarSupport = new StatusBarProducerSupport(this);
      statusBar.addCancelListener(this);  // handle stop events from the status bar
   }


   public void addAsyncTaskListener(AsyncTaskListener l) {
      asyncTaskListener = l;
   }


   /**
    *  Prepares the submit interactor for the given document set
    *
    * @param printer the target printer
    * @param docSetData the documents to submit
    * @return false if the request was refused because of a folder mismatch
    */
   public boolean go(FinessPrinter printer, DocSetData docSetData) {
      int jobFolderType = docSetData.getJobPrintTicket().getJobFinishingData().getFolderType();

      if (docSetData.getPrintRequestType() == DocSetData.REGULAR_PRINT_JOB
            && jobFolderType != 0 && jobFolderType < 100 + 1) {
         Vector msgVector = new Vector();

         msgVector.addElement(UtilI18N.getText("Msg.FolderMismatch"));
         msgVector.addElement(UtilI18N.getText("Msg.PrintRequestCancelled"));
         SwingAlert.showAlert(msgVector, null, 1, 4);
         return false;
      }

      docSetData.getDocumentCount();

      Connection connection = printer.getConnection();

      submitInteractor = new FinessSubmitJobInteractor(docSetData, connection);

      submitInteractor.addStatusBarListener(statusBar);
      submitInteractor.addLogListener(this);
      submitInteractor.addProgressListener(this);
      if (statusBar != null) {
         statusBar.startProgressBar(0, 1000);
      }
      return true;
   }


   /**
    *  Start the task
    */
   public void start() {
      // start the thread which does the work
      submitInteractor.start();
   }


   public void log(LogEvent evt) {
      SwingAlert.showAlert(evt.getMessage(), null, 1, evt.getSeverity());
   }


   public void fatal(LogEvent evt) {
      SwingAlert.showAlert(evt.getMessage(), null, 1, evt.getSeverity());
   }


   /**
    *  Stores the status bar used by this task
    *
    * @param sb
    */
   private void initialize(StatusBar sb) {
      statusBar = sb;
   }


   /**
    *  Gets the preferredSize attribute of this task
    *
    * @return The preferredSize value
    */
   public Dimension getPreferredSize() {
      return new Dimension(400, 200);
   }


   public void cancel(CancelEvent e) {
      // Send a cancel to the interactor
      submitInteractor.cancel(e);

      // Turn off the stop view...
      statusBarSupport.fireEnable(new StatusBarEvent(this, false));

      // Notify the task has exited
      if (asyncTaskListener != null) {
         asyncTaskListener.asyncTaskExit(1);
      }
      // Should be connected to the status bar
      if (statusBar != null) {
         SwingUtilities.invokeLater(
               new Runnable() {
                  public void run() {
                     statusBar.stopProgressBar();
                  }
               }
         );
      }
   }


   public void jobBoundsChange(ProgressEvent e) { }


   public void fileBoundsChange(ProgressEvent e) { }


   public void jobProgressChange(final ProgressEvent e) {
      // make sure we are manipulating EVENT queue
      // which is the only thread allowed to change GUI
      SwingUtilities.invokeLater(
            new Runnable() {
               public void run() {
                  // Determine if the job is complete
                  if ((statusBar != null) && (e.getJobProgress() == -1)) {
                     // indicate cancel did not happen
                     //Notify the asynchronous task interface the task has completed...
                     if (asyncTaskListener != null) {
                        asyncTaskListener.asyncTaskExit(0);
                     }
                     try {
                        Thread.sleep(3 * 1000);
                     }
                     catch (Exception ex) {

                     }
                     statusBar.stopProgressBar();
                  }
               }
            }
      );
   }


   public void fileProgressChange(final ProgressEvent e) {
      // make sure we are manipulating EVENT queue
      // which is the only thread allowed to change GUI
      SwingUtilities.invokeLater(
            new Runnable() {
               public void run() {
                  statusBar.updateProgressBar(e);
               }
            }
      );
   }

}
