/*
 * Runs on its own thread and queries a printer over one connection in a fixed order:
 * configuration, then queue, then media, then printer status. Each step uses its own interactor,
 * which is registered as a cancel listener while it works, and progress goes to the status bar
 * through statusSupport. The queue entries, media entries and status entry are sent together in
 * one PrinterStatusEvent with code 0 to the single listener. Roll and tray counts are recounted on
 * every run into static fields that all instances share. On a connection error or AppException, an
 * event with code -1 or -2 is sent instead, unless the thread was cancelled.
 */
package xes.act.jcl;

import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/**
 * This class is used in a separate thread to gather all printer status
 * information, including the queue list and available media.
 *
 */
public class FinessPrinterStatusThread extends PrinterThread
									implements PrinterStatusProducer {


	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.8 $";

	//
	// number of printer rolls available
	//
    private static int nRolls = 0;

	//
	// number of printer trays available (max of 4)
	//
    private static int nTrays = 0;
	//
	// the listener
	//
    private PrinterStatusListener listener = null;


	/********
    * FinessPrinterStatusThread -- constructor
	*
	* @param	connection		connection to the printer
	*
	********/
    public FinessPrinterStatusThread(Connection connection) {
        super(connection);
    }


	/********
    * addPrinterStatusListener
	*
    * Adds the specified printer status listener.
	*
	* @param	listener	the specified listener
	*
	********/
    public void addPrinterStatusListener(PrinterStatusListener listener) {
        // Only one listener is held, so a second call replaces the first one instead of adding to
        // it.
        this.listener = listener;
    }


	/********
    * removePrinterStatusListener
	*
    * Removes the printer status listener.
	*
	********/
    public void removePrinterStatusListener() {
		// After this, fireReportPrinterStatus drops every event, because it checks for null.
		listener = null;
    }


	/********
    * run
	*
    * The actual interactor activity.
	*
	********/
    public void run() {

		FinessConfigInteractor		configInteractor;
		FinessStatusInteractor		statusInteractor;
		FinessQueueInteractor		queueInteractor;
		FinessMediaInteractor		mediaInteractor;

		configInteractor = new FinessConfigInteractor();
		statusInteractor = new FinessStatusInteractor();
		queueInteractor = new FinessQueueInteractor();
		mediaInteractor = new FinessMediaInteractor();

        // The interactors are created fresh on each run, so no state carries over from an earlier
        // run.
        printerStatus(configInteractor, statusInteractor,
								queueInteractor, mediaInteractor);
    }


	/********
	* printerStatus
	*
    * Gathers current printer status.
	*
	********/
    private void printerStatus(FinessConfigInteractor configInteractor,
								FinessStatusInteractor statusInteractor,
								FinessQueueInteractor queueInteractor,
								FinessMediaInteractor mediaInteractor) {

		boolean	powerSaver;


		try {

			statusSupport.fireReportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.ConnectingToPrinter")));
			statusSupport.fireEnable(new StatusBarEvent(this, true));

			openConnection(connection);

			//
			// Get configuration info
			//
			addCancelListener(configInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.QueueRequestSent")));

			// The power-saver flag comes from the configuration step and is kept in a local until
			// the status entry exists, where setPowerSaver copies it in.
			powerSaver = configInteractor.updateConfig(connection);
			// A cancelled step returns early and sends no event to the listener; the finally block
			// still disables the status bar.
			if (configInteractor.isCancelled()) {
				removeCancelListener(configInteractor);
				return;
			}

			//
			// Get queue info
			//
			addCancelListener(queueInteractor);
			// updateQueue fills this vector in place, and it is later handed to the event
			// unchanged.
			Vector<QueueEntry> queueEntries = new Vector<QueueEntry>();
			queueInteractor.updateQueue(connection, queueEntries);
			if (queueInteractor.isCancelled()) {
				removeCancelListener(queueInteractor);
				return;
			}

			//
			// Get media info
			//
			addCancelListener(mediaInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.MediaStatusSent")));
			// The counts are static, so they must be reset here; without the reset, every run
			// would add to the previous totals.
			nRolls = 0;
			nTrays = 0;

			// Each of roll slots 1 to 4 is checked on its own; for example, rolls in slots 1 and 3
			// give nRolls = 2.
			if (FinessConfigInteractor.hasRoll(1)) {
				nRolls++;
			}

			if (FinessConfigInteractor.hasRoll(2)) {
				nRolls++;
			}

			if (FinessConfigInteractor.hasRoll(3)) {
				nRolls++;
			}

			if (FinessConfigInteractor.hasRoll(4)) {
				nRolls++;
			}

			if (FinessConfigInteractor.hasTray(1)){
				nTrays++;
			}

			if (FinessConfigInteractor.hasTray(2)){
				nTrays++;
			}

			if (FinessConfigInteractor.hasTray(3)){
				nTrays++;
			}

			if (FinessConfigInteractor.hasTray(4)){
				nTrays++;
			}

			// The initial capacity is rolls plus trays; for example, 2 rolls and 3 trays reserve 5
			// slots.
			Vector<MediaEntry> mediaEntries = new Vector<MediaEntry>(nRolls+nTrays);
			mediaInteractor.updateMedia(connection, nRolls, nTrays, mediaEntries);
			if (mediaInteractor.isCancelled()) {
				removeCancelListener(mediaInteractor);
				return;
			}

			//
			// Get printer status info
			//
			addCancelListener(statusInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.PrinterStatusSent")));

			PrinterStatusEntry printerStatusEntry;
			printerStatusEntry = new PrinterStatusEntry();
			statusInteractor.updateStatus(connection, printerStatusEntry);
			printerStatusEntry.setPowerSaver(powerSaver);

			// Unlike the earlier steps, the listener is removed before the cancel check, so it is
			// removed on both paths.
			removeCancelListener(statusInteractor);
			if (statusInteractor.isCancelled()) {
				return;
			}

			//
			// Send data back
			//
			fireReportPrinterStatus(
							new PrinterStatusEvent( this,
													queueEntries,
													mediaEntries,
									 				printerStatusEntry,
													0 ) );

			// Reached only after the full event with code 0 has gone to the listener.
			statusSupport.fireReportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.PrinterStatusDone...Ready")));

			closeConnection(connection);

        } catch (ConnectionException ce) {
			// A connection failure during cancellation is silent: nothing is logged and no event
			// or message is sent.
			if (!isCancelled()) {
				AppException ae = new AppException(CONNECTION_ERROR_MSG);
				ae.logStackTrace(SOURCE_CODE_VERSION);
				fireReportPrinterStatus(new PrinterStatusEvent(this, -1));
				statusSupport.fireReportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.PrinterStatusFailed...Ready")));
			}
			return;
		} catch (AppException ae) {

			statusSupport.fireReportStatus(new StatusBarEvent(this,
							UtilI18N.getText("Msg.PrinterStatusFailed...")));

			// try to read out remaining data for subsequent iterations

			try {
				// An error while flushing is only logged, so that closeConnection below still
				// runs.
				configInteractor.flushIS(connection);
			} catch(AppException _ae) {
				UtilLog.log(_ae.getMsgVector());
			}

			// The connection is closed whether or not the thread was cancelled; only the reporting
			// below depends on cancellation.
			closeConnection(connection);

			if (!isCancelled()) {
				ae.logStackTrace(SOURCE_CODE_VERSION);
				fireReportPrinterStatus(new PrinterStatusEvent(this, -2));
				statusSupport.fireReportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.PrinterStatusFailed...Ready")));
			}
			return;
		} finally {
			// Runs on every exit path, including the early returns on cancel, so the status bar is
			// always disabled when the method ends.
			statusSupport.fireEnable(new StatusBarEvent(this, false));
		}
    }


	/********
    * fireReportPrinterStatus
	*
    * Notifies listener of printer status.
	*
	* @param	event	the printer status event
	*
	********/
    private void fireReportPrinterStatus(PrinterStatusEvent event) {
        if (listener != null) {
			listener.reportPrinterStatus(event);
        }
    }
}
