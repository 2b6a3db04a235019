/* Stand-in for xes.javalib (the maker's library, not available): ScannerLock, rewritten from its callers in ACT. */
package xes.javalib.connection;

/**
 * Marks the scanner as busy. The lock never blocks and may be nested:
 * auto-polling holds it while each retrieval takes and releases it again,
 * and other parts of the application poll {@link #isLocked()}.
 */
public final class ScannerLock {

	/** Number of current holders. */
	private static int count = 0;

	private ScannerLock() {
	}

	/**
	 * Takes the lock once more.
	 */
	public static synchronized void lockConnection() {
		count++;
	}

	/**
	 * Releases the lock once; releasing an unlocked lock does nothing.
	 */
	public static synchronized void unlockConnection() {
		if (count > 0) {
			count--;
		}
	}

	/**
	 * @return true while at least one holder has the lock
	 */
	public static synchronized boolean isLocked() {
		return count > 0;
	}
}
