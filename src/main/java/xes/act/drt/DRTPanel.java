/*
 * Drives a scan-retrieval screen with two lists: images still on the scanner (queryList) and
 * images already fetched to local disk (fileList, backed by the transferredFiles vector). Toolbar,
 * popup and list events reach the inner DRTEventListener. It starts worker threads to list,
 * capture, preview and delete images, and those workers report back through the same listener.
 * Enabling of actions goes out as DRTEnableEvents through enableSupport, and updateTheUI picks the
 * enable set from the active list and its selection. An AutoPollAttendant thread can repeat
 * list-then-retrieve cycles while ScannerLock is held, and the shared flags retrieveImages and
 * cancelled coordinate it with the workers.
 */
package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import xes.act.device.FinessScanner;
import xes.act.device.PrinterDefinition;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.docset.DocSetPanel;
import xes.act.docset.DocSetTable;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.act.jcl.FinessScannerImageManager;
import xes.act.jcl.FinessScannerInteractor;
import xes.act.jcl.ListScannerEvent;
import xes.act.jcl.ListScannerListener;
import xes.act.jcl.ScanEvent;
import xes.act.jcl.ScanListener;
import xes.act.system.SystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ScannerLock;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.AppInit;
import xes.javalib.util.UtilFilePath;
import xes.javalib.util.UtilImage;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Class that provides GUI elements for retrieving, previewing and processing
 * scanned images.
 * 
 */
public class DRTPanel extends SystemPanel {

	private static final long serialVersionUID = 7526472295622777712L;
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.18 $";
    
    protected final static String DIALOG_TITLE = UtilI18N.getText("Title.DRT");

    private static final String HELP_FILE = "scan.htm";

    /**
     * Values for activeList, naming which JList the selection helpers and actions work on; the
     * switch statements that read activeList match only these two values.
     */
    public static final int TRANSFERRED_LIST = 0;
    public static final int QUERY_LIST = 1;

    /**
     * Scope argument for merge, keep and retrieve: IMAGE works on the current selection, ALL first
     * selects or takes every entry of the list.
     */
    private static final int IMAGE = 0;
    private static final int ALL = 1;
    
    private DRTToolbar toolbar;
    private DRTPane drtPane;

    private StatusBar statusBar;

    private ScanParametersPanel scanParametersPanel;

    /**
     * Starts at -1, which matches neither list constant, so getSelectedFile, getSelectedIndices
     * and getSelectedFiles return null until setScanner or a list event picks a list.
     */
    private int activeList = -1;
    /**
     * Query-list indices captured when a retrieval starts; addFile drops the first entry and
     * shifts the rest down by one as each scanned file leaves queryList, so the remaining
     * selection stays on the right rows.
     */
    private int[] selectedQueryFiles = null;
    /**
     * Volatile because the AutoPollAttendant thread reads it to decide whether a new retrieve
     * cycle may start, while event handlers and worker callbacks set and clear it.
     */
    private volatile boolean retrieveImages = false;
	
    /**
     * Model behind fileList through setListData; the helper methods below are the only code here
     * that add to, change or remove from it, and each also keeps the retrieved-list title in step.
     */
    private Vector<String> transferredFiles = null;

    private JList fileList;
    private JList queryList;

    private RetreivedListPopup retreivedPopup;
    private ScannedListPopup scannedPopup;
    
    private FinessScanner scanner = null;
    private FinessScannerInteractor scannerInteractor = null;
    private FinessScanQueryInteractor queryInteractor = null;
    private PreviewThread previewThread = null;
    private DeleteThread deleteThread = null;
    private AutoPollAttendant autoPollAttendant = null;
    private DRTEnableProducerSupport enableSupport = null;
    /**
     * Self reference set at the end of initialize, used by AutoPollAttendant to reach dal from its
     * own thread.
     */
    private DRTPanel drtPanel = null;

    private CaptureTktDialog retrieveTktDialog = null;
    /**
     * Single preview dialog reused between previews; showPreview discards it and builds a new one
     * once it reports being shaded.
     */
    private PreviewDialog pd = null;
    /**
     * Capture settings taken from the scanner in setScanner; validScanParameters writes the
     * panel's values back into it before each scanner operation.
     */
    private CaptureTicket theRetrieveTicket = null;

    private Frame clientFrame = null;

    /**
     * Public single handler for every DRT event; the toolbar and both popups are built with it,
     * and getDRTListener hands it out to other callers.
     */
    public DRTEventListener dal = new DRTEventListener();

    /**
     * At most one live monitor; enableCaptureWhenUnlocked checks isAlive before starting another.
     */
    private ScannerLockMonitorThread lockMonitor = null;

    public DRTPanel(Frame frame) {
    	initialize(frame);
    }

    /**
     * kludge to make the dividerLocation work properly.
     */
    public void splitPaneDividerWorkAround() {
    	// Validating first gives the split pane a real size, because a proportional divider
    	// location is computed from the pane's current size.
    	drtPane.validate();
    	drtPane.setDividerLocation(0.5);
    }
    
    /**
     * Builds the layout, clears the preview directory and wires every list and status-bar callback
     * to dal; it runs once from the constructor.
     */
    private void initialize(Frame frame) {

    	setLayout(new BorderLayout());

    	// *** toolbar
    	toolbar = new DRTToolbar(dal);
    	add(toolbar, BorderLayout.NORTH);

    	JPanel mainPanel = new JPanel(new BorderLayout());

    	// NOTE: to enable the StatusBar listener to be set up before creating 
    	// the ScanParametersPanel, the statusBar is created here and a 
    	// reference is passed to the ScanParamameters panel.
    	statusBar = new StatusBar();

    	scanParametersPanel = new ScanParametersPanel(statusBar);
    	mainPanel.add(scanParametersPanel, BorderLayout.NORTH);



    	drtPane = new DRTPane();
    	mainPanel.add(drtPane, BorderLayout.CENTER);
    	add(mainPanel, BorderLayout.CENTER);

    	add(statusBar, BorderLayout.SOUTH);

    	clientFrame = frame;
    	retrieveTktDialog = new CaptureTktDialog(frame, UtilI18N.getText("Title.RetrievalSetup"));

    	actionListener = new DRTActionListener(this);

    	drtPane.addMouseListener(new MouseAdapter() {
    	});

    	// NOTE: the toolbar, menus application Actions listen for the DRTEnableEvents 
    	// generated.  The events indicate whether or not the related GUI elements 
    	// should be enabled.
    	enableSupport = new DRTEnableProducerSupport(this);
    	// enableSupport must exist before any addDRTEnableListener call, since that method
    	// delegates to it; moving this or the popup registrations above its creation would throw
    	// NullPointerException.
    	addDRTEnableListener(toolbar);

    	// Both lists come from the pane; every listener below is attached to these references, and
    	// the rest of the class reads their models through them.
    	fileList = drtPane.getFileList();
    	queryList = drtPane.getQueryList();

    	// Create preview directory.  Remove any existing previews.
    	StringBuffer sb = new StringBuffer(System.getProperty("app.home"));
    	sb.append(File.separator);
    	sb.append("preview");
    	File preview = new File(sb.toString());

    	if (preview.exists() == true) {
    		// File.list returns bare names, so each entry is joined back onto the directory path
    		// before deleting; subdirectories that are not empty would not be removed by delete.
    		String previews[] = preview.list();    		    		
    		File previewFile = null;

    		for (int i = 0; i < previews.length; i++) {
    			sb = new StringBuffer(preview.getAbsolutePath());
    			sb.append(File.separator);
    			sb.append(previews[i]);
    			previewFile = new File(sb.toString());
    			
    			previewFile.delete();
    		}
    	}
    	else  {
    		// With no preview directory yet, it is created empty, so later preview files have
    		// somewhere to go.
    		preview.mkdir();
    	}

    	// Starts empty so the size and empty helpers work before load replaces it with the
    	// scanner's saved list in setScanner.
    	transferredFiles = new Vector<String>();

    	statusBar.addCancelListener(dal);
    	// The status bar's cancel control stays disabled until a worker starts; cancel,
    	// enableCapture and the done handlers turn it off again.
    	statusBar.enable(new StatusBarEvent(this, false));

    	retreivedPopup = new RetreivedListPopup(dal);
    	addDRTEnableListener(retreivedPopup);

    	// Each JEventListener is given dal, the name of a DRTEventListener method and the name of
    	// the Swing callback it stands for; the handlers named here are defined in
    	// DRTEventListener below.
    	fileList.addMouseListener(new JEventListener(dal,
    			"fileListMouseReleased", "mouseReleased"));
    	fileList.addMouseListener(new JEventListener(dal, "fileListMousePressed",
    	"mousePressed"));
    	// Both lists share one valueChanged handler, which tells them apart by the event source
    	// and makes that list the active one.
    	fileList.addListSelectionListener(new JEventListener(dal, "valueChanged",
    		    "valueChanged"));		
    	fileList.addFocusListener(new JEventListener(dal, "fileListFocusGained",
    	"focusGained"));
    	fileList.addKeyListener(new JEventListener(dal, "fileListKeyReleased",
    	"keyReleased"));

    
    	scannedPopup = new ScannedListPopup(dal);
    	addDRTEnableListener(scannedPopup);

    	queryList.addMouseListener(new JEventListener(dal,
    			"queryListMouseReleased", "mouseReleased"));
    	queryList.addMouseListener(new JEventListener(dal, "queryListMousePressed",
    	"mousePressed"));
    	queryList.addListSelectionListener(new JEventListener(dal, "valueChanged",
    		    "valueChanged"));		
    	queryList.addFocusListener(new JEventListener(dal, "queryListFocusGained",
    	"focusGained"));
    	queryList.addKeyListener(new JEventListener(dal, "queryListKeyReleased",
    	"keyReleased"));

        this.drtPanel = this;
    }

    public ScanParametersPanel getSPPanel() {
    	return scanParametersPanel;
    }
    
