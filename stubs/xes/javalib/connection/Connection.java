/* Stand-in for xes.javalib (the maker's library, not available): Connection, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * One I/O channel to a printer or scanner: a socket, a serial or parallel port, or a file.
 * <p>
 * {@link #open()} connects, retrying {@link #getRetryLimit()} times {@link #getRetryInterval()}
 * seconds apart and reporting each retry to the status bar listener. It may be aborted from
 * another thread by {@link #close()}, which makes it throw a ConnectionException.
 * <p>
 * While open, the connection hands out the same streams every time: one BufferedInputStream,
 * and one BufferedOutputStream with a PrintWriter writing 8-bit text (ISO-8859-1, no newline
 * translation) through it, so text and raw bytes stay in order. {@link #close()} flushes them.
 */
public abstract class Connection {

	/** Where connection progress (retries) is reported; may be null. */
	private static volatile StatusBarListener statusBarListener = null;
	/** Number of retries after a failed connect. */
	private static volatile int retryLimit = 2;
	/** Seconds between retries. */
	private static volatile int retryInterval = 5;

	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private BufferedInputStream bufferedInputStream = null;
	private BufferedOutputStream bufferedOutputStream = null;
	private OutputStreamWriter streamWriter = null;
	private PrintWriter printWriter = null;
	/** What close() releases: the socket, channel or file of this connection. */
	private Closeable resource = null;
	/** Set by close(); ends a running open(). */
	private boolean closeRequested = false;
	/** The user cancelled open() (e.g. the file dialog); the connection is not usable. */
	private boolean cancelledAction = false;

	public static void setStatusBarListener(StatusBarListener listener) {
		statusBarListener = listener;
	}

	public static int getRetryLimit() {
		return retryLimit;
	}

	public static void setRetryLimit(int limit) {
		retryLimit = Math.max(0, limit);
	}

	/**
	 * @return the delay between connect retries, in seconds
	 */
	public static int getRetryInterval() {
		return retryInterval;
	}

	public static void setRetryInterval(int seconds) {
		retryInterval = Math.max(0, seconds);
	}

