/* Stand-in for xes.javalib (the maker's library, not available): Memory, rewritten from its callers in ACT. */
package xes.javalib.debug;

/**
 * Memory information of the running Java VM.
 */
public class Memory {

	public Memory() {
	}

	/**
	 * @return the free heap in bytes (at least 1, at most Integer.MAX_VALUE, so it can size an array)
	 */
	public long getFreeMemory() {
		return Math.max(1, Math.min(Integer.MAX_VALUE, Runtime.getRuntime().freeMemory()));
	}
}
