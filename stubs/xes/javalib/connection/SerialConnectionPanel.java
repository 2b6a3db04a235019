/* Stand-in for xes.javalib (the maker's library, not available): SerialConnectionPanel, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the port and line settings of a serial (COM) device; they are found by the system, not edited.
 */
public class SerialConnectionPanel extends JPanel {

	private static final String[] PARITY = {"none", "odd", "even", "mark", "space"};

	private final JTextField portField = new JTextField(12);
	private final JLabel settingsLabel = new JLabel();

	public SerialConnectionPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 6, 2));
		portField.setEditable(false);
		add(new JLabel("Serial port:"));
		add(portField);
		add(settingsLabel);
	}

	public void setParameters(SerialParameters p) {
		portField.setText(p.getPortName());
		int parity = p.getParity();
		settingsLabel.setText(p.getBaudRate() + " baud, " + p.getDataBits() + " data bits, "
				+ p.getStopBits() + " stop bit(s), parity "
				+ (parity >= 0 && parity < PARITY.length ? PARITY[parity] : Integer.toString(parity)));
	}
}
