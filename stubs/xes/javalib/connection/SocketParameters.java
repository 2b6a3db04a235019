/* Stand-in for xes.javalib (the maker's library, not available): SocketParameters, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.util.Objects;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * A network device: display name, host, TCP port and whether it answers queries (bi-di).
 * Stored in section SOCKET&lt;iteration&gt; with NAME, HOST, PORT and BIDI.
 */
public class SocketParameters extends ConnectionParameters {

	/** The FINESS printer's job-control port. */
	private static final int DEFAULT_PORT = 2000;

	private String name;
	private String host;
	private int port;
	private boolean biDi;

	/**
	 * A new, empty device.
	 */
	public SocketParameters() {
		resetFactoryDefaults();
	}

	public SocketParameters(String host, int port) {
		this(host, host, port);
	}

	public SocketParameters(String name, String host, int port) {
		resetFactoryDefaults();
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public void resetFactoryDefaults() {
		name = "";
		host = "";
		port = DEFAULT_PORT;
		biDi = true;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isBiDi() {
		return biDi;
	}

	public void setBiDi(boolean biDi) {
		this.biDi = biDi;
	}

	public void load(TaggedKeyword tk, int iteration) throws AppException {
		tk.selectSection(sectionIteration("SOCKET", iteration));
		name = tk.getText("NAME");
		host = tk.getText("HOST");
		port = tk.getInteger("PORT");
		biDi = tk.getBoolean("BIDI");
	}

	public void store(TaggedKeyword tk, int iteration) throws AppException {
		createOwnSection(tk, "SOCKET", iteration);
		tk.setText("NAME", name);
		tk.setText("HOST", host);
		tk.setInteger("PORT", port);
		tk.setBoolean("BIDI", biDi);
	}

	public boolean equals(Object other) {
		if (!(other instanceof SocketParameters)) {
			return false;
		}
		SocketParameters o = (SocketParameters) other;
		return Objects.equals(name, o.name) && Objects.equals(host, o.host) && port == o.port && biDi == o.biDi;
	}

	public int hashCode() {
		return Objects.hash(name, host, Integer.valueOf(port), Boolean.valueOf(biDi));
	}
}
