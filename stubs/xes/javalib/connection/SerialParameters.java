/* Stand-in for xes.javalib (the maker's library, not available): SerialParameters, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.util.Objects;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * A serial port and its line settings, with the javax.comm values: flow control 0 none,
 * 1/2 RTS-CTS in/out, 4/8 XON-XOFF in/out; data bits 5..8; stop bits 1, 2 (3 = 1.5);
 * parity 0 none, 1 odd, 2 even, 3 mark, 4 space. A serial printer always answers queries.
 * Stored in section SERIAL&lt;iteration&gt;.
 */
public class SerialParameters extends ConnectionParameters {

	private String portName;
	private int baudRate;
	private int flowControlIn;
	private int flowControlOut;
	private int dataBits;
	private int stopBits;
	private int parity;

	public SerialParameters() {
		resetFactoryDefaults();
	}

	public SerialParameters(String portName, int baudRate, int flowControlIn, int flowControlOut,
			int dataBits, int stopBits, int parity) {
		this.portName = portName;
		this.baudRate = baudRate;
		this.flowControlIn = flowControlIn;
		this.flowControlOut = flowControlOut;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public void resetFactoryDefaults() {
		portName = "";
		baudRate = 9600;
		flowControlIn = 0;
		flowControlOut = 0;
		dataBits = 8;
		stopBits = 1;
		parity = 0;
	}

	public boolean isBiDi() {
		return true;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	int getBaudRate() {
		return baudRate;
	}

	int getFlowControlIn() {
		return flowControlIn;
	}

	int getFlowControlOut() {
		return flowControlOut;
	}

	int getDataBits() {
		return dataBits;
	}

	int getStopBits() {
		return stopBits;
	}

	int getParity() {
		return parity;
	}

	public void load(TaggedKeyword tk, int iteration) throws AppException {
		tk.selectSection(sectionIteration("SERIAL", iteration));
		portName = tk.getText("PORT_NAME");
		baudRate = tk.getInteger("BAUD_RATE");
		flowControlIn = tk.getInteger("FLOW_CONTROL_IN");
		flowControlOut = tk.getInteger("FLOW_CONTROL_OUT");
		dataBits = tk.getInteger("DATA_BITS");
		stopBits = tk.getInteger("STOP_BITS");
		parity = tk.getInteger("PARITY");
	}

	public void store(TaggedKeyword tk, int iteration) throws AppException {
		createOwnSection(tk, "SERIAL", iteration);
		tk.setText("PORT_NAME", portName);
		tk.setInteger("BAUD_RATE", baudRate);
		tk.setInteger("FLOW_CONTROL_IN", flowControlIn);
		tk.setInteger("FLOW_CONTROL_OUT", flowControlOut);
		tk.setInteger("DATA_BITS", dataBits);
		tk.setInteger("STOP_BITS", stopBits);
		tk.setInteger("PARITY", parity);
	}

	public boolean equals(Object other) {
		if (!(other instanceof SerialParameters)) {
			return false;
		}
		SerialParameters o = (SerialParameters) other;
		return Objects.equals(portName, o.portName) && baudRate == o.baudRate
			&& flowControlIn == o.flowControlIn && flowControlOut == o.flowControlOut
			&& dataBits == o.dataBits && stopBits == o.stopBits && parity == o.parity;
	}

	public int hashCode() {
		return Objects.hash(portName, Integer.valueOf(baudRate), Integer.valueOf(flowControlIn),
			Integer.valueOf(flowControlOut), Integer.valueOf(dataBits), Integer.valueOf(stopBits), Integer.valueOf(parity));
	}
}
