/*
 * Defines a runnable, cancellable scanner session that connects and logs in, lists scanned
 * directories, retrieves images with previews and deletes them, reporting through scan, log and
 * preview listeners.
 */
package xes.act.jcl;

import xes.act.drt.PreviewProducer;
import xes.javalib.error.AppException;
import xes.javalib.thread.CancellableRunnable;
import xes.javalib.window.event.LogProducer;

public interface ScannerInteractor extends
		CancellableRunnable,
		ScanProducer,
		LogProducer,
		PreviewProducer {
	public boolean connect(String user, String password);

	public boolean login(String user, String password);

	public String[] retrieveScannedDirList();

	public void retrieveImagePreviewPair(String filename, String path,
			String basename, int digits, boolean appendBackslash)
			throws AppException;

	public String defineNextImageToRetrieve(String filename, String path,
			String basename, int digits, boolean appendBackslash);

	public void close();

	/**
	 * A failed deletion surfaces as FTPException rather than AppException.
	 */
	public void deleteScannerImage(String filename) throws FTPException;
}
