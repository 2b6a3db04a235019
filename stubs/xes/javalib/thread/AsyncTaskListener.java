/* Stand-in for xes.javalib (the maker's library, not available): AsyncTaskListener, rewritten from its callers in ACT. */
package xes.javalib.thread;

import java.util.EventListener;

/**
 * Told when an asynchronous task (a print job, a panel's work) has ended.
 */
public interface AsyncTaskListener extends EventListener {

	/**
	 * @param status 0 finished normally, 1 cancelled or failed, -1 error
	 */
	void asyncTaskExit(int status);
}
