/* Stand-in for xes.javalib (the maker's library, not available): ProgressListener, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Receives the progress of a print job.
 */
public interface ProgressListener extends EventListener {

	void jobBoundsChange(ProgressEvent e);

	void fileBoundsChange(ProgressEvent e);

	void jobProgressChange(ProgressEvent e);

	void fileProgressChange(ProgressEvent e);
}
