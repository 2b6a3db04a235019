/* Stand-in for xes.javalib (the maker's library, not available): FileConnectionPanel, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Edits the FileParameters of the "print to file" device: its name and the output file.
 * An empty file name means the file is asked for at each print.
 */
public class FileConnectionPanel extends JPanel {

	private final JTextField nameField = new JTextField(24);
	private final JTextField fileField = new JTextField(24);
	/** The parameters shown; extractValues() writes into them. */
	private FileParameters parameters = null;

	public FileConnectionPanel() {
		super(new GridBagLayout());
		SocketConnectionPanel.addRow(this, 0, new JLabel(UtilI18N.getText("DeviceName") + ":"), nameField);
		SocketConnectionPanel.addRow(this, 1, new JLabel("Output file:"), fileField);
		SocketConnectionPanel.addRow(this, 2, null, new JLabel("(empty: ask for the file at each print)"));
	}

	/**
	 * Shows the parameters; extractValues() writes the edited values back into this object.
	 */
	public void setParameters(FileParameters p) {
		parameters = p;
		nameField.setText(p.getName());
		fileField.setText(p.getFileName());
	}

	/**
	 * Checks the entered values and stores them into the parameters given to setParameters.
	 *
	 * @throws AppException with a line per invalid value; nothing is stored then
	 */
	public void extractValues() throws AppException {
		AppException errors = new AppException(4);
		String name = nameField.getText().trim();
		String fileName = fileField.getText().trim();
		if (name.length() == 0) {
			errors.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DeviceName")}));
		}
		if (fileName.length() > 0) {
			File file = new File(fileName).getAbsoluteFile();
			File folder = file.getParentFile();
			if (file.isDirectory() || folder == null || !folder.isDirectory()) {
				errors.appendMsg(UtilI18N.getText("InvalidValue", new String[] {"Output file"}));
			}
		}
		if (errors.getMsgCount() > 0) throw errors;
		if (parameters == null) return;
		parameters.setName(name);
		parameters.setFileName(fileName);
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
		fileField.setEnabled(enabled);
	}
}
