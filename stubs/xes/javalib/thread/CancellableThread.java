/* Stand-in for xes.javalib (the maker's library, not available): CancellableThread, rewritten from its callers in ACT. */
package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;

/**
 * A thread that can be cancelled: cancel(CancelEvent) marks it cancelled, runs the subclass's
 * cancel() hook, then terminate() to release its resources (which also ends blocking I/O).
 * The run() loop checks isCancelled() to stop.
 */
public abstract class CancellableThread extends Thread implements CancellableRunnable {

	private volatile boolean cancelled = false;

	protected CancellableThread() {
	}

	/**
	 * Subclass hook: passes the cancellation on to whatever the thread is waiting for.
	 */
	public abstract void cancel();

	/**
	 * Subclass hook: closes the thread's connections.
	 */
	public abstract void terminate();

	/**
	 * Marks the thread cancelled, then calls cancel() and terminate().
	 */
	public void cancel(CancelEvent e) {
		cancelled = true;
		cancel();
		terminate();
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
