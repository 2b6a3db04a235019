/* Stand-in for xes.javalib (the maker's library, not available): StatusBarProducerSupport, rewritten from its callers in ACT. */
package xes.javalib.window.event;

/**
 * Listener list and fire methods for a StatusBarProducer.
 */
public class StatusBarProducerSupport extends ProducerSupport<StatusBarListener> {

	/**
	 * @param source the object the events come from (each event carries its own source)
	 */
	public StatusBarProducerSupport(Object source) {
	}

	public synchronized void addStatusBarListener(StatusBarListener l) {
		add(l);
	}

	public synchronized void removeStatusBarListener(StatusBarListener l) {
		remove(l);
	}

	public void fireReportStatus(StatusBarEvent e) {
		for (StatusBarListener l : snapshot()) l.reportStatus(e);
	}

	public void fireEnable(StatusBarEvent e) {
		for (StatusBarListener l : snapshot()) l.enable(e);
	}

	public void fireReportSupportStatus(StatusBarEvent e) {
		for (StatusBarListener l : snapshot()) l.reportSupportStatus(e);
	}
}
