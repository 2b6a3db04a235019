/*
 * Lets a listener register for printer identification events; removal takes no argument.
 */
package xes.act.jcl;

public interface PrinterIDProducer {
   public void addPrinterIDListener(PrinterIDListener listener);
   public void removePrinterIDListener();
}
