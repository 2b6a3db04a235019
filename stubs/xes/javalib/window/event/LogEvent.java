/* Stand-in for xes.javalib (the maker's library, not available): LogEvent, rewritten from its callers in ACT. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * A message for the user or the log, with an optional message id (error code).
 */
public class LogEvent extends EventObject {

	private final int messageId;
	private final String message;

	public LogEvent(Object source, String message) {
		this(source, -1, message);
	}

	/**
	 * @param messageId code of the failure (-1 if none)
	 */
	public LogEvent(Object source, int messageId, String message) {
		super(source);
		this.messageId = messageId;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public int getMessageId() {
		return messageId;
	}

	/**
	 * @return the alert severity of the message: log events report failures, so always 4 (error)
	 */
	public int getSeverity() {
		return 4;
	}
}