	/**
	 * Connects, retrying as configured.
	 *
	 * @throws ConnectionException when every attempt failed or close() was called meanwhile
	 */
	public void open() throws ConnectionException {
		synchronized (this) {
			closeRequested = false;
			cancelledAction = false;
		}
		for (int attempt = 1; ; attempt++) {
			if (isCloseRequested()) {
				throw new ConnectionException(UtilI18N.getText("Msg.ConnectCancelled", new Object[] {getTarget()}));
			}
			try {
				connect();
				return;
			} catch (IOException ioe) {
				release();
				if (isCloseRequested()) {
					throw new ConnectionException(UtilI18N.getText("Msg.ConnectCancelled", new Object[] {getTarget()}));
				}
				if (attempt > retryLimit) {
					ConnectionException ce = new ConnectionException(UtilI18N.getText("Msg.ConnectFailed", new Object[] {getTarget()}));
					ce.appendMsg(ioe.toString());
					throw ce;
				}
				StatusBarListener listener = statusBarListener;
				if (listener != null) {
					listener.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectRetry",
						new Object[] {getTarget(), Integer.valueOf(attempt), Integer.valueOf(retryLimit), Integer.valueOf(retryInterval)})));
				}
				waitForRetry();
			}
		}
	}

	/**
	 * Flushes what was written and releases the connection. Called from another thread
	 * while open() runs, it makes open() give up.
	 *
	 * @throws ConnectionException when the flush or the release failed
	 */
	public void close() throws ConnectionException {
		OutputStreamWriter writer;
		synchronized (this) {
			closeRequested = true;
			notifyAll();
			writer = streamWriter;
		}
		IOException failure = null;
		try {
			if (writer != null) {
				writer.flush();
			}
		} catch (IOException ioe) {
			failure = ioe;
		}
		IOException releaseFailure = release();
		if (failure == null) {
			failure = releaseFailure;
		}
		if (failure != null) {
			ConnectionException ce = new ConnectionException(UtilI18N.getText("Msg.DisconnectFailure"));
			ce.appendMsg(getTarget() + ": " + failure);
			throw ce;
		}
	}

	/**
	 * @return true when open() returned because the user cancelled it (no connection was made)
	 */
	public synchronized boolean isCancelledAction() {
		return cancelledAction;
	}

	public synchronized BufferedInputStream getBufferedInputStream() throws IOException {
		if (bufferedInputStream == null) {
			throw new IOException(getTarget() + ": not open for reading");
		}
		return bufferedInputStream;
	}

	public synchronized BufferedOutputStream getBufferedOutputStream() throws IOException {
		if (bufferedOutputStream == null) {
			throw new IOException(getTarget() + ": not open for writing");
		}
		return bufferedOutputStream;
	}

	public synchronized PrintWriter getPrintWriter() throws IOException {
		if (printWriter == null) {
			throw new IOException(getTarget() + ": not open for writing");
		}
		return printWriter;
	}

	/**
	 * @return the unbuffered input stream of the connection, the same one every time
	 */
	public synchronized InputStream getInputStream() throws IOException {
		if (inputStream == null) {
			throw new IOException(getTarget() + ": not open for reading");
		}
		return inputStream;
	}

	/**
	 * @return the unbuffered output stream of the connection, the same one every time
	 */
	public synchronized OutputStream getOutputStream() throws IOException {
		if (outputStream == null) {
			throw new IOException(getTarget() + ": not open for writing");
		}
		return outputStream;
	}

	/**
	 * Makes one connection attempt. It first registers what close() must release, then
	 * blocks as needed, then attaches its streams; or it marks the action as cancelled.
	 */
	protected abstract void connect() throws IOException;

	/**
	 * @return the host and port, port or file name, for messages
	 */
	protected abstract String getTarget();

	/**
	 * Records what close() releases. Throws when close() was already called.
	 */
	protected synchronized void register(Closeable closeable) throws IOException {
		if (closeRequested) {
			closeable.close();
			throw new InterruptedIOException(getTarget() + ": closed");
		}
		resource = closeable;
	}

	/**
	 * Sets the streams of the open connection; either may be null (write-only, read-only).
	 * Throws when close() was called meanwhile.
	 */
	protected synchronized void attach(InputStream in, OutputStream out) throws IOException {
		if (closeRequested) {
			throw new InterruptedIOException(getTarget() + ": closed");
		}
		inputStream = in;
		outputStream = out;
		if (in != null) {
			bufferedInputStream = new BufferedInputStream(in);
		}
		if (out != null) {
			bufferedOutputStream = new BufferedOutputStream(out);
			streamWriter = new OutputStreamWriter(bufferedOutputStream, StandardCharsets.ISO_8859_1);
			printWriter = new PrintWriter(streamWriter);
		}
	}

	/**
	 * Marks open() as cancelled by the user.
	 */
	protected synchronized void setCancelledAction() {
		cancelledAction = true;
	}

	/**
	 * Names of the device files in dir matching pattern, in natural order, or null if none.
	 */
	static String[] findPorts(String[] dirs, String pattern) {
		List<String> ports = new ArrayList<String>();
		for (String dir : dirs) {
			String[] names = new File(dir).list();
			if (names != null) {
				for (String name : names) {
					if (name.matches(pattern)) {
						ports.add(new File(dir, name).getPath());
					}
				}
			}
		}
		if (ports.isEmpty()) {
			return null;
		}
		String[] result = ports.toArray(new String[ports.size()]);
		Arrays.sort(result, Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
		return result;
	}

	private synchronized boolean isCloseRequested() {
		return closeRequested;
	}

	/**
	 * Waits the retry interval, or less if close() is called.
	 */
	private synchronized void waitForRetry() {
		long end = System.currentTimeMillis() + retryInterval * 1000L;
		long left;
		while (!closeRequested && (left = end - System.currentTimeMillis()) > 0) {
			try {
				wait(left);
			} catch (InterruptedException ie) {
				closeRequested = true;
			}
		}
	}

	/**
	 * Releases the resource and forgets the streams.
	 *
	 * @return the failure, or null
	 */
	private IOException release() {
		Closeable closeable;
		synchronized (this) {
			closeable = resource;
			resource = null;
			inputStream = null;
			outputStream = null;
			bufferedInputStream = null;
			bufferedOutputStream = null;
			streamWriter = null;
			printWriter = null;
		}
		try {
			if (closeable != null) {
				closeable.close();
			}
			return null;
		} catch (IOException ioe) {
			return ioe;
		}
	}
}
