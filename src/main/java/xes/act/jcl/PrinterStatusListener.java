/*
 * Callback through which a completed printer status report is delivered to listeners.
 */
package xes.act.jcl;

//
// Printer Status 
//
public interface PrinterStatusListener {
	public void reportPrinterStatus(PrinterStatusEvent event);
}
