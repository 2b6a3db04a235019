/* Stand-in for xes.javalib (the maker's library, not available): ConnectionException, rewritten from its callers in ACT. */
package xes.javalib.connection;

import xes.javalib.error.AppException;

/**
 * Failure to open, use or close a {@link Connection}.
 * It carries message lines and a severity like every AppException.
 */
public class ConnectionException extends AppException {

	public ConnectionException() {
	}

	public ConnectionException(String msg) {
		super(msg);
	}

	public ConnectionException(String msg, int severity) {
		super(msg, severity);
	}
}
