package xes.act.device;

import java.util.Vector;

import xes.act.drt.CaptureTicket;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.javalib.error.AppException;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.StatusBarListener;

/**
 * <b>Prinicipal Class Function (Scanner Interface class)  :</b><br>
 * An interface that defines the capabilities of a scanner.  This defines
 * the capabilities of Scanner drivers.
 *
 */
public interface Scanner 
{
	/**
	 * Gets the scanned image list.
	 * @return the scanned image list
	 */
	public Vector getScannedImageList();
	
	/**
	 * Sets the Capture Ticket for the interactor.
	 * @param ticket the Capture Ticket to use
	 */
	public void setCaptureTicket(CaptureTicket ticket);
	
	/**
	 * Gets the Capture Ticket data.
	 * @return the Capture Ticket
	 */
	public CaptureTicket getCaptureTicket();

	/**
	 * Gets the scan query interactor.
	 * @return the scan query interactor
	 */
	public FinessScanQueryInteractor query();

	/**
	 * Deletes the given images.
	 * @param displayImages the images to delete
	 * @param status the status bar listener
	 * @param logLine the log listener
	 * @throws xes.javalib.error.AppException
     */
	public void delete(String[] displayImages, StatusBarListener status,
					   LogListener logLine) throws xes.javalib.error.AppException;

	public void delete(String uuid, StatusBarListener status, LogListener logLine)
			throws xes.javalib.error.AppException;

	/**
	 * Transfers the given images for preview.
	 * @param displayImages the images to transfer
	 * @param status the status bar listener
	 * @return the transferred images
	 * @throws xes.javalib.error.AppException
	 */
	public Vector previewTransfer(String[] displayImages,
								  StatusBarListener status) throws xes.javalib.error.AppException;
}
