package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;
import xes.javalib.window.XesJTextField;

/**
 * This class represents a modal dialog for renaming images.
 */
public class RenameImageDlg extends JDialog 
{
	private static final long serialVersionUID = 7526472295622777712L;

	private static RenameImageDlg renameImageDlg = null;

	private JPanel mainPanel;
	
	private XesJTextField nameText = new XesJTextField(40);
	
	private XesHocBar hocbar = null;
	
	private String oldDirName = null;
	
	private String oldFileName = null;
	
	private String oldFileExtension = null;
	
	private String[] validExtensions = null;
	
	private JFrame parent = null;
	
	private String newFilePath = null;	// new name and path
	
	
	/**
	 * Open the rename image modal dialog.
	 * 
	 * @param fileName	the path and name of the file to be renamed.
	 * @param validExtensions	the valid extensions.  Null or empty 
	 * 			implies only the original extension is allowed
	 * @return	If the user canceled the dialog null is returned,
	 * 			otherwise the path and name to be used as the new name
	 */
	public static String DoModal(String fileName, String[] validExtensions)
	{
		if (renameImageDlg == null)
			renameImageDlg = new RenameImageDlg(null);
		
		return renameImageDlg.showDialog(fileName, validExtensions);
	}

	/**
	 * Constructor
	 * @param frame
	 */
	public RenameImageDlg(JFrame frame) 
	{
		super(frame, "", true);
		parent = frame;
		initialize();
	}
	
