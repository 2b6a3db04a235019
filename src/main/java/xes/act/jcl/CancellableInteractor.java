/*
 * Adds to CancelListener a way to ask whether cancellation has already happened.
 */
package xes.act.jcl;

import xes.javalib.window.event.CancelListener;

public interface CancellableInteractor extends CancelListener {

	public boolean isCancelled();

}
