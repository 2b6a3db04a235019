/*
 * Builds a Swing panel that queries a printer for pending accounting data per account and shows
 * the results in a six-column table. When the panel is shown, it checks whether the current
 * printer connection supports accounting by starting a FinessAccountingThread in check mode. That
 * thread answers through returnAccountingState, which either enables the toolbar's query action or
 * disables the panel. A query turns the account and password fields into an AccountQueue, takes a
 * connection from the shared FinessPrinter, and starts a query-mode thread whose answer arrives in
 * returnAccountQuery and fills the table. parameterChange keeps the printer's connection settings
 * and validity flag in step with connection changes; report units, quote style and file delimiter
 * travel as a three-element preferences Vector.
 */
package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.AccountQueryEvent;
import xes.act.jcl.AccountQueryListener;
import xes.act.jcl.AccountQueue;
import xes.act.jcl.FinessAccountingThread;
import xes.act.pmt.PrinterTableModel;
import xes.act.system.SystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AcctPanelTextField;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 *   This is the driver class for the dialog that organizes and encapsulates
 *   all of the printer accounting controls and requirements of the FINESS
 *   Administration Application.
 *
 */
public class AcctgPanel
    extends SystemPanel
    implements CancelListener, AccountQueryListener, ParameterChangeListener {
    private String spew = System.getProperty("app.spew");
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.3 $";
	/** Title of the alert dialogs */
	protected static final String DIALOG_TITLE = UtilI18N.getText("Title.ACCT");
	/**
	 * INITIAL_ROW_COUNT only sets the height of the scroll viewport. COLUMN_COUNT must match the
	 * six entries of acctgColumnNames and the six cells filled per row in updateQueueTable.
	 */
	private final int INITIAL_ROW_COUNT = 5;
	private final int COLUMN_COUNT = 6;
	/**
	 * Positions in the preferences Vector, in the order units, quote style, delimiter;
	 * setAccountingPreferences reads and getAcctgPreferences writes in this same order, so
	 * changing one index breaks the round trip.
	 */
	private static final int UNITS_INDEX = 0;
	private static final int QUOTE_INDEX = 1;
	private static final int DELIM_INDEX = 2;
	/**
	 * Mode codes handed to FinessAccountingThread: ACCOUNT_ACTIVE for the capability check started
	 * by determineAccountingState, ACCOUNT_QUERY for the per-account query started by
	 * accountQuery.
	 */
	private static final int ACCOUNT_ACTIVE = 0;
	private static final int ACCOUNT_QUERY = 1;

	// column names: displayed in array, associated with accounting table
	private final String acctgColumnNames[] =
	{UtilI18N.getText("Account"),
	 UtilI18N.getText("SubAccount"),
	 UtilI18N.getText("AccountBond"),
	 UtilI18N.getText("AccountVellum"),
	 UtilI18N.getText("AccountFilm"),
	 UtilI18N.getText("AccountScan")};

	private AcctgToolbar acctgToolbar;
	private JLabel lblAccount;
	private JLabel lblPassword;
	private AcctPanelTextField txtAccount;
	private JPasswordField txtPassword;
	private JRadioButton radFt;
	private JRadioButton radDm;
	private ButtonGroup grpUnits;

	/**
	 * Holds "FT" or the string last given to setAccountingPreferences, normally "DM"; it is copied
	 * into the AccountQueue at query time, so a change affects only the next query.
	 */
	private String reportUnits = "FT";
	/**
	 * Integer codes kept only as preferences and exposed through getters and setters; 0 is the
	 * default and the fallback for unparsable input.
	 */
	private int quoteStyle = 0;
	private int fileDelimiter = 0;
	private JTable acctgTable;
	private PrinterTableModel acctgModel;
	private JScrollPane acctgScrollPane;
	private StatusBar statusBar;

    /**
     * The most recently started thread; each query or state check replaces it, so cancel can reach
     * only the latest one.
     */
    private FinessAccountingThread accountingThread = null;

    /** Vector of AccountQueue objects displayed in the accounting table. */
    private Vector accountQueueEntries = null;

	/** The FINESS printer*/
	private FinessPrinter printer = null;


	/**
     *  Constructor receives reference to parent frame.
     *  @param frame the parent frame
     *  @param printer the FinessPrinter object, or null to create a new one
	 */
    public AcctgPanel(Frame frame, FinessPrinter printer) {
        initialize(frame, printer);
    }

	/** Sets up controls and events */
    private void initialize(Frame frame, FinessPrinter printer) {
		acctgToolbar = new AcctgToolbar(frame, this);
		JLabel lblAccount = new JLabel(UtilI18N.getText("AccountID"));
		// Eleven-column account field; it may hold "-1", "account" or "account.subaccount", as
		// parsed by verifyAccountingInput.
		txtAccount = new AcctPanelTextField(11);
		txtAccount.setBackground(Color.white);
		JLabel lblPassword = new JLabel(UtilI18N.getText("AccountPassword"));
		txtPassword = new JPasswordField("", 5);
		txtPassword.setBackground(Color.white);
		txtPassword.setEchoChar('*');

		// At construction reportUnits still holds its initial "FT", so the square-feet button
		// starts selected.
		if(reportUnits.equals("FT")) {
			radFt = new JRadioButton(UtilI18N.getText("AcctSqFt"), true);
			radDm = new JRadioButton(UtilI18N.getText("AcctSqDm"), false);
		}
		else {
			radFt = new JRadioButton(UtilI18N.getText("AcctSqFt"), false);
			radDm = new JRadioButton(UtilI18N.getText("AcctSqDm"), true);
		}
		// The handler methods are named by string, so setRepUnitsFt and setRepUnitsDm must keep
		// these exact names and take an ActionEvent.
		radFt.addActionListener(
			new JEventListener(this, "setRepUnitsFt", "actionPerformed"));
		radDm.addActionListener(	
			new JEventListener(this, "setRepUnitsDm", "actionPerformed"));
		// The group makes the two buttons exclusive, which lets resetFactoryDefaults and
		// setAccountingPreferences select one button without clearing the other.
		grpUnits = new ButtonGroup();
		grpUnits.add(radFt);
		grpUnits.add(radDm);
		statusBar = new StatusBar();

		// Layout: toolbar on top, then a row holding the account box and the units box, the table
		// in the center and the status bar at the bottom.
		JPanel northPanel = new JPanel(new BorderLayout());
		JPanel panel1 = new JPanel(new GridLayout(1, 2));
		// Creates acctgModel and acctgTable, which the query, state and parameter-change methods
		// later clear and refill.
		JPanel tablePanel = createAcctgTable();
		JPanel accountPanel = new JPanel(new GridLayout(2, 2));
		JPanel unitsPanel = new JPanel(new GridLayout(2, 1));

		northPanel.add(acctgToolbar,BorderLayout.NORTH);
		northPanel.add(panel1, BorderLayout.SOUTH);
		panel1.add(accountPanel);
		panel1.add(unitsPanel);
		accountPanel.setBorder(
			BorderFactory.createTitledBorder(UtilI18N.getText("Account")));
		// A 2x2 grid fills row by row, so the password row appears above the account row.
		accountPanel.add(lblPassword);
		accountPanel.add(txtPassword);
		accountPanel.add(lblAccount);
		accountPanel.add(txtAccount);
		unitsPanel.setBorder(
			BorderFactory.createTitledBorder(UtilI18N.getText("DisplayUnits")));
		unitsPanel.add(radFt);
		unitsPanel.add(radDm);

		setLayout(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);

		// run cancel method when the status bar cancel is clicked
		statusBar.addCancelListener(this);
		
		// Assigns the inherited actionListener field an AcctActionListener bound to this panel.
		actionListener = new AcctActionListener(this); 

		// Reuses a printer passed in by the caller, so both share one FinessPrinter and its
		// connection settings; otherwise this panel creates its own.
		if(printer == null)
		    this.printer = new FinessPrinter(this);
		else
            this.printer = printer;
        
        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
     }

	/** Update the GUI */
    protected void updateDisplay() {
        revalidate();
        repaint();
    }

	/** Exit the panel */
    protected void exit() {
        // Reports exit code 0 to the listener when one is registered; without one, nothing
        // happens.
        if (asyncTaskListener != null)
            asyncTaskListener.asyncTaskExit(0);
    }

	/** Called from the constructor: updates the table GUI */
	private JPanel createAcctgTable() {
		JPanel panel = new JPanel();
		// The model starts with no rows. setModel replaces the JTable's own 5x6 model, so the
		// constructor arguments do not decide the displayed rows.
		acctgModel = new PrinterTableModel(acctgColumnNames, new Object[][] {});
		acctgTable = new JTable(INITIAL_ROW_COUNT, COLUMN_COUNT);
		acctgTable.setModel(acctgModel);
		acctgScrollPane = new JScrollPane(acctgTable);
		// Viewport height is INITIAL_ROW_COUNT times (row height plus vertical cell spacing); with
		// 16-pixel rows and 1-pixel spacing that gives 5 * 17 = 85 pixels, while the width is the
		// total column width.
		acctgTable.setPreferredScrollableViewportSize(new Dimension(
			acctgTable.getColumnModel().getTotalColumnWidth(),
			INITIAL_ROW_COUNT * (acctgTable.getRowHeight()
				+ acctgTable.getIntercellSpacing().height)));
		acctgTable.setRowSelectionAllowed(false);
		panel.setLayout(new BorderLayout());
		panel.add(acctgScrollPane, BorderLayout.CENTER);
		return panel;
	}

	/** This is the part of the accounting engine that kicks off a query to display
	  * pending accounting data.
	  */
    public void accountQuery(ActionEvent e) {
        // verifyAccountingInput fills accountInfo and shows its own alert on bad input. A
        // connection is requested only after the input passes, and the thread starts only once a
        // connection is in hand.
        AccountQueue accountInfo = new AccountQueue();
        Connection connection = null;
        boolean inputVerified = verifyAccountingInput(accountInfo);

        if (inputVerified) {
            try {
                // getConnection throws when the printer is not marked valid. The handler shows the
                // exception's message list when it has one, else a generic failure, resets the
                // status to Ready and returns without starting a thread.
                connection = getConnection();
            } catch (AppException ae) {
                statusBar.reportStatus(
                    new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed")));
				if (ae.getMsgCount() > 0)
                SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE,
                                     1,
                                     ae.getSeverity());
				else
                SwingAlert.showAlert(UtilI18N.getText("Msg.AccountQueryFailed"),
                                     DIALOG_TITLE, 1,
                                     4);
                statusBar.reportStatus(
                    new StatusBarEvent(this, UtilI18N.getText("Ready")));
                return;
            }
            // The query runs off the calling thread. Its result comes back through
            // returnAccountQuery, and progress goes to the status bar registered here.
            accountingThread =
                new FinessAccountingThread(connection, ACCOUNT_QUERY,
                                     accountInfo);
            if (accountingThread != null) {
                accountingThread.addAccountQueryListener(this);
                accountingThread.addStatusBarListener(statusBar);
				accountingThread.start();
            }
        } else {
            // Rejected input also resets the toolbar query state and empties the table, so results
            // from an earlier account are not left beside the rejected entry.
            statusBar.reportStatus(
                new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed")));
            acctgToolbar.OnAccountQuery(false);
            acctgModel.clearTableData();
            acctgTable.updateUI();
        }
    }

    public void exportAcctgRpt(ActionEvent e) {
        acctgToolbar.OnExportAccountReport(e);
    }

	
	/** Initiates the Help system */
    public void OnHelp(ActionEvent e) {
        acctgToolbar.OnHelpRequest(e);
    }

	/** Returns data displayed in the accounting table */
	public Object[][] getDisplayedAccountData() {
		// Copies every cell into a new rows-by-cols array, so the caller gets a fixed-size
		// snapshot; an empty table yields a zero-row array.
		int rows = acctgModel.getRowCount();
		int cols = acctgModel.getColumnCount();
		Object tableData[][] = new Object[rows][cols];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				tableData[i][j] = acctgModel.getValueAt(i, j);
		return tableData;
	}

	/** Receives the result of an account query */
    public void returnAccountQuery(AccountQueryEvent event) {
		// The callback may arrive off the event dispatch thread, so the widget updates are queued
		// with invokeLater; the final copy lets the anonymous Runnable read the event.
		final AccountQueryEvent aqe = event;
		SwingUtilities.invokeLater
			( new Runnable() 
               { public void run() 
                 {
                   // Status 0 means success and fills the table. Any other status clears it, then
                   // shows the event's own text when present, or else postError's message for the
                   // status code.
                   if (aqe.getStatus() == 0) {
                       updateQueueTable(aqe.getQueueEntry());
                       acctgTable.setBackground(Color.white);
                       acctgTable.updateUI();
                       acctgToolbar.OnAccountQuery(true);
                   }
                   else {
					   String errorStr = aqe.getEventString();
                       acctgToolbar.OnAccountQuery(false);
                       acctgModel.clearTableData();
                       acctgTable.updateUI();
					   if(errorStr == null)
						postError(aqe.getStatus());
					   else
                       SwingAlert.showAlert(errorStr, DIALOG_TITLE,
                                            1,
                                            4);
                   }
                 }
               }
             );

    }

	/** Cancellation */
    public void cancel(CancelEvent event) {
        	// Disables the status bar, cancels the latest thread only if it is still running, then
        	// reports Cancelled at once without waiting for the thread to stop.
        	statusBar.reportStatus(
				new StatusBarEvent(this, UtilI18N.getText("Cancelling...")));
        	statusBar.enable(new StatusBarEvent(this, false));
        
            if ((accountingThread != null) && accountingThread.isAlive())
                accountingThread.cancel(event);
            statusBar.reportStatus(
                new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
    }

	/**
      *  The account query must be placed with the parameters: password, account
      *  and units.  Note that the subaccount field may be left empty,
      *  so a period (".") is required to separate the field.  Without a
      *  subaccount, a password is required to transmit a query.
      *  @param accountInfo AccountQueue object with entered data
      *  @return boolean - true if success, false otherwise.
      */
    private boolean verifyAccountingInput(AccountQueue accountInfo) {
		// On any rejection the method shows an alert, focuses the field at fault and returns
		// false. accountInfo may already hold the account number by then, which is harmless
		// because accountQuery discards it on false.
		boolean infoVerified = true;
		String accountNo = txtAccount.getText();
		char[] password = txtPassword.getPassword();

		//an account is required
		if (accountNo.equals("")) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidAccount"), 
								DIALOG_TITLE, 1,
								4);
			txtAccount.requestFocus();
			infoVerified = false;
			return infoVerified;
		}

		//check for '-' char
		int j = accountNo.indexOf('-');
		if (j >= 0) {
			//is it valid, is so refers to all accounts
			if (accountNo.equals("-1")) {
				accountNo = "";
				accountInfo.setReportUnits(reportUnits);
			} else {
				SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidAccount"),
									DIALOG_TITLE, 1,
									4);
				txtAccount.requestFocus();
				infoVerified = false;
				return infoVerified;
			}
		}

		//check for '.' char
		int i = accountNo.indexOf('.');
		// Without '.', a password is required. "123" with a password sends account "123" and
		// subaccount "", while "123" with no password is rejected.
		if (i < 0) { 		//no subaccount required
			if (password.length <= 0) { //but need password
				txtPassword.requestFocus();
				SwingAlert.showAlert(UtilI18N.getText("Msg.MultipleAccountRequest"),
									DIALOG_TITLE, 1,
									4);
				infoVerified = false;
			} else {
				String subAccountNo = "";
				//set vals
				accountInfo.setAccountNumber(accountNo);
				accountInfo.setSubaccountNumber(subAccountNo);
				accountInfo.setPassword(password);
				accountInfo.setReportUnits(reportUnits);
			}
		} else {			//has subaccount
			// "123.4" splits at the first '.' into account "123" and subaccount "4". Because "4"
			// is neither "" nor "0", it passes even with an empty password.
			String tempStr = accountNo.substring(0, i);
			accountInfo.setAccountNumber(tempStr); //extract/set

			if ((i + 1) <= accountNo.length()) {
				String subAccountNo =
					accountNo.substring((i + 1)); //extract
				//a subaccount other than "" or "0", or a password, is needed
				if (!(subAccountNo.equals("") || subAccountNo.equals("0"))
						|| password.length > 0) {
					//subacct given, but no accountno specified
					if (i == 0) {
						SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidAccount"),
											DIALOG_TITLE,
											1,
											4);
						txtAccount.requestFocus();
						infoVerified = false;
					} else {
						//set vals
						accountInfo.setSubaccountNumber(subAccountNo);
						accountInfo.setPassword(password);
						accountInfo.setReportUnits(reportUnits);
					}
				} else {
					txtPassword.requestFocus();
					SwingAlert.showAlert(UtilI18N.getText("Msg.MultipleAccountRequest"),
										DIALOG_TITLE,
										1,
										4);
					infoVerified = false;
				}
			}
		}
		return infoVerified;
	}

	/** If the printer GUI is set up correctly, the AccountQuery is initiated
	  * by the caller of this function (else an AppException is thrown).
      */
    private Connection getConnection() throws AppException {

        // Validity is the flag that parameterChange sets for each connection type. An invalid
        // printer yields an AppException carrying three messages, whose stack trace is logged
        // under SOURCE_CODE_VERSION before it is thrown.
        if (printer.isValidPrinter()) {
                return printer.getConnection();
		} else {
                AppException ae =
                    new AppException(UtilI18N.getText("Msg.BadConnection"),
                                     4);
                ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
                ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
                ae.logStackTrace(SOURCE_CODE_VERSION);
                throw ae;
        }
    }

	/** Update the queue table that is ultimately displayed in the accounting
	  * table.
      */
    private void updateQueueTable(Vector newQueue) {
        // Keeps the entry Vector and turns each AccountQueue into one row in column-name order;
        // three entries give a 3x6 array, and an empty Vector empties the table.
        accountQueueEntries = newQueue;
        Object queueData[][] =
        new Object[accountQueueEntries.size()][COLUMN_COUNT];

        for (int j = 0; j < accountQueueEntries.size(); j++) {
            AccountQueue queueEntry =
                (AccountQueue)accountQueueEntries.elementAt(j);
            queueData[j][0] = queueEntry.getAccountNum();
            queueData[j][1] = queueEntry.getSubaccountNum();
            queueData[j][2] = queueEntry.getBond();
            queueData[j][3] = queueEntry.getVellum();
            queueData[j][4] = queueEntry.getFilm();
            queueData[j][5] = queueEntry.getScan();
        }
        acctgModel.setData(queueData);
	}

	/** Sets report units to square feet */
    public void setRepUnitsFt(ActionEvent e) {
        // Only changes the units sent with the next query; rows already shown are not re-queried.
        reportUnits = "FT";
    }

	/** Sets report units to decimeters */
	public void setRepUnitsDm(ActionEvent e) {
		reportUnits = "DM";
	}

	/**
      *  Updates the preferences.
	  *   Notice: when (re)setting values, we are only concerned
	  *   with the very first 3 vals in the vector.
      *  @param settings Vector of preference settings
      */
    public void setAccountingPreferences(Vector settings) {
		// A non-empty Vector must hold Strings at all three indexes, or elementAt or the cast
		// fails. An empty Vector falls back to resetFactoryDefaults.
		Integer temp = new Integer(0);
		int length = settings.size();
		if (length > 0) {
                reportUnits = (String)settings.elementAt(UNITS_INDEX);
                // Units "" or "FT" select square feet. Any other string selects the decimeter
                // button and is kept as given in reportUnits.
                if (reportUnits.equals("") || reportUnits.equals("FT")) {
                    reportUnits = "FT";
                    radFt.setSelected(true);
                } else
                    radDm.setSelected(true);
                String rptStr = (String)settings.elementAt(QUOTE_INDEX);
                if (rptStr.equals(""))
                    quoteStyle = 0;
                else {
                    try {
                        // Integer.decode accepts decimal, hex and leading-zero octal, so "44"
                        // gives 44, "0x2C" gives 44 and "010" gives 8; text that cannot be parsed
                        // logs a message and falls back to 0.
                        temp = Integer.decode(rptStr);
                        quoteStyle = temp.intValue();
                    } catch (NumberFormatException nfe) {
                        UtilLog.log("Number format exception setting quote style for accounting, using default.");
                        quoteStyle = 0;
                    }
                }
                rptStr = (String)settings.elementAt(DELIM_INDEX);
                if (rptStr.equals(""))
                    fileDelimiter = 0;
                else {
                    try {
                        temp = Integer.decode(rptStr);
                        fileDelimiter = temp.intValue();
                    } catch (NumberFormatException nfe) {
                        UtilLog.log("Number format exception setting file delimiter for accounting, using default.");
                        fileDelimiter = 0;
                    }
                }
            } else
                resetFactoryDefaults();
	}
    
	/** Returns the current Accounting preferences*/
    public Vector getAcctgPreferences(){
		// Writes in index order as decimal strings, so units "DM", quote 1 and delimiter 2 give
		// ["DM","1","2"], which setAccountingPreferences reads back unchanged.
		Vector prefs = new Vector(3, 1);
		String tempa = "";
		String tempb = "";
		tempa = String.valueOf(quoteStyle);
		tempb = String.valueOf(fileDelimiter);
		prefs.addElement(reportUnits);
		prefs.addElement(tempa);
		prefs.addElement(tempb);
		return prefs;
	} 

	/** Reset all values to the default values */
    public void resetFactoryDefaults(){
		// Selecting radFt clears radDm through the shared ButtonGroup.
		quoteStyle = 0;
		fileDelimiter = 0;
		reportUnits = "FT";
		radFt.setSelected(true);
	}

	/** Returns the quote style */
	public int getQuoteStyle() {
		return quoteStyle;
	}

	/** Returns the current file delimiter being used */
    public int getFileDelimiter(){
		return fileDelimiter;
	}

	/** Set the quote style */
	public void setQuoteStyle(int style) {
		quoteStyle = style;
	}

	/** Set the file delimiter */
	public void setFileDelimiter(int delim) {
		fileDelimiter = delim;
	}

	/** Post the error to the screen */
	private void postError(int error) {
        // Maps thread status codes to alerts: 0 shows nothing, -1 to -4 each have their own
        // message, and any other code is passed as an argument to the unknown-error message, for
        // example -7.
        switch (error) {
            case 0:
                break;
			case -1:		
                SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterConnectFailure"),
                                     DIALOG_TITLE, 1,
                                     4);
                break;
			case -2:		
                SwingAlert.showAlert(UtilI18N.getText("Msg.IOerror"), DIALOG_TITLE,
                                     1,
                                     4);
                break;
			case -3:		
                SwingAlert.showAlert(UtilI18N.getText("Msg.SyntaxError"), DIALOG_TITLE,
                                     1,
                                     4);
                break;
			case -4:		
                SwingAlert.showAlert(UtilI18N.getText("Msg.ApplicationError"),
                                     DIALOG_TITLE, 1,
                                     4);
                break;
            default:
                SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownError",
                                            new Integer[] { new Integer(error)
                                            }), DIALOG_TITLE,
                                     1,
                                     4);
                break;
        }

	}
    /**
     * This panel never reports the device as busy to the connection-change sender.
     */
    public boolean isDeviceInUse(ParameterChangeEvent event){
        return false;
    }
	/**
	* Updates the Accounting panel when the printer connection changes.
	* @param e the ParameterChangeEvent
	*/
	public void parameterChange(ParameterChangeEvent e) {
		// The connection type is recorded before branching. Only type 0, with isJBAAvailable false
		// and isBiDi parameters, and type 2, with isJBAAvailable false, can make the printer
		// valid; types 1, 3 and 4 always make it invalid.
		if (printer == null)
			printer = new FinessPrinter(this);
		printer.getProperties().setConnectionType(e.getType());
		switch (e.getType()) {
			case 0:
			if (e.getPrinterDef().isJBAAvailable()) 
				printer.setValidPrinter(false);
			else
				printer.setValidPrinter(e.getParameters().isBiDi());
            printer.getProperties().setSocketParameters(
                (SocketParameters)e.getParameters());
              break;
          case 1:
            printer.setValidPrinter(false);
            printer.getProperties().setParallelParameters(
                (ParallelParameters)e.getParameters());
              break;
          case 2:
              if (e.getPrinterDef().isJBAAvailable()) 
				printer.setValidPrinter(false);
              else
				printer.setValidPrinter(true);
              printer.getProperties().setSerialParameters(
                  (SerialParameters)e.getParameters());
              break;
          case 3:
              printer.setValidPrinter(false);
              printer.getProperties().setFileParameters(
                  (FileParameters)e.getParameters());
              break;
          case 4:
              printer.setValidPrinter(false);
              printer.getProperties().setConnectionType(4);
              break;
            // An unrecognized type marks the printer invalid, reports a connect failure, disables
            // the status bar and falls back to type 3 with fresh FileParameters.
            default:
              printer.setValidPrinter(false);
              UtilLog.log("Accounting Panel: Invalid parameter change event.");
              UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
              statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterConnectFailure")));
			  statusBar.enable(new StatusBarEvent(this, false));
              printer.getProperties().setConnectionType(3);
              printer.getProperties().setFileParameters(new FileParameters());
              break;
		}
		// Every change, valid or not, clears the table and both input fields, so neither old
		// results nor old credentials carry over to the new connection.
		acctgModel.clearTableData();
	    txtAccount.setText("");
	    txtPassword.setText("");
    }
	/**
      *  Overriden function to display panel.  Sets status bar listener.
      */
    @Override
    public void showPanel() {
        super.showPanel();
        // setStatusBarListener is called on the Connection class, so connection status goes to the
        // status bar of whichever panel was shown last; the capability check then runs on every
        // show.
        Connection.setStatusBarListener(statusBar);
		determineAccountingState();
    }
	/** Find out the current state of the engine */
	private void determineAccountingState() {
		Connection connection = null;
		boolean acctgCapable = false;

		//disable the acctg toolbar
		acctgToolbar.enableAccountQuery(false);
		acctgToolbar.OnAccountQuery(false);
		statusBar.reportStatus(
			new StatusBarEvent(this, UtilI18N.getText("Msg.CheckAcctEnable")));

		try {
			if (printer.isValidPrinter()) //make sure the printer is OK.
				connection = getConnection();
		} catch (AppException ae) {
			statusBar.reportStatus(
				new StatusBarEvent(this, UtilI18N.getText("Msg.AccountActiveQueryFail")));

			if (ae.getMsgCount() > 0)
				SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE,
	     								1,
	 	                                ae.getSeverity());
			else
				SwingAlert.showAlert(UtilI18N.getText("Msg.AccountQueryFailed"),
                                     DIALOG_TITLE, 1,
                                     4);
			statusBar.reportStatus(
				new StatusBarEvent(this, UtilI18N.getText("Ready")));

			return;
		}

		// Accounting needs a valid printer on a connection type accepted by validAcctgConnection;
		// otherwise no thread starts and the panel is disabled.
		if (printer != null && printer.isValidPrinter()) {
			int connectionType = printer.getProperties().getConnectionType();
			acctgCapable = validAcctgConnection(connectionType);
		}
        
		if (acctgCapable) {
        	accountingThread =
            	new FinessAccountingThread(connection, ACCOUNT_ACTIVE);
            if (accountingThread != null) {
                accountingThread.addAccountQueryListener(this);
                accountingThread.addStatusBarListener(statusBar);
				accountingThread.start();
            }
		} else
			disableAcctgPanel();
	}
	/**
	 *  This function is used by the FinessAccountingThread class
	 *  to return the state of the accounting engine.
	 *  @param event the AccountQueryEvent returned
	 */
	public void returnAccountingState(AccountQueryEvent event) {
		// Status 0 with a true accounting state enables querying; status 0 with false disables the
		// panel. Any other status disables querying, clears the table and shows the error, as in
		// returnAccountQuery.
		final AccountQueryEvent aqe = event;
		SwingUtilities.invokeLater
			(new Runnable()
             { public void run()
               {
				   if (aqe.getStatus() == 0) {
					   if (aqe.getAccountingState()) {
						   	acctgToolbar.enableAccountQuery(true);
							statusBar.reportStatus(
								new StatusBarEvent(this, UtilI18N.getText("Ready")));
					   } else
						   disableAcctgPanel();
				   } else {
					   String errorStr = aqe.getEventString();
					   acctgToolbar.enableAccountQuery(false);
                       acctgToolbar.OnAccountQuery(false);
                       acctgModel.clearTableData();
                       acctgTable.updateUI();
					   if (errorStr == null)
						   postError(aqe.getStatus());
					   else
						   SwingAlert.showAlert(errorStr, DIALOG_TITLE,
				 							    1,
			                                    4);
				   }
			   }
			 }
			);
	}
	/**
	 * Only types 0 and 2 count, the same two types that parameterChange can mark valid.
	 */
	private boolean validAcctgConnection(int connectionType) {
		boolean valid;
		switch(connectionType) {
			case 0:
			case 2:
				valid = true;
				break;
			default:
				valid = false;
		}
		return valid;
	}
	/**
	 * Disables and resets the query action, empties the table and reports that accounting is
	 * disabled on this printer.
	 */
	private void disableAcctgPanel() {
		acctgToolbar.enableAccountQuery(false);
		acctgToolbar.OnAccountQuery(false);
		acctgModel.clearTableData();
		acctgTable.updateUI();
		statusBar.reportStatus(
				new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterAccountDisable")));
	}
}