	/**
	 * Initialize the dialog.
	 */
	void initialize() 
	{
		setTitle(UtilI18N.getText("Rename"));

		mainPanel = new JPanel(new BorderLayout());

		// Build an initialize the name panel
		JPanel namePanel = new JPanel(new FlowLayout());
		namePanel.add(nameText);
		
		// Build an initialize the button panel
		JPanel buttonPanel = new JPanel(new FlowLayout());
		hocbar = new XesHocBar(this, false);
		buttonPanel.add(hocbar);

		mainPanel.add(namePanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Add listeners
		addComponentListener(new JEventListener(this, "componentResized", "componentResized"));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
	}

	/**
	 * Render the dialog.
	 */
	private String showDialog(String fileName, String[] validExtensions) 
	{
		String[] oldInfo = UtilFilePath.rawSplitPath(fileName);
		oldDirName = UtilFilePath.getDirName(oldInfo);
		oldFileName = UtilFilePath.getFileName(oldInfo);
		oldFileExtension = UtilFilePath.getExtension(oldInfo);
		
		if ((validExtensions == null) || (validExtensions.length == 0))
			this.validExtensions = new String[] { new String(oldFileExtension) };
		else
			this.validExtensions = validExtensions;

		initNameField();
		
		pack();

		// position relative to the parent form
		setLocationRelativeTo(parent);

		// finally show the dialog - note this is modal
		setVisible(true);
		
		return newFilePath;
	}


	/**
	 * Handler for <code>componentResized</code> events.
	 * @param e - The <code>ComponentEvent</code>.
	 */
	public void componentResized(ComponentEvent e) 
	{
		// keep the dialog from shrinking below its preferred size
		int width = getSize().width;
		int height = getSize().height;

		if (getSize().width < getPreferredSize().width)
			width = getPreferredSize().width;

		if (getSize().height < getPreferredSize().height)
			height = getPreferredSize().height;

		if ((getSize().width < getPreferredSize().width) 
			|| (getSize().height < getPreferredSize().height))	
		{
			setSize(width, height);
		}
	}

	/**
	 * Handler for <code>windowClosing</code> events.
	 * @param e - The <code>WindowEvent</code>.
	 */
	public void windowClosing(WindowEvent e)
	{
		onCancel();
	}

	/**
	 * Handler for <code>actionPerformed</code> events on the ok button.
	 * @param e - The <code>ActionEvent</code>.
	 */
	public void okHocBarAction(ActionEvent e)
	{
		newFilePath = nameText.getText();
		String origFilePath = UtilFilePath.makePath(oldDirName, oldFileName, 
			oldFileExtension);

		// first check to see if the rename is valid
		try 
		{
			if ((newFilePath = validateFileRename(origFilePath,newFilePath,
				validExtensions)) == null)
			{
				onCancel();
				return;
			}
			else
			{
				// if there was a name change make sure to match-up the PJPG as well
				if (!UtilFilePath.getFileName(UtilFilePath.rawSplitPath(newFilePath))
					.equalsIgnoreCase(UtilFilePath.getFileName(UtilFilePath.rawSplitPath(origFilePath))))
				{
					origFilePath = UtilFilePath.makePath(oldDirName, oldFileName, "PJPG");
					String jpgPath = UtilFilePath.makePath(oldDirName,
						UtilFilePath.getFileName(UtilFilePath.rawSplitPath(newFilePath)),
						"PJPG");
					
					if (validateFileRename(origFilePath,jpgPath,
						new String[] { "PJPG" }) == null)
					{
						// close without change
						onCancel();
						return;
					}
				}
			}
		}
		catch (AppException ae) 
		{
			SwingAlert.showAlert(ae.getMsgVector(), DRTPanel.DIALOG_TITLE, 
				1, 4);
				
			// reinitialize the form and let the user try again
			initNameField();
			return;
		}

		// if we get here close the dialog
		setVisible(false);
	}
	
	/**
	 * Handler for <code>actionPerformed</code> events on the cancel button.
	 * @param e - The <code>ActionEvent</code>.
	 */
	public void cancelHocBarAction(ActionEvent e) 
	{		
		onCancel();
	}
	
	/**
	 * Helper function that ensures the a rename is legal and within the
	 * limitations of the acceptable file names.
	 * 
	 * @param origFilePath	the original filename and full path
	 * @param proporedFilePath	the new filename and optional path
	 * @param validExtensions	the extensions allowed for the new name
	 * @return the new file path, or null if the name did not change
	 */
	private String validateFileRename(String origFilePath, String proporedFilePath,
		String[] validExtensions)
		throws AppException
	{
		String[] newInfo = UtilFilePath.rawSplitPath(proporedFilePath);
		String[] origInfo = UtilFilePath.rawSplitPath(origFilePath);

		String newDirName = UtilFilePath.getDirName(newInfo);
		String newFileName = UtilFilePath.getFileName(newInfo);
		String newExtension = UtilFilePath.getExtension(newInfo);
		
		// make sure we didn't change directories
		if (((newDirName.length() != 0) && !newDirName.equalsIgnoreCase(
			UtilFilePath.getDirName(origInfo))))
		{
			AppException ae = new AppException(UtilI18N.getText("Msg.RenameFailure"),
				4);
			ae.appendMsg(UtilI18N.getText("Msg.BadBaseDirectory"));
			throw ae;
		}
		
		// Now check the extension
		boolean extensionFound = false;
		int j=0;
		if (newExtension.length() != 0)
		{
			
			// Check to see if the extension and file name is
			// identical to the original.
			if ((newExtension.equalsIgnoreCase(UtilFilePath.getExtension(
				origInfo))) && (newFileName.equalsIgnoreCase(
				UtilFilePath.getFileName(origInfo))))
			{
				// No change
				return null;
			}
			
			// there is a new extension so make sure it isn't 
			// an unvalid extension; j stays at the matching entry
			while ((j<validExtensions.length) && !extensionFound)
			{
				if (newExtension.equalsIgnoreCase(validExtensions[j]))
					extensionFound = true;
				else
					j++;
			}

			if (!extensionFound)
			{
				AppException ae = new AppException(UtilI18N.getText("Msg.RenameFailure"),
					4);
				ae.appendMsg(UtilI18N.getText("Msg.BadExtension"));
				throw ae;
			}	
		}
		else
		{
			// the original extension will be appended to the end,
			// so only the file name can change
			
			// if the file name has not changed dont do anything
			if (newFileName.equalsIgnoreCase(UtilFilePath.getFileName(origInfo)))
				return null;
		}
		
		// the rename appears to be ok now check to see if a file with
		// that name already exists
		String newFilePath = null;
		if (extensionFound)
		{
			newFilePath = UtilFilePath.makePath(UtilFilePath.getDirName(
				origInfo), newFileName, validExtensions[j]);
		}
		else
		{
			newFilePath = UtilFilePath.makePath(UtilFilePath.getDirName(
				origInfo), newFileName, UtilFilePath.getExtension(
				origInfo));
		}
		
		File file = new File(newFilePath);
		if (file.exists())
		{
			throw new AppException(
				UtilI18N.getText("Msg.FileExists", new String[] { new String(
					newFilePath) }),
				4);
		}

		return newFilePath;
	}
	
	/**
	 * Utility function to handle cancel events.  The function is needed because
	 * of closing by the container will also occur by pressing the alt+f4 combo.
	 */
	void onCancel() 
	{
		newFilePath = null;
		setVisible(false);
	}
	
	/**
	 * Helper function that render the name field
	 */
	void initNameField()
	{
		StringBuffer sb = new StringBuffer(oldFileName);
		sb.append(".");
		sb.append(oldFileExtension);
		nameText.setText(sb.toString());
	}
}
