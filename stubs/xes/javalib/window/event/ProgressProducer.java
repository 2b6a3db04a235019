/* Stand-in for xes.javalib (the maker's library, not available): ProgressProducer, rewritten from its callers in ACT. */
package xes.javalib.window.event;

/**
 * Source of progress events.
 */
public interface ProgressProducer {

	void addProgressListener(ProgressListener l);

	void removeProgressListener(ProgressListener l);
}
