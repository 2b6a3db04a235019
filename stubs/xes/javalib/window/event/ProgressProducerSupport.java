/* Stand-in for xes.javalib (the maker's library, not available): ProgressProducerSupport, rewritten from its callers in ACT. */
package xes.javalib.window.event;

/**
 * Listener list and fire methods for a ProgressProducer.
 */
public class ProgressProducerSupport extends ProducerSupport<ProgressListener> {

	/**
	 * @param source the object the events come from (each event carries its own source)
	 */
	public ProgressProducerSupport(Object source) {
	}

	public void addProgressListener(ProgressListener l) {
		add(l);
	}

	public void removeProgressListener(ProgressListener l) {
		remove(l);
	}

	public void fireJobBoundsChange(ProgressEvent e) {
		for (ProgressListener l : snapshot()) l.jobBoundsChange(e);
	}

	public void fireFileBoundsChange(ProgressEvent e) {
		for (ProgressListener l : snapshot()) l.fileBoundsChange(e);
	}

	public void fireJobProgressChange(ProgressEvent e) {
		for (ProgressListener l : snapshot()) l.jobProgressChange(e);
	}

	public void fireFileProgressChange(ProgressEvent e) {
		for (ProgressListener l : snapshot()) l.fileProgressChange(e);
	}
}
