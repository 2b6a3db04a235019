/*
 * Registers and removes ScanListener objects; both types are Serializable.
 */
package xes.act.jcl;

import java.io.Serializable;

public interface ScanProducer extends Serializable 
{
	public void addScanListener(ScanListener listener);
	public void removeScanListener(ScanListener listener);
}
