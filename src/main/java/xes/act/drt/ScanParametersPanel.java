package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.FinessConfigInteractor;
import xes.act.jcl.FinessPrinterStatusThread;
import xes.act.jcl.PrinterStatusEntry;
import xes.act.jcl.PrinterStatusEvent;
import xes.act.jcl.PrinterStatusListener;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AccountTextField;
import xes.javalib.window.FileChooser;
import xes.javalib.window.LimitedCharSetTextField;
import xes.javalib.window.ScanDirPassField;
import xes.javalib.window.ScanDirTextField;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesJTextField;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Implements an action panel setting scan directory retrieval parameters
 * <br>
 * Title: ScanParametersPanel</p>
 * <br>
 * Description: Provides a visible interface for specifying scan retrieval parameters, including directory to
 * retrieve from, file prefix, and directory to store retrieved files.</p>
 *
 */
public class ScanParametersPanel extends JPanel implements PrinterStatusListener, ParameterChangeListener {
	private static final long serialVersionUID = 7526472295622777712L;
	/** Holds the version information of this class file */
	private static final	String	SOURCE_CODE_VERSION	= "$Revision: 1.18 $";

	/** Holds the dialog title */
	private static final String DIALOG_TITLE = UtilI18N.getText("Title.DRT");
	/** Holds the currently displayed scan directory text field */
	private LimitedCharSetTextField scanDirectoryTF;
	/** Holds the JBA scan directory text field */
	private ScanDirTextField jbaTF;
	/** Holds the account based scan directory text field */
	private AccountTextField acctTF;
	/** Holds the base output directory text field */
	private XesJTextField baseDirTF; //retrieval directory
	/** Holds the file index text field */
	private XesJTextField fileIndexTF; //retrieval prefix
	/** Holds the "Sharp Version" of the SCAN MailBox Text Field */
	private ScanDirTextField txtMailBox;
	/** Holds the "Sharp Version" of the SCAN MailBox password text field */
	private JPasswordField txtPassword;
	/** Holds the browse button */
	private JButton browseBtn;
    /** Message region that displays messages and status bar*/
	private StatusBar statusBar;
    /** Holds local instance of a Printer */
    private FinessPrinter printer = null;
    /** Holds the Printer Status Thread to monitor Printer Status */
    private FinessPrinterStatusThread statusThread = null;
    private PrinterStatusEntry latestPrinterStatus = null;
    /** Holds the layout constraints for the panel's text fields */
    private GridBagConstraints constraints;
    /** Holds the parameters panel to be displayed */
    private JPanel parametersPanel;
    /** Holds the mail box panel */
    private JPanel mailBoxPanel;
    /** Holds the user ID panel */
    private JPanel userIdPanel;
    /** Holds the password panel */
    private JPanel passwordPanel;
    /** Holds the "Mail Box" Label */
    private JLabel lblMailBox;
    /** Holds the "Password" Label */
    private JLabel lblPassword;
    /*Label for scan directory*/
    private JLabel lblScanDirectory;
    private JLabel lblFilePrefix;
    private JLabel lblDirectory;

	/**
	 * Default constructor for the class, initializes the panel and its data items
	 */
	public ScanParametersPanel() {
		init();
	}

	/**
	 * Constructor for the class, initializes the panel and its data items
	 * @param bar Message region that displays messages and status
	 */
	public ScanParametersPanel(StatusBar bar) {
		init();
		statusBar = bar;
	}

