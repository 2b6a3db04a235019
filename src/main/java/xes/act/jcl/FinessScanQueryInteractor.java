/*
 * A cancellable thread that logs in to a scanner through a FinessScannerInteractor, fetches the
 * list of scanned files and passes it to one ListScannerListener. Failures are announced as error
 * messages through a StatusBarProducerSupport, which forwards them to any number of status bar
 * listeners. Unless a failed connect happens while cancelled, run ends by calling done on the list
 * listener if one is set, with the error flag on when the connect fails or no interactor was
 * given.
 */
package xes.act.jcl;

import xes.act.device.FinessScanner;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

public class FinessScanQueryInteractor
										extends CancellableThread {


	private static final long serialVersionUID = 7526472295622777712L;

	private StatusBarProducerSupport statusBarSupport = null;
	private FinessScannerInteractor	scannerInteractor = null;
	private ListScannerListener listListener = null;


	/********
	* construction
	*
	* @param scannerInteractor the scanner interactor
	*
	********/
	public FinessScanQueryInteractor(FinessScannerInteractor scannerInteractor) {

		super();

		this.scannerInteractor = scannerInteractor;
		this.statusBarSupport = new StatusBarProducerSupport(this);

	}


	/********
	* addStatusBarListener
	*
	* @param listener the listener
	*
	********/
	public void addStatusBarListener(StatusBarListener listener) {
		statusBarSupport.addStatusBarListener(listener);
	}


	/********
	* removeStatusBarListener
	*
	* @param listener the listener
	*
	********/
	public void removeStatusBarListener(StatusBarListener listener) {
		statusBarSupport.removeStatusBarListener(listener);
	}


	/********
	* removeListScannerListener
	*
	* @param listener the listener
	*
	********/
	public void removeListScannerListener(ListScannerListener listener) {
		// The argument is ignored; whichever listener is currently set is cleared.
		this.listListener = null;
	}


	/********
	* addListScannerListener
	*
	* @param listener the listener
	*
	********/
	public void addListScannerListener(ListScannerListener listener) {
		// Only one list listener is held; a new call replaces the old one.
		this.listListener = listener;
	}


	/********
	* cancel
	*
	* Does nothing.
	*
	********/
    public void cancel() {
    }


	/********
	* terminate
	*
	* Closes the scanner interactor.
	*
	********/
    public void terminate() {
		// With a null interactor, terminate and cleanUpForGC do nothing.
		if(scannerInteractor != null) {
			scannerInteractor.close();
		}
    }


	/********
	* cleanUpForGC
	*
	* Calls doFakeRun on the scanner interactor.
	*
	********/
    public void cleanUpForGC() {
		if(scannerInteractor != null) {
			scannerInteractor.doFakeRun();
		}
    }


	/********
	* run
	*
	* Retrieves the list of scanned files and notifies the listener.
	*
	********/
    public void run() {

		String[]	files;
		ListScannerEvent	lse;


		if(scannerInteractor != null) {

			// Called first, before the connect call reads FinessScanner.USERNAME and PASSWORD.
			FinessScanner.setLogin();
			
			if(scannerInteractor.connect(FinessScanner.USERNAME,FinessScanner.PASSWORD)) {
				files = scannerInteractor.retrieveScannedDirList();
				// The connection is closed before the listener is told, so listeners receive the
				// list after the session has ended.
				scannerInteractor.close();

				if(listListener != null) {
                    lse = new ListScannerEvent(this, files);
					listListener.listScannerFiles(lse);
					// The same event goes to both listScannerFiles and done.
					listListener.done(lse);
				}
			} else {

				// A connect that fails during cancellation sends no status message and no done
				// callback.
				if(isCancelled()) {
					return;
				}

				statusBarSupport.fireReportStatus( new StatusBarEvent( this,
																		true,
																		UtilI18N.getText("Msg.ScannerConnectFailure")) );

				if(listListener != null) {
					// The true flag marks this done event as a failure.
					listListener.done( new ListScannerEvent(this, true) );
				}
			}
		} else {

			// The null case is reported the same way as a connect failure, but with a general
			// application error message.
			UtilLog.log("Error: Null scannerInteractor");

			statusBarSupport.fireReportStatus( new StatusBarEvent( this,
															true,
															UtilI18N.getText("Msg.ApplicationError")) );
			
			if(listListener != null) {
				listListener.done( new ListScannerEvent(this, true) );
			}
		}
    }
}
