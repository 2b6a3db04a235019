/* Stand-in for xes.javalib (the maker's library, not available): StatusBarListener, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Receives status bar messages (implemented by xes.javalib.window.StatusBar).
 */
public interface StatusBarListener extends EventListener {

	/**
	 * Shows the event's message.
	 */
	void reportStatus(StatusBarEvent e);

	/**
	 * Enables or disables the Stop button from e.isEnabled().
	 */
	void enable(StatusBarEvent e);

	/**
	 * Shows the event's message in the secondary (support) field.
	 */
	void reportSupportStatus(StatusBarEvent e);
}
