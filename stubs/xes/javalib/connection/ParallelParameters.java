/* Stand-in for xes.javalib (the maker's library, not available): ParallelParameters, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.util.Objects;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * A parallel port and its javax.comm mode (0 = any). A parallel printer cannot answer queries.
 * Stored in section PARALLEL&lt;iteration&gt; with PORT_NAME and MODE.
 */
public class ParallelParameters extends ConnectionParameters {

	private String portName;
	private int mode;

	public ParallelParameters() {
		resetFactoryDefaults();
	}

	public ParallelParameters(String portName, int mode) {
		this.portName = portName;
		this.mode = mode;
	}

	public void resetFactoryDefaults() {
		portName = "";
		mode = 0;
	}

	public boolean isBiDi() {
		return false;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public void load(TaggedKeyword tk, int iteration) throws AppException {
		tk.selectSection(sectionIteration("PARALLEL", iteration));
		portName = tk.getText("PORT_NAME");
		mode = tk.getInteger("MODE");
	}

	public void store(TaggedKeyword tk, int iteration) throws AppException {
		createOwnSection(tk, "PARALLEL", iteration);
		tk.setText("PORT_NAME", portName);
		tk.setInteger("MODE", mode);
	}

	public boolean equals(Object other) {
		if (!(other instanceof ParallelParameters)) {
			return false;
		}
		ParallelParameters o = (ParallelParameters) other;
		return Objects.equals(portName, o.portName) && mode == o.mode;
	}

	public int hashCode() {
		return Objects.hash(portName, Integer.valueOf(mode));
	}
}
