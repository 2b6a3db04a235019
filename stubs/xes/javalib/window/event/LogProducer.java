/* Stand-in for xes.javalib (the maker's library, not available): LogProducer, rewritten from its callers in ACT. */
package xes.javalib.window.event;

/**
 * Source of log messages.
 */
public interface LogProducer {

	void addLogListener(LogListener l);

	void removeLogListener(LogListener l);
}
