/* Stand-in for xes.javalib (the maker's library, not available): LogProducerSupport, rewritten from its callers in ACT. */
package xes.javalib.window.event;

/**
 * Listener list and fire methods for a LogProducer.
 */
public class LogProducerSupport extends ProducerSupport<LogListener> {

	/**
	 * @param source the object the events come from (each event carries its own source)
	 */
	public LogProducerSupport(Object source) {
	}

	public void addLogListener(LogListener l) {
		add(l);
	}

	public void removeLogListener(LogListener l) {
		remove(l);
	}

	public void fireLog(LogEvent e) {
		for (LogListener l : snapshot()) l.log(e);
	}

	public void fireFatal(LogEvent e) {
		for (LogListener l : snapshot()) l.fatal(e);
	}
}
