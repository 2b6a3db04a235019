/* Stand-in for xes.javalib (the maker's library, not available): SerialConnection, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Serial port connection, readable and writable. There is no javax.comm here: the port name is
 * opened as a device path (e.g. /dev/ttyS0) after stty has set it to raw mode with the line
 * settings of the SerialParameters. Reads block until data arrives; close() ends them.
 */
public class SerialConnection extends Connection {

	private final SerialParameters parameters;

	public SerialConnection(SerialParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * @return the serial ports of this machine (/dev/ttyS*, /dev/ttyUSB*, /dev/ttyACM*), or null if none
	 */
	public static String[] whatsAvailable() {
		return findPorts(new String[] {"/dev"}, "tty(S|USB|ACM)[0-9]+");
	}

	protected void connect() throws IOException {
		configurePort();
		FileChannel channel = FileChannel.open(Paths.get(parameters.getPortName()),
			StandardOpenOption.READ, StandardOpenOption.WRITE);
		register(channel);
		InputStream in = new FilterInputStream(Channels.newInputStream(channel)) {
			/** A tty cannot report its position: the channel's estimate would fail, so make none. */
			public int available() {
				return 0;
			}
		};
		attach(in, Channels.newOutputStream(channel));
	}

	protected String getTarget() {
		return parameters.getPortName();
	}

	/**
	 * Sets raw mode, speed, character size, stop bits, parity and flow control with stty.
	 * The values are the javax.comm constants the parameters were made with.
	 */
	private void configurePort() throws IOException {
		List<String> command = new ArrayList<String>();
		command.add("stty");
		command.add("-F");
		command.add(parameters.getPortName());
		command.add(String.valueOf(parameters.getBaudRate()));
		command.add("raw");
		command.add("-echo");
		command.add("clocal");
		command.add("cs" + parameters.getDataBits());
		command.add(parameters.getStopBits() == 1 ? "-cstopb" : "cstopb");
		int parity = parameters.getParity();       // 0 none, 1 odd, 2 even, 3 mark, 4 space
		command.add(parity == 0 ? "-parenb" : "parenb");
		command.add(parity == 1 || parity == 3 ? "parodd" : "-parodd");
		command.add(parity >= 3 ? "cmspar" : "-cmspar");
		int flow = parameters.getFlowControlIn() | parameters.getFlowControlOut();   // 1|2 RTS/CTS, 4|8 XON/XOFF
		command.add((flow & 3) != 0 ? "crtscts" : "-crtscts");
		command.add((flow & 4) != 0 ? "ixoff" : "-ixoff");
		command.add((flow & 8) != 0 ? "ixon" : "-ixon");
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[256];
		int n;
		while ((n = in.read(buffer)) > 0) {
			output.write(buffer, 0, n);
		}
		try {
			if (process.waitFor() != 0) {
				throw new IOException(parameters.getPortName() + ": " + output.toString().trim());
			}
		} catch (InterruptedException ie) {
			process.destroy();
			throw new IOException(parameters.getPortName() + ": interrupted");
		}
	}
}
