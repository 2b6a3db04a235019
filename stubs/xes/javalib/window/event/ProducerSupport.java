/* Stand-in for xes.javalib (the maker's library, not available): ProducerSupport, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.Vector;

/**
 * Common part of the *ProducerSupport classes: the listener list of one event source.
 * Listeners are notified from a copy of the list, so they may add or remove listeners while an event is fired.
 */
abstract class ProducerSupport<L> {

	private final Vector<L> listeners = new Vector<L>();

	protected synchronized void add(L listener) {
		if (listener != null && !listeners.contains(listener)) listeners.addElement(listener);
	}

	protected synchronized void remove(L listener) {
		listeners.removeElement(listener);
	}

	/**
	 * @return a copy of the current listeners
	 */
	@SuppressWarnings("unchecked")
	protected synchronized Vector<L> snapshot() {
		return (Vector<L>) listeners.clone();
	}
}