    /**
     * override parent
     */
    public void showPanel() {
        super.showPanel();

        // Status messages from Connection go to this panel's status bar while it is shown.
        Connection.setStatusBarListener(statusBar);
    	
    	// With no live attendant, the stop-auto-polling action is disabled so it cannot be pressed
    	// when nothing is polling.
    	if (autoPollAttendant == null || !autoPollAttendant.isAlive()) {
    		enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, false));
    	}
    }
    
    /**
     * Load scanner properties from persistent storage.  If this fails, 
     * load the defaults instead.
     */
    public void load() {

        // A scanner is created on the first call only; later calls reload settings into the same
        // instance.
        if (scanner == null) {
            scanner = new FinessScanner();
        }

        if (scanner != null) {
            String filename = AppInit.getDrtFilePath();
            try {
            	StringBuffer sb = new StringBuffer("Loading drt from: ");
            	sb.append(filename);
            	UtilLog.log(sb.toString());
                scanner.load(filename);
            }
            catch(AppException appExp) {
            	// Severities below 4 show an alert and log the stack trace but keep whatever state
            	// the scanner reached; higher severities fall back to factory defaults below.
            	if (appExp.getSeverity() < 4) {
    	        	SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.LoadError"),
    					   DIALOG_TITLE,
    					   1,
    					   3);

    	        	StringBuffer sb = new StringBuffer("Error loading file: ");
    				sb.append(filename);
    				UtilLog.log(sb.toString());
    				appExp.logStackTrace(SOURCE_CODE_VERSION);
    				return;
            	}
            	else {
            		UtilLog.log("IOException loading drt settings from file, loading defaults");
            		
            		// reset to factory defaults if there is a problem 
            		// loading the file
            		scanner.resetFactoryDefaults();
            		File f = new File(filename);
            		if (f.exists()) {
            			appExp.logStackTrace(SOURCE_CODE_VERSION);
            			SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.LoadError"),
            					DIALOG_TITLE,
            					1,
            					4);
            		}
            		return;
            	}
            }
            finally {
            	// Runs on success and after either return above, so the panel always shows the
            	// ticket and saved image list of the scanner as it ended up.
            	setScanner(scanner);
            }
        }
        else {
            UtilLog.log("scanner is null");
            throw new Error(AppException.FATALERRMSG);
        }
    }
    
    /**
     * Store scanner properties to persistent storage.
     */
    public void store() {
    	// Writes to the same path load reads; a failure is shown to the user and otherwise
    	// ignored, so exit still goes on.
    	String filename = AppInit.getDrtFilePath();

    	try {
    		StringBuffer sb = new StringBuffer("Storing DRT settings to: ");
    		sb.append(filename);
    		UtilLog.log(sb.toString());
    		scanner.store(filename);
    	}
        catch(AppException appExp) {
            UtilLog.log("IOException storing drt settings to file");
            SwingAlert.showAlert(appExp.getMsgVector(),
                     DIALOG_TITLE,
                     1,
                     4);
            
        }
    }

    public DRTListener getDRTListener() {
    	return dal;
    }

    /**
     * Add a <code>DRTEnableListener</code>
     *
     * @param listener a DRTEnableListener
     */
    public void addDRTEnableListener(DRTEnableListener listener) {
    	enableSupport.addDRTEnableListener(listener);
    }
    
    /**
     * Remove a <code>DRTEnableListener</code>
     *
     * @param listener a DRTEnableListener
     */
    public void removeDRTEnableListener(DRTEnableListener listener) {
    	enableSupport.removeDRTEnableListener(listener);
    }
    
    /**
     *
     * @param scanner instance of a FinessScanner
     */
    protected void setScanner(FinessScanner scanner) {
    	// Copies the ticket's scan directory, base directory, file index and mailbox into the
    	// panel, then shows the scanner's saved list of retrieved images.
    	this.scanner = scanner;
    	theRetrieveTicket = scanner.getCaptureTicket();
    	scanParametersPanel.setParameters(theRetrieveTicket.getScanDirectory(),
    			theRetrieveTicket.getBaseDir(),
    			theRetrieveTicket.getFileIndex(),
    			theRetrieveTicket.getMailBox());
    	
    	// Going through dal.setActiveList also clears any queryList selection, so the selection
    	// helpers read fileList from here on.
    	dal.setActiveList(TRANSFERRED_LIST);
    	// The vector is taken from the scanner and shown directly, so later additions and removals
    	// change the scanner's list as well.
    	transferredFiles = scanner.getScannedImageList();
    	setTransferredFilesToList();
    	
    	if (isTransferredFilesEmpty()) {
    		report(UtilI18N.getText("Msg.NoImageList"));
    		drtPane.setRetrievedTitle(0);
    		setUIForEmptyList();
    	}
    	else {
    		report(UtilI18N.getText("Msg.AccessedImageList"));
    		drtPane.setRetrievedTitle(transferredFilesSize());
    		setUIForNonEmptyTransferredList();
    		// Selecting the first row fires valueChanged, which keeps fileList active and runs
    		// updateTheUI.
    		fileList.setSelectedIndex(0);
    	}
    }

    private String getSelectedFile() {

    	Object obj = null;
    	// Returns the lead selection of the active list, or null when nothing is selected or
    	// activeList is still -1; callers alert on null.
    	switch (activeList) {
    	case TRANSFERRED_LIST:
    		obj = fileList.getSelectedValue();
    		break;
    	case QUERY_LIST:
    		obj = queryList.getSelectedValue();
    		break;
    	}
    	return (String) obj;
    }
    
    private int[] getSelectedIndices() {

    	int[] indices = (int[]) null;
    	switch (activeList) {
    	case TRANSFERRED_LIST:
    		indices = fileList.getSelectedIndices();
    		break;
    	case QUERY_LIST:
    		indices = queryList.getSelectedIndices();
    		break;
    	}
    	return indices;
    }

    private void setSelectedIndices(int[] selectedFiles) {

    	// A null array is ignored, so callers can pass the result of getSelectedIndices without
    	// checking it.
    	if (selectedFiles != null) {
    		switch (activeList) {
    		case TRANSFERRED_LIST:
    			fileList.setSelectedIndices(selectedFiles);
    			break;
    		case QUERY_LIST:
    			queryList.setSelectedIndices(selectedFiles);
    			break;
    		}
    	}
    }
    
    /**
     * Copies the active list's selected values into a String array in list order; the result is
     * null when activeList matches neither list and empty when nothing is selected.
     */
    public String[] getSelectedFiles() {
  
    	String[] files = (String[]) null;
    	Object[] objs = (Object[]) null;
    	
    	switch (activeList) {
    	case TRANSFERRED_LIST:
    		objs = fileList.getSelectedValues();
    		break;
    	case QUERY_LIST:
    		objs = queryList.getSelectedValues();
    		break;
    	}
    	
    	if (objs != null) {
    		files = new String[objs.length];
    		for (int i = 0; i < objs.length; i++) {
    			files[i] = (String) objs[i];
    		}
    		return files;
    	}
    	
    	return files;
    }

    /**
     * Looks through the sibling tabs of the enclosing JTabbedPane and returns the table of the
     * first DocSetPanel found, or null when the panel is not in a tabbed pane or no such tab
     * exists.
     */
    private DocSetTable docsetTableDetect() {

    	Component c = null;
    	
    	if (getParent() instanceof JTabbedPane) {
    		JTabbedPane tp = (JTabbedPane) getParent();
    		
    		for (int i = 0; i < tp.getTabCount(); i++) {
    			
    			if ((c = tp.getComponentAt(i)) instanceof DocSetPanel) {
    				DocSetPanel dsp = (DocSetPanel) c;
    				return dsp.getDocSetTable();
    			}
    		}
    		return null;
    	}
    	else {
    		return null;
    	}
    }
    
    /**
     * Moves retrieved images into the document-set table: each selected file is handed over by
     * name, parent directory and full path, then dropped from the retrieved list along with its
     * preview.
     */
    private void merge(int mergeAction) {

    	int[] indices = (int[]) null;
    	ListModel model = null;
    	File file = null;
    	DocSetTable dt = docsetTableDetect();

    	// Nothing is merged from an empty list, and nothing happens without a document-set tab.
    	if (isTransferredFilesEmpty()) {
    		return;
    	}

    	if (dt != null) {

    		switch (mergeAction) {
    		case IMAGE:
    			indices = fileList.getSelectedIndices();
    			break;
    		case ALL:
    			// For ALL, the whole list is selected first so both scopes read their indices the
    			// same way; with 3 files the interval is 0 to 2.
    			fileList.setSelectionInterval(0, transferredFiles.size() - 1);
    			indices = fileList.getSelectedIndices();
    			break;
    		}

    		if ((model = fileList.getModel()) != null) {

    			// Indices come from getSelectedIndices, which are ascending; clearItems relies on
    			// that to remove from the end without shifting the remaining positions.
    			for (int i = 0; i < indices.length; i++) {
    				file = new File(model.getElementAt(indices[i]).toString());
    				dt.dropAdd(file.getName(), file.getParent(), file.getPath());
    			}

    			// The entries are removed only after every file has been passed to the table, so
    			// the indices stay valid during the loop.
    			clearItems(indices);
    			fileList.clearSelection();

    			updateTheUI();
    			
    			report(UtilI18N.getText("Msg.MergedImageList"));
    			// The count comes from the list model as it stands after the removal.
    			dal.reportNumFiles(
                        new ScanEvent(this,
                                UtilI18N.getText("Msg.NumberOfFiles", new Integer[] {
                                    new Integer(model.getSize())                 
                                    })));                
    		}
    	}
    }

    /**
     * Receives every event of the panel: toolbar actions, list mouse, key, focus and selection
     * callbacks, and the callbacks of the list, capture, preview and delete workers. Several
     * callbacks arrive on worker threads, so model and selection changes go through
     * SwingUtilities.invokeLater.
     */
    protected class DRTEventListener implements DRTListener, 
  			LogListener, 
  			PreviewListener, 
  			ScanListener, 
  			ParameterChangeListener,
  			CancelListener,
  			ListScannerListener,
  			DeleteListener {
        private static final long serialVersionUID = 7526472295622777712L;
    	/**
    	 * Set by cancel and cleared when a new list, retrieve or delete starts; retrieve returns
    	 * at once while it is set, and deleteByThread checks it to tell a cancelled deletion from
    	 * an error.
    	 */
    	private boolean cancelled = false;
    	/**
    	 * Guards against re-entry: setActiveList clears the other list's selection, which fires
    	 * valueChanged again, and without this lock that nested event could switch activeList
    	 * back.
    	 */
    	private boolean valueChangedLocked = false;

    	DRTEventListener() {}

    	public void init() {}

    	public void mergeAll(ActionEvent e) {
    		merge(ALL);
    	}

    	public void mergeImage(ActionEvent e) {
    		merge(IMAGE);
    	}

    	public void log(LogEvent e) {
    		System.err.println(new StringBuffer(e.getMessage())
                  .append("\n").toString());
    	}

    	/**
    	 * Called by the capture worker for each image; the work runs on the event thread because
    	 * it changes both list models and the selection.
    	 */
    	public void addFile(final ScanEvent e) {
  
            ScanEvent event = e;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

    		// a synchronous transfer from this component sets the image name
    		// as received from the remote process.  If there is an error,
    		// the remote process has already deleted the file.  This module
    		// removes the captured image from the list.
    		if (FinessScannerImageManager.isRetrievedImageFile(event.getTransferredFilename())) {    			
    			// Only names the image manager accepts as retrieved files are added, and names
    			// already on the list are not added twice.
    			if (onList(event.getTransferredFilename()) == false) {
    				addTransferredFile(event.getTransferredFilename());
    				setTransferredFilesToList();
    			}
    		}
    			

    		((DefaultListModel) queryList.getModel()).removeElement(event.getScanFilename());
    		drtPane.setScannedTitle(queryList.getModel().getSize());

    		// The scanned file just removed is taken to be the first of the saved selection, so
    		// the rest move up by one; for example [2,5,7] becomes [4,6], then [5] after the next
    		// file.
    		if (selectedQueryFiles != null && selectedQueryFiles.length > 0) {
    			int[] currentSelectedFiles = new int[selectedQueryFiles.length - 1];
    			for (int z = 1; z < selectedQueryFiles.length; z++) {
    				currentSelectedFiles[z-1] = selectedQueryFiles[z] - 1;
    			}

    			if (currentSelectedFiles != null) {
    				queryList.setSelectedIndices(currentSelectedFiles);
    			}

    			selectedQueryFiles = currentSelectedFiles;
    		}

    		// validate and repaint here are the panel's own methods, reached from the inner
    		// Runnable through the enclosing instance.
    		validate();
    		repaint();
                }
            });    		
    	}

    	/**
    	 * Logs the message id and text to standard error through log, then shows the text in the
    	 * status bar.
    	 */
    	public void fatal(LogEvent e) {
  
    		log(new LogEvent(e.getSource(), UtilI18N.getText("Msg.FatalError",
    							 new Object[] {
    								 new Integer(e.getMessageId()),
    								 new String(e.getMessage())})));
    		report(e.getMessage());
    	}

    	public void transferFailure(ScanEvent e) {}

    	/**
    	 * Stops everything in progress: both scanner workers, auto polling, the retrieve-all
    	 * cycle, previews and deletes. Capture is re-enabled only once the scanner lock is free.
    	 */
    	public void cancel(CancelEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
              		statusBar.enable(new StatusBarEvent(this, false));                    
                }
            });

    		// Set before the workers are cancelled, so a delete that fails because of the cancel
    		// is reported as cancelled rather than as an error.
    		setCancelled(true);

    		if (scannerInteractor != null && scannerInteractor.isAlive()) {
    			scannerInteractor.cancel(e);
    		}

    		if (queryInteractor != null && queryInteractor.isAlive()) {
    			queryInteractor.cancel(e);
    		}

    		// stopAutoPolling sees cancelled as true here and so skips its own re-enable; the
    		// enableCaptureWhenUnlocked call at the end covers that case.
    		stopAutoPolling((ActionEvent) null);
    		retrieveImages = false;

    		if (previewThread != null && previewThread.isAlive()) {
    			previewThread.cancel(e);
    		}

    		if (deleteThread != null && deleteThread.isAlive()) {
    			deleteThread.cancel(e);
    		}

    		report(UtilI18N.getText("Msg.ActionInterrupted"));

    		// When the lock is still held, a monitor thread waits and enables capture afterwards
    		// instead of enabling it now.
    		enableCaptureWhenUnlocked();
    	}

    	public void reportNumFiles(ScanEvent e) {}

    	public void transmit(ScanEvent e) {    		
    	}

    	public boolean isDeviceInUse(ParameterChangeEvent event) {
    		return false;
    	}

    	/**
    	 * Applies a new scanner connection: clears the scanned list, which belongs to the old
    	 * connection, and passes the event to the parameters panel.
    	 */
    	public void parameterChange(ParameterChangeEvent e) {
    		if (scanner == null) {
    			setScanner(new FinessScanner());
    		}
    		
    	    ((DefaultListModel) queryList.getModel()).clear();
    	    drtPane.setScannedTitle(queryList.getModel().getSize());
    		scanParametersPanel.parameterChange(e);
    		// Type 0 is the only accepted type; its parameters are read as SocketParameters to get
    		// the host, and any other type marks the scanner invalid and throws Error.
    		if (e.getType() == 0) {
    			String ipAddress = ((SocketParameters) e.getParameters()).getHost();

    			scanner.getProperties().setIPAddress(ipAddress);
    			scanner.setValidScanner(true);
    			PrinterDefinition printerDef = e.getPrinterDef();
    			scanner.setJBAAvailable(printerDef.isJBAAvailable());
    			
    			try {
    				// The scan directory depends on the printer definition's JBA flag; a failure
    				// there leaves the scanner marked valid but reports a bad scan directory.
    				scanParametersPanel.updateScanDirectory(scanner.isJBAAvailable());
    				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"))); 
    			}
    			catch(AppException ae) {
    				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.BadScanDirectory")));
    				SwingAlert.showAlert(ae.getMsgVector(),
    						DIALOG_TITLE,
    						1,
    						4);
    			}
    		} else {
    			scanner.setValidScanner(false);
    			scanner.setJBAAvailable(true);
    			UtilLog.log("DRT Panel: Invalid parameter change event.");
    			UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
    			UtilLog.log("Invalid scanner connection = " + e.getType());
    			throw new Error(AppException.FATALERRMSG);
    		}
    	}
        
        /**
         * The ticket action stays disabled while the dialog is shown, so a second press cannot
         * open it again, and is re-enabled once showData returns.
         */
        public void retrieveTicket(ActionEvent e) {
            enableSupport.fireEnableRetrieveTicket(
                    new DRTEnableEvent(this, false));
            
            // A shaded dialog is replaced with a new one before being shown.
            if (retrieveTktDialog.isShaded()) {
                retrieveTktDialog = new CaptureTktDialog(clientFrame,
                        UtilI18N.getText("Title.RetrievalSetup"));                
            }

            retrieveTktDialog.showData(scanner.getTicket());
            repaintTopLevelAncestor();
            enableSupport.fireEnableRetrieveTicket(
                    new DRTEnableEvent(this, true));
        }

    	/**
    	 * Opens the selected image in the external editor set in the ticket, after checking that a
    	 * file is selected, an editor path is set and that path exists.
    	 */
    	public void rasterEditor(ActionEvent e) {
    		String cmd[] = new String[3];
    		String filename = getSelectedFile();

    		if (filename == null) {
    			SwingAlert.showAlert(UtilI18N.getText("Msg.NoFileSelected"),
                    		DIALOG_TITLE,
                    		1, 
                    		4);
    			return;
    		}

    		// The busy cursor is set after the no-selection check, and every branch below ends by
    		// clearing it at the bottom of the method.
    		setCursorBusy(true);

    		// Note:  check for the editor's existence before trying to launch it.
    		if(theRetrieveTicket.getEditor() == null  || theRetrieveTicket.getEditor().length() <= 0) {
    			SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.EditorNotSet"),
                    		DIALOG_TITLE,
                    		1, 
                    		4);
            }
    	    else {
    	    	StringBuffer sbTheEditor = new StringBuffer(theRetrieveTicket.getEditor());
    			File editor = new File(sbTheEditor.toString());

    			// An editor path that names no existing file gets an alert and no launch.
    			if(editor.exists()) {
    		    	String parameters = theRetrieveTicket.getEditorParameters();
    		    	
    		    	try {
    		    		cmd = Viewer.genExecCmd(editor.getPath(),     		    	                   
    		    				parameters, filename);

    		    		// without a third element the command is run as a single line
    	    		    if (cmd[2] == null) {
    	    		    Runtime.getRuntime().exec(cmd[0]);
    	    		   }
    	    		   else {
    	    		       Runtime.getRuntime().exec(cmd);
    	    		   }
    		    	}
    		    	catch (Exception exp) {
    		    	   // The log names the third command element when present, otherwise the
    		    	   // single command line.
    		    	   String str = cmd[2] == null ? cmd[0] : cmd[2]; 
    		    	   UtilLog.log(new StringBuilder("Unable to launch raster editor = ")
    		    			   .append(str).toString());    		    	   
    		    	   exp.printStackTrace();
       			       SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.EditorLaunchErr"),
                    		   DIALOG_TITLE,
                    		   1, 
                    		   4);		    		   
    		    	}
    			}
    			else {
        		   SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.EditorNotFound"),
    	                   		DIALOG_TITLE,
    	                   		1, 
    	                   		4);

    			}
            }
    	    setCursorBusy(false);
    	}

    	/**
    	 * The popup check runs on release as well as on press because platforms differ in which
    	 * mouse event reports the popup trigger.
    	 */
    	public void fileListMouseReleased(MouseEvent e) {
  
    		boolean isEmpty = isTransferredFilesEmpty();

    		if (e.isPopupTrigger() && !isEmpty) {
    			if (activeList != TRANSFERRED_LIST) {
    				// Locked so that the valueChanged fired while the other list's selection is
    				// cleared does not run updateTheUI a second time.
    				valueChangedLocked = true;
    				setActiveList(TRANSFERRED_LIST);
    				updateTheUI();
    				valueChangedLocked = false;
    			}
    			retreivedPopup.show(e.getComponent(), e.getX(), e.getY());
    		}
    		else if (e.getClickCount() == 2 && !isEmpty) {
    			// locationToIndex gives -1 on an empty list, so a double click on blank space
    			// previews nothing; otherwise the clicked row is selected and previewed alone.
    			if (fileList.locationToIndex(e.getPoint()) >= 0) {
    				fileList.setSelectedIndex(fileList.locationToIndex(e.getPoint()));
    				// Don't need an ActionEvent to preview.
    				dal.preview((ActionEvent) null);
    			}
    		}
    	}

    	/**
    	 * Counterpart of fileListMouseReleased for platforms that report the popup trigger on
    	 * press.
    	 */
    	public void fileListMousePressed(MouseEvent e) {
    		boolean isEmpty = isTransferredFilesEmpty();

    		if (e.isPopupTrigger() && !isEmpty) {
    			if(activeList != TRANSFERRED_LIST) {
    				valueChangedLocked = true;
    				setActiveList(TRANSFERRED_LIST);
    				updateTheUI();
    				valueChangedLocked = false;
    			}
    			retreivedPopup.show(e.getComponent(), e.getX(), e.getY());
    		}
    	}

    	/**
    	 * The Delete key starts a DeleteThread for the current selection, as the delete action
    	 * does.
    	 */
    	public void fileListKeyReleased(KeyEvent e) {
    		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
    			// Don't need an appEvent to delete.
    			dal.delete((ActionEvent) null);
    		}
    	}

    	/**
    	 * Clicking or tabbing into fileList makes it the active list even before any row is
    	 * selected, so the enabled actions match it.
    	 */
    	public void fileListFocusGained(FocusEvent e) {

    		if (activeList != TRANSFERRED_LIST) {
    			valueChangedLocked = true;
    			setActiveList(TRANSFERRED_LIST);

    			updateTheUI();
    			valueChangedLocked = false;
    		}
    	}

    	/**
    	 * Same handling as fileListMouseReleased for the scanned list, using the scanned popup and
    	 * the query model's own emptiness.
    	 */
    	public void queryListMouseReleased(MouseEvent e) {
    		boolean isEmpty = ((DefaultListModel) queryList.getModel()).isEmpty();

    		if (e.isPopupTrigger() && !isEmpty) {
    			if (activeList != QUERY_LIST) {
    				valueChangedLocked = true;
    				setActiveList(QUERY_LIST);
    				updateTheUI();
    				valueChangedLocked = false;
    			}
    			scannedPopup.show(e.getComponent(), e.getX(), e.getY());
    		}
    		else if (e.getClickCount() == 2 && !isEmpty) {
    			if (queryList.locationToIndex(e.getPoint()) >= 0) {
    				queryList.setSelectedIndex(queryList.locationToIndex(e.getPoint()));
    				dal.preview((ActionEvent) null);
    			}
    		}
    	}

    	public void queryListMousePressed(MouseEvent e) {
    		boolean isEmpty = ((DefaultListModel) queryList.getModel()).isEmpty();

    		if (e.isPopupTrigger() && !isEmpty) {
    			if (activeList != QUERY_LIST) {
    				valueChangedLocked = true;
    				setActiveList(QUERY_LIST);
    				updateTheUI();
    				valueChangedLocked = false;
    			}
    			scannedPopup.show(e.getComponent(), e.getX(), e.getY());
    		}
    	}

    	public void queryListKeyReleased(KeyEvent e) {
    		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
    			dal.delete((ActionEvent) null);
    		}
    	}

    	public void queryListFocusGained(FocusEvent e){
    		if (activeList != QUERY_LIST){
    			valueChangedLocked = true;
    			setActiveList(QUERY_LIST);
    			updateTheUI();
    			valueChangedLocked = false;
    		}
    	}

    	/**
    	 * Ignores events while the lock is held and while the selection is still adjusting, then
    	 * makes the source list active and refreshes the enabled actions.
    	 */
    	public void valueChanged(ListSelectionEvent e) {
    		if (!valueChangedLocked) {
    			if (!e.getValueIsAdjusting()) {
    				// Taking the lock before setActiveList stops the nested event from the other
    				// list's cleared selection from being handled.
    				valueChangedLocked = true;

    				JList sourceList = (JList) e.getSource();

    				if (sourceList.equals(queryList)) {
    					setActiveList(DRTPanel.QUERY_LIST);
    				}
    				else if (sourceList.equals(fileList)) {
    					setActiveList(DRTPanel.TRANSFERRED_LIST);
    				}

    				updateTheUI();
    				valueChangedLocked = false;
    			}
    		}
    	}

    	/**
    	 * Receives the scanner's file list from the query worker; model changes are queued to the
    	 * event thread, while status text and titles are set straight away.
    	 */
    	public void listScannerFiles(ListScannerEvent e) {
  
                final String[] queryFiles = e.getList();

                // When no retrieve-all cycle or polling is running, capture actions come back as
                // soon as the list arrives.
                if (!retrieveImages && autoPollAttendant == null) {
                    enableCapture(true);
                }

                // An empty or null list clears queryList and, while polling, releases the
                // attendant so it waits one polling interval before the next try.
                if (queryFiles == null || queryFiles.length == 0) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        setActiveList(DRTPanel.QUERY_LIST);
                        ((DefaultListModel) queryList.getModel()).clear();                
                    }
                });
                report(UtilI18N.getText("Msg.NoScannedImages"));
    			drtPane.setScannedTitle(0);
                    // if polling is cancelled, release the attendant...
                    if (autoPollAttendant != null) { 
                        autoPollAttendant.release();
                    }
    		}
    		else {
                    // The model is cleared and refilled in one queued task, so the list never
                    // shows a mix of old and new names.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setActiveList(DRTPanel.QUERY_LIST);
                            ((DefaultListModel) queryList.getModel()).clear();
                            for (int i = 0; i < queryFiles.length; i++) {                                
                                ((DefaultListModel) queryList.getModel()).addElement(queryFiles[i]);
                            }
                        }
                    });
    			report(UtilI18N.getText("Msg.ScannedListDone"));
    			drtPane.setScannedTitle(queryFiles.length);

    			// In a retrieve-all cycle, everything is selected and retrieve(ALL) runs in a task
    			// queued after the one that fills the model, so the selection covers the new
    			// names.
    			if (retrieveImages) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (((DefaultListModel) queryList.getModel()).size() > 0) {
                                queryList.setSelectionInterval(0, ((DefaultListModel) queryList.getModel()).size() - 1);
                            }
                            retrieve(ALL);
                        }
                    });
    			}
    			else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            queryList.setSelectedIndex(0);
                        }
                    });
    			}
    		}
    		// updateTheUI also queues its work, so it runs after the tasks queued above.
    		updateTheUI();
    	}

    	public void removeFile(ScanEvent e) {}

    	public void help(ActionEvent e) {
    		try {
                HelpViewer.showHelp(HELP_FILE);
    		} catch (Exception ex){
    			AppException appException = new AppException(4);
    			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
    			appException.logStackTrace(SOURCE_CODE_VERSION);
    			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
                         DIALOG_TITLE,
                         1, 
                         4);
    		}
    	}

    	/**
    	 * Renames the selected file through a dialog; when the extension is not found under
    	 * UtilImage type 4, only the file's own extension is offered, otherwise the whole type-4
    	 * extension list is.
    	 */
    	public void rename(ActionEvent e) {  		
    		String filename = getSelectedFile();

    		if(filename == null) {
        	SwingAlert.showAlert(UtilI18N.getText("Msg.NoFileSelected"),
    							 DIALOG_TITLE,
    							 1, 
    							 4);
    			return;
    		}

    		String extension = UtilFilePath.getExtension(UtilFilePath
                                         .rawSplitPath(filename));
            String[] validExtensions;
    		if (UtilImage.find(extension, 4) == null) {
    			validExtensions = new String[] {UtilImage.find(
                                        extension, 1).getExtension()};
            }
    		else {
                validExtensions = UtilImage.getExtensionList(4);
            }

    		// A null result leaves the file and the list untouched.
    		String newName = RenameImageDlg.DoModal(filename, validExtensions);
    		if (newName == null) {
    			return;
            }

    		renameFile(filename, newName);
    		repaint();
    	}
    	
    	/**
    	 * Renames the image on disk, then its preview file, the list entry and the image in the
    	 * preview dialog; a rename that fails or is refused leaves the list unchanged.
    	 */
    	private void renameFile(String filename, String outFilename) {

    		boolean isRenamed = false;

    		File outFile = null;
    		File imageFile = new File(filename);
    		if (imageFile != null) {
    			outFile = new File(outFilename);
    			try {
    				isRenamed = imageFile.renameTo(outFile);
    			}
    			catch (SecurityException sExp) {
    				SwingAlert.showAlert(UtilI18N.getText("Msg.BadFilePermissions"),
    					     			 DIALOG_TITLE,
    					     			 1,
    					     			 4);
    				return;
    			}
    		}

    	    // The preview file is renamed to match the new image name so later previews still find
    	    // it; the result of that rename is not checked.
    	    if (isRenamed) {

    			imageFile = new File(FinessScannerImageManager.buildRetrievedPreviewFN(filename));

                if (imageFile != null) {
                    outFile = new File(FinessScannerImageManager.buildRetrievedPreviewFN(outFilename));
                        imageFile.renameTo(outFile);
                }

                // Only the first matching entry is replaced, since addFile never adds the same
                // name twice.
                for (int i = 0; i < transferredFilesSize(); i++) {
                    if (filename.equals(getTransferredFile(i))) {
                    	setTransferredFileAt(outFilename, i);
                	    break;
                   	}
                }

                if (pd != null) {
                	pd.renameImage(filename, outFilename);
                }

                report(UtilI18N.getText("Msg.FileRenamed",
                                new String[] {
                                    new String(filename),
                                    new String(outFilename)
                                }));

            } else {
               SwingAlert.showAlert(UtilI18N.getText("Msg.RenameFailure"),
                                    DIALOG_TITLE,
                                    1, 4);
            }
        }
    	
    	/**
    	 * Closes the panel: valid parameters exit without asking, otherwise the user's answer
    	 * decides; 8 closes down, and anything else reports exit code 1 to the async task
    	 * listener.
    	 */
    	public void exit(ActionEvent e) {
    		boolean valid = false;
    		int answer = 0;

    	    // The assignment inside the condition keeps the result, so settings are stored below
    	    // only when the parameters were valid.
    	    if (valid = validScanParameters(false, false)) {
    			answer = 8;
    		}
    		else { // if we're not sure we ask
    			answer = SwingAlert.showAlert(UtilI18N.getText("?.DRT.InvalidExit"),
    						      DIALOG_TITLE,
    						      12,
    						      2);
    		}

    		if(answer == 8) {

    			// With keep-on-exit set, the whole retrieved list is cleared without a prompt
    			// before it is saved, so an empty list is persisted.
    			if(theRetrieveTicket.getKeepOnExit()) {
    				keep(ALL, false);
    			}

    			// persist anything in the retrieved list
    			if (scanner != null) {

    				// The list goes back to the scanner before store, so the saved settings
    				// include it.
    				scanner.setScannedImageList(transferredFiles);
    				stopAutoPolling((ActionEvent) null);

    				if(valid == true) {
    					store();
                }
              
    			}
    		
    			if (pd != null) {
    				if(pd.isVisible()) {
    					pd.setVisible(false);
    					pd.dispose();
    				}
    			}

    		
    			if(retrieveTktDialog.isVisible() == true) {
    				retrieveTktDialog.dispose();
    			}
    			
    			// Exit code 0 tells the async task listener the panel closed.
    			if (asyncTaskListener != null) {
    				asyncTaskListener.asyncTaskExit(0);
    			}
    		}
    		else {
    			if (asyncTaskListener != null) {
    				asyncTaskListener.asyncTaskExit(1);
    			}
    		}
    	}
    	
  		/**
  		 * Deletes only the preview file derived from an image name, never the image itself; a
  		 * missing preview is skipped.
  		 */
  		private void deleteTransferredPreview(String filename) {

  			File imageFile = new File(FinessScannerImageManager.buildRetrievedPreviewFN(filename));
  			if (imageFile != null && imageFile.exists()) {
  				imageFile.delete();
  			}
  			repaint();
  		}

    	// from preview thread
    	public void preview(PreviewEvent e) {
    		showPreview(e.getFilename());
    	}

    	/**
    	 * Clears the status text and resets the file count, with -1 as the count value.
    	 */
    	private void clearStatus() {
    		report(" ");
    		reportNumFiles(new ScanEvent(this, -1));
    	}
    	
    	// preview of the selected files through a preview thread
    	public void preview(ActionEvent e) {
    		
    		// Starts a PreviewThread for the selected files of the active list, placing a new
    		// dialog at the panel's inset origin or reusing the open dialog's position.
    		String[] filenames = getSelectedFiles();
    		report(UtilI18N.getText("Msg.RetrievingFile"));
    		reportNumFiles(new ScanEvent(this, -1));

    		if (filenames == null || filenames.length == 0) {
    			SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected"),
    					DIALOG_TITLE,
    					1,
    					4);
    			return;
    		}

    		int x=0, y=0;

    		if (pd == null) {
    			pd = new PreviewDialog();
    			x = getLocation().x + getInsets().left;
    			y = getLocation().y + getInsets().top;
    		}
    		else {
    			x = pd.getLocation().x;
    			y = pd.getLocation().y;
    		}
    		
    		switch (activeList) {

    			case TRANSFERRED_LIST :
    				previewThread = new PreviewThread(filenames,
    						scanner, activeList, pd,
    						x, y, statusBar);
    				break;

    			case QUERY_LIST :
    				previewThread = new PreviewThread(filenames,
    						scanner, activeList, pd,
    						x, y, statusBar);
    				break;
    		}

    		// The thread reports progress to the status bar and delivers each finished image to
    		// preview(PreviewEvent); done(PreviewEvent) turns the status bar off again.
    		previewThread.addStatusBarListener(statusBar);
    		previewThread.addPreviewListener(this);
    		statusBar.enable(new StatusBarEvent(this, true));
    		// Preview stays disabled until the thread finishes and updateTheUI sets it again.
    		enableSupport.fireEnablePreview(new DRTEnableEvent(this, false));    		
    		previewThread.start();
    	}

    	// shows a preview image delivered by a preview thread
    	private void showPreview(String filename) {
    		
            // Runs on the event thread; the image shown is the preview file derived from the name,
            // not the name itself.
            final String name = new String(filename);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    boolean isTransferred = true;
                    int x=0, y=0;

                    String pFile = null;
                    pFile = FinessScannerImageManager.buildRetrievedPreviewFN(name);

                    // A shaded dialog is dropped so a new one is built and placed at the panel's
                    // origin rather than reused.
                    if (pd != null && pd.isShaded()) {
                        pd = null;
                    }
                    if (pd == null) {
                        pd = new PreviewDialog(new DRTImage(pFile, isTransferred));
                        Insets insets = getInsets();
                        x = getLocation().x + insets.left;
                        y = getLocation().y + insets.top;
                    }
                    else {
                        pd.addPreviewImage(new DRTImage(pFile, isTransferred));
                        x = pd.getLocation().x;
                        y = pd.getLocation().y;
                    }

                    pd.display(x, y);
                }
            });
    	}

    	/**
    	 * The delete runs on a DeleteThread, which calls back into deleteByThread, so confirmation
    	 * prompts and remote deletes do not block the caller.
    	 */
    	public void delete(ActionEvent e) {
    		setCancelled(false);
    		deleteThread = new DeleteThread(this);
    		statusBar.enable(new StatusBarEvent(this, true));
    		deleteThread.start();
    	}
    	
    	//	 from delete thread
        public void deleteByThread() {

    		// Takes names and indices together before any deletion changes the list, then asks for
    		// each file in turn; answer 2 stops the whole run, 8 deletes, and any other answer
    		// skips that file.
    		String[] filenames = getSelectedFiles();
    		int[] selectedFiles = getSelectedIndices();

    		if(filenames == null || filenames.length == 0) {
    			SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected"),
                    					DIALOG_TITLE,
                    					1, 
                    					4);
    			statusBar.enable(new StatusBarEvent(this, false));
    			updateTheUI();
    			return;
    		}

    		int x = 0;
    		int answer = 0;
    		boolean isTransferred = true;

    		for(x = 0; x < filenames.length; x++) {

    			answer = SwingAlert.showAlert(UtilI18N.getText("?.ConfirmDelete",
                                              new String[] {
                                                  new String(filenames[x])
                                              }),
                                      DIALOG_TITLE,
                                      14,
                                      2);		

    			if(answer == 2) {
    				statusBar.enable(new StatusBarEvent(this, false));
    				return;
    			}
    			else if(answer == 8) {
    				
    				switch (activeList) {
    					case TRANSFERRED_LIST:
    							// A retrieved file is deleted locally with its preview; its list
    							// entry is removed in a task queued to the event thread.
    							File imageFile = new File(filenames[x]);
    							if (imageFile != null && imageFile.exists()) {
    								imageFile.delete();
    							}
    							report(UtilI18N.getText("Msg.DeletedFile", new String[] {
    									new String(filenames[x])
    								}));

    							deleteTransferredPreview(filenames[x]);

    							// Only the first matching entry is removed, since addFile never
    							// adds the same name twice.
    							for (int i = 0; i < transferredFilesSize(); i++) {
    								if (filenames[x].equals(getTransferredFile(i))) {
    									removeTransferredFile(i);
    									break;
    								}
    							}
    							isTransferred = true;
    						break;
    					case QUERY_LIST:
    							// A scanned file is deleted on the scanner and then removed from
    							// queryList; on failure the run stops, showing an alert unless the
    							// failure followed a cancel.
    							try {
    								scanner.delete(filenames[x], statusBar, this);
    								report(UtilI18N.getText("Msg.DeletedFile", new String[] {
    										new String(filenames[x])}));
    							}
    							catch (AppException appExp) {
    								if (isCancelled()) {
    									report(UtilI18N.getText("Cancelled...Ready"));
    									UtilLog.log("deletion cancelled");
    									return;
    								}
    								else {
    									report(UtilI18N.getText("Error"));
    								}

    								statusBar.enable(new StatusBarEvent(this, false));

    								SwingAlert.showAlert(appExp.getMsgVector(),
    						     			     DIALOG_TITLE,
    						     			1,
    						     			4);

    								return;
    							}

    							((DefaultListModel) queryList.getModel()).removeElement(filenames[x]);
    							drtPane.setScannedTitle(queryList.getModel().getSize());
    							isTransferred = false;
    						break;

    				}

    				// The preview dialog drops the image, with the flag telling it which list the
    				// image came from.
    				if (pd != null) {
    					pd.deleteImage(new DRTImage(filenames[x], isTransferred));
    				}

    				// Deleting the first remaining selected row moves the others up by one: with
    				// [1,3,4], deleting row 1 leaves [2,3] for the files still to confirm.
    				int[] currentSelectedFiles = new int[selectedFiles.length - 1];
    				for (int z = 1; z < selectedFiles.length; z++) {
    					currentSelectedFiles[z-1] = selectedFiles[z] - 1;
    				}

    				selectedFiles = currentSelectedFiles;
    				setSelectedIndices(selectedFiles);

    				// The list is scrolled to the last remaining selected row only when it reports
    				// no visible row.
    				if (activeList == TRANSFERRED_LIST) {
    					if (fileList.getFirstVisibleIndex() < 0 && currentSelectedFiles.length > 0) {
    						drtPane.scrollRetrievedList(currentSelectedFiles[currentSelectedFiles.length - 1]);
    					}
    				}
    				else {
    					if(queryList.getFirstVisibleIndex() < 0 && currentSelectedFiles.length > 0) {
    						drtPane.scrollScannedList(currentSelectedFiles[currentSelectedFiles.length - 1]);
    					}
    				}
    			}
    		}

    		// After the run, the first row of the active list is selected and scrolled into view
    		// when the list is not empty.
    		switch (activeList) {

    			case TRANSFERRED_LIST :

    				if(isTransferredFilesEmpty() == false) {
    					fileList.setSelectedIndex(0);
    					drtPane.scrollRetrievedList(0);
    				}
    				break;

    			case QUERY_LIST :
    			
    				if(((DefaultListModel) queryList.getModel()).isEmpty() == false) {
    					queryList.setSelectedIndex(0);
    					drtPane.scrollScannedList(0);
    				}
    				break;
    		}
    		
    		statusBar.enable(new StatusBarEvent(this, false));
    		updateTheUI();
    	}

    	public void keepAll(ActionEvent e) {
    		keep(ALL, true);
    	}
    	
    	public void keepImage(ActionEvent e) {
    		keep(IMAGE, true);
    	}
    	
    	/**
    	 * Drops retrieved entries from the list and deletes their previews while keeping the image
    	 * files on disk; ask controls whether ALL prompts first.
    	 */
    	private void keep(int clearAction, boolean ask) {

    		int[] indices = (int[]) null;

    		if (isTransferredFilesEmpty()) {
    			return;
    		}

    		// fileList is made active, which also clears any queryList selection.
    		setActiveList(DRTPanel.TRANSFERRED_LIST);

    		switch (clearAction) {
    			case IMAGE:
    				indices = getSelectedIndices();
    				break;
    			case ALL:
    				// For ALL, every row is selected so both scopes read indices the same way;
    				// with 4 files the interval is 0 to 3.
    				fileList.setSelectionInterval(0, transferredFiles.size() - 1);          
    				indices = getSelectedIndices();
    				break;
    		}

    		if (indices == null || indices.length == 0) {
    			SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected"),
                 		 DIALOG_TITLE,
                 		 1, 
                 		 4);
    			updateTheUI();
    			return;
    		}

    		int answer = 0;

    		switch (clearAction) {

    			case IMAGE :
    				String[] filenames = getSelectedFiles();
    				
    				for (int x = 0; x < filenames.length; x++) {
    					answer = SwingAlert.showAlert(UtilI18N.getText("?.ConfirmKeep",
                                                  new String[] { new String(filenames[x]) }),
                                          DIALOG_TITLE,
                                          14,
                                          2);
              
    					if(answer == 2) {
    						return;
    					}
    					else if (answer == 8) {
    						// indices[0] is always the row of filenames[x], because the array is
    						// shortened after each answer; clearItem removes that row
    						// synchronously.
    						clearItem(indices[0]);
    					}

    					// After a keep the later rows move up one, after a skip they stay put:
    					// from [0,2,3], keeping row 0 gives [1,2], while skipping it gives [2,3].
    					int[] currentSelectedFiles = new int[indices.length - 1];

    					if (answer == 8) {
    						for (int z = 1; z < indices.length; z++) {
    							currentSelectedFiles[z - 1] = indices[z] - 1;
    						}
                    }
    					else {
    						for (int z = 1; z < indices.length; z++) {
    							currentSelectedFiles[z-1] = indices[z];
    						}
    					}

    					indices = currentSelectedFiles;
    					setSelectedIndices(indices);			

    					if (fileList.getFirstVisibleIndex() < 0 && indices.length > 0) {
    						drtPane.scrollRetrievedList(indices[indices.length - 1]);
    					}
    				}

    			if(isTransferredFilesEmpty() == false) {
    				fileList.setSelectedIndex(0);
    				drtPane.scrollRetrievedList(0);
    			}
    			break;

    			case ALL :
    				
    				// Without a prompt the answer is treated as 8, so exit can clear everything
    				// silently.
    				answer = 8;

    				if (ask) {
    					answer = SwingAlert.showAlert(UtilI18N.getText("?.ConfirmKeepAll"),
                                      DIALOG_TITLE,
                                      12,
                                      2);
    				}
    				
    				if(answer == 8) {
    					clearItems(indices);
    				}
    		}
    		
    		updateTheUI();
    	}

    	/**
    	 * Keeps only one list with a selection at a time, so every helper that follows activeList
    	 * sees the user's current choice.
    	 */
    	private void setActiveList(int list) {

    		switch (list) {

    			case TRANSFERRED_LIST : 
    				activeList = TRANSFERRED_LIST;

    				if (!queryList.isSelectionEmpty()) {
    					queryList.clearSelection();
    				}
    				break;

    			case QUERY_LIST :
					activeList = QUERY_LIST;

    				if (!fileList.isSelectionEmpty()) {
    					fileList.clearSelection();
    				}
    				break;
    		}
    	}

    	/**
    	 * Selects every row of the active list; for a list of 5 the interval is 0 to 4.
    	 */
    	public void selectAll(ActionEvent e) {

    		clearStatus();

    		switch (activeList) {
    			case TRANSFERRED_LIST:
    				fileList.setSelectionInterval(0, transferredFiles.size() - 1);
    				break;
    			case QUERY_LIST:
    				queryList.setSelectionInterval(0, ((DefaultListModel) queryList.getModel()).size() - 1);
    				break;
    		}
    	}

    	public void deselectAll(ActionEvent e) {
    		clearStatus();

    		switch (activeList) {
    			case TRANSFERRED_LIST:
    				fileList.clearSelection();
    				break;
    			case QUERY_LIST:
    				queryList.clearSelection();
    				break;
    		}
    	}
        
    	/**
    	 * Validates and alerts first, then holds the scanner lock for the whole polling run and
    	 * disables the actions that would interfere before starting the attendant thread.
    	 */
    	public void autoPolling(ActionEvent e) {

    	    if (!validScanParameters(true, true)) {
    			return;
    		}

    		// hold the scanner connection while auto polling runs
    		ScannerLock.lockConnection();
    		// Stop is enabled while auto polling, ticket and view menu are disabled, and the
    		// parameters panel is made insensitive until the attendant re-enables them.
    		enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, true));
    		enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, false));
    		enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, false));
    		scanParametersPanel.sensitize(false);
    		enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, false));

    		autoPollAttendant = new AutoPollAttendant();
    		autoPollAttendant.start();
    	}

    	/**
    	 * Ends polling: disables stop, releases the lock and tells the attendant to leave its
    	 * loop, and clears the reference so the other handlers see polling as off.
    	 */
    	public void stopAutoPolling(ActionEvent e){
    		if (autoPollAttendant != null) {
    			enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, false));

    			ScannerLock.unlockConnection();

    			// After a cancel, the caller re-enables capture itself, so this is skipped.
    			if(isCancelled() == false) {
    				enableCaptureWhenUnlocked();
    		}

    		// stopPoll also clears retrieveImages, so a list arriving later does not start a
    		// retrieval.
    		autoPollAttendant.stopPoll();
    		autoPollAttendant = null;
    		}
    	}

    	/**
    	 * Starts a query and sets retrieveImages, which makes listScannerFiles select the whole
    	 * result and call retrieve(ALL).
    	 */
    	public void retrieveAll(ActionEvent e) {
    		if ((scanner != null) && validScanParameters(true, true)) {
    			setCancelled(false);
    			list(e);
    			retrieveImages = true;
    		}
    	}

    	public void retrieveImage(ActionEvent e) {

    		if (validScanParameters(true, true)) {
    			setCancelled(false);
    			retrieve(IMAGE);
    		}
    	}

    	/**
    	 * Starts a capture worker for the chosen scanned files; when no files are chosen or no
    	 * worker is returned, capture actions come back unless polling is running.
    	 */
    	private void retrieve(int imageOrAll) {
   		  
    		if (isCancelled()) {
                return;
            }

    		if (scanner != null) {
    			String[] files = (String[]) null;

    			switch (imageOrAll) {

    				case IMAGE:
    					if (!((DefaultListModel) queryList.getModel()).isEmpty()) {
    						// With a non-empty list but no selection, files stays null and the
    						// method falls through to re-enable capture.
    						if (!queryList.isSelectionEmpty()) {
    							setActiveList(QUERY_LIST);
    							files = getSelectedFiles();
    							selectedQueryFiles = getSelectedIndices();
    							enableCapture(false);
    							// activeList is set directly instead of through setActiveList, so
    							// queryList keeps its selection while addFile shifts it.
    							activeList = TRANSFERRED_LIST;
    						}
    					}
    					else {
    						SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected"),
                             DIALOG_TITLE,
                             1, 
                             4);
    						return;
    					}
    					break;

    				case ALL:
    					// ALL relies on listScannerFiles having selected every row first;
    					// selectedQueryFiles keeps those indices for addFile.
    					if(((DefaultListModel) queryList.getModel()).size() > 0) {
    						files = getSelectedFiles();
    						selectedQueryFiles = getSelectedIndices();
    					}
    					activeList = TRANSFERRED_LIST;
    					break;
    			}

    			if(files != null && files.length > 0) {

    				report(UtilI18N.getText("Msg.ConnectingToScanner"));
    				reportNumFiles(new ScanEvent(this, -1));

    				// A null worker means no capture could start, and capture is re-enabled at
    				// once.
    				scannerInteractor = scanner.capture();

    				if (scannerInteractor != null) {


    					// The preview listener is removed before being added so repeated
    					// retrievals never register this handler twice; with auto-preview off it
    					// stays removed.
    					if (theRetrieveTicket.getAutoPreview()) {
    						scannerInteractor.removePreviewListener(this);
    						scannerInteractor.addPreviewListener(this);
    					}
    					else {
    						scannerInteractor.removePreviewListener(this);
    					}

    					scannerInteractor.addScanListener(this);
    					scannerInteractor.addLogListener(this);
    					scannerInteractor.addStatusBarListener(statusBar);
    					scannerInteractor.setImageFilesToRetrieve(files);

    					scannerInteractor.start();
    				}
    				else {
    					enableCapture(true);
    				}
    			}
    			else {
    				// Under polling, enabling is left to the attendant and the done handlers.
    				if(autoPollAttendant == null) {
    					enableCapture(true);
    				}

    				setActiveList(QUERY_LIST);
    				updateTheUI();
    			}
    		}
    	}

    	private void setCancelled(boolean c) {
    
    		cancelled = c;
    	}

    	private boolean isCancelled() {

    		return cancelled;
    	}

    	/**
    	 * Validates, disables capture and starts a query worker whose results arrive through
    	 * listScannerFiles and done(ListScannerEvent).
    	 */
    	public void list(ActionEvent e) {


    		if (!validScanParameters(true, true)) {
    			return;
    		}

    		setCancelled(false);


    		enableCapture(false);

    		report(UtilI18N.getText("Msg.ConnectingToScanner"));
    		reportNumFiles(new ScanEvent(this, -1));

    		queryInteractor = scanner.query();

    		if (queryInteractor != null) {
    			queryInteractor.addListScannerListener(this);
    			queryInteractor.addStatusBarListener(statusBar);
    			queryInteractor.start();
    		}
    		else {
    			enableCapture(true);
    		}
    	}   
    
    /**
     * Capture worker finished: capture comes back unless polling is running, and the last
     * retrieved row is selected and shown when any files came over.
     */
    public void done(ScanEvent e) {

    		if (autoPollAttendant == null) {
    			enableCapture(true);
    		}

    		// Selection and scrolling are queued to the event thread, since this callback comes
    		// from the worker.
    		if (e.getTotalFiles() > 0) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        setActiveList(TRANSFERRED_LIST);
                        if (transferredFilesSize() > 0) {
                            fileList.setSelectedIndex(transferredFilesSize() - 1);
                            drtPane.scrollRetrievedList(transferredFilesSize() - 1);
                        }

                    }
                });    		
    		}
    		
    		// Releasing the attendant makes it wait one polling interval and then allows the next
    		// cycle.
    		if (autoPollAttendant != null) {
    			autoPollAttendant.release();
    		}    		

    		updateTheUI();
    	}
    
        /**
         * Query worker finished: ends a retrieve-all cycle, and re-enables capture when the cycle
         * found nothing or was not a retrieval.
         */
        public void done(ListScannerEvent e) {
                 
    		if (queryInteractor != null) {
    			queryInteractor.cleanUpForGC();
    		}

    		if (retrieveImages) {
    			retrieveImages = false;
    			String[] list = e.getList();

    			if ((list == null || list.length == 0) && autoPollAttendant == null) {
    				enableCapture(true);
    			}
    		}
    		else {
	           enableCapture(true);
    		}

    		// On error, polling is released for the next cycle; otherwise capture is re-enabled.
    		if (e.isError()) {

    			if (autoPollAttendant == null) {
    				enableCapture(true);
    			}
    			else {
    				autoPollAttendant.release();
    			}
    		}

    		updateTheUI();
    	}

    	/**
    	 * Turns off the status bar cancel and clears the status only when not polling, so polling
    	 * progress text stays visible.
    	 */
    	public void done(PreviewEvent e) {
    		updateTheUI();

    		if (autoPollAttendant == null) {
    			statusBar.enable(new StatusBarEvent(this, false));
            clearStatus();
    		}
    	}
    }

    /**
     * Removes one retrieved entry synchronously, along with its preview file and preview-dialog
     * image; the image file itself stays on disk.
     */
    private void clearItem(int index) {
  
    	String filename = null;
    	boolean isTransferred = true;
    	filename = getTransferredFile(index);
    	dal.deleteTransferredPreview(filename);

    	if (pd != null) {
    		pd.deleteImage(new DRTImage(filename, isTransferred));
    	}

    	// Out-of-range indices leave the list unchanged, though the message and count reset still
    	// follow.
    	if (index > -1 && index < transferredFiles.size()) {
    		transferredFiles.removeElementAt(index);
    		drtPane.setRetrievedTitle(transferredFiles.size());
    	}
    	report(UtilI18N.getText("Msg.Kept", new String[] {
    			new String(filename)
    	}));

    	dal.reportNumFiles(new ScanEvent(this, -1));
    }

    /**
     * Deletes previews and dialog images for all the rows first, then removes the entries in one
     * pass.
     */
    private void clearItems(int[] indices) {

    	String filename = null;
    	boolean isTransferred = true;

    	for (int i = 0; i < indices.length; i++) {
    		filename = getTransferredFile(indices[i]);
    		dal.deleteTransferredPreview(filename);

    		if (pd != null) {
    			pd.deleteImage(new DRTImage(filename, isTransferred));
    		}
    	}

    	// Indices must be ascending, as getSelectedIndices returns them, so removal from the end
    	// keeps the earlier positions valid.
    	removeAllTransferredFiles(indices);    	
    	report(UtilI18N.getText("Msg.KeptAll"));
    	dal.reportNumFiles(new ScanEvent(this, -1));
    }

    /**
     * Queues the choice of enable set to the event thread, so callers on worker threads may use
     * it; with activeList -1 only validate and repaint run.
     */
    protected void updateTheUI() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                
        switch (activeList) {
    			
    		case TRANSFERRED_LIST:

    			if (transferredFilesSize() == 0) {
    				setUIForEmptyList();
    			}
    			else {
    				setUIForNonEmptyTransferredList();
    			}
    			break;

    		case QUERY_LIST:

    			if (((DefaultListModel) queryList.getModel()).isEmpty()) {
    				setUIForEmptyList();
    			}
    			else {
    				setUIForNonEmptyQueryList();
    			}
    			break;
    		}

    		validate();
    		repaint();                
            }
        });                    
    }
    
    /**
     * Retrieve Image is enabled only if at least one item is selected
     * on the scanned list.
     */
    private void updateRetrieveImage() {
    	
    	if (((DefaultListModel) queryList.getModel()).isEmpty()) {
    		enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, false));
    	}
    	else if(queryList.isSelectionEmpty()) {
    		enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, false));
    	}
    	else {
    		enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, true));
    	}   	
    }
    
    /** Empty List actions */
    private void setUIForEmptyList() {
    	// Every list action is disabled; retrieve-image still follows the scanned list's own
    	// state.
    	enableSupport.fireEnablePreview(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableDelete(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableRename(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableMerge(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableMergeAll(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, false));
    	enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, false));

    	updateRetrieveImage();
    }
    
    /** Non-empty Retrieved List actions */
    private void setUIForNonEmptyTransferredList() {
    	// Returns early unless fileList is active, since the query list has its own enable set.
    	if (activeList != TRANSFERRED_LIST) {
    		return;
    	}
    	String[] values = getSelectedFiles();
    	if (values != null) {
    		File file;
    		boolean enablePreview = false;
    		// Stops at the first selected file whose preview file exists, so preview is enabled
    		// when at least one selected image has a preview.
    		for (int i=-1;(++i < values.length) && !enablePreview;) {
    			file = new
                    File(FinessScannerImageManager.buildRetrievedPreviewFN(values[i]));
    			if (file.exists()) {
    				enablePreview = true;
    			}
    		}
    		enableSupport.fireEnablePreview(new DRTEnableEvent(this, enablePreview));
    		
    		if (values.length > 0) {
    			enableSupport.fireEnableDelete(new DRTEnableEvent(this, true));
    			enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, true));
    			enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, true));
    		}
    		else {
    			enableSupport.fireEnableDelete(new DRTEnableEvent(this, false));
    			enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false));
    			enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, false));
    		}

    		// can only do one specific edit thing at a time...
    		if (values.length == 1) {
    			enableSupport.fireEnableRename(new DRTEnableEvent(this, true));
    			enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, true));
    		}
    		else {
    			enableSupport.fireEnableRename(new DRTEnableEvent(this, false));
    			enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false));
    		}
    	}

    	enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, true));    	    		    	
    	enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, true));

    	// Merge actions need a document-set tab; merge-all only needs the tab, while merge also
    	// needs a selection.
    	if (docsetTableDetect() != null) {
    		enableSupport.fireEnableMergeAll(new DRTEnableEvent(this, true));

    		if (values != null && values.length > 0){
    			enableSupport.fireEnableMerge(new DRTEnableEvent(this, true));
    		}
    		else {
    			enableSupport.fireEnableMerge(new DRTEnableEvent(this, false));
    		}
    	}
    	else {
    		enableSupport.fireEnableMerge(new DRTEnableEvent(this, false));
    		enableSupport.fireEnableMergeAll(new DRTEnableEvent(this, false));
    	}
    	
    	updateRetrieveImage();
    }
    
    /** Non-empty Query/Scanned List actions */
    private void setUIForNonEmptyQueryList() { 
    	// Raster editor, rename and both keep actions are always disabled for scanned files, since
    	// they work only on local files.
    	if (queryList.isSelectionEmpty()) { 
    		enableSupport.fireEnablePreview(new DRTEnableEvent(this, false)); 
    		enableSupport.fireEnableDelete(new DRTEnableEvent(this, false)); 
    		enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false)); 
    		enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, false)); 
    		enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false)); 
    		enableSupport.fireEnableRename(new DRTEnableEvent(this, false)); 
    		enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, true)); 
    		enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, false)); 
    	} 
    	else {
    		enableSupport.fireEnablePreview(new DRTEnableEvent(this, true));
    		enableSupport.fireEnableDelete(new DRTEnableEvent(this, true)); 
    		enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false));
    		enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, false));
    		enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false));
    		enableSupport.fireEnableRename(new DRTEnableEvent(this, false));
    		enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, true));
    		enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, true));
    	} 
    	
    	updateRetrieveImage();
    }    

    /**
     * Enables the appropriate GUI elements based on whether the scanner is
     * available or busy.
     */
    private void enableCapture(boolean enable) {
    	// Copied to a final local so the queued task can read it.
    	final boolean e = enable;
    	// The enable events are fired on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (e) { // Send capture enable events
                    enableSupport.fireEnableRetrieveImage(
                            new DRTEnableEvent(this, true));
                    enableSupport.fireEnableRetrieveAll(
                            new DRTEnableEvent(this, true));
                    enableSupport.fireEnableList(
                            new DRTEnableEvent(this, true));
                    // The auto-polling action is left alone while an attendant exists, so listing
                    // and retrieval inside a polling run do not re-enable polling.
                    if (autoPollAttendant == null) {
                        enableSupport.fireEnableAutoPolling(
                                new DRTEnableEvent(this, true));
                    }

                    statusBar.enable(new StatusBarEvent(this, false));
                }
                else {
                    statusBar.enable(new StatusBarEvent(this, true));

                    enableSupport.fireEnableRetrieveAll(new DRTEnableEvent(this, false));
                    enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, false));
                    enableSupport.fireEnableList(new DRTEnableEvent(this, false));
                    if (autoPollAttendant == null) {
                        enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, false));
                    }
                }

                repaint();
                
            }
        });    	
    }

    /**
     * Null names are ignored; the retrieved-list title follows the new size.
     */
    private void addTransferredFile(String file){
    	if (file != null) {
    		transferredFiles.addElement(file);
    		drtPane.setRetrievedTitle(transferredFiles.size());
    	}
    }

    private void setTransferredFileAt(String file, int index) {
    	if (file != null && index > -1 && index < transferredFiles.size()) {
    		transferredFiles.setElementAt(file, index);
    	}
    }

    private void removeTransferredFile(String file){
    	if(file != null) {
    		transferredFiles.removeElement(file);
    	}
    }
    
    private void removeTransferredFile(final int index){

        final int idx = index;
        // Out-of-range indices return at once; the removal itself is queued to the event thread,
        // so the vector still holds the entry right after this call.
        if (idx < 0 || idx >= transferredFiles.size()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                transferredFiles.removeElementAt(idx);        

                drtPane.setRetrievedTitle(transferredFiles.size());
            }
        });        
    }

    private void removeAllTransferredFiles(int[] indices){

    	// Walks the indices from last to first: for [1,3], row 3 goes first so row 1 is still at
    	// its position.
    	int numIndices = indices.length - 1;
    	for (int i = numIndices; i >= 0; i--) {
    		transferredFiles.removeElementAt(indices[i]);
    	}
    }

    private String getTransferredFile(int index) {

    	// Returns null for any index outside the vector instead of throwing.
    	if (index > -1 && index < transferredFiles.size()) {
    		return (String) transferredFiles.elementAt(index);
    	}
    	else {
    		return null;
    	} 
    }
    
    private int transferredFilesSize() {

    	// Treats a missing vector as size 0, as isTransferredFilesEmpty below treats it as empty.
    	if (transferredFiles == null) {
    		return 0;
    	}

    	return transferredFiles.size();
    }

    private boolean isTransferredFilesEmpty(){

    	if (transferredFiles == null) {
    		return true;
    	}

    	return transferredFiles.isEmpty();
    }

    private void setTransferredFilesToList(){
    	if (transferredFiles != null) {
    		// The vector itself becomes the list's data, so fileList shows later changes to it on
    		// repaint.
    		fileList.setListData(transferredFiles);
    	}
    }

    private boolean onList(String filename) {

		boolean onList = false;
		// Scans the whole list and reports whether any entry equals the name.
		for (int i = 0; i < transferredFilesSize(); i++) {
			if (filename.equals(getTransferredFile(i))) {
				onList = true;
			}
		}
		return onList;
    }
    
    private void resize() {

    	int width = 0, height = 0;
    	Point location = getLocation();
    	Dimension size = getSize();
    	Dimension psize = getPreferredSize();

    	if(size.width > psize.width) {
    		width = size.width;
    	}
    	else {
    		width = psize.width;
    	}
  
    	if(size.height > psize.height) {
    		height = size.height;
    	}
    	else {
    		height = psize.height;
    	}
  
    	setBounds(location.x, location.y, width, height);
    }

    /**
     * Status text is set at once; the repaint is queued to the event thread so this can be called
     * from worker threads.
     */
    public void report(String string) {
    	final String msg = string;
    	statusBar.reportStatus(new StatusBarEvent(this, msg));

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
    		repaint();                
            }
        });
    }

    /**
     * Walks up the parent chain to the enclosing JFrame; without one, nothing changes.
     */
    private void setCursorBusy(boolean state) {
        Container comp = getParent();
        while (!(comp == null || comp instanceof JFrame)) {
            comp = comp.getParent();
        }
        if (state) {
            if (comp instanceof JFrame) {
                JFrame frame = (JFrame) comp;
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // A visible glass pane with the wait cursor takes the mouse events for the frame
                // while busy.
                frame.getGlassPane().setVisible(true);
                frame.getGlassPane().requestFocus();
                frame.getGlassPane().setCursor(Cursor.getPredefinedCursor(
                        Cursor.WAIT_CURSOR));
            }
        }
        else {
            if (comp instanceof JFrame) {
                JFrame frame = (JFrame) comp;
                frame.getGlassPane().setCursor(Cursor.getDefaultCursor());
                frame.getGlassPane().setVisible(false);
                frame.requestFocus();
                frame.setCursor(Cursor.getDefaultCursor());
                if (pd != null && pd.isVisible()) {
                    pd.requestFocus();
                }
            }
        }
    }

    /**
     * Validates the scanner and copies the scan parameters from the panel
     * into the capture ticket.
     *
     * @param report whether to show an alert on failure
     * @param checkScanner whether the scanner must be valid
     * @return boolean
     */
    private boolean validScanParameters(boolean report, boolean checkScanner) {
    	
    	try {
    	    // Checks the scanner only when asked, then copies the panel's scan directory, base
    	    // directory, file index, mailbox and password into the ticket; any AppException raised
    	    // in the block returns false, with an alert when report is set.
    	    if (checkScanner && !scanner.isValidScanner()) {
    	    	AppException ae = new AppException(UtilI18N.
                        getText("Msg.BadConnection"), 4);    		
                ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultScanner"));
                throw ae;
    	    }

            theRetrieveTicket.setScanDirectory(
                    scanParametersPanel.getScanDirectory());
            theRetrieveTicket.setBaseDir(
                    scanParametersPanel.getBaseDir());
            theRetrieveTicket.setFileIndex(
                    scanParametersPanel.getFileIndex());
            theRetrieveTicket.setMailBox(
                    scanParametersPanel.getMailBox());
            theRetrieveTicket.setPassword(scanParametersPanel.getPassword());

    	        // The updated ticket is handed back to the scanner so the next query or capture
    	        // uses the panel's current values.
    	        scanner.setCaptureTicket(theRetrieveTicket);

	      return true;
    	}
        catch (AppException appExp) {
            if (report) {            
                SwingAlert.showAlert(appExp.getMsgVector(),
                        DIALOG_TITLE,
                        1,
                        4);
            }
            return false;
        }
    }

    /**
     * Enables capture now when the lock is free; otherwise starts a monitor that enables it once
     * the lock is released, unless one is already waiting.
     */
    protected void enableCaptureWhenUnlocked() {
    	if (lockMonitor == null || !lockMonitor.isAlive()) {
    		if (ScannerLock.isLocked()) {
    			lockMonitor = new ScannerLockMonitorThread();
    			lockMonitor.start();
    		}
    		else {
    			enableCapture(true);
    		}
    	}
    }

    /**
     * Checks the scanner lock every 10 ms and enables capture as soon as it is free.
     */
    class ScannerLockMonitorThread extends Thread {

    	public ScannerLockMonitorThread() {}

    	public void run() {
    		while (ScannerLock.isLocked()) {
    			try {
    				sleep(10);
    			}
    			catch (InterruptedException e) {}
    		}

    		enableCapture(true);
    	}
    }

    /**
     * Drives auto polling: every 10 ms it starts a retrieve-all cycle when not held and no
     * retrieval is running, then holds until a done or list callback releases it.
     */
    class AutoPollAttendant extends Thread {

    	private boolean autoPoll;
    	private boolean hold;

    	public AutoPollAttendant() {}

    	/**
    	 * Ends the loop at its next 10 ms check and clears retrieveImages so no further retrieve
    	 * starts.
    	 */
    	public void stopPoll() {
    		autoPoll = false;
    		retrieveImages = false;
    	}

    	public void hold() {
    		hold = true;
    	}

    	/**
    	 * Sleeps the calling thread, not the attendant, for the ticket's polling interval in
    	 * seconds; an interval of 30 gives 30000 ms, and only then is hold cleared.
    	 */
    	public void release() {
    		try {
                sleep(theRetrieveTicket.getPollingInterval() * 1000);
    		}
    		catch(InterruptedException e) {}

    		hold = false;
    	}

    	/**
    	 * Flags are set before the thread starts, so the first pass of run sees polling on and no
    	 * hold.
    	 */
    	public void start() {
    		autoPoll = true;
    		hold = false;
    		super.start();
    	}

    	public void run() {
    		// hold is set right after retrieveAll so the next pass does not start a second cycle
    		// before a callback releases it.
    		while (autoPoll) {
    			if (!hold && !retrieveImages) {
    				ActionEvent e = null;
    				drtPanel.dal.retrieveAll(e);
    				hold();
    			}

    			try {
    				sleep(10);
    			}
    			catch (InterruptedException e) {}
    		}

    		// wait until the scanner lock is released before
    		// re-enabling the controls
    		while (ScannerLock.isLocked() ) {
    			try {
    				sleep(1000);
    			}
    			catch (InterruptedException e){};
    		}
    		
    		// Once the lock is free, auto polling, ticket, view menu and the parameters panel are
    		// re-enabled on the event thread, undoing what autoPolling disabled.
    		SwingUtilities.invokeLater(new Runnable() {
                public void run() {
        		enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, true));

        		enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, true));

        		scanParametersPanel.sensitize(true);
        		enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, true));
                }
            });    		
    	}
    }
}
