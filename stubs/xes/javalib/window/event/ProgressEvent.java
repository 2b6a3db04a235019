/* Stand-in for xes.javalib (the maker's library, not available): ProgressEvent, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Progress of a print job: the document being sent and the fraction of its file already sent.
 */
public class ProgressEvent extends EventObject {

	private final int jobProgress;
	private final int fileProgress;

	/**
	 * @param jobProgress document index, -1 when the job is finished or reset
	 * @param fileProgress part of the current file sent so far
	 */
	public ProgressEvent(Object source, int jobProgress, int fileProgress) {
		super(source);
		this.jobProgress = jobProgress;
		this.fileProgress = fileProgress;
	}

	public int getJobProgress() {
		return jobProgress;
	}

	public int getFileProgress() {
		return fileProgress;
	}
}
