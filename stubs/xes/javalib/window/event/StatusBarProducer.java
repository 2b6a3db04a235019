/* Stand-in for xes.javalib (the maker's library, not available): StatusBarProducer, rewritten from its callers in ACT. */
package xes.javalib.window.event;

/**
 * Source of status bar messages.
 */
public interface StatusBarProducer {

	void addStatusBarListener(StatusBarListener l);

	void removeStatusBarListener(StatusBarListener l);
}
