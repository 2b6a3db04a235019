/*
 * Callback interface through which communication status events are delivered to interested
 * objects.
 */
package xes.act.jcl;

public interface PrinterCommStatusListener {
   public void communicationStatus(PrinterCommStatusEvent event);
}
