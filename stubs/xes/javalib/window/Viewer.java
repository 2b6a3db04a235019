/* Stand-in for xes.javalib (the maker's library, not available): Viewer, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The external program the user chose to view documents with, its command line parameters, the dialog to
 * choose them, and the launching of that program (or of any editor) on a file.
 * The settings are kept in the section VIEWER (keywords VIEWER_PATH and VIEWER_PARAMETERS) of the
 * device manager's file.
 */
public class Viewer {

	private static final String SECTION = "VIEWER";

	private static JFrame parentFrame = null;
	/** Help page of the configuration dialog. */
	private static String helpReference = null;
	private static String viewerPath = "";
	private static String viewerParameters = "";

	private Viewer() {
	}

	/**
	 * @param parent owner of the configuration dialog
	 * @param helpRef help page of the configuration dialog, e.g. "commands.htm#viewer"
	 */
	public static void init(JFrame parent, String helpRef) {
		parentFrame = parent;
		helpReference = helpRef;
	}

	/**
	 * Reads the settings; when the section is missing or incomplete the current settings stay.
	 */
	public static void load(TaggedKeyword tk) {
		try {
			tk.selectSection(SECTION);
			String path = tk.getText("VIEWER_PATH");
			String parameters = tk.getText("VIEWER_PARAMETERS");
			viewerPath = path;
			viewerParameters = parameters;
		}
		catch (AppException ae) {
			UtilLog.log("Viewer: no viewer settings, none configured");
		}
	}

	/**
	 * Writes the settings into their own section.
	 */
	public static void store(TaggedKeyword tk) throws AppException {
		tk.createSection(SECTION);
		tk.selectSection(SECTION);
		tk.setInteger("VERSION", 17);
		tk.setText("VIEWER_PATH", viewerPath);
		tk.setText("VIEWER_PARAMETERS", viewerParameters);
	}

	/**
	 * Opens the file with the configured viewer.
	 *
	 * @throws AppException if no viewer is configured or it cannot be started
	 */
	public static void launchViewer(String file) throws AppException {
		if (viewerPath.length() == 0) {
			throw new AppException("No viewer is configured: choose one with Configure Viewer first.", 4);
		}
		String[] cmd = genExecCmd(viewerPath, viewerParameters, file);
		try {
			if (cmd[2] == null) Runtime.getRuntime().exec(cmd[0]);
			else Runtime.getRuntime().exec(cmd);
		}
		catch (IOException | RuntimeException e) {
			AppException ae = new AppException("The viewer could not be started:", 4);
			ae.appendMsg(cmd[2] == null ? cmd[0] : cmd[2]);
			ae.appendMsg(e.getMessage());
			throw ae;
		}
	}

	/**
	 * Builds the command that runs a program on a file: the program, its parameters, then the file.
	 *
	 * @param params parameters put between the program and the file; may be null or empty
	 * @return on Windows {command line, null, null}, for Runtime.exec(String); elsewhere
	 *         {"/bin/sh", "-c", command line}, for Runtime.exec(String[]), where element 2 is the command line
	 */
	public static String[] genExecCmd(String exePath, String params, String file) {
		boolean windows = System.getProperty("os.name").startsWith("Windows");
		StringBuilder line = new StringBuilder(quote(exePath, windows));
		if (params != null && params.trim().length() > 0) line.append(' ').append(params.trim());
		line.append(' ').append(quote(file, windows));
		if (windows) return new String[] {line.toString(), null, null};
		return new String[] {"/bin/sh", "-c", line.toString()};
	}

	private static String quote(String text, boolean windows) {
		if (windows) return "\"" + text + "\"";
		return "'" + text.replace("'", "'\\''") + "'";
	}

	/**
	 * Lets the user choose the viewer program and its parameters in a modal dialog.
	 *
	 * @return true if the user confirmed with OK
	 */
	public static boolean showViewer() {
		final JDialog dialog = new JDialog(parentFrame, "Configure Viewer", true);
		final JTextField pathField = new JTextField(viewerPath, 30);
		final JTextField parametersField = new JTextField(viewerParameters, 30);
		final boolean[] ok = {false};

		JButton browse = new JButton(UtilI18N.getText("Browse..."));
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileChooser chooser = new FileChooser();
				chooser.setDialogTitle("Viewer program");
				if (pathField.getText().length() > 0) chooser.setSelectedFile(new File(pathField.getText()));
				if (chooser.showDialog(dialog, UtilI18N.getText("OK")) == FileChooser.APPROVE_OPTION
						&& chooser.getFullPath() != null) {
					pathField.setText(chooser.getFullPath());
				}
			}
		});
		JButton okButton = new JButton(UtilI18N.getText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewerPath = pathField.getText().trim();
				viewerParameters = parametersField.getText().trim();
				ok[0] = true;
				dialog.dispose();
			}
		});
		JButton cancelButton = new JButton(UtilI18N.getText("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JButton helpButton = new JButton(UtilI18N.getText("Help"));
		helpButton.setEnabled(helpReference != null);
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					HelpViewer.showHelp(helpReference);
				}
				catch (Exception ex) {
					SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1, 4);
				}
			}
		});

		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		fields.add(new JLabel("Viewer program:"), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		fields.add(pathField, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		fields.add(browse, c);
		c.gridy = 1;
		fields.add(new JLabel("Parameters:"), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		fields.add(parametersField, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(okButton);
		buttons.add(cancelButton);
		buttons.add(helpButton);
		dialog.getContentPane().add(fields, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(parentFrame);
		dialog.setVisible(true);
		return ok[0];
	}
}
