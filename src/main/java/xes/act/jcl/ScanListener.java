/*
 * Callbacks reporting files added, removed, transmitted or failed, the total file count and
 * completion, each through a ScanEvent.
 */
package xes.act.jcl;

import java.io.Serializable;
import java.util.EventListener;

public interface ScanListener extends EventListener, Serializable 
{
	public void addFile(ScanEvent event);
	public void transmit(ScanEvent event);
	public void done(ScanEvent event);
	public void removeFile(ScanEvent event);
	public void transferFailure(ScanEvent event);
	public void reportNumFiles(ScanEvent event);
}
