/* Stand-in for xes.javalib (the maker's library, not available): ParallelConnectionPanel, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the port of a parallel (LPT) device; the port is found by the system, not edited.
 */
public class ParallelConnectionPanel extends JPanel {

	private final JTextField portField = new JTextField(12);

	public ParallelConnectionPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 6, 2));
		portField.setEditable(false);
		add(new JLabel("Parallel port:"));
		add(portField);
	}

	public void setParameters(ParallelParameters p) {
		portField.setText(p.getPortName());
	}
}
