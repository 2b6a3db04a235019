package xes.act.jcl;

/**
 * This is the listener interface for receiving ListScannerEvents.
 *
 */

public interface ListScannerListener {
    /**
     * Invoked when a FTP Scanner LIST command is successful.
     *
     * @param e the <code>ListScannerEvent</code> object with necessary data
     */
    public void listScannerFiles(ListScannerEvent e);

    /**
     * Invoked when the FTP Scanner LIST command loop is complete.
     *
     * @param e the <code>ListScannerEvent</code> object with necessary data
     */
    public void done(ListScannerEvent e);
}
