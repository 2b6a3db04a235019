package xes.act.drt;

import java.awt.event.ActionEvent;

public interface DRTListener {
	/**
	 * Invoked when keepAll event occurs.  
	 */
	 public void keepAll(ActionEvent e);
	/**
	 * Invoked when KeepImage event occurs.  
	 */
	 public void keepImage(ActionEvent e);
	/**
	 * Invoked when MergeAll event occurs.  
	 */
	 public void mergeAll(ActionEvent e);
	/**
	 * Invoked when Mergeimage event occurs.  
	 */
	 public void mergeImage(ActionEvent e);
	/**
	 * Invoked when Retrieveall event occurs.  
	 */
	 public void retrieveAll(ActionEvent e);
	/**
	 * Invoked when RetrieveImage event occurs.  
	 */
	 public void retrieveImage(ActionEvent e);
	/**
	 * Invoked when List event occurs.  
	 */
	 public void list(ActionEvent e);
	/**
	 * Invoked when Rename event occurs.  
	 */
	 public void rename(ActionEvent e);
	/**
	 * Invoked when Delete event occurs.  
	 */
	 public void delete(ActionEvent e);
	/**
	 * Invoked when RetrieveTicket event occurs.  
	 */
	 public void retrieveTicket(ActionEvent e);
	/**
	 * Invoked when Help event occurs.  
	 */
	 public void help(ActionEvent e);
	/**
	 * Invoked when Exit event occurs.  
	 */
	 public void exit(ActionEvent e);
	/**
	 * Invoked when RasterEditor event occurs.  
	 */
	 public void rasterEditor(ActionEvent e);
	/**
	 * Invoked when Preview event occurs.  
	 */
	 public void preview(ActionEvent e);
	/**
	 * Invoked when SelectAll event occurs.  
	 */
	 public void selectAll(ActionEvent e);
	/**
	 * Invoked when DeselectAll event occurs.  
	 */
	 public void deselectAll(ActionEvent e);
	/**
	 * Invoked when AutoPolling event occurs.  
	 */
	 public void autoPolling(ActionEvent e);
	/**
	 * Invoked when StopAutoPolling event occurs.  
	 */
	 public void stopAutoPolling(ActionEvent e);
	 
}
