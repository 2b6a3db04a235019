package xes.act.deviceMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.device.Media;
import xes.act.device.PrinterDefinition;
import xes.act.device.PrinterIDBiDiPanel;
import xes.act.device.PrinterIDNonBiDiPanel;
import xes.act.device.PrinterIDPanel;
import xes.act.device.PrinterIDParameters;
import xes.act.device.PrinterMediaTypes;
import xes.act.drt.DRTEnableEvent;
import xes.act.drt.DRTEnableListener;
import xes.act.jcl.FinessPrinterIDThread;
import xes.act.jcl.PrinterIDEvent;
import xes.act.jcl.PrinterIDListener;
import xes.act.system.SystemPanel;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionParameters;
import xes.javalib.connection.FileConnectionPanel;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelConnection;
import xes.javalib.connection.ParallelConnectionPanel;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.RetrySettingsDlg;
import xes.javalib.connection.ScannerLock;
import xes.javalib.connection.SerialConnection;
import xes.javalib.connection.SerialConnectionPanel;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketConnectionPanel;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.KnownUsers;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.AppInit;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * DeviceMgrPanel<br>
 * <br>
 * Panel class for the Device Manager for FINESS.
 * This class controls the displaying of the panel fom which
 * devices can be managed (default devices designated) and
 * properties set.
 */
