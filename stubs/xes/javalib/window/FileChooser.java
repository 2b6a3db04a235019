/* Stand-in for xes.javalib (the maker's library, not available): FileChooser, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser that can also be shown in a modeless dialog: when the user approves or cancels it, the dialog
 * closes and the action listeners get an ActionEvent whose source is this chooser; getAction() then tells
 * which button was used.
 */
public class FileChooser extends JFileChooser {

	/** The modeless dialog while it is shown. */
	private JDialog nonModalDialog = null;
	/** How the modeless dialog ended: APPROVE_OPTION or CANCEL_OPTION. */
	private int action = CANCEL_OPTION;
	/** Extension appended to a file name approved without it; null for none. */
	private String saveExtension = null;

	public FileChooser() {
		super();
	}

	/**
	 * @param title dialog title
	 * @param dir the folder to start in, or a file in it to preselect; may be null
	 * @param extensions file name extensions (without the dot) of the file filters; null for no filter
	 * @param descriptions descriptions of those filters, in the same order
	 * @param mode OPEN_DIALOG (0) or SAVE_DIALOG (1)
	 * @param persistent not used: every chooser starts at dir
	 */
	public FileChooser(String title, String dir, String[] extensions, String[] descriptions, int mode,
			boolean persistent) {
		super();
		setDialogTitle(title);
		setDialogType(mode);
		if (dir != null && dir.length() > 0) {
			File start = new File(dir);
			if (start.isDirectory()) {
				setCurrentDirectory(start);
			} else {
				File folder = start.getAbsoluteFile().getParentFile();
				if (folder != null && folder.isDirectory()) setCurrentDirectory(folder);
				setSelectedFile(start.getAbsoluteFile());
			}
		}
		if (extensions != null) {
			for (int i = 0; i < extensions.length; i++) {
				String description = descriptions != null && i < descriptions.length && descriptions[i] != null
						? descriptions[i] : "*." + extensions[i];
				FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extensions[i]);
				addChoosableFileFilter(filter);
				if (i == 0) setFileFilter(filter);
			}
		}
	}

	/**
	 * @param ext extension (without the dot) appended to a file name approved without it
	 */
	public void setSaveExtension(String ext) {
		saveExtension = ext;
	}

	/**
	 * Shows the chooser in a modeless dialog and returns at once; the action listeners are told when it closes.
	 */
	public void showNonModalDialog(JFrame parent) {
		action = CANCEL_OPTION;
		nonModalDialog = new JDialog(parent, getDialogTitle(), false);
		nonModalDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		nonModalDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelSelection();
			}
		});
		nonModalDialog.getContentPane().add(this);
		nonModalDialog.pack();
		nonModalDialog.setLocationRelativeTo(parent);
		nonModalDialog.setVisible(true);
	}

	/**
	 * @return how the modeless dialog ended: CANCEL_OPTION (1) or APPROVE_OPTION (0)
	 */
	public int getAction() {
		return action;
	}

	public void approveSelection() {
		File file = getSelectedFile();
		if (saveExtension != null && file != null && !file.isDirectory() && !hasExtension(file, saveExtension)) {
			setSelectedFile(new File(file.getParentFile(), file.getName() + "." + saveExtension));
		}
		action = APPROVE_OPTION;
		closeNonModalDialog();
		super.approveSelection();
	}

	public void cancelSelection() {
		action = CANCEL_OPTION;
		closeNonModalDialog();
		super.cancelSelection();
	}

	private void closeNonModalDialog() {
		if (nonModalDialog != null) {
			nonModalDialog.dispose();
			nonModalDialog = null;
		}
	}

	/**
	 * @param ext extension to append when the name lacks it; null appends nothing
	 * @return the name of the selected file, null if none
	 */
	public String getFileName(String ext) {
		File file = getSelectedFile();
		if (file == null || file.getName().length() == 0) return null;
		String name = file.getName();
		return ext == null || hasExtension(file, ext) ? name : name + "." + ext;
	}

	/**
	 * @return the folder of the selected file, null if none
	 */
	public String getDirName() {
		File file = getSelectedFile();
		return file == null ? null : file.getAbsoluteFile().getParent();
	}

	/**
	 * @param ext extension to append when the name lacks it; null appends nothing
	 * @return the absolute path of the selected file, null if none
	 */
	public String getFullPath(String ext) {
		String name = getFileName(ext);
		String dir = getDirName();
		return name == null || dir == null ? null : new File(dir, name).getPath();
	}

	/**
	 * @return the absolute path of the selected file or folder, null if none
	 */
	public String getFullPath() {
		File file = getSelectedFile();
		return file == null ? null : file.getAbsolutePath();
	}

	private static boolean hasExtension(File file, String ext) {
		return file.getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}
}
