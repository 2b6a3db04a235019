/* Stand-in for xes.javalib (the maker's library, not available): FileConnection, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.awt.Component;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * "Print to file": a write-only connection to the file named by the FileParameters.
 * When the parameters name no file, open() asks for one in a save dialog owned by the parent
 * component; if the user cancels it, open() returns and isCancelledAction() is true.
 */
public class FileConnection extends Connection {

	private final FileParameters parameters;
	private final Component parent;
	/** The file chosen in the dialog during this open, if any. */
	private String chosenFileName = null;

	public FileConnection(FileParameters parameters, Component parent) {
		this.parameters = parameters;
		this.parent = parent;
	}

	protected void connect() throws IOException {
		String fileName = parameters.getFileName();
		if (fileName == null || fileName.length() == 0) {
			if (chosenFileName == null) {
				chosenFileName = askFileName();
				if (chosenFileName == null) {
					setCancelledAction();
					return;
				}
			}
			fileName = chosenFileName;
		}
		FileOutputStream out = new FileOutputStream(fileName);
		register(out);
		attach(null, out);
	}

	protected String getTarget() {
		String fileName = parameters.getFileName();
		if (fileName == null || fileName.length() == 0) {
			fileName = chosenFileName;
		}
		return fileName == null ? parameters.getName() : fileName;
	}

	/**
	 * Shows the save dialog on the event dispatch thread.
	 *
	 * @return the chosen path, or null if the user cancelled
	 */
	private String askFileName() throws IOException {
		final String[] result = new String[1];
		Runnable ask = new Runnable() {
			public void run() {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
					result[0] = chooser.getSelectedFile().getPath();
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			ask.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(ask);
			} catch (InterruptedException ie) {
				throw new InterruptedIOException("file dialog interrupted");
			} catch (InvocationTargetException ite) {
				throw new IOException(ite.getCause());
			}
		}
		return result[0];
	}
}
