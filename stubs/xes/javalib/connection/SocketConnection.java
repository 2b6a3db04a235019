/* Stand-in for xes.javalib (the maker's library, not available): SocketConnection, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * TCP connection to the host and port of its SocketParameters.
 * The timeout (milliseconds, 0 = none) is the socket's read timeout (SO_TIMEOUT) and the
 * connect timeout; a read that times out throws java.net.SocketTimeoutException.
 */
public class SocketConnection extends Connection {

	private final SocketParameters parameters;
	private int timeout;
	private Socket socket = null;

	/**
	 * A connection without read timeout.
	 */
	public SocketConnection(SocketParameters parameters) {
		this(parameters, 0);
	}

	public SocketConnection(SocketParameters parameters, int timeout) {
		this.parameters = parameters;
		this.timeout = timeout;
	}

	/**
	 * Sets the read timeout; it applies to the open socket at once and to later opens.
	 */
	public synchronized void setTimeout(int timeout) {
		this.timeout = timeout;
		if (socket != null) {
			try {
				socket.setSoTimeout(timeout);
			} catch (SocketException se) {
				// the socket is closed already: the value is kept for the next open
			}
		}
	}

	public synchronized int getTimeout() {
		return timeout;
	}

	protected void connect() throws IOException {
		String host = parameters.getHost();
		if (host == null || host.trim().length() == 0) {
			throw new UnknownHostException("no host name");
		}
		Socket s = new Socket();
		register(s);
		int connectTimeout;
		synchronized (this) {
			socket = s;
			s.setSoTimeout(timeout);
			connectTimeout = timeout;
		}
		s.connect(new InetSocketAddress(host.trim(), parameters.getPort()), connectTimeout);
		attach(s.getInputStream(), s.getOutputStream());
	}

	protected String getTarget() {
		return parameters.getHost() + ":" + parameters.getPort();
	}
}
