/* Stand-in for xes.javalib (the maker's library, not available): ParallelConnection, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Parallel port connection, write-only. There is no javax.comm here: the port name is opened
 * as a device path (e.g. /dev/lp0).
 */
public class ParallelConnection extends Connection {

	private final ParallelParameters parameters;

	public ParallelConnection(ParallelParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * @return the parallel ports of this machine (/dev/lp*, /dev/usb/lp*), or null if none
	 */
	public static String[] whatsAvailable() {
		return findPorts(new String[] {"/dev", "/dev/usb"}, "lp[0-9]+");
	}

	protected void connect() throws IOException {
		FileChannel channel = FileChannel.open(Paths.get(parameters.getPortName()), StandardOpenOption.WRITE);
		register(channel);
		attach(null, Channels.newOutputStream(channel));
	}

	protected String getTarget() {
		return parameters.getPortName();
	}
}
