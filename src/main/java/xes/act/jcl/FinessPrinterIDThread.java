/*
 * Identifies a printer on its own thread: run builds a FinessConfigInteractor and passes it to
 * printerID. printerID opens the connection, registers the interactor for cancel and calls
 * updatePrinterID. Progress goes out as statusSupport events. The result, or a PrinterIDEvent
 * carrying an error code, is handed to the one registered listener on the Swing event thread.
 */
package xes.act.jcl;

import javax.swing.SwingUtilities;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

public class FinessPrinterIDThread extends PrinterThread implements PrinterIDProducer {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	// Fields
	private PrinterIDListener listener = null;


	public FinessPrinterIDThread(Connection connection) {
		super(connection);
	}


	/**
	 * @see xes.act.jcl.PrinterIDProducer#addPrinterIDListener(xes.act.jcl.PrinterIDListener)
	 */
	public void addPrinterIDListener(PrinterIDListener listener) {
		// Only one listener is kept, so a second call replaces the first.
		this.listener = listener;
	}
	
	
	/**
	 * @see xes.act.jcl.PrinterIDProducer#removePrinterIDListener()
	 */
	public void removePrinterIDListener() {
		this.listener = null;
	}
	
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		FinessConfigInteractor configInteractor = new FinessConfigInteractor();
		//start the configuration request processing
		printerID(configInteractor);
	}
	
	
	/**
	 * Method for the PrinterIDEvent report.
	 *
	 */
	private void printerID(FinessConfigInteractor configInteractor) {
		try {
			//open connection to printer
			statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectingToPrinter")));
			statusSupport.fireEnable(new StatusBarEvent(this, true));
			// The interactor is registered for cancel only after the connection opens; the catch
			// blocks consult this thread's own isCancelled instead.
			openConnection(connection);
			//call the thread listeners to allow early cancel
			addCancelListener(configInteractor);
			//retrieve the info ID
			statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterIDRequestSent")));
			PrinterIDEvent printerIDEvent = configInteractor.updatePrinterID(connection);
			// A cancel is reported as a PrinterIDEvent with -6 rather than the null that
			// updatePrinterID returns.
			if (configInteractor.isCancelled()) {
				removeCancelListener(configInteractor);
				fireReportPrinterID(new PrinterIDEvent(this, -6));
				return;
			}
			
			statusSupport.fireEnable(new StatusBarEvent(this, false));
			statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterIDDone...Ready")));
			fireReportPrinterID(printerIDEvent);
			closeConnection(connection);
		}
		catch (ConnectionException ce) {
			// Each failure path disables the status bar before reporting. A connection error
			// reports -1 and any other AppException reports -2, while both report -6 when the
			// thread was cancelled.
			statusSupport.fireEnable(new StatusBarEvent(this, false));
			
			if (isCancelled()) { 
				fireReportPrinterID(new PrinterIDEvent(this, -6));
			}
			else {
				AppException ae = new AppException(CONNECTION_ERROR_MSG);
				ae.logStackTrace(SOURCE_CODE_VERSION);
				statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterIDFailed...Ready")));
				fireReportPrinterID(new PrinterIDEvent(this, -1));
				// do not call close connection here -- there is most likely a problem with the connection if we are here
			}
		}
		catch (AppException ae) {
			statusSupport.fireEnable(new StatusBarEvent(this, false));
			// Here the connection is closed, unlike in the ConnectionException path.
			closeConnection(connection);
			
			if (isCancelled()) { 
				fireReportPrinterID(new PrinterIDEvent(this, -6));
			}
			else {
				statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterIDFailed...Ready")));
				fireReportPrinterID(new PrinterIDEvent(this, -2));
			}
		}

	}
	
	
	private void fireReportPrinterID(final PrinterIDEvent event) {
		if (listener != null) {
			// invokeLater delivers the event on the Swing event thread, so listeners may update UI
			// components. The listener field is read only when the runnable runs.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					listener.reportPrinterID(event);
				}
			});
		}
	}
}
