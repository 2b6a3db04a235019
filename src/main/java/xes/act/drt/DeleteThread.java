/*
 * Runs a delete on a separate thread by calling the DeleteListener's deleteByThread from run. The
 * cancel, terminate and status-bar listener methods have empty bodies.
 */
package xes.act.drt;

import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarListener;

public class DeleteThread extends CancellableThread {
	
	private static final String SOURCE_CODE_VERSION =
		"$Revision: 1.3 $";

	private DeleteListener deleteListener;
	
public DeleteThread(DeleteListener deleteListener)
{
	this.deleteListener  = deleteListener;
	return;
}
public void addStatusBarListener(StatusBarListener l)
{
}
public void removeStatusBarListener(StatusBarListener l)
{
}
public void cancel()
{
	return;
}
public void terminate()
{
	return;
}
public void run()
{
	// A null listener makes the thread finish without doing anything.
	if(this.deleteListener != null)
	{
		this.deleteListener.deleteByThread();
	}
	return;
}
}
