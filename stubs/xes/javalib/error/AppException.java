/* Stand-in for xes.javalib (the maker's library, not available): AppException, rewritten from its callers in ACT. */
package xes.javalib.error;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import xes.javalib.i18n.UtilI18N;

/**
 * Application exception: an ordered list of message lines plus a severity.
 * Severities: 1 info, 2 question, 3 warning, 4 error (the default), 5 fatal.
 * An instance is often used as an accumulator: messages are appended while loading,
 * and the caller throws it when anything worse than a warning was collected.
 */
public class AppException extends Exception {

	/** Text for the Error thrown on paths that cannot be reached. */
	public static final String FATALERRMSG = UtilI18N.getText("Msg.ApplicationError");

	private final Vector<String> msgs = new Vector<String>();
	private int severity = 4;

	/**
	 * No message, severity error.
	 */
	public AppException() {
	}

	/**
	 * Empty accumulator with the given severity.
	 */
	public AppException(int severity) {
		this.severity = severity;
	}

	/**
	 * One message, severity error.
	 */
	public AppException(String msg) {
		this(msg, 4);
	}

	public AppException(String msg, int severity) {
		super(msg);
		this.severity = severity;
		appendMsg(msg);
	}

	/**
	 * Adds one message line.
	 */
	public void appendMsg(String msg) {
		msgs.addElement(msg == null ? "" : msg);
	}

	/**
	 * Adds all lines of msgs (normally another exception's getMsgVector()).
	 */
	public void appendMsg(Vector<String> msgs) {
		if (msgs != null) for (String msg : msgs) appendMsg(msg);
	}

	/**
	 * @return the message lines (the list itself)
	 */
	public Vector<String> getMsgVector() {
		return msgs;
	}

	/**
	 * @return message line index; for an exception without lines, getMsg(0) gives getMessage();
	 *         otherwise "" when index is out of range
	 */
	public String getMsg(int index) {
		if (index >= 0 && index < msgs.size()) return msgs.elementAt(index);
		return index == 0 && msgs.isEmpty() ? getMessage() : "";
	}

	public int getMsgCount() {
		return msgs.size();
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	/**
	 * @return all message lines, one per line ("" if there are none)
	 */
	@Override
	public String getMessage() {
		return String.join("\n", msgs);
	}

	/**
	 * Writes the messages, the stack trace and the caller's source revision to the application log.
	 *
	 * @param sourceCodeVersion the caller's "$Revision: x $" string
	 */
	public void logStackTrace(String sourceCodeVersion) {
		StringWriter trace = new StringWriter();
		printStackTrace(new PrintWriter(trace));
		UtilLog.log("Exception logged by source " + sourceCodeVersion + ", severity " + severity);
		UtilLog.log(msgs);
		UtilLog.log(trace.toString());
	}

	/**
	 * Appends the messages of src to dst. If src is worse than a warning, dst is thrown,
	 * with its severity raised to src's; for warnings the caller goes on.
	 *
	 * @throws AppException dst, when src.getSeverity() > 3
	 */
	public static void handleAppException(AppException src, AppException dst) throws AppException {
		dst.appendMsg(src.getMsgVector());
		if (src.getSeverity() > 3) {
			if (src.getSeverity() > dst.getSeverity()) dst.setSeverity(src.getSeverity());
			throw dst;
		}
	}
}