public class DeviceMgrPanel extends SystemPanel
							implements CancelListener, PrinterIDListener {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
	private static final String HELP_FILE = "devices.htm";
	protected static final String DIALOG_TITLE = UtilI18N.getText("Title.DMGR");

	// static defaults
	private static final int NO_DEFAULT_DEVICE = -1;

	// action definitions
	private static final int NO_ACTION 			= 0;
	private static final int NEW_DEVICE_ACTION	= 1;
	private static final int EDIT_DEVICE_ACTION	= 2;
	private static final int SELECTED_ID_ACTION = 3;
	private static final int ALL_ID_ACTION		= 4;

	// index values
	private static final int UNITS_INDEX = 0;
	private static final int QUOTE_INDEX = 1;
	private static final int DELIM_INDEX = 2;

	private DRTEnableListener	mbEnableListener = null;

	// UI references
	private DeviceMgrToolbar	toolbar = null;
	private DeviceTable			tblDevices = null;
	private JPanel				connectionPanel = null;
	private PrinterIDPanel		printerIDPanel;
	private PrinterIDBiDiPanel	biDiPanel;
	private PrinterIDNonBiDiPanel nonBiDiPanel;
	private JPanel				bottomPanel = null;
	private StatusBar			statusBar = null;
	private RetrySettingsDlg	dlgRetrySettings = null;
	private ParamChangeProducerSupport defaultScannerListeners = null;
	private ParamChangeProducerSupport defaultPrinterListeners = null;
	private ParallelConnectionPanel	parallelPanel;
	private SerialConnectionPanel	serialPanel;
	private SocketConnectionPanel	socketPanel;
	private FileConnectionPanel		filePanel;
	private JPanel		blankPanel;

	private Frame		clientFrame;

	// process variables
	private int				defaultPrinterIndex;
	private int				defaultScannerIndex;
	private int				currentAction;
	private Device			originalDevice = null;
	private boolean			biDiErrors = false;
	private boolean			browserUsed = false;
	private String  		view = null;      // view retrieved for reference.
	private Vector  		acctgPreferences = null; // units, quote style, file delim
	private PanelPersistence panelPersistence = null; // used to load and store settings

	private PrinterMediaTypes printerMediaTypes = null;

	private FinessPrinterIDThread printerIDThread;
	private FinessPrinter printer = null;
	private PrinterIDParameters nonBiDiPrinterIDParameters = null;

	/**
	 * Constructor for DeviceMgrPanel
	 * @param s - the frame displaying this panel
	 */
	public DeviceMgrPanel (Frame s) {
		initialize (s);
		clientFrame = s;
	}

	private void initialize (Frame frame) {
		// set up variables
		currentAction = NO_ACTION;
		printer = new FinessPrinter(this);
		nonBiDiPrinterIDParameters = new PrinterIDParameters();

		defaultScannerListeners = new ParamChangeProducerSupport (this);
		defaultPrinterListeners = new ParamChangeProducerSupport (this);

		acctgPreferences = new Vector(3, 1);

		// the panel
		setLayout(new BorderLayout());

		// the top toolbar
		toolbar = new DeviceMgrToolbar(this);

		// the table
		tblDevices = new DeviceTable(this);
		JScrollPane sp = new JScrollPane(tblDevices);
		sp.getViewport().setBackground(Color.white);

		// the status bar
		statusBar = new StatusBar();

		// available devices panel
		JPanel availableDevicesPanel = new JPanel();
		availableDevicesPanel.setLayout(new BorderLayout());
		availableDevicesPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("AvailableDevices")));
		availableDevicesPanel.add(sp, BorderLayout.CENTER);

		// the bottom stuff
		parallelPanel	= new ParallelConnectionPanel();
		serialPanel		= new SerialConnectionPanel();
		socketPanel		= new SocketConnectionPanel(this);
		filePanel		= new FileConnectionPanel();
		blankPanel		= new JPanel();
		biDiPanel		= new PrinterIDBiDiPanel();
		nonBiDiPanel	= new PrinterIDNonBiDiPanel();
		printerIDPanel	= biDiPanel;
		connectionPanel	= blankPanel;
    
		defaultPrinterIndex = NO_DEFAULT_DEVICE;
		defaultScannerIndex = NO_DEFAULT_DEVICE;

		// organize the bottom stuff in a border layout
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(connectionPanel, BorderLayout.NORTH);
		bottomPanel.add(printerIDPanel, BorderLayout.CENTER);
		bottomPanel.add(statusBar, BorderLayout.SOUTH);

		// put them together
		add(availableDevicesPanel, BorderLayout.CENTER);
		add(toolbar, BorderLayout.NORTH);
		add(bottomPanel, BorderLayout.SOUTH);

		// build the retry settings dlg
		dlgRetrySettings = new RetrySettingsDlg(frame);

		// create the persistence object
		panelPersistence = new PanelPersistence();

		// hook up listeners
		// listener added for new, edit, cancel submit keys
		actionListener = new DMActionListener(this);

		// listener to listen to cancel events
		statusBar.addCancelListener(this);

		// start
		statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Ready")));
	}

	public void addDRTEnableListener(DRTEnableListener listener)
	{
		mbEnableListener = listener;
	}

	public void cancel(CancelEvent e)
	{
		if ((currentAction == NEW_DEVICE_ACTION) || (currentAction == EDIT_DEVICE_ACTION) ||
			(currentAction == SELECTED_ID_ACTION) || (currentAction == ALL_ID_ACTION))
		{
			// if the thread is active, reset everything
			if ((printerIDThread != null) && printerIDThread.isAlive())
			{
				// turn off the cancel button
				statusBar.enable(new StatusBarEvent(this, false));
				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelling...")));

				// do the cancel
				printerIDThread.cancel(e);
			}
			else
			{
			cancelCurrentAction();
			}
		}
		else
		{
			cancelCurrentAction();
		}
	}

	/**
	 * Intended to access panel settings from existing repository.
	 */
	public void load(PrinterMediaTypes printerMediaTypes) {
		this.printerMediaTypes = printerMediaTypes;
		if (tblDevices != null) {
			String filename = AppInit.getDeviceMgrFilePath();
			try {
				StringBuffer sb = new StringBuffer("Loading devices from: ");
				sb.append(filename);
				UtilLog.log(sb.toString());
				panelPersistence.load(filename);
			} catch (AppException appExp) {
				UtilLog.log("IOException loading devices from file, loading defaults");

				// restore defaults and request IDs from all bi-di network devices
				loadDefaultPorts();
				retrieveAllPrinterIDs();
				// Some alien exception, or maybe it is just the file that does
				// not exist.  If the latter, do not alert the user at all, else alert user
				File f = new File(filename);
				if (f.exists()) {
					appExp.logStackTrace(SOURCE_CODE_VERSION);
					statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.RestoreErr")));
					SwingAlert.showAlert(UtilI18N.getText("Msg.DM.LoadError"), DIALOG_TITLE,
						1, appExp.getSeverity());
				} else { // doesn't exist, no alert, or status
					statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Ready")));
				}
			}
		} else {
			UtilLog.log("tblDevices is null");

			statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Msg.RestoreErr")));
			throw new Error(AppException.FATALERRMSG);
		}
	}

	public void store() {
		String filename = AppInit.getDeviceMgrFilePath();
		try {
			StringBuffer sb = new StringBuffer("Storing devices to: ");
			sb.append(filename);
			UtilLog.log(sb.toString());
			panelPersistence.store(filename);
		} catch (AppException appExp) {
			UtilLog.log("Error storing devices to file:");
			appExp.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(
				UtilI18N.getText("Msg.FileSaveError", new String[] {filename}),
				DIALOG_TITLE, 1, 4);
		}
	}

	private void prepareMediaTypeUsageExit() {
		int deviceCount = tblDevices.getRowCount();

		printerMediaTypes.updateRetrievedBits(null, null);
		for (int i = 0; i < deviceCount; i++) {
			Device device = tblDevices.getDevice(i);
			updateMediaTypeUsage(device);
		}
	}

	private void updateMediaTypeUsage(Device device) {
		int[] mediaIndexes; // media type indexes of this device (may be null)

		if (device == null) {
			return;
		}
		PrinterIDParameters printerID = device.getPrinterIDParameters();
		if (printerID == null) {
			return;
		}
		if (((ConnectionParameters)device.getDeviceParameters()).isBiDi()
			&& (printerID.getDynamicMediaSupported() == 2)
		) {
			mediaIndexes = printerID.getMediaTypeIndexes();
			printerMediaTypes.updateRetrievedBits(mediaIndexes,
				printerID.getModelName());
		}
	}

	/**
	 * Intended to gracefully exit this panel and store panel settings into
	 * repository, if possible before exiting.
	 */
	protected void exit () {
		// check to make sure current action is completed
		int answer = 8;
		if ((currentAction == NEW_DEVICE_ACTION) || (currentAction == EDIT_DEVICE_ACTION)) {
			answer = SwingAlert.showAlert(UtilI18N.getText("?.DM.InvalidExit"), DIALOG_TITLE,
				12, 2);
			if (answer == 8) {
				// do the cancel of current action only if user clicked OK
				cancelCurrentAction();
			}
		}

		if (answer == 8) {
			prepareMediaTypeUsageExit();
			store();
			if (asyncTaskListener != null) {
				asyncTaskListener.asyncTaskExit(0);
			}
		} else {
			if (asyncTaskListener != null) {
				asyncTaskListener.asyncTaskExit(1);
			}

			// just repaint
			doLayout();
			repaint();
		}
	}

	/**
	 * Responsible for doing optional initialization at panel display
	 */
	public void showPanel() {
		super.showPanel();

		// in case it wasn't set earlier since instantiation in application
		Connection.setStatusBarListener(statusBar);
	}

	private void loadDefaultPorts() {
		// No parallel ports are added on Solaris.
		String os = System.getProperty("os.name");
		if (!((os.equals("Solaris")) || (os.equals("SunOS")))) {
			// add parallel ports with printer available
			addParallelPorts (true, false);
		}
		// add serial ports with printer available
		addSerialPorts (true, false);

		// add print to file with printer available
		addPrintToFile (true, false);
	}

	private void addParallelPorts(boolean isPrinterAvailable, boolean isScannerAvailable) {
		// default printer status
		String[] availablePorts = ParallelConnection.whatsAvailable();
		if (availablePorts != null) {
			int defaultPrinterStatus;
			if (isPrinterAvailable) defaultPrinterStatus = 0;
			else defaultPrinterStatus = -1;

			int defaultScannerStatus;
			if (isScannerAvailable) defaultScannerStatus = 0;
			else defaultScannerStatus = -1;

			// build and add ConnectionParameters
			for (int i=0; i<availablePorts.length; ++i) {
				ParallelParameters parallelParam = new ParallelParameters (availablePorts[i], 0);
				tblDevices.add(new Device(parallelParam, defaultPrinterStatus, defaultScannerStatus, null));
			} // end for
		} else UtilLog.log("No available parallel ports");
	}

	private void addSerialPorts(boolean isPrinterAvailable, boolean isScannerAvailable) {
		// default printer and scanner status
		String[] availablePorts = SerialConnection.whatsAvailable();

		if (availablePorts != null) {
			int defaultPrinterStatus;
			if (isPrinterAvailable) defaultPrinterStatus = 0;
			else defaultPrinterStatus = -1;

			int defaultScannerStatus;
			if (isScannerAvailable) defaultScannerStatus = 0;
			else defaultScannerStatus = -1;

			// build and add ConnectionParameters
			for (int i=0; i<availablePorts.length; ++i) {
				SerialParameters serialParam = new SerialParameters (availablePorts[i], 9600, 0,
					0, 8, 1, 0);

				tblDevices.add(new Device(serialParam, defaultPrinterStatus, defaultScannerStatus, new PrinterIDParameters()));
			} // end for
		} else UtilLog.log("No available serial ports");
	}

	private void addPrintToFile(boolean isPrinterAvailable, boolean isScannerAvailable) {
		// default status
		int defaultPrinterStatus;
		if (isPrinterAvailable) defaultPrinterStatus = 0;
		else defaultPrinterStatus = -1;

		int defaultScannerStatus;
		if (isScannerAvailable) defaultScannerStatus = 0;
		else defaultScannerStatus = -1;

		// build and add FileParameters
		FileParameters fileParameters = new FileParameters();
		tblDevices.add(new Device(fileParameters, defaultPrinterStatus, defaultScannerStatus, null));
	}

	/**
	 * Returns string containing user preferenced view.
	 */
	public String getView() {
		return view;
	}

	private boolean isScannerLocked() {
		return ScannerLock.isLocked();
	}

	private boolean isPrinterLocked() {
		return defaultPrinterListeners.fireIsDeviceInUse(new ParameterChangeEvent(this));
	}

	/**
	 * Accessor method for the browserUsed data field.
	 */
	protected void setBrowserUsed (boolean browserUsed) {
		this.browserUsed = browserUsed;
	}

	/**
	 * Accessor method to determine that a browser is being used.
	 */
	public boolean isBrowserUsed() {
		return browserUsed;
	}

	/**
	 * Mutator method to set the view of the device table.
	 * @param view - string containing what the user wishes to view.
	 */
	protected void setView (String view) {
		int selectedRow = tblDevices.getSelectedRow();
		if (tblDevices.changeView (view)) {
			this.view = view;
			if (selectedRow >= 0) {
				tblDevices.scrollToRow(selectedRow);
				doLayout();
				repaint();
			}
		}
	}

	/**
	 * Mutate method for setting accounting preferences.
	 * @param data - Vector containing user prefs
	 */
	public void setAcctg (Vector data) {
		acctgPreferences = data;
	}

	/**
	 * Access method retrieves accounting preferences
	 */
	public Vector getAcctg() {
		return acctgPreferences;
	}

	/**
	 * Handle actions generated by bi-directional selection change
	 * @param e - Action event
	 */
	public void biDiAction(ActionEvent e) {
		remove(bottomPanel);
		bottomPanel.remove(printerIDPanel);
		updatePrinterIDDisplay(((JCheckBox)e.getSource()).isSelected(), null);
		bottomPanel.add(printerIDPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		revalidate();
	}

	/**
	 * Handle new device action
	 * @param e - Action event that has occured
	 */
	public void newDeviceAction(ActionEvent e) {
		statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Msg.DM.New")));
		statusBar.enable(new StatusBarEvent (this, true));
		SocketParameters newSocket = new SocketParameters();
		PrinterIDParameters printerID = new PrinterIDParameters();
		Device device = new Device(newSocket, printerID);
		tblDevices.add(device);
		currentAction = NEW_DEVICE_ACTION;
		updateDisplay();
		((SocketConnectionPanel)connectionPanel).setFocus();
	}

	/**
	 * Handle edit device action
	 * @param e - Action event that has occured
	 */
	public void editDeviceAction(ActionEvent e) {
		statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Msg.DM.Editing")));
		statusBar.enable(new StatusBarEvent (this, true));
		originalDevice = tblDevices.editDevice();
		currentAction = EDIT_DEVICE_ACTION;
		updateDisplay();
		if (connectionPanel == filePanel) {
			((FileConnectionPanel)connectionPanel).setFocus();
		} else {
			((SocketConnectionPanel)connectionPanel).setFocus();
		}
	}

	/**
	 * Accept button has been pressed.  attempt to store the data and
	 * acccept it.  If errors found by connection object, then show to
	 * user.
	 * @param e - Action Event
	 */
	public void acceptDeviceAction(ActionEvent e) {
		try {
			if (connectionPanel == filePanel) {
				filePanel.extractValues();
				updateSelectedDefaultDevices(UtilI18N.getText("Ready"));
			} else {
				socketPanel.extractValues();

				if (socketPanel.isBiDi()) {
					Device device = tblDevices.getSelectedDevice();
					ConnectionParameters params = (ConnectionParameters)device.getDeviceParameters();
					enableComponents(device, SELECTED_ID_ACTION);
					biDiErrors = false;
					connectionPanel.setEnabled(false);
					requestPrinterID(params);
				} else {
					// set non biDi printer ID to default values
					((Device)tblDevices.getSelectedDevice()).setPrinterIDParameters(new PrinterIDParameters());
					tblDevices.setEnabled(true);
					updateSelectedDefaultDevices(UtilI18N.getText("Ready"));
				}
			}
		} catch (AppException ex) {
			UtilLog.log("Failed to accept socket parameter values");
			statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Msg.CompletionError")));

			if (ex.getMsgCount() > 0) {
				SwingAlert.showAlert(
					ex.getMsgVector(), DIALOG_TITLE, 1, ex.getSeverity());
			}
		}

		return;
	}

	/**
	 * Handle cancel action from the toolbar
	 * @param e - Action event that has occured
	 */
	public void cancelDeviceAction(ActionEvent e) {
		cancelCurrentAction();
	}

	private void cancelCurrentAction() {
		if (currentAction == NEW_DEVICE_ACTION) {
			tblDevices.cancelNew();
		} else if (currentAction == EDIT_DEVICE_ACTION) {
			ConnectionParameters params = (ConnectionParameters)originalDevice.getDeviceParameters();
			// update the table with the original parameters
			tblDevices.getSelectedDevice().setDeviceParameters(params);
			tblDevices.getSelectedDevice().setPrinterIDParameters(originalDevice.getPrinterIDParameters());
			originalDevice = null;
			tblDevices.cancelEdit();
		} else {
			tblDevices.setEnabled(true);
		}
		currentAction = NO_ACTION;
		statusBar.enable(new StatusBarEvent (this, false));
		statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Cancelled...Ready")));
		updateDisplay();
		validate();
	}

	/**
	 * Handle delete user action
	 * @param e - Action event that has occured
	 */
	public void deleteDeviceAction(ActionEvent e) {
		Device d = tblDevices.getSelectedDevice();
		if (d == null) {
			return; // could have deleted by pressing delete key, then clicked delete button
		}
		int row = tblDevices.getSelectedRow();
		int answer = SwingAlert.showAlert(
			UtilI18N.getText("?.ConfirmDelete", new String[] {((SocketParameters)d.getDeviceParameters()).getName()}),
			DIALOG_TITLE, 12, 2
		);
		if (answer == 4) {
			statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Cancelled...Ready")));
			return;
		}
		if (row < defaultPrinterIndex) {
			--defaultPrinterIndex;
		}
		if (row < defaultScannerIndex) {
			--defaultScannerIndex;
		}
		tblDevices.deleteSelectedDevice();
		statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Ready")));
		updateDisplay();
		revalidate();
	}

	public void selectedIDAction(ActionEvent e) {
		currentAction = SELECTED_ID_ACTION;
		tblDevices.setEnabled(false);

		Device device = tblDevices.getSelectedDevice();
		ConnectionParameters params = (ConnectionParameters)device.getDeviceParameters();

		updateDisplay();

		biDiErrors = false;
		requestPrinterID(params);
	}

	public void allNetworkIDAction(ActionEvent e) {
		retrieveAllPrinterIDs();
	}

	private void requestPrinterID(ConnectionParameters params) {
		Connection connection;

		if ((connection = getConnection(params)) != null) {
			// connect to the printer and request the ID
			printerIDThread = new FinessPrinterIDThread(connection);
			if (printerIDThread != null) {
				printerIDThread.addPrinterIDListener(this);
				printerIDThread.addStatusBarListener(statusBar);
				printerIDThread.start();
			}
		}
	}

	private Connection getConnection(ConnectionParameters params) {
		if (params instanceof SocketParameters) {
			printer.setValidPrinter(true); // can't connect to invalid printers
			printer.getProperties().setSocketParameters((SocketParameters)params);
			printer.getProperties().setConnectionType(0);
		} else if (params instanceof SerialParameters) {
			printer.setValidPrinter(true); // can't connect to invalid printers
			printer.getProperties().setSerialParameters((SerialParameters)params);
			printer.getProperties().setConnectionType(2);
		} else {
			UtilLog.log("Invalid ConnectionParameter, printer ID request ignored");
			return null;
		}
		return printer.getConnection();
	}

	private void retrieveAllPrinterIDs() {
		UtilLog.log("Getting all printer ID's");

		// check for no devices to be contacted
		int nextLocation = findNextNetworkDevice(0);
		if (nextLocation >= 0) {
			ConnectionParameters param =
				(ConnectionParameters)tblDevices.getDevice(nextLocation).getDeviceParameters();

			currentAction = ALL_ID_ACTION;
			biDiErrors = false;
			tblDevices.setEnabled(false);
			updateDisplay();

			requestPrinterID(param);
		} else {
			tblDevices.setEnabled(true);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterIDDone...Ready")));
		}
	}

	private int findNextNetworkDevice(int startLoc) {
		int deviceCount = tblDevices.getRowCount();

		// check for index out of bounds
		if (startLoc >= deviceCount) {
			return -1;
		}

		for (int j=startLoc; j<deviceCount; j++)
		{
			if ((tblDevices.getDevice(j).getDeviceParameters() instanceof
				SocketParameters) && ((SocketParameters)tblDevices.getDevice(j).
						getDeviceParameters()).isBiDi())
			{
				tblDevices.scrollToRow(j);
				updateDisplay();
				return j;
			}
		}

		return -1;
	}

	/**
	 * Handle click on Retries button
	 * @param e - Action event that has occured
	 */
	public void retrySettingsAction(ActionEvent e) {
		// recreate the dialog since it may have been closed
		if (dlgRetrySettings.isShaded())
		{
			dlgRetrySettings = new RetrySettingsDlg(clientFrame);
			dlgRetrySettings.updateDisplayedValues();
		}

		dlgRetrySettings.show();

		statusBar.reportStatus(new StatusBarEvent (this, UtilI18N.getText("Ready")));
	}

	/**
	 * Help action for panel
	 * @param e - Action event that has occurred
	 */
	public void helpAction(ActionEvent e) {
		try {
			HelpViewer.showHelp(HELP_FILE);
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(
				UtilI18N.getText("Msg.HelpURL"),
				DIALOG_TITLE, 1, 4
			);
		}
	}

	/**
	 * Table key capture function
	 * @param e - Event that has occurred
	 */
	public void tableKeyReleased(KeyEvent e) {
		int keycode = e.getKeyCode();
		if(keycode == KeyEvent.VK_DELETE) {
			Device d = tblDevices.getSelectedDevice();
			if ((d != null) && (d.getDeviceParameters() instanceof SocketParameters)) {
				if (!d.isDefaultPrinter() && !d.isDefaultScanner())
				deleteDeviceAction(new ActionEvent (e.getSource(), ActionEvent.ACTION_PERFORMED, null));
			}
		} else if (keycode == KeyEvent.VK_UP) {
			updateDisplay();
		} else if (keycode == KeyEvent.VK_DOWN) {
			updateDisplay();
		}
	}

	/**
	 * Table mouse release for set default printer and
	 * scanner
	 * @param e - Event that has occurred
	 */
	public void tableMouseReleased(MouseEvent e) {
		if (!tblDevices.isEnabled()) return;

		int row = tblDevices.getSelectedRow();
		int col = tblDevices.getSelectedColumn();
		if ((row!=-1) && (col!=-1)) {
			col = tblDevices.convertColumnIndexToModel(col);
			String statusMsg = UtilI18N.getText("Ready");
			Device currentDevice = tblDevices.getSelectedDevice();
			if (col == 1) {
				// be sure no one else is using default printer
				if (isPrinterLocked()) {
					statusMsg = UtilI18N.getText("Msg.DM.Locked");
					tblDevices.scrollToRow(row);
				} else {
					if (currentDevice.getDefaultPrinterStatus() == -1) {
						SwingAlert.showAlert(UtilI18N.getText("Msg.DM.DefaultNA"), DIALOG_TITLE,
							1, 3);
						tblDevices.scrollToRow(row);
					} else if (row == defaultPrinterIndex) {
						SwingAlert.showAlert(UtilI18N.getText("Msg.DM.AlreadyDefault"),
							DIALOG_TITLE, 1, 3);
						tblDevices.scrollToRow(row);
					} else {
						// first tell listeners that default device changes
						boolean isPrinter = true;
						fireDefaultDeviceChanged(isPrinter);

						// then mark new default device
						defaultPrinterIndex = tblDevices.setDefaultPrinter(row, defaultPrinterIndex);
					}
				}
			} else if (col == 2) {
				// be sure no one else is using default scanner
				if (isScannerLocked()) {
					SwingAlert.showAlert(UtilI18N.getText("Msg.DM.Locked"), DIALOG_TITLE,
						1, 3);
					return;
				} else {
					if (currentDevice.getDefaultScannerStatus() == -1) {
						SwingAlert.showAlert(UtilI18N.getText("Msg.DM.DefaultNA"), DIALOG_TITLE,
							1, 3);
						tblDevices.scrollToRow(row);
					} else if (row == defaultScannerIndex) {
						SwingAlert.showAlert(UtilI18N.getText("Msg.DM.AlreadyDefault"),
							DIALOG_TITLE, 1, 3);
						tblDevices.scrollToRow(row);
					} else {
						// first tell listeners that default device changes
						boolean isPrinter = false;
						fireDefaultDeviceChanged(isPrinter);

						// then mark new default device
						defaultScannerIndex = tblDevices.setDefaultScanner(row , defaultScannerIndex);
					}
				}
			}
			statusBar.reportStatus(new StatusBarEvent (this, statusMsg));
			updateDisplay();
		}
	}

	// PrinterIDListener implementation
	/**
	 * PrinterIDListener implementation.  DeviceMgrPanel called
	 * to get printer ID info regarding selected printer and all
	 * bi-directional printers.
	 */
	public void reportPrinterID(PrinterIDEvent e) {
		PrinterIDParameters printerID =
			(tblDevices.getSelectedDevice()).getPrinterIDParameters();

		if (printerID == nonBiDiPrinterIDParameters) {
			printerID = new PrinterIDParameters();
			(tblDevices.getSelectedDevice()).setPrinterIDParameters(printerID);
		}

		if (e.getStatus() == 0) {
			// store the retrieved ID
			printerID.setModelName(e.getModelName());
			printerID.setFirmwareVersion(e.getFirmwareVersion());

			nonBiDiPrinterIDParameters.setFirmwareVersion(e.getFirmwareVersion());

			Vector mediaTypes = e.getMediaTypeList();
			if (mediaTypes != null) {
				int mediaIndexes[] = new int[mediaTypes.size()];
				for (int i = 0; i < mediaTypes.size(); i++) {
					mediaIndexes[i] =
						printerMediaTypes.addMedia((Media)mediaTypes.elementAt(i));
				}
				printerID.setMediaTypeIndexes(mediaIndexes);

				// Notify listeners of the updated default printer.
				if (defaultPrinterIndex != NO_DEFAULT_DEVICE) {
					Device d = tblDevices.getDevice(defaultPrinterIndex);
					fireDefaultDeviceChanged(true, d);
				} else {
					fireDefaultDeviceChanged(true, null);
				}
			} else {
				printerID.setMediaTypeIndexes(null);
			}

			String[] logMsg = new String[] {"Non bi-di printer model = "+e.getModelName(),
				"Non bi-di firmware version = "+e.getFirmwareVersion(),
				""};
			UtilLog.log(logMsg);
		} else if (e.getStatus() == -6) {
			cancelCurrentAction();
			return;
		} else {
			biDiErrors = true;
			// report error
			printerID.resetFactoryDefaults();
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.CompletionError")));
			UtilLog.log("Failed to get printer ID with current action = "+currentAction);
		}

		if (currentAction == ALL_ID_ACTION) {
			// see if there is another printer to contact
			int nextLocation = findNextNetworkDevice(tblDevices.getSelectedRow()+1);
			if (nextLocation >= 0) {
				// contact next device
				ConnectionParameters param =
					(ConnectionParameters)tblDevices.getDevice(nextLocation).getDeviceParameters();
				requestPrinterID(param);
				return;
			}
		}

		// update necessary display items
		if (biDiErrors) {
			if (currentAction == ALL_ID_ACTION)
				SwingAlert.showAlert(UtilI18N.getText("Msg.AllPrinterIDFailed"), DIALOG_TITLE,
					1, 4);
			else
				SwingAlert.showAlert(UtilI18N.getText("Msg.SelectedPrinterIDFailed"),
					DIALOG_TITLE, 1, 4);
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tblDevices.setEnabled(true);

				if (biDiErrors)
					updateSelectedDefaultDevices(UtilI18N.getText("Msg.PrinterIDFailed...Ready"));
				else
					updateSelectedDefaultDevices(UtilI18N.getText("Msg.PrinterIDDone...Ready"));
			}
		});
	}

	// update selected and default devices
	private void updateSelectedDefaultDevices(String statusBarMsg) {
		currentAction = NO_ACTION;
		if ((tblDevices.getSelectedDevice()).isDefaultPrinter()) {
			// first tell listeners that default device changes
			boolean isPrinter = true;
			fireDefaultDeviceChanged(isPrinter);
		} else if (defaultPrinterIndex != NO_DEFAULT_DEVICE)
		{
			Device defaultDevice = tblDevices.getDevice(defaultPrinterIndex);
			boolean isPrinter = true;

			if(!((ConnectionParameters)defaultDevice.getDeviceParameters()).isBiDi())
			{

			// Fire event for a non bi-di default printer.
			fireDefaultDeviceChanged(isPrinter, defaultDevice);
			}
		}

		if ((tblDevices.getSelectedDevice()).isDefaultScanner()) {
			// first tell listeners that default device changes
			boolean isPrinter = false;
			fireDefaultDeviceChanged(isPrinter);
		}

		tblDevices.acceptDevice();

		if (statusBarMsg != null) {
			statusBar.reportStatus(new StatusBarEvent(this, statusBarMsg));
		}

		statusBar.enable(new StatusBarEvent (this, false));
		updateDisplay();
		revalidate();
		repaint();
	}

	/**
	 * Update device details and toolbar buttons based on current selected device (or no selection).
	 */
	protected void updateDisplay()
	{
		Device currentDevice = tblDevices.getSelectedDevice();

		updateDeviceDetailsDisplay(currentDevice, currentAction);

		enableComponents(currentDevice, currentAction);

		revalidate();
		repaint();
	}

	private void enableComponents(Device device, int action) {
		if ((action == NEW_DEVICE_ACTION) || (action == EDIT_DEVICE_ACTION)) {
			toolbar.enableNew(false);
			toolbar.enableEdit(false);
			toolbar.enableSubmit(true);
			toolbar.enableCancel(true);
			toolbar.enableDelete(false);
			toolbar.enableSelectedID(false);
			toolbar.enableAllNetworkID(false);
			if (mbEnableListener != null)
			{
				mbEnableListener.enableDelete(new DRTEnableEvent(this, false));
			}

		} else if ((action == SELECTED_ID_ACTION) || (action == ALL_ID_ACTION)) {
			toolbar.enableNew(false);
			toolbar.enableEdit(false);
			toolbar.enableSubmit(false);
			toolbar.enableCancel(false);
			toolbar.enableDelete(false);
			toolbar.enableSelectedID(false);
			toolbar.enableAllNetworkID(false);
			if (mbEnableListener != null)
			{
				mbEnableListener.enableDelete(new DRTEnableEvent(this, false));
			}

		} else {
			toolbar.enableNew(true);
			toolbar.enableSubmit(false);
			toolbar.enableCancel(false);
			toolbar.enableAllNetworkID(true);

			if (device == null) {
				if (mbEnableListener != null)
				{
					mbEnableListener.enableDelete(new DRTEnableEvent(this, false));
				}
				toolbar.enableEdit(false);
				toolbar.enableDelete(false);
				toolbar.enableSelectedID(false);
			} else {
				ConnectionParameters params = (ConnectionParameters)device.getDeviceParameters();
				if (params.isBiDi()) {
					toolbar.enableSelectedID(true);
				} else {
					toolbar.enableSelectedID(false);
				}
				if (params instanceof SocketParameters) {
					toolbar.enableEdit(true);
					if (device.isDefaultPrinter() || device.isDefaultScanner()) {
						if (mbEnableListener != null)
						{
							mbEnableListener.enableDelete(new DRTEnableEvent(this, false));
						}
						toolbar.enableDelete(false);
					} else {
						if (mbEnableListener != null)
						{
							mbEnableListener.enableDelete(new DRTEnableEvent(this, true));
						}
						toolbar.enableDelete(true);
					}
				} else 	if (params instanceof FileParameters) {
					toolbar.enableEdit(true);
					if (mbEnableListener != null)
					{
						mbEnableListener.enableDelete(new DRTEnableEvent(this, false));
					}
					toolbar.enableDelete(false);
				} else {
					if (mbEnableListener != null)
					{
						mbEnableListener.enableDelete(new DRTEnableEvent(this, false));
					}
					toolbar.enableEdit(false);
					toolbar.enableDelete(false);
				}
			}
		}
	}

	private void updatePrinterIDDisplay(boolean isBiDi, PrinterIDParameters params)
	{
		if (isBiDi) {
			printerIDPanel = biDiPanel;
		} else {
			printerIDPanel = nonBiDiPanel;
		}
		if (params != null)
		{
			biDiPanel.setParameters(params);
		}
		nonBiDiPanel.setParameters(nonBiDiPrinterIDParameters);
		printerIDPanel.setVisible (true);
	}


	// update selected device information
	private void updateDeviceDetailsDisplay(Device device, int action) {
		remove(bottomPanel);
		bottomPanel.remove(connectionPanel);
		bottomPanel.remove(printerIDPanel);
		if (device == null) {
			connectionPanel	= blankPanel;
			printerIDPanel.setParameters(new PrinterIDParameters ());
			printerIDPanel.setVisible (false);
		} else {
			Object value = device.getDeviceParameters();
			PrinterIDParameters printerIDParameters = device.getPrinterIDParameters();
			if (value instanceof SocketParameters) {
				socketPanel.setParameters((SocketParameters)value);
				socketPanel.setFocus();
				connectionPanel = socketPanel;

				// if not bi-directional, use the non bi-di
				updatePrinterIDDisplay(((SocketParameters)value).isBiDi(), printerIDParameters);
			} else if (value instanceof ParallelParameters) {
				parallelPanel.setParameters((ParallelParameters)value);
				connectionPanel	= parallelPanel;
				updatePrinterIDDisplay(false, nonBiDiPrinterIDParameters);
			} else if (value instanceof SerialParameters) {
				serialPanel.setParameters((SerialParameters)value);
				connectionPanel	= serialPanel;
				updatePrinterIDDisplay(true, printerIDParameters);
			} else if (value instanceof FileParameters) {
				filePanel.setParameters((FileParameters)value);
				filePanel.setFocus();
				connectionPanel	= filePanel;
				updatePrinterIDDisplay(false, nonBiDiPrinterIDParameters);
			} else {
				connectionPanel = blankPanel;
				printerIDPanel.setParameters(new PrinterIDParameters ());
				printerIDPanel.setVisible (true);
			}
		}
		bottomPanel.add(connectionPanel, BorderLayout.NORTH);
		bottomPanel.add(printerIDPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);

		if ((action == NEW_DEVICE_ACTION) || (action == EDIT_DEVICE_ACTION)) {
			connectionPanel.setEnabled(true);
		} else {
			connectionPanel.setEnabled(false);
		}
	}

	// Default Device Support
	/**
	 * Add a default printer listener
	 * @param listener - Parameter change listener to add
	 */
	public void addPrinterListener (ParameterChangeListener listener) {
		defaultPrinterListeners.addParameterChangeListener (listener);
	}

	/**
	 * Removes the given printer listener
	 * @param listener - parameter change listener to remove
	 */
	public void removePrinterListener (ParameterChangeListener listener) {
		defaultPrinterListeners.removeParameterChangeListener (listener);
	}

	/**
	 * Add the given scanner listener to the handler
	 * @param listener - Parameter change listener to add
	 */
	public void addScannerListener (ParameterChangeListener listener) {
		defaultScannerListeners.addParameterChangeListener(listener);
	}

	/**
	 * Removes the given parameter change listener from the handler
	 * @param listener - Parameter change listener to remove
	 */
	public void removeScannerListener (ParameterChangeListener listener) {
		defaultScannerListeners.removeParameterChangeListener (listener);
	}

	/** Fire Event about default device, for updating anything that depends
	  * on printer config such as Finess properties and feature sheets.
	  * @param isPrinter t if fireDefaultDeviceChanged should update printers
	  */
	public void fireDefaultDeviceChanged(boolean isPrinter) {
		fireDefaultDeviceChanged(isPrinter, tblDevices.getSelectedDevice());
	}

	/** Fire Event about a specific default device, for updating anything that depends
	  * on printer config such as Finess properties and feature sheets.
	  * @param isPrinter t if fireDefaultDeviceChanged should update printers
	  * @param defaultDevice Contains the default device information.
	  */
	public void fireDefaultDeviceChanged(boolean isPrinter,
		Device defaultDevice) {
		ConnectionParameters param = null;

		if (defaultDevice != null) {
			param = (ConnectionParameters)defaultDevice.getDeviceParameters();
		}

		PrinterDefinition printerDef;
		if (param != null && param.isBiDi()) {
			PrinterIDParameters printerID = defaultDevice.getPrinterIDParameters();
			printerDef = new PrinterDefinition(
				printerID.isJBAAvailable(),
				printerID.getDocFinishingAvailable() != 0,
				PrinterIDParameters.getColorAvailable(printerID.getModelName()),
				printerID.getRenderingAvailable(),
				printerID.getMediaTypeIndexes());
		} else {
			printerDef = new PrinterDefinition(
				nonBiDiPrinterIDParameters.isJBAAvailable(), true,
				1, 1,
				PrinterMediaTypes.getIndexesList(15));
		}

		int connectionType = 4;
		if (param instanceof SocketParameters) {
			connectionType = 0;
		} else if (param instanceof SerialParameters) {
			connectionType = 2;
		} else if (param instanceof ParallelParameters) {
			connectionType = 1;
		} else if (param instanceof FileParameters) {
			connectionType = 3;
		}

		printerMediaTypes.printList(printerDef.getMediaTypeIndexes());

		if (isPrinter) {
			defaultPrinterListeners.fireParameterChange (
				new ParameterChangeEvent (this, param, printerDef, connectionType)
			);
		} else {
			defaultScannerListeners.fireParameterChange (
				new ParameterChangeEvent (this, param, printerDef, connectionType)
			);
		}
	}

	private class PanelPersistence extends PersistentData {
		/*************************************************************************
		* PanelPersistence Constructor									 [public]
		* Create a PanelPersistence used to persist this panel's data
		************************************************************************/
	    public PanelPersistence() {}

		/*************************************************************************
		* load																[public]
		* Loads this panel's data from a file
		************************************************************************/
	    public void load(TaggedKeyword tk, int iteration) throws AppException {
			SocketParameters socketParam;
			PrinterIDParameters printerID;
			FileParameters fileParameters;
			SerialParameters serialParam;
			ParallelParameters parallelParam;
			int defaultPrinterStatus;
			int defaultScannerStatus;
			boolean needBiDiInfo = false;

			needBiDiInfo = KnownUsers.isFirstLaunch();

			// Should not be likely to be null here.
			if (tblDevices == null) {
				throw new Error(AppException.FATALERRMSG);
			}

			// Something might be wrong in the process,
			// but the load was still good; this flag records it.
			boolean success_n_flag = true;

			// Process the non-bi-directional printer data
		    tk.selectSection(sectionIteration("DEVICE_MGR_SECTION", iteration));
		    try {
		    	nonBiDiPrinterIDParameters.setFirmwareVersion(tk.getText("FIRMWARE_VERSION"));
		    } catch(AppException nbde) {
				needBiDiInfo = true;
				nonBiDiPrinterIDParameters.resetFactoryDefaults();
			}

			// Retrieve/set VIEW setting
		    setView(tk.getText("VIEW"));

		    setBrowserUsed(tk.getBoolean("BROWSER_USED"));

			try {
				Connection.setRetryLimit(tk.getInteger("RETRY_LIMIT"));
			} catch(AppException ae) {
				UtilLog.log(ae.getMsgVector());
				success_n_flag = false;
			}
			try {
				Connection.setRetryInterval(tk.getInteger("RETRY_INTERVAL"));
			} catch(AppException ae) {
				UtilLog.log(ae.getMsgVector());
				success_n_flag = false;
			}
			dlgRetrySettings.updateDisplayedValues();

			int count = tk.getInteger("DEVICE_COUNT");
			try {
				printerMediaTypes.loadThese(tk);
			} catch (AppException e) {
				needBiDiInfo = true;
			}

			// Loop through the devices
			int deviceType = 0;
			int index = -1;
			Device device = null;
			ConnectionParameters params = null;

			for (int i=0; i < count; i++) {
				// Load a section worth of data
				try {
					tk.selectSection(sectionIteration("DEVICE_", i));
					deviceType = tk.getInteger("DEVICE_TYPE");
					defaultPrinterStatus = tk.getInteger("DEFAULT_PRINTER");
					validateDefaultStatus(defaultPrinterStatus);

					if (deviceType == 2) {
						defaultScannerStatus = tk.getInteger("DEFAULT_SCANNER");
						validateDefaultStatus(defaultScannerStatus);

						socketParam = new SocketParameters();
						socketParam.load(tk, i);
						printerID = new PrinterIDParameters();
						try {
							if (socketParam.isBiDi()) {
								printerID.load(tk, i);
								if (needBiDiInfo) {
									printerID.setMediaTypeIndexes(null);
								}
							} else {
							printerID = new PrinterIDParameters();
							}
						} catch(AppException nbde) {
							needBiDiInfo = true;
						}
						params = socketParam;
					} else if (deviceType == 3) {
						defaultScannerStatus = -1;
						serialParam	= new SerialParameters();
						serialParam.load(tk, i);
						printerID = new PrinterIDParameters();
						try {
							printerID.load(tk, i);
							if (needBiDiInfo) {
								printerID.setMediaTypeIndexes(null);
							}
						} catch(AppException nbde) {
							needBiDiInfo = true;
						}
						params 	 = serialParam;
					} else if (deviceType == 4) {
						defaultScannerStatus = -1;
						parallelParam = new ParallelParameters();
				    	parallelParam.load(tk, i);
				    	printerID = null;
						params 	  = parallelParam;
					} else if (deviceType == 1) {
						defaultScannerStatus = -1;
						fileParameters = new FileParameters();
						fileParameters.load(tk, i);
						printerID = null;
						params = fileParameters;
					} else {
						UtilLog.log("Error, unknown device type in file");
						continue;
					}
				} catch(AppException ae) {
					// Choosing not to load this Device.
		    		StringBuffer sb = new StringBuffer("Error loading device, ");
			    	sb.append("igoring device section = ").append(i);
					UtilLog.log(sb.toString());
					success_n_flag = false;
					needBiDiInfo = true;
					continue;
				}
				// Update the index of the last good one
				++index;

				// Create new device from settings
				device = new Device(params, defaultPrinterStatus, defaultScannerStatus, printerID);
				// Update usage if it will not come from printer ID request.
				if (!needBiDiInfo) {
					updateMediaTypeUsage(device);
				}
				tblDevices.add(device);
				tblDevices.scrollToRow(index);

				// Save the last default device index if designated as default
				if (defaultPrinterStatus == 1) {
					defaultPrinterIndex = tblDevices.setDefaultPrinter(index, defaultPrinterIndex);
				}

				if (defaultScannerStatus == 1) {
					// first tell listeners that default device changes
					boolean isPrinter = false;
					fireDefaultDeviceChanged(isPrinter);

					defaultScannerIndex = tblDevices.setDefaultScanner(index, defaultScannerIndex);
				}
			}

			// Notify listeners of the active default printer
			if (defaultPrinterIndex == -1) {
				fireDefaultDeviceChanged(true, null);
			} else {
				Device d = tblDevices.getDevice(defaultPrinterIndex);
				fireDefaultDeviceChanged(true, d);
			}

			if (needBiDiInfo) {
				retrieveAllPrinterIDs();
			} else {
				// Allow manipulation of device table if not doing biDI request.
				tblDevices.setEnabled(true);
			}

			// Load viewer type settings (main view, saved view, archive view)
			Viewer.load(tk);

			String fileDelimiter;
			String quoteStyle;
			String reportUnits;
			Vector accountSettings = new Vector(3,1); // capacity=3

			// Retrieve accounting preferences.
			try {
				tk.selectSection(sectionIteration("ACCOUNTING", iteration));
				fileDelimiter = tk.getText("FILE_DELIMITER");
				quoteStyle = tk.getText("QUOTE_STYLE");
				reportUnits = tk.getText("REPORT_UNITS");
				accountSettings.addElement(reportUnits);
				accountSettings.addElement(quoteStyle);
				accountSettings.addElement(fileDelimiter);
				setAcctg(accountSettings);
			} catch (AppException ae) {
				// Default values will be assigned if reloading does not work.
	    		StringBuffer sb =
					new StringBuffer("Error loading accounting settings, using defaults");
				UtilLog.log(sb.toString());
				success_n_flag = false;
			}

			if (index < 0) {
				throw new AppException("Device table empty", 4);
			}

			// Set default status depicting completion
			// If can handle ID request, then status done logged later.
			if (!needBiDiInfo) {
				if (success_n_flag) {
					statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
				} else {
					statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.RestoreErr")));
				}
			}
			updateDisplay();
			return;
		}

		private void reload(TaggedKeyword tk) throws AppException {
			int iteration = -1;

			SocketParameters socketParam;
			FileParameters fileParameters;
			SerialParameters serialParam;
			ParallelParameters parallelParam;
			int defaultPrinterStatus = 0;
			int defaultScannerStatus;

			// Loop through the devices
			int index = -1;
			int count;
			int deviceType;
			Device device = null;
			ConnectionParameters params = null;

			boolean success = true;

			if (tblDevices == null) {
				throw new Error(AppException.FATALERRMSG);
			}

			tk.selectSection(sectionIteration("DEVICE_MGR_SECTION", iteration));
			count = tk.getInteger("DEVICE_COUNT");

			for (int i=0; i < count; i++) {
				// Load a section worth of data
				try {
					tk.selectSection(sectionIteration("DEVICE_", i));
					deviceType = tk.getInteger("DEVICE_TYPE");

					// Try and load the data into connection parameters.
					if (deviceType == 2) {
						defaultScannerStatus = 0;
						validateDefaultStatus(defaultScannerStatus);
						socketParam = new SocketParameters();
						socketParam.load(tk, i);
						params = socketParam;
					} else if (deviceType == 3) {
						defaultScannerStatus = -1;
						serialParam	= new SerialParameters();
						serialParam.load(tk, i);
						params = serialParam;
					} else if (deviceType == 4) {
						defaultScannerStatus = -1;
						parallelParam = new ParallelParameters();
						parallelParam.load(tk, i);
						params = parallelParam;
					} else if (deviceType == 1) {
						defaultScannerStatus = -1;
						fileParameters = new FileParameters();
						fileParameters.load(tk, i);
						params = fileParameters;
					} else {
						UtilLog.log("Error, unknown device type in file");
						continue;
					}
				} catch(AppException ae) {
					// Choosing not to load this Device.
		    		StringBuffer sb = new StringBuffer("Error loading device, ");
			    	sb.append("igoring device section = ").append(i);
					UtilLog.log(sb.toString());
					success = false;
					continue;
				}

				// Create new device from settings
				device = new Device(params, defaultPrinterStatus, defaultScannerStatus);
				if (!tblDevices.isDeviceLoaded(device)) {
					tblDevices.add(device);
				}
			}
			return;
		}

		/*************************************************************************
		* store																[public]
		* Stores this panel's data to a file
		************************************************************************/
	    public void store(TaggedKeyword tk, int iteration) throws AppException {
	    	String sectionName = sectionIteration("DEVICE_MGR_SECTION", iteration);
			tk.createSection(sectionName);
		    tk.selectSection(sectionName);
			tk.setInteger("VERSION", 17);

			// Save VIEW setting
			tk.setText("VIEW", view);

			tk.setBoolean("BROWSER_USED", browserUsed);
			tk.setInteger("RETRY_LIMIT", Connection.getRetryLimit());
			tk.setInteger("RETRY_INTERVAL", Connection.getRetryInterval());

			int nDevices = tblDevices.getRowCount();
			tk.setInteger("DEVICE_COUNT", nDevices);

			tk.setText("FIRMWARE_VERSION",
				nonBiDiPrinterIDParameters.getFirmwareVersion());

			printerMediaTypes.storeThese(tk,
				12,
				3);

			for (int index=0; index < nDevices; index++) {
		    	sectionName = sectionIteration("DEVICE_", index);
			    tk.createSection(sectionName);
			    tk.selectSection(sectionName);
			    tk.setInteger("VERSION", 17);
				Device device = tblDevices.getDevice(index);

				tk.setInteger("DEFAULT_PRINTER", ((Device)device).getDefaultPrinterStatus());

				ConnectionParameters param = (ConnectionParameters)((Device)device).getDeviceParameters();
				if (param instanceof SocketParameters) {
					tk.setInteger("DEFAULT_SCANNER", ((Device)device).getDefaultScannerStatus());
					tk.setInteger("DEVICE_TYPE", 2);
					((SocketParameters)param).store(tk, index);
				} else if (param instanceof SerialParameters) {
					tk.setInteger("DEVICE_TYPE", 3);
					((SerialParameters)param).store(tk, index);
				} else if (param instanceof ParallelParameters) {
					tk.setInteger("DEVICE_TYPE", 4);
					((ParallelParameters)param).store(tk, index);
				} else if (param instanceof FileParameters) {
					tk.setInteger("DEVICE_TYPE", 1);
					((FileParameters)param).store(tk, index);
				} else {
					UtilLog.log("Error, trying to store unknown device type to deviceMgr.dat");
					continue;
				}

				if (param.isBiDi()) {
					PrinterIDParameters printerID =
						((Device)device).getPrinterIDParameters();
					printerID.store(tk, index);
				}
			}

			// Save viewer type settings (main view, saved view, archive view)
			Viewer.store(tk);

			// Store accounting preferences
			if (acctgPreferences.isEmpty()) return; // none known (Device Manager alone, no devices file yet)
			String fileDelimiter = (String)acctgPreferences.elementAt(DELIM_INDEX);
			String quoteStyle = (String)acctgPreferences.elementAt(QUOTE_INDEX);
			String reportUnits = (String)acctgPreferences.elementAt(UNITS_INDEX);
			sectionName = sectionIteration("ACCOUNTING", iteration);
			tk.createSection(sectionName);
			tk.selectSection(sectionName);
			tk.setInteger("VERSION", 17);
			tk.setText("FILE_DELIMITER", fileDelimiter);
			tk.setText("QUOTE_STYLE", quoteStyle);
			tk.setText("REPORT_UNITS", reportUnits);

			return;
		}

	    private void validateDefaultStatus(int status) throws AppException {
	    	if ((status != 1) &&
	    		(status != 0) &&
	    		(status != -1)) {
	    		throw new AppException("Invalid default device status", 4);
	    	}
	    }
	} // End of internal panel persistence manager class.
}