	/**
	 * Initializes the Scan Parameters panel
	 */
	private void init() {
		setLayout(new BorderLayout());
		constraints = new GridBagConstraints();
		mailBoxPanel = new JPanel(new GridBagLayout());
		userIdPanel = new JPanel(new BorderLayout());
		passwordPanel = new JPanel(new BorderLayout());
		parametersPanel = new JPanel(new GridBagLayout());
		parametersPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("Title.RetrievalOptions")));
		mailBoxPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("AccountIDNoColon")));

		lblMailBox = new JLabel(UtilI18N.getText("DRT.MailBox")+":");
		lblScanDirectory = new JLabel(UtilI18N.getText("DRT.ScanDirectory"));
		lblFilePrefix = new JLabel(UtilI18N.getText("FilePrefix"));
		lblDirectory = new JLabel(UtilI18N.getText("Title.RetrievalDirectory")+":");
		lblPassword = new JLabel("   "+UtilI18N.getText("AccountPassword")+":");
		
		//hide SHARP only fields
		lblMailBox.setVisible(false);
		lblPassword.setVisible(false);
		txtPassword = new ScanDirPassField(16);
		txtPassword.setBackground(Color.white);
		txtPassword.setEchoChar('*');
		txtPassword.setVisible(false);
		txtMailBox = new ScanDirTextField(16);
		txtMailBox.setVisible(false);

		acctTF = new AccountTextField(11);
		jbaTF = new ScanDirTextField(16);
		scanDirectoryTF=jbaTF;//defaults to JBA
		fileIndexTF = new XesJTextField(30);
		baseDirTF = new XesJTextField(30);
		browseBtn = new JButton(UtilI18N.getText("Browse..."));

		// layout the items in the panel
		userIdPanel.add(lblMailBox, BorderLayout.CENTER);
		userIdPanel.add(txtMailBox, BorderLayout.EAST);
		passwordPanel.add(lblPassword, BorderLayout.CENTER);
		passwordPanel.add(txtPassword, BorderLayout.EAST);
		constraints.gridx = 0; constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0;
		constraints.weighty = 10;
		constraints.ipadx = 6;
		constraints.ipady = 6;
		mailBoxPanel.add(userIdPanel, constraints);
		constraints.gridx = 1; constraints.gridy = 0;
		mailBoxPanel.add(passwordPanel, constraints);

		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0; constraints.gridy = 0;
		parametersPanel.add(lblScanDirectory, constraints);
		constraints.gridy = 1;
		parametersPanel.add(lblFilePrefix, constraints);
		constraints.gridy = 2;
		parametersPanel.add(lblDirectory, constraints);

		constraints.weightx = 1;
		constraints.gridx = 1; constraints.gridy = 0;
		parametersPanel.add(scanDirectoryTF, constraints);
		constraints.gridy = 1;
		parametersPanel.add(fileIndexTF, constraints);
		constraints.gridy = 2;
		parametersPanel.add(baseDirTF, constraints);
		constraints.weightx = 0;
		constraints.gridx = 2; constraints.gridy = 2;
		constraints.ipady = 0;
		parametersPanel.add(browseBtn, constraints);

		add(mailBoxPanel, BorderLayout.NORTH);
		add(parametersPanel, BorderLayout.SOUTH);

		browseBtn.addActionListener(new JEventListener(this, "browseAction", "actionPerformed"));
	}

	/**
	 * Gets the connection to the current printer
	 * @return connection to the current printer
	 * @throws AppException if no connection can be established with the printer
	 */
	private Connection getConnection() throws AppException {
		if (printer.isValidPrinter()) {
			return printer.getConnection();
		} else {
			AppException ae = new AppException(UtilI18N.getText("Msg.BadConnection"), 4);
			ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
			ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
			ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;
		}
	}

    /**
     * Gets the status of the printer
     */
    public void printerStatus() {   /* <<< Method Start <<< */
        if (printer == null) {
            printer = new FinessPrinter(this);
        }//end if
        Connection connection;
        try {
            connection = getConnection();
        } catch(AppException ae) {
        	statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterStatusFailed")));
            ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusIgnored"));
            if (ae.getMsgCount() > 0) {
            	SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, 1, ae.getSeverity());
            } else {
            	SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterStatusFailed"), DIALOG_TITLE, 1, 4);
            }
            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
            return;
        }//end catch
        
        statusThread = new FinessPrinterStatusThread(connection);
        if (statusThread != null) {
            statusThread.addPrinterStatusListener(this);
            statusThread.addStatusBarListener(statusBar);
			statusThread.start();
        }//end if
    }   /* <<< Method End <<< */
    
    /**
     * Sets the state of the UI based on whether the device has the ability
     * to accept the mailbox/password fields.
     * @param hasBox if the device will accept the box/password paramaters
     */
    private void setHasBoxesUI(boolean hasBox) {
    	if (hasBox) {
	    	SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lblMailBox.setVisible(true);
					lblPassword.setVisible(true);
					lblScanDirectory.setVisible(false);
					txtMailBox.setVisible(true);
					txtPassword.setVisible(true);
					scanDirectoryTF.setVisible(false);
					mailBoxPanel.setVisible(true);
					txtMailBox.setFocus();
				}
	    	});
    	} else {
	    	SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lblMailBox.setVisible(false);
					lblPassword.setVisible(false);
					lblScanDirectory.setVisible(true);
					txtMailBox.setVisible(false);
					txtPassword.setVisible(false);
					scanDirectoryTF.setVisible(true);
					mailBoxPanel.setVisible(false);
					scanDirectoryTF.setFocus();
				}
	    	});
    	}	
    }
    
    /**
     * Reports the status of the printer.
     * @param event holds the printer status event
     */
    public void reportPrinterStatus(PrinterStatusEvent event) {   /* <<< Method Start <<< */
        final PrinterStatusEvent e = event;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (e.getStatus() == 0) {
                    latestPrinterStatus = e.getPrinterStatusEntry();
                    UtilI18N.getText("PJL.PrinterState."+latestPrinterStatus.getState());
                    if (FinessConfigInteractor.hasMailBoxes()) {
                        setHasBoxesUI(true);
                     } else {
                     	setHasBoxesUI(false);
                     }	    
	           } else {
		           	setHasBoxesUI(false);
                }//end else
            }            
        });
    }   /* <<< Method End <<< */

    /**
     * Determines whether the printer Device is in use or not.
     * @return always false
     */
    public boolean isDeviceInUse(ParameterChangeEvent event) {   /* <<< Method Start <<< */        
    	return false;
    }   /* <<< Method End <<< */
    
    /**
     * Initiates the action to change the device's parameters (e.g. network changed from socket to serial)
     * @param e holds the parameter change event
     */
    public void parameterChange(ParameterChangeEvent e) {
        if (printer == null) {
            printer = new FinessPrinter(this);
        }//end if
        setHasBoxesUI(false);
        switch (e.getType()) {
            case 0:
                //socket printer(s) are valid only if bi-directional
                printer.setValidPrinter( e.getParameters().isBiDi() );
                printer.getProperties().setSocketParameters((SocketParameters) e.getParameters());
                printerStatus();
                break;
            case 1:
                //printer(s) connected through parallel are not bi-directional
                printer.setValidPrinter(false);
                printer.getProperties().setParallelParameters((ParallelParameters)e.getParameters());
                break;
            case 2:
                //printer(s) connected through serial are bi-directional
                printer.setValidPrinter(true);
                printer.getProperties().setSerialParameters((SerialParameters) e.getParameters());
                break;
            case 3:
            	//file output is not bi-directional
                printer.setValidPrinter(false);
                printer.getProperties().setFileParameters((FileParameters) e.getParameters());
                break;
            case 4:
                printer.setValidPrinter(false);
                break;
            default: //This is an invalid event, log it
                printer.setValidPrinter(false);
                UtilLog.log("Printer Queue Panel: Invalid parameter change event.");
                UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
                statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterConnectFailure")));
                statusBar.enable(new StatusBarEvent(this, false));
                break;
        }//end switch
        printer.getProperties().setConnectionType(e.getType());
    }
    
	/**
	 * Sets the UI values for the scan parameters; null values are left unchanged
	 * @param scanDirectory scan directory from which to retrieve images
	 * @param baseDir directory where images should be placed
	 * @param fileIndex prefix for image selections
	 * @param mailBox Sharp Mail box to retrieve scans from
	 */
	public void setParameters(String scanDirectory, String baseDir, String fileIndex, String mailBox) {

		// set new dir, base path and prefix
			if (scanDirectory != null) {
				scanDirectoryTF.setText(scanDirectory);
			}
			if (baseDir != null) {
				baseDirTF.setText(baseDir);
			}
			if (fileIndex != null) {
				fileIndexTF.setText(fileIndex);
			}
			if (mailBox != null) {
				txtMailBox.setText(mailBox);
			}			
	}

	/**
	 * Handles JFileChooser interactions
	 * @param e The ActionEvent
	 */
	public void browseAction(ActionEvent e) {
		if (e.getSource().equals(browseBtn)) {
			FileChooser ch = new FileChooser(UtilI18N.getText("Title.RetrievalDirectory"), baseDirTF.getText(), null, null, JFileChooser.OPEN_DIALOG, false);
			ch.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int result = ch.showDialog(this, UtilI18N.getText("OK")); 
			if (result == JFileChooser.APPROVE_OPTION) {
				String f = ch.getFullPath();
				if (f != null) {
					baseDirTF.setText(f);
				}
			}
		}
	}

	/**
	 * Gets the Mail Box to retrieve a scan from
	 * @return the mail from which to retrieve a scan
	 * @throws AppException if the mail box to retrieve a scan from is not valid 
	 */
	public String getMailBox() throws AppException {
		if (!txtMailBox.isValid() && txtMailBox.isVisible() && FinessConfigInteractor.hasMailBoxes()) {
			txtMailBox.setFocus();
			AppException exception = new AppException(4);
			switch (txtMailBox.getErrorCode()) {
			case -2:
				exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DRT.MailBox")}));
				exception.appendMsg(UtilI18N.getText("Msg.BadCharacter"));
				throw exception;
			case -1:
				exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DRT.MailBox")}));
				exception.appendMsg(UtilI18N.getText("Msg.FieldLengthRange", new Integer[] {new Integer(1), new Integer(txtMailBox.getColumns())}));
				throw exception;
			default: 
				exception.appendMsg(UtilI18N.getText("Msg.UnknownError", new Integer[] {new Integer(txtMailBox.getErrorCode())}));
			}//end switch
		}//end if		
		return txtMailBox.getText();
	}
	
	/**
	 * Returns the password for the entered for the Mail Box
	 * @return the password needed to retrieve scanned images
	 */
	public String getPassword() {
		char[] pass = txtPassword.getPassword();
		String password = null;
		if (pass == null) {return "";}
		password = new String(pass);
		if (password.equals("")) {return "";}
		return password;
	}
	
	/**
	 * Returns the scan directory, or account and sub account based on which panel is displayed
	 * @return the scan directory from which to retrieve scanned images
	 * @throws AppException if the value for account and sub account contains data outside of the acceptable range
	 */
	public String getScanDirectory() throws AppException {
		if (!scanDirectoryTF.isValid()) {
			scanDirectoryTF.setFocus();
			AppException exception = new AppException(4);
			if(scanDirectoryTF instanceof AccountTextField){
			switch (scanDirectoryTF.getErrorCode()) {
			case -4:
				exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("SubAccount")}));
				exception.appendMsg(UtilI18N.getText("Msg.Range", new String[] {acctTF.getMinSubAccountStr(), acctTF.getMaxSubAccountStr()}));
				throw exception;
			case -3:
				exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("SubAccount")}));
				throw exception;
			case -2:
				exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("Account")}));
				exception.appendMsg(UtilI18N.getText("Msg.Range", new String[] {acctTF.getMinAccountStr(), acctTF.getMaxAccountStr()}));
				throw exception;
			case -1:
				exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("Account")}));
				throw exception;
			default: 
				exception.appendMsg(UtilI18N.getText("Msg.UnknownError", new Integer[] {new Integer(scanDirectoryTF.getErrorCode())}));
				throw exception;
			}//end switch
			}else{
				switch (scanDirectoryTF.getErrorCode()) {
				case -2:
					exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DRT.ScanDirectory")}));
					exception.appendMsg(UtilI18N.getText("Msg.BadCharacter"));
					throw exception;
				case -1:
					exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DRT.ScanDirectory")}));
					exception.appendMsg(UtilI18N.getText("Msg.FieldLengthRange", new Integer[] {new Integer(1), new Integer(scanDirectoryTF.getColumns())}));
					throw exception;
				default: 
					exception.appendMsg(UtilI18N.getText("Msg.UnknownError", new Integer[] {new Integer(scanDirectoryTF.getErrorCode())}));
				}//end switch				
			}//end else
		}//end if		
		return scanDirectoryTF.getText();
	}
	
	/**
	 * Gets the base directory for storing scanned files
	 * @return the base directory
	 * @throws AppException if the value is inaccessible or non-existent
	 */
	public String getBaseDir() throws AppException {
		String baseDir = baseDirTF.getText();
		File f = new File(baseDir);
		if (!f.isDirectory()) {
			baseDirTF.setRequestFocusEnabled(true);
			baseDirTF.requestFocus();
			throw new AppException(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DRT.RetrievalDirectory")}), 4);
		}
		if (!f.canWrite()) {
			baseDirTF.setRequestFocusEnabled(true);
			baseDirTF.requestFocus();
			throw new AppException(UtilI18N.getText("Msg.BadDirectoryPermissions"), 4);
		}
		return baseDir;
	}
	
	/**
	 * Gets the value for the file prefix for scanned image/file
	 * @return the scanned image/file name prefix
	 * @throws AppException if the value is too long or contains a path separator
	 */
	public String getFileIndex() throws AppException {
		int length = fileIndexTF.getText().length();
		if ((length > 100) ||
				(fileIndexTF.getText().indexOf("\\") >=0) ||
				(fileIndexTF.getText().indexOf("/") >=0)) {
			fileIndexTF.setRequestFocusEnabled(true);
			fileIndexTF.requestFocus();
			throw new AppException(UtilI18N.getText("Msg.BadFilePrefix"), 4);
		}
		return fileIndexTF.getText();
	}
	
	/**
	 * Enables/disables areas based on scan enabledness
	 * @param enable true to enable, false to disable
	 */
	public void sensitize(boolean enable) {
		scanDirectoryTF.setEnabled(enable);
		baseDirTF.setEnabled(enable);
		fileIndexTF.setEnabled(enable);
		browseBtn.setEnabled(enable);
		txtMailBox.setEnabled(enable);
		txtPassword.setEnabled(enable);
	}
	
	/**
	 * Swaps the displayed scan directory field between the JBA and account fields, carrying over the current value
	 * @param jbaAvailable true to show the JBA field, false to show the account field
	 * @throws AppException if the carried over value is not valid for the new field
	 */
	protected void updateScanDirectory(boolean jbaAvailable) throws AppException {
		boolean updateSuccessful = true;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weighty = 0.0;
		constraints.ipadx = 10;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.gridx = 1; 
		constraints.gridy = 0;
		if (jbaAvailable) { //then switching to JBA
			if (scanDirectoryTF instanceof AccountTextField) {
				parametersPanel.remove(scanDirectoryTF);
				scanDirectoryTF = jbaTF;
				updateSuccessful = scanDirectoryTF.updateValue(acctTF.getText());
				parametersPanel.add(scanDirectoryTF, constraints);
				this.repaint();
			}//end if
		} else { //switching to Account panel
			if (scanDirectoryTF instanceof ScanDirTextField) {
				parametersPanel.remove(scanDirectoryTF);
				scanDirectoryTF = acctTF;
				updateSuccessful = scanDirectoryTF.updateValue(jbaTF.getText());
				parametersPanel.add(scanDirectoryTF, constraints);
				this.repaint();
			}
		}//end else
		if (!updateSuccessful) {
			scanDirectoryTF.setFocus();
			Vector<String> message = new Vector<String>();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("DRT.ScanDirectory")}));
			AppException ae = new AppException(4);
			ae.appendMsg(message);
			throw ae;
		}
	}
}
