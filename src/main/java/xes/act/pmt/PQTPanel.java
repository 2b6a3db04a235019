package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import xes.act.device.FinessPrinter;
import xes.act.device.Media;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.CancelJobEvent;
import xes.act.jcl.CancelJobListener;
import xes.act.jcl.ChangePriorityEvent;
import xes.act.jcl.ChangePriorityListener;
import xes.act.jcl.FinessCancelJobThread;
import xes.act.jcl.FinessChangePriorityThread;
import xes.act.jcl.FinessPrinterStatusThread;
import xes.act.jcl.MediaEntry;
import xes.act.jcl.PrinterStatusEntry;
import xes.act.jcl.PrinterStatusEvent;
import xes.act.jcl.PrinterStatusListener;
import xes.act.jcl.QueueEntry;
import xes.act.system.SystemPanel;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * This class extends SystemPanel providing the implementation of the contents
 * of the Printer Queue Tool.
 */
public class PQTPanel
        extends SystemPanel
        implements MouseListener, CancelListener, PrinterStatusListener,
        ChangePriorityListener, CancelJobListener, ParameterChangeListener {
    /**
     * Internally assigned Java serial version id
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Source code revision from version control system.
     */
    private static final String SOURCE_CODE_VERSION =
            "$Revision: 1.8 $";

    /**
     * Title of dialogs, menu items, etc.
     */
    protected static final String DIALOG_TITLE =
            UtilI18N.getText("Title.QUE");
    /**
     * Help file to be displayed from this panel
     */
    private static final String HELP_FILE="printer.htm";

    /**
     * The number of rows of queue entries visible without scrolling.
     */
    private static final int INITIAL_QUEUE_ROW_COUNT = 6;

    /**
     * The current user owner name.
     */
    private String owner = UserPreferences.getOwner();

    /**
     * printer status text.
     */
    protected JTextField txtStatus;

    /**
     * Label for the Job Name column in the queue table.
     */
    private String jobNameColHdg = UtilI18N.getText("JobName");

    /**
     * Label for the Format column in the queue table.
     */
    private String formatColHdg = UtilI18N.getText("Format");

    /**
     * Label for the Status column in the queue table.
     */
    private String statusColHdg = UtilI18N.getText("Status");

    /**
     * Label for the Owner column in the queue table.
     */
    private String ownerColHdg = UtilI18N.getText("Owner");
    /**
     * Label for the Priority column in the queue table.
     */
    private String priorityColHdg = UtilI18N.getText("Priority");

    /**
     * Labels for the columns in the queue table.
     */
    protected final String[] queueColumnNames = {getJobNameColHdg(),
                                               getFormatColHdg(),
                                               getPriorityColHdg(),
                                               getStatusColHdg(),
                                               getOwnerColHdg()};
    /**
     * The toolbar.
     */
    protected PQTToolbar toolbar;

    /**
     * Table model used with JTable of queue data.
     */
    protected PrinterTableModel queueModel;

    /**
     * Table used for the display of queue data.
     */
    protected JTable queueTable;

    /**
     * Scroll pane for the queue table.
     */
    protected JScrollPane queueScrollPane;

    /**
     * Table used for the display of media information
     */
    protected MediaTable mediaTable;

    /**
     * Scroll pane for the media table.
     */
    protected JScrollPane mediaScrollPane;

    /**
     * The StatusBar visual component.
     */
    protected StatusBar statusBar;
    /**
     * The printer object.
     */
    private FinessPrinter printer = null;

    /**
     * Thread for the class FinessChangePriorityThread.
     */
    private FinessChangePriorityThread changePriorityThread = null;

    /**
     * Thread for the class FinessCancelJobThread.
     */
    private FinessCancelJobThread cancelJobThread = null;

    /**
     * Thread for the class FinessPrinterStatusThread.
     */
    private FinessPrinterStatusThread statusThread = null;

    /**
     * The latest Vector of queue objects;
     */
    private Vector<QueueEntry> latestQueueEntries = null;

    /**
     * The printer status.
     */
    private PrinterStatusEntry printerStatus = null;

    /**
     * Change priority dialog box.
     */
    private ChangePriorityDlg cpDlg = null;

    /**
     * Listeners notified to enable or disable the queue commands.
     */
    private Vector<PQTCmdEnableListener> cmdEnableListener
            = new Vector<PQTCmdEnableListener>();

    /**
     * Set is true if a status request only returns active job entries.
     * Set is false if a status request returns all job entries.
     */
    private boolean activeJobsOnly = false;
    /********************************************************
     * Constructors
     ********************************************************/
    /**
     * Instantiate the Printer Queue Tool panel.
     * @param printer The printer to use, or null to create a new one.
     */
    public PQTPanel(FinessPrinter printer) {
        super();
        initialize(printer);
    }

    /********************************************************
     * Methods
     ********************************************************/
    /**
     * This method initializes this panel.
     * @param printer The printer to use, or null to create a new one.
     */
    private void initialize(FinessPrinter printer) {

        setLayout(new BorderLayout());

        // Create and add the toolbar to this panel.
        createJToolBar(this);

        // Create the main panel for this page.
        JPanel mainPanel = new JPanel(new BorderLayout(), false);

        // create a panel for status
        JPanel panelStatus     = new JPanel(new BorderLayout(), false);

        // create the panel for Media table
        JPanel panelMediaTable = createMediaTable();

        // create the panel for Queue table
        JPanel panelQueueTable = createQueueTable();

        // Create the status box for printer status
        txtStatus = new JTextField("", 30);
        txtStatus.setEditable(false);
        txtStatus.setBackground(Color.white);

        // Create and add the status bar.
        statusBar             = new StatusBar();

        // organize sub-parts together
        panelStatus.setBorder(BorderFactory.createTitledBorder(
                                              UtilI18N.getText("PrinterStatus")));
        panelStatus.add(txtStatus, BorderLayout.NORTH);
        panelStatus.add(panelQueueTable,  BorderLayout.CENTER);
        panelStatus.add(panelMediaTable, BorderLayout.SOUTH);
        mainPanel.add(panelStatus, BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

        // Set listeners.
        statusBar.addCancelListener(this);
        queueTable.addMouseListener(this);

        addCmdEnableListener(toolbar);
        actionListener = new PQTActionListener(this);
        
        if (printer == null) {
            this.printer = new FinessPrinter(this);
        } else {
            this.printer = printer;
        }

        queueTable.clearSelection();
        updateComponentListUI();
    }

    /**
     * Create and add the toolbar.
     *
     * @param listener The source of the action events.
     */
    private void createJToolBar(Object listener) {
        toolbar = new PQTToolbar(listener);
        add(toolbar, BorderLayout.NORTH);
    }
    /**
     * Creates the Media Table.
     *
     * @return a <code>JPanel</code> containing the media table.
     */
    private JPanel createMediaTable() {
        JPanel panel = new JPanel();

        mediaTable       = new MediaTable();
        mediaScrollPane  = MediaTable.createScrollPaneForTable(mediaTable);

        panel.setBorder(new EmptyBorder(5,5,5,5));
        panel.setLayout(new BorderLayout());
        panel.add(mediaScrollPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Creates the queue Table.
     *
     * @return a JPanel containing the queue table.
     */
    private JPanel createQueueTable() {
        JPanel panel = new JPanel();

        // Create the data model for the queue table.
        queueModel = new PrinterTableModel(queueColumnNames, new Object[0][5]);
        queueTable = new JTable(INITIAL_QUEUE_ROW_COUNT,
                                queueColumnNames.length);

        // Set the model on the table.
        queueTable.setModel(queueModel);
        queueScrollPane  = new JScrollPane(queueTable);

        // Set the size and scrollable properties on the queue table and allow
        // only 1 job to be selected.
        queueTable.setPreferredScrollableViewportSize(new Dimension(queueTable.
                getColumnModel().getTotalColumnWidth(),
                (INITIAL_QUEUE_ROW_COUNT *
                (queueTable.getRowHeight() +
                 queueTable.getIntercellSpacing().height))));
        queueTable.setRowSelectionAllowed(true);
        queueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        panel.setBorder(new EmptyBorder(5,5,5,5));
        panel.setLayout(new BorderLayout());
        panel.add(queueScrollPane, BorderLayout.CENTER);

        return panel;
    }
    /**
     * Cleans up the display when initially attempting to get a new printer
     * status listing or when changing printers.
     */
    private void clearDisplay() {
        queueModel.clearTableData();
        mediaTable.clearTable();
        txtStatus.setText("");
        statusBar.reportStatus(new StatusBarEvent(this, ""));
    }
    /**
     * Has a new status request completed.
     *
     * @param event The status event indicating success, failure, an exception.
     */
    public void reportPrinterStatus(PrinterStatusEvent event) {
        final PrinterStatusEvent e = event;
        final String state="PJL.PrinterState.";

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (e.getStatus() == 0) {
                    printerStatus          = e.getPrinterStatusEntry();
                    if (printerStatus.getPowerSaver() == true) {
                        txtStatus.setText(
                                UtilI18N.getText("PowerSaver"));
                    } else {
                        StringBuffer sb = new StringBuffer(state);
                        txtStatus.setText(
                                UtilI18N.getText(sb.append(printerStatus.getState()).toString()));
                    }

                    updateQueueTable(e.getQueueEntry());
                    updateMediaTable(e.getMediaEntry());
                } else {
                    txtStatus.setText(UtilI18N.getText("Msg.CompletionError"));
                    postError(e.getStatus());
                }

                enableUI(true);
            }
        });
    }

    /**
     * Has a change priority request completed.
     *
     * @param event The change priority event indicating success, failure,
     * or an exception.
     */
    public void reportChangePriority(ChangePriorityEvent event) {
        final ChangePriorityEvent e = event;

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (e.getStatus() == 0) {
                    updateQueueTable(e.getQueueEntry());
                } else {
                    postError(e.getStatus());
                }
            }
        });
    }
    /**
     * Has a cancel job request completed.
     *
     * @param event The cancel job event indicating success, failure, or
     * an exception.
     */
    public void reportCancelJob(CancelJobEvent event) {
        final CancelJobEvent e = event;

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (e.getStatus() == 0) {
                    updateQueueTable(e.getQueueEntry());
                } else {
                    postError(e.getStatus());
                }
            }
        });
    }
    /**
     * Updates the queue table based on a new or modified Vector of queue
     * entries.
     *
     * @param newQueue The new queue entries.
     */
    public void updateQueueTable(Vector<QueueEntry> newQueue) {
        this.latestQueueEntries = newQueue;
        String tempStr;

        if (activeJobsOnly) {
            int k = 0;
            while(k < (latestQueueEntries.size())) {
                if(!latestQueueEntries.elementAt(k).isActivePrintJob()) {
                    latestQueueEntries.removeElementAt(k);
                } else {
                    k++;
                }
            }
        }

        Object[][] queueData    = new Object[latestQueueEntries.size()][5];

        for (int j = 0; j < latestQueueEntries.size(); j++) {
            QueueEntry queueEntry = latestQueueEntries.elementAt(j);

            queueData[j][0] = queueEntry.getJobName();
            queueData[j][1] = UtilI18N.getText(queueEntry.getDataFormat());
            queueData[j][2] = queueEntry.getPriority();

            // translate the job state
            tempStr = (UtilI18N.getText("PJL.JobStatus." + queueEntry.getState()));
            setCellTextColor(tempStr);
            queueData[j][3] = tempStr;

            // if the owner is *, show UNKNOWN
            tempStr = queueEntry.getOwner();
            if (tempStr.equals("*")) {
                queueData[j][4] = UtilI18N.getText("UNKNOWN");
            } else {
                queueData[j][4] = tempStr;
            }
        }

        queueModel.setData(queueData);
    }

    /**
   * This method sets color attributes to the status of the queue table if they
   * indicate mismatch job
   * @param value, string. String value stored in the array
   */
    private void setCellTextColor(String value) {
        TableColumn tableColumn;
        DefaultTableCellRenderer colorRenderer;
        Object columnKey;

        colorRenderer = new DefaultTableCellRenderer() {

            /**
             * Internally assigned Java serial version id
             */
            private static final long serialVersionUID = 7526472295622777712L;

            @Override
            public void setValue(Object value) {  // Render the target cell.
                String str;

                if (value instanceof String) {
                    str = (String) value;

                    if (PQTPanel.this.isMismatchJob(str)) {    // Set foreground as red.
                        setForeground(Color.red);
                    } else {
                        Color sel = PQTPanel.this.queueTable.getSelectionBackground();

                        String prop = System.getProperty("os.name");

                        if ((this.getBackground() == sel)
                                && prop.indexOf("Windows") != -1) {
                            setForeground(Color.white);
                        } else {    // Otherwise set foreground as black.
                            setForeground(Color.black);
                        }
                    }

                    setText(str);
                }
            }
        };

        // Render the cell which contains the string value status.
        columnKey = UtilI18N.getText("Status");
        tableColumn = queueTable.getColumn(columnKey);
        tableColumn.setCellRenderer(colorRenderer);
    }

    private boolean isMismatchJob(String status) {
        if (status == null) {
            return false;
        }

        if ((status.equals(UtilI18N.getText("PJL.JobStatus.MISMATCH")))
                || (status.equals(
                UtilI18N.getText("PJL.JobStatus.MISMATCHQUEUED")))
                || (status.equals(
                UtilI18N.getText("PJL.JobStatus.MISMATCHBLOCKED")))
           ) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Updates the media table based on a new or modified Vector of
     * media entries.
     *
     * @param mediaVector The new media entries.
     */
    public void updateMediaTable(Vector<MediaEntry> mediaVector) {
        Object[][] mediaData = new Object[mediaVector.size()][4];
        String statusString = new String();
        boolean mediaTypeNotFound = false;

        mediaTable.setMediaEntries(mediaVector);

        for (int j = 0; j < mediaVector.size(); j++) {
            MediaEntry mediaEntry = mediaVector.elementAt(j);

            // Set the data on the media table.
            mediaData[j][0] = new Integer(j+1);
            mediaData[j][1] = UtilI18N.getText(mediaEntry.getWidth());

            // if the media type can not be found from the map,
            // print the string value from firmware.
            Media mediaType;

            if ((mediaType = PrinterMediaTypes.findMedia(mediaEntry.getType())) != null) {
                mediaData[j][2] = mediaType.toString();
            } else {
                mediaTypeNotFound = true;
                mediaData[j][2] = mediaEntry.getType();
            }

            statusString = mediaEntry.getStatus();
            mediaData[j][3] = UtilI18N.getText("PJL.MediaStatus."+
                    statusString);
        }
        // Set the data on the media table.
        PrinterTableModel model = (PrinterTableModel) mediaTable.getModel();

        model.setData(mediaData);

        if (mediaTypeNotFound) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.MediaTypeNotFound"),
                                 DIALOG_TITLE, 1,
                                 1);
        }
    }
    /**
     * Request the full online printer queue.
     *
     * @param e The ActionEvent that triggered this method.
     */
    public void getWholePrinterQueue(ActionEvent e) {
        printerStatus(Boolean.FALSE.booleanValue());
    }
    /**
     * Request the active printer queue.
     *
     * @param e The ActionEvent that triggered this method.
     */
    public void getActivePrinterQueue(ActionEvent e) {
        printerStatus(Boolean.TRUE.booleanValue());
    }
    /**
     * Get a status of a Finess printer.
     *
     * @param activeOnly is true if a status request only returns active job
     * entries.
     */
    public void printerStatus(boolean activeOnly) {
        // Instantiate a connection based on the printer.
        Connection connection;

        activeJobsOnly = activeOnly;
        // Clean up the display for changing printers or getting a new printer
        // status listing.
        clearDisplay();

        try {
            connection = getConnection();
        } catch (AppException ae) {
            statusBar.reportStatus(
                    new StatusBarEvent(
                            this, UtilI18N.getText("Msg.PrinterStatusFailed")));
            ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusIgnored"));

            if (ae.getMsgCount() > 0) {
                SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE,
                                     1, ae.getSeverity());
            } else {
                SwingAlert.showAlert(
                        UtilI18N.getText("Msg.PrinterStatusFailed"),
                        DIALOG_TITLE, 1,
                        4);
            }

            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N
                    .getText("Ready")));
            return;
        }

        // Prevent the user from triggering another action while this one is
        // executing.
        enableUI(false);

        // Instantiate the thread and add the listener.
        statusThread = new FinessPrinterStatusThread(connection);

        if (statusThread != null) {
            statusThread.addPrinterStatusListener(this);
            statusThread.addStatusBarListener(statusBar);
            statusThread.start();
        }
    }
    /**
     * Change priority of a printer job.
     * @param e The action event that triggered this method.
     */
    public void changePriority(ActionEvent e) {
        int selectedRowIndex;
        String jobID;
        String jobName;
        String currentPriority;
        String newPriority;

        // Find the currently selected row and job ID.
        selectedRowIndex = queueTable.getSelectedRow();

        if (selectedRowIndex >= 0) {
            jobID = latestQueueEntries.elementAt(selectedRowIndex).getJobID();
            jobName = latestQueueEntries.elementAt(selectedRowIndex).getJobName();
            currentPriority =
                    latestQueueEntries.elementAt(selectedRowIndex).getPriority();
            newPriority = selectNewPriority(currentPriority);

            // If the user didn't cancel the dialog and the priority chosen
            // has changed, then start a new change priority thread.
            if ((newPriority != null) && !newPriority.equals(currentPriority)) {
                try {
                    Connection connection = getConnection();

                    changePriorityThread =
                            new FinessChangePriorityThread(connection,
                            jobID, newPriority, jobName);

                    if (changePriorityThread != null) {
                        changePriorityThread.addChangePriorityListener(this);
                        changePriorityThread.addStatusBarListener(statusBar);

                        // Prevent the user from triggering another action while this
                        // one is executing.
                        queueTable.clearSelection();
                        updateComponentListUI();
                        changePriorityThread.start();
                    }
                } catch (AppException ae) {
                    statusBar.reportStatus(
                            new StatusBarEvent(
                            this,
                            UtilI18N.getText("Msg.ChangePriorityFailed")));
                    ae.appendMsg(UtilI18N.getText("Msg.ChangePriorityIgnored"));

                    if (ae.getMsgCount() > 0) {
                        SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE,
                                             1,
                                             ae.getSeverity());
                    } else {
                        SwingAlert.showAlert(
                                UtilI18N.getText("Msg.ChangePriorityFailed"),
                                DIALOG_TITLE, 1,
                                4);
                    }
                    statusBar.reportStatus(
                            new StatusBarEvent(
                                this,
                                UtilI18N.getText("Ready")));
                }
            } else {
                statusBar.reportStatus(
                        new StatusBarEvent(
                            this,
                            UtilI18N.getText("Ready")));
            }
        } else {
            statusBar.reportStatus(
                    new StatusBarEvent(
                        this,
                        UtilI18N.getText("Msg.ChangePriorityFailed")));
            // This is an application error that should never occur.
            AppException noRowError = new AppException(
                    "Application Error:  " +
                    "Trying to change priority with no row selected");
            noRowError.logStackTrace(SOURCE_CODE_VERSION);
            postError(-4);

            statusBar.reportStatus(
                    new StatusBarEvent(this, UtilI18N.getText("Ready")));
        }
    }
    /**
     * Selects a new priority to order the print job for a print job thread.
     * This method is called when the user requests the changing of priority
     * of a selected print job.
     *
     * @param currentPriority   The current priority of the selected print job.
     * @return The chosen priority, or null if the current priority is not a number.
     */
    private String selectNewPriority(String currentPriority) {
        int iCurrentPriority;

        if (currentPriority == null) {
            return null;
        }

        try {
            iCurrentPriority = Integer.parseInt(currentPriority);
        } catch (NumberFormatException nfe) {
            return null;
        }

        if ((cpDlg == null) || (cpDlg.isShaded())) {
            cpDlg = new ChangePriorityDlg((JFrame) this.getTopLevelAncestor());
        }

        return String.valueOf(cpDlg.showDialog(iCurrentPriority));
    }
    /**
     * Cancels a selected job on the print queue.
     * @param e   The Action event that triggered this method.
     */
    public void cancelJob(ActionEvent e) {
        int selectedRowIndex;
        String jobID;

        // Verify the cancel job command with the user.
        if ((SwingAlert.showAlert(UtilI18N.getText("?.ConfirmJobCancel"),
                                  DIALOG_TITLE, 12,
                                  2)) ==
                4) {
            // The answer was No, get out of here.
            return;
        }

        // Find the currently selected row and job ID.
        selectedRowIndex = queueTable.getSelectedRow();

        if (selectedRowIndex >= 0) {
            try {
                Connection connection = getConnection();

                jobID = latestQueueEntries.elementAt(selectedRowIndex).getJobID();
                cancelJobThread = new FinessCancelJobThread(connection, jobID);

                if (cancelJobThread != null) {
                    cancelJobThread.addCancelJobListener(this);
                    cancelJobThread.addStatusBarListener(statusBar);

                    // Prevent the user from triggering another action while this
                    // one is executing.
                    queueTable.clearSelection();
                    updateComponentListUI();
                    cancelJobThread.start();
                }
            } catch (AppException ae) {
                statusBar.reportStatus(
                        new StatusBarEvent(
                        this,
                        UtilI18N.getText("Msg.CancelJobFailed")));
                ae.appendMsg(UtilI18N.getText("Msg.CancelJobIgnored"));

                if (ae.getMsgCount() > 0) {
                    SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE,
                                         1,
                                         ae.getSeverity());
                } else {
                    SwingAlert.showAlert(
                            UtilI18N.getText("Msg.CancelJobFailed"),
                            DIALOG_TITLE, 1,
                            4);
                }

                statusBar.reportStatus(
                        new StatusBarEvent(this, UtilI18N.getText("Ready")));
            }
        } else {
            statusBar.reportStatus(
                    new StatusBarEvent(
                        this,
                        UtilI18N.getText("Msg.CancelJobFailed")));

            // This is an application error that should never occur.
            AppException noRowError = new AppException(
                    "Application Error:  Trying to cancel job with no row selected");
            noRowError.logStackTrace(SOURCE_CODE_VERSION);
            postError(-4);

            statusBar.reportStatus(new StatusBarEvent(this,
                    UtilI18N.getText("Ready")));
        }
    }
    /**
     * Shows the help file for this panel.
     * @param e The ActionEvent that triggered this method.
     */
    public void help(ActionEvent e) {
        try {
            HelpViewer.showHelp(HELP_FILE);
        } catch (Exception ex) {
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);

            SwingAlert.showAlert(
                    UtilI18N.getText("Msg.HelpURL"),
                    DIALOG_TITLE, 1,
                    4);
        }
    }
    /*********************************************************
     * Listeners
     *********************************************************/
    /**
     * The Cancel button in the status bar has been pressed.  Present a cancel
     * message and disable the cancel button so it can't be clicked twice.  Then
     * pass on the command to interrupt the current thread so that it can shutdown
     * properly and return the panel to the good state.
     * @param event The <code>CancelEvent</code> that triggered this method.
     */
    public void cancel(CancelEvent event) {
        // Tell the user what's happening and disable the cancel button.
        statusBar.reportStatus(new StatusBarEvent(this,
                UtilI18N.getText("Cancelling...")));
        statusBar.enable(new StatusBarEvent(this,Boolean.FALSE.booleanValue()));

        // Re-enable the UI controls.
        enableUI(true);

        // Call any applicable cancel methods.
        if ((statusThread != null) && (statusThread.isAlive())) {
            statusThread.cancel(event);
        }

        if ((changePriorityThread != null) && (changePriorityThread.isAlive())) {
            changePriorityThread.cancel(event);
        }

        if ((cancelJobThread != null) && (cancelJobThread.isAlive())) {
            cancelJobThread.cancel(event);
        }

        statusBar.reportStatus(
                new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
    }
    /**
     * Track the mouse events for enabling/disabling the cancel job and change priority
     * buttons, etc.
     * @param e The mouse event.
     */
    public void mouseEntered(MouseEvent e) {}
    /**
     * Track the mouse events for enabling/disabling the cancel job and change priority
     * buttons, etc.
     * @param e The mouse event.
     */
    public void mouseExited(MouseEvent e) {}
    /**
     * Track the mouse events for enabling/disabling the cancel job and change priority
     * buttons, etc.
     * @param e The mouse event.
     */
    public void mousePressed(MouseEvent e) {}
    /**
     * Track the mouse events for enabling/disabling the cancel job and change priority
     * buttons, etc.
     * @param e The mouse event.
     */
    public void mouseReleased(MouseEvent e) {
        updateComponentListUI();
    }
    /**
     * Track the mouse events for enabling/disabling the cancel job and change priority
     * buttons, etc.
     * @param e The mouse event.
     */
    public void mouseClicked(MouseEvent e) {}
    /**
     * Returns whether the port is in use; this panel always reports it as free.
     *
     * @param event The connection event fired from the object that manages the
     * properties.
     *
     * @return Always false.
     */
    public boolean isDeviceInUse(ParameterChangeEvent event) {
        return false;
    }
    /**
     * Respond to the ParameterChangeEvent.
     *
     * @param e The connection event fired from the object that manages the
     * properties.
     */
    public void parameterChange(ParameterChangeEvent e) {
        if (printer == null) {
            printer = new FinessPrinter(this);
        }

        switch (e.getType()) {
        case 0:
            // Socket connection.
            printer.setValidPrinter(e.getParameters().isBiDi());

            // Connection parameters are set in the printer object.
            printer.getProperties().setSocketParameters(
                    (SocketParameters)e.getParameters());

            break;

        case 1:
            // Parallel connection.
            printer.setValidPrinter(Boolean.FALSE.booleanValue());

            // Connection parameters are set in the printer object.
            printer.getProperties().setParallelParameters(
                    (ParallelParameters)e.getParameters());

            break;

        case 2:
            // Serial connection.
            printer.setValidPrinter(Boolean.TRUE.booleanValue());

            // Connection parameters are set in the printer object.
            printer.getProperties().setSerialParameters(
                    (SerialParameters)e.getParameters());

            break;

        case 3:
            // File connection.
            printer.setValidPrinter(Boolean.FALSE.booleanValue());

            // Connection parameters are set in the printer object.
            printer.getProperties().setFileParameters(
                    (FileParameters)e.getParameters());

            break;

        case 4:
            // if no connection is selected, just keep the printer settings
            // in the printer object.
            printer.setValidPrinter(Boolean.FALSE.booleanValue());

            break;

        default:
            printer.setValidPrinter(Boolean.FALSE.booleanValue());
            UtilLog.log("Printer Queue Panel: Invalid parameter change " +
                    "event.");
            UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
            statusBar.reportStatus(
                    new StatusBarEvent(
                            this,
                            UtilI18N.getText("Msg.PrinterConnectFailure")));
            statusBar.enable(new StatusBarEvent(this, Boolean.FALSE.booleanValue()));
            break;
        }

        enableUI(printer.isValidPrinter());
        printer.getProperties().setConnectionType(e.getType());
        clearDisplay();
    }
    /**
     * Adds a PQTCmdEnableListener to the notification list.
     *
     * @param listener The PQTCmdEnableListener.
     */
    public void addCmdEnableListener(PQTCmdEnableListener listener) {
        cmdEnableListener.addElement(listener);
    }

    /**
     * Removes a PQTCmdEnableListener from the notification list.
     *
     * @param listener The PQTCmdEnableListener.
     */
    public void removeCmdEnableListener(PQTCmdEnableListener listener) {
        cmdEnableListener.removeElement(listener);
    }

    /**
     * This method update the common UI components based on the fact that the
     * user has clicked his mouse on a row or not.
     */
    protected void updateComponentListUI() {
        if (cmdEnableListener == null) {
            return;
        }

        int ownerColumn = queueTable.getColumn(getOwnerColHdg()).getModelIndex();
        int statusColumn = queueTable.getColumn(getStatusColHdg()).getModelIndex();
        int selectedRow = queueTable.getSelectedRow();
        boolean cancelState, priorityState;

        if (selectedRow < 0) {    // no rows are selected
            cancelState = false;
            priorityState = false;
        } else {
            String jobOwner =
                    (String) queueTable.getModel().
                    getValueAt(selectedRow, ownerColumn);
            String jobStatus =
                    (String) queueTable.getModel().
                    getValueAt(selectedRow, statusColumn);

            String waitStr = UtilI18N.getText("PJL.JobStatus.ACTIVE");

            if ((jobOwner == null) || (jobStatus == null)) {
                cancelState = false;
                priorityState = false;
            } else

            // job is active and owned by the current user
            if (jobOwner.equals(owner) && jobStatus.equals(waitStr)) {
                cancelState = true;
                priorityState = true;
            } else

            // mismatch and owned by the current user: only cancel is allowed
            if (jobOwner.equals(owner) && isMismatchJob(jobStatus)) {
                cancelState = true;
                priorityState = false;
            } else {
                cancelState = false;
                priorityState = false;
            }
        }

        for (int j = 0; j < cmdEnableListener.size(); j++) {
            cmdEnableListener.elementAt(j).
                    setActiveJob(cancelState, priorityState);
        }
    }
    /**
     * Enable or disable UI controls depending on whether a status or change
     * priority operation is in progress.
     *
     * @param state The state to set all UI controls to.
     */
    public void enableUI(boolean state) {
        // enable the commands in the toolbar
        if (cmdEnableListener != null) {
            for (int j = 0; j < cmdEnableListener.size(); j++) {
                cmdEnableListener.elementAt(j).enableQueueRequest(state);
            }
        }

        queueTable.clearSelection();

        if (state == false) {
            queueTable.removeMouseListener(this);
        } else {
            queueTable.addMouseListener(this);
        }

        updateComponentListUI();
    }
    /**
     * Displays errors based on the error returned from the thread run.
     *
     * @param error Valid values are:
     * <pre>
     *             0  success
     *             -1 connection failure
     *             -2 I/O error
     *             -3 syntax error
     *             -4 application error
     * </pre>
     */
    public void postError(int error) {
        switch (error) {
        case 0:
            return;
        case -4:
            SwingAlert.showAlert(UtilI18N.getText("Msg.ApplicationError"),
                                 DIALOG_TITLE,
                                 1,
                                 4);
            break;
        case -3:
            SwingAlert.showAlert(UtilI18N.getText("Msg.SyntaxError"),
                                 DIALOG_TITLE,
                                 1,
                                 4);
            break;
        case -2:
            SwingAlert.showAlert(UtilI18N.getText("Msg.IOerror"),
                                 DIALOG_TITLE,
                                 1,
                                 4);
            break;
        case -1:
            SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterConnectFailure"),
                                 DIALOG_TITLE,
                                 1,
                                 4);
            break;
        default:
            SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownError",
                                                new Integer[] {
                                                 new Integer(error)}),
                                 DIALOG_TITLE,
                                 1,
                                 4);
            break;
        }
    }
    /**
     * Returns the <code>Connection</code> of the current printer.
     *
     * @return A <code>Connection</code> object based on the current printer.
     * @exception AppException This exception is thrown if the current
     * printer is not valid.
     */
    private Connection getConnection() throws AppException {
        if (printer.isValidPrinter()) {
            return printer.getConnection();
        }

        // connection can not be established unless it is a valid printer.
        AppException ae = new AppException(
                UtilI18N.getText("Msg.BadConnection"),
                4);
        ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
        ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
        ae.logStackTrace(SOURCE_CODE_VERSION);
        throw ae;
    }
    /**
     * Returns the column heading of the jobName column.
     *
     * @return String The column heading.
     */
    public String getJobNameColHdg() {
        return jobNameColHdg;
    }
    /**
     * Returns the column heading of the dataFormat column.
     *
     * @return String The column heading.
     */
    public String getFormatColHdg() {
        return formatColHdg;
    }
    /**
     * Returns the column heading of the status column.
     *
     * @return String The column heading.
     */
    public String getStatusColHdg() {
        return statusColHdg;
    }
    /**
     * Returns the column heading of the owner column.
     *
     * @return String The column heading.
     */
    public String getOwnerColHdg() {
        return ownerColHdg;
    }
    /**
     * Returns the column heading of the priority column.
     *
     * @return String The column heading.
     */
    public String getPriorityColHdg() {
        return priorityColHdg;
    }
    /**
     * Updates the instance of the printer used by this panel.
     *
     * @param   printer The printer to use, or null to create a new one.
     */
    public void updatePrinter(FinessPrinter printer) {
        if (printer == null) {
            this.printer = new FinessPrinter();
        } else {
            this.printer = printer;
        }

        // when changed to a different printer, it needs to ask for
        // the printer status from this printer.
        printerStatus(activeJobsOnly);
        queueTable.clearSelection();
        updateComponentListUI();
    }

    /**
     * Notifies the async task listener, if any, that this panel exits.
     */
    protected void exit() {
        if (asyncTaskListener != null) {
            asyncTaskListener.asyncTaskExit(0);
        }
    }

    /**
     * Shutdown the Java runtime environment.
     *
     * @param e The ActionEvent that triggered this method.
     */
    public void standAloneExit(ActionEvent e) {
        System.exit(0);
    }

    /**
     * Method to show the Printer Queue panel.
     */
    @Override
    public void showPanel() {
        super.showPanel();
        Connection.setStatusBarListener(statusBar);
    }
}
