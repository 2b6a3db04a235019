/* Stand-in for xes.javalib (the maker's library, not available): CancelListener, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Receives cancel requests.
 */
public interface CancelListener extends EventListener {

	/**
	 * Cancels the operation the listener runs.
	 */
	void cancel(CancelEvent e);
}
