/* Stand-in for xes.javalib (the maker's library, not available): CancelProducer, rewritten from its callers in ACT. */
package xes.javalib.window.event;

/**
 * Source of cancel requests.
 */
public interface CancelProducer {

	void addCancelListener(CancelListener l);

	void removeCancelListener(CancelListener l);
}
