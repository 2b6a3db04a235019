/* Stand-in for xes.javalib (the maker's library, not available): SocketConnectionPanel, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Edits the SocketParameters of a network device: name, host, port and whether the printer answers
 * (bi-directional). Ticking the bi-directional box calls <code>biDiAction(ActionEvent)</code> of the listener.
 */
public class SocketConnectionPanel extends JPanel {

	private final JTextField nameField = new JTextField(24);
	private final JTextField hostField = new JTextField(24);
	private final JTextField portField = new JTextField(6);
	private final JCheckBox biDiBox = new JCheckBox("Bi-directional (printer answers queries)");
	/** The parameters shown; extractValues() writes into them. */
	private SocketParameters parameters = null;

	/**
	 * @param listener object whose biDiAction(ActionEvent) is called when the bi-directional box changes
	 */
	public SocketConnectionPanel(Object listener) {
		super(new GridBagLayout());
		biDiBox.addActionListener(new JEventListener(listener, "biDiAction", "actionPerformed"));
		addRow(this, 0, new JLabel(UtilI18N.getText("DeviceName") + ":"), nameField);
		addRow(this, 1, new JLabel("Host name or IP address:"), hostField);
		addRow(this, 2, new JLabel("Port:"), portField);
		addRow(this, 3, null, biDiBox);
	}

	/**
	 * Adds a label (may be null) and its field as one row of a GridBagLayout panel; used by FileConnectionPanel too.
	 */
	static void addRow(JPanel panel, int row, Component label, Component field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 6, 2, 6);
		c.anchor = GridBagConstraints.WEST;
		if (label != null) panel.add(label, c);
		c.gridx = 1;
		c.weightx = 1;
		panel.add(field, c);
	}

	/**
	 * Shows the parameters; extractValues() writes the edited values back into this object.
	 */
	public void setParameters(SocketParameters p) {
		parameters = p;
		nameField.setText(p.getName());
		hostField.setText(p.getHost());
		portField.setText(Integer.toString(p.getPort()));
		biDiBox.setSelected(p.isBiDi());
	}

	/**
	 * Checks the entered values and stores them into the parameters given to setParameters.
	 *
	 * @throws AppException with a line per invalid value; nothing is stored then
	 */
	public void extractValues() throws AppException {
		AppException errors = new AppException(4);
		String name = nameField.getText().trim();
		String host = hostField.getText().trim();
		if (name.length() == 0) {
			errors.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DeviceName")}));
		}
		if (host.length() == 0 || host.indexOf(' ') >= 0) {
			errors.appendMsg(UtilI18N.getText("InvalidValue", new String[] {"Host name or IP address"}));
		}
		int port = -1;
		try {
			port = Integer.parseInt(portField.getText().trim());
		}
		catch (NumberFormatException e) {
			// reported below
		}
		if (port < 1 || port > 65535) {
			errors.appendMsg(UtilI18N.getText("InvalidValue", new String[] {"Port"}));
			errors.appendMsg(UtilI18N.getText("Msg.Range", new String[] {"1", "65535"}));
		}
		if (errors.getMsgCount() > 0) throw errors;
		if (parameters == null) return;
		parameters.setName(name);
		parameters.setHost(host);
		parameters.setPort(port);
		parameters.setBiDi(biDiBox.isSelected());
	}

	/**
	 * @return whether the bi-directional box is ticked
	 */
	public boolean isBiDi() {
		return biDiBox.isSelected();
	}

	/**
	 * Moves the keyboard focus to the name, once the panel is shown, if the name can be typed in (New device, Edit).
	 */
	public void setFocus() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (nameField.isEnabled()) nameField.requestFocusInWindow();
			}
		});
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		nameField.setEnabled(enabled);
		hostField.setEnabled(enabled);
		portField.setEnabled(enabled);
		biDiBox.setEnabled(enabled);
	}
}
