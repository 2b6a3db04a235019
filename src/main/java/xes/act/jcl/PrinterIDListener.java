/*
 * Receives printer identification results packaged as a PrinterIDEvent.
 */
package xes.act.jcl;

public interface PrinterIDListener {
   public void reportPrinterID(PrinterIDEvent event);
}
