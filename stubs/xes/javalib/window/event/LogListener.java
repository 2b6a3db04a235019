/* Stand-in for xes.javalib (the maker's library, not available): LogListener, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Receives log messages and fatal failures.
 */
public interface LogListener extends EventListener {

	void log(LogEvent e);

	void fatal(LogEvent e);
}
