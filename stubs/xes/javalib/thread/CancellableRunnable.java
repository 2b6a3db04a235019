/* Stand-in for xes.javalib (the maker's library, not available): CancellableRunnable, rewritten from its callers in ACT. */
package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;

/**
 * A task that runs on its own thread and can be cancelled while it runs.
 */
public interface CancellableRunnable extends Runnable {

	/**
	 * Asks the task to stop.
	 */
	void cancel(CancelEvent e);

	/**
	 * @return true once the task was asked to stop
	 */
	boolean isCancelled();

	/**
	 * Releases the task's resources (connections), which also ends blocked I/O.
	 */
	void terminate();
}
