/*
 * Registers a listener for printer status reports; removal takes no listener argument.
 */
package xes.act.jcl;

public interface PrinterStatusProducer {
	public void addPrinterStatusListener(PrinterStatusListener listener);
	public void removePrinterStatusListener();
}
