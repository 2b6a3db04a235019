/* Stand-in for xes.javalib (the maker's library, not available): CancelEvent, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Request to cancel a running operation (sent by a Stop button or by the operation's owner).
 */
public class CancelEvent extends EventObject {

	/**
	 * @param source the object asking for the cancellation
	 */
	public CancelEvent(Object source) {
		super(source);
	}
}
