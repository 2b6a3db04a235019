package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AccountTextField;
import xes.javalib.window.EquitracAccountTextField;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesSpinControl;
import xes.javalib.window.XesTextField;

public class JobSetupPanel extends XesPanel {
    /** Serial version UID */
    private static final long serialVersionUID = 7526472295622777712L;

    /** Source code version number */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    /** Error codes */
    private static final int SETUP_COPIES_ERROR = -1;
    private static final int SETUP_PRIORITY_ERROR = -2;
    private static final int SETUP_ACCOUNT_ERROR = -3;
    private static final int SETUP_SUBACCOUNT_ERROR = -4;
    private static final int JOB_NAME_LENGTH_ERROR = -5;
    private static final int EQUITRAC_USERID_ERROR = -6;
    private static final int EQUITRAC_ACCTID_ERROR = -7;

    /** Title for dialog */
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");

    /** True if JBA functions are available. False if not. */
    public static boolean jbaAvailable = true;

    /** Panels */
    private XesPanel defaultsPanel = null;
    protected XesPanel legacyAcctgPanel = null;
    protected XesPanel equitracPanel = null;
    protected XesPanel accountingPanel = null;

    /** Form fields */
    protected XesTextField jobNameField = null;
    protected XesSpinControl spinCopies = null;
    protected XesSpinControl spinPriority = null;
    protected AccountTextField account = null;
    protected EquitracAccountTextField equitracAccount = null;
    protected EquitracAccountTextField equitracUser = null;

    /** Labels */
    protected JLabel lblJobName = null;
    protected JLabel lblCopies = null;
    protected JLabel lblPriority = null;

    /** Buttons */
    private JButton btnUpdateDefaults = new JButton(UtilI18N.getText(
               "UpdateDefaults"));

    private JTabbedPane myTab = null;

    int error;

    private String originalJobName = null;
    private boolean isAutoJobName = false;

    /**
     * Construct an XesPanel.
     */
    public JobSetupPanel() {
        this(46,
                    0,
                    46,
                    0,
                    new GridLayout(3,1),
                    "");
        init(null, null);
    }

    /**
     * Construct an XesPanel.
     */
    public JobSetupPanel(Object dialogListener, JTabbedPane tab) {
        super(new GridLayout(3,1));
        init(dialogListener,tab);
    }

    /**
     * Construct an XesPanel with the given insets, layout and title.
     */
    public JobSetupPanel(int top, int left, int bottom, int right,
                LayoutManager layout, String title) {
        super(top, left, bottom, right, layout, title);
    }

    /**
     * Creates the fields and labels of this panel.
     */
    protected void createComponents() {
        jobNameField = new XesTextField();
        spinCopies = new XesSpinControl(1, 999, 1);
        spinPriority = new XesSpinControl(1, 10, 5);
        account = new AccountTextField(11);
        equitracAccount = new EquitracAccountTextField(32);
        equitracUser = new EquitracAccountTextField(32);
        lblJobName = new JLabel(UtilI18N.getText("JobName_"));
        lblCopies = new JLabel(UtilI18N.getText("Copies"));
        lblPriority = new JLabel(UtilI18N.getText("Priority_"));
    }

    private void init(Object dialogListener, JTabbedPane tab) {
        myTab = tab;

        // Create the control parts of this panel
        createComponents();

        XesPanel jobInfoPanel = new XesPanel(46,
                    46,
                    23,
                    46,
                    new GridBagLayout(),
                    UtilI18N.getText("JobInformation"));
        defaultsPanel = new XesPanel(
                    new GridBagLayout(),
                    UtilI18N.getText("SystemDefaults"));

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.ipadx = 0;
        constraints.ipady = 12;
        jobInfoPanel.add(lblJobName, constraints);

        constraints.gridy = 1;
        jobInfoPanel.add(lblCopies, constraints);

        constraints.gridy = 2;
        jobInfoPanel.add(lblPriority, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        jobInfoPanel.add(jobNameField, constraints);

        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0, 0, 0, 300);
        constraints.ipady = 0;
        jobInfoPanel.add(spinCopies, constraints);

        constraints.gridy = 2;
        jobInfoPanel.add(spinPriority, constraints);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(1, 1, 1, 1);
        constraints.ipadx = 0;
        defaultsPanel.add(btnUpdateDefaults,constraints);


        buildLegacyAcctgPanel(46,
                    46,
                    46,
                    46,
                    UtilI18N.getText("Account"));

        buildEquitracAcctgPanel(46,
                    46,
                    46,
                    46,
                    UtilI18N.getText("Account"));

        add(jobInfoPanel);
        accountingPanel = equitracPanel;
        add(accountingPanel);
        add(defaultsPanel);

        updateValues(new JobSetupData());
        // Setup the action listeners. If this is a dialog with a
        // button then we need to assign an action listener to
        // the button. If this is being constructed within an
        // application the object listener will be null, therefore
        // the following code will not go into effect.
        if (dialogListener != null) {
            // Update defaults button
            btnUpdateDefaults.addActionListener(new JEventListener(
                        dialogListener, "updateDefaultsAction",
                        "actionPerformed"));
        }

        // Set up this same state change listener as the listener for
        // the tab pane, so that leaving this tab checks the validity
        // of its contents.
        if (myTab != null) {
            myTab.addChangeListener(new JEventListener(this,
                        "stateChanged", "stateChanged"));
        }
    }

    protected void buildLegacyAcctgPanel(int top, int left, int bottom,
                int right, String title) {
        // The top-level container for the legacy accounting panel
        if (title == null)
            legacyAcctgPanel = new XesPanel(top, left, bottom, right,
                        new GridLayout(2,1));
        else
            legacyAcctgPanel = new XesPanel(top, left, bottom, right,
                        new GridLayout(2,1),
                        title);

        // A sub-panel to stack the field
        XesPanel accountIdPanel = new XesPanel(new BorderLayout());
        accountIdPanel.add(new JLabel(UtilI18N.getText("AccountID")), BorderLayout.WEST);
        accountIdPanel.add(account, BorderLayout.CENTER);

        legacyAcctgPanel.add(accountIdPanel);
        legacyAcctgPanel.add(new XesPanel());
    }

    protected void buildEquitracAcctgPanel(int top, int left, int bottom,
                int right, String title) {
        // The top-level container for the Equitrac accounting panel
        if (title == null)
            equitracPanel = new XesPanel(top, left, bottom, right,
                        new BorderLayout());
        else
            equitracPanel = new XesPanel(top, left, bottom, right,
                        new BorderLayout(), title);

        XesPanel labelsPanel = new XesPanel(new GridLayout(2,1));
        labelsPanel.add(new JLabel(UtilI18N.getText("UserID")));
        labelsPanel.add(new JLabel(UtilI18N.getText("AccountID")));

        XesPanel fieldsPanel = new XesPanel(new GridLayout(2,1));
        fieldsPanel.add(equitracUser);
        fieldsPanel.add(equitracAccount);

        equitracPanel.add(labelsPanel, BorderLayout.WEST);
        equitracPanel.add(fieldsPanel, BorderLayout.CENTER);

    }

    public void updateForBiDi() {
        if (jbaAvailable && accountingPanel != equitracPanel) {
            remove(accountingPanel);
      remove(defaultsPanel);

            accountingPanel = equitracPanel;

            add(accountingPanel);
      add(defaultsPanel);
        } else if (!jbaAvailable && accountingPanel != legacyAcctgPanel) {
      remove(accountingPanel);
      remove(defaultsPanel);

            accountingPanel = legacyAcctgPanel;

      add(accountingPanel);
      add(defaultsPanel);
        }
    }

    public void setJBAAvailable(boolean status) {
        jbaAvailable = status;
        updateForBiDi();
    }

    public void stateChanged(ChangeEvent e) {
        // If there is no tab, skip method and do not check anything
        if (myTab == null) {
            return;
        }

        // If this tab is still selected skip method and do not check
        // anything
        int myIndex = myTab.indexOfComponent(this);
        if (myIndex == myTab.getSelectedIndex()) {
            return;
        }

        // If contents are not valid bring this tab to the front and
        // display error dialog.
        if (!isValid()) {
            myTab.setSelectedIndex(myIndex);
            this.postErrorDialog();
        }
    }

    /**
     * Checks the fields of this panel for validity of values and
     * records an error code for the first invalid field.
     *
     * @return true if the values are valid, false otherwise.
     */
    public boolean isValid() {
        if (jobNameField == null) return true; // Swing asks during construction
        if (!jobNameField.isValidStr(0, JobSetupData.JOB_NAME_MAXLEN)) {
            error = JOB_NAME_LENGTH_ERROR;
            return false;
        } else if (!spinCopies.isValid()) {
            error = SETUP_COPIES_ERROR;
            return false;
        } else if (!spinPriority.isValid()) {
            error = SETUP_PRIORITY_ERROR;
            return false;
        }
        // The accounting part:
        // If JBA is available, use EquitracField. Otherwise, use AccountTextField.
        else if (jbaAvailable) {
            if (equitracAccount.isEntered() && !equitracAccount.isValid()) {
                switch(equitracAccount.getErrorCode()) {
                case -2:
                case -1:
                    error = EQUITRAC_ACCTID_ERROR;
                    break;
                default:
                    throw new Error(AppException.FATALERRMSG);
                }
                return false;
            }
            if (equitracUser.isEntered() && !equitracUser.isValid()) {
                switch(equitracUser.getErrorCode()) {
                case -2:
                case -1:
                    error = EQUITRAC_USERID_ERROR;
                    break;
                default:
                    throw new Error(AppException.FATALERRMSG);
                }
                return false;
            }
        } else {
            if (account.isEntered() && !account.isValid()) {
                switch(account.getErrorCode()) {
                case -4:
                case -3:
                    error = SETUP_SUBACCOUNT_ERROR;
                    break;
                case -2:
                case -1:
                    error = SETUP_ACCOUNT_ERROR;
                    break;
                default:
                    throw new Error(AppException.FATALERRMSG);
                }
                return false;
            }
        }
        error = 0;
        return true;
    }

    /**
     * Displays a simple dialog box with the error message for the
     * last error found by isValid and moves the focus to the
     * offending field.
     */
    public void postErrorDialog() {
        Vector<String> message = new Vector<String>();
        if (error == JOB_NAME_LENGTH_ERROR) {
            jobNameField.setRequestFocusEnabled(true);
            jobNameField.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("JobName_")}));
            message.addElement(UtilI18N.getText("Msg.FieldLength", new String[] {new String(Integer.toString(JobSetupData.JOB_NAME_MAXLEN))}));
            SwingAlert.showAlert(message, DIALOG_TITLE,
                        1, 4);
        } else if (error == SETUP_COPIES_ERROR) {
            spinCopies.setRequestFocusEnabled(true);
            spinCopies.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue",
                        new String[] {UtilI18N.getText("Copies")}));
            message.addElement(UtilI18N.getText("Msg.Range",
                        new String[] {new String("1"),
                        new String("999")}));
            SwingAlert.showAlert(message, DIALOG_TITLE,
                        1, 4);
        } else if (error == SETUP_PRIORITY_ERROR) {
            spinPriority.setRequestFocusEnabled(true);
            spinPriority.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue",
                        new String[] {UtilI18N.getText("Priority_")}));
            message.addElement(UtilI18N.getText("Msg.Range",
                        new String[] {new String("1"),
                        new String("10")}));
            SwingAlert.showAlert(message, DIALOG_TITLE,
                        1, 4);
        } else if (error == SETUP_ACCOUNT_ERROR) {
            account.setRequestFocusEnabled(true);
            account.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue",
                        new String[] {UtilI18N.getText("Account")}));
            message.addElement(UtilI18N.getText("Msg.Range",
                        new String[] {account.getMinAccountStr(),
                        account.getMaxAccountStr()}));
            SwingAlert.showAlert(message, DIALOG_TITLE,
                        1, 4);
        } else if (error == SETUP_SUBACCOUNT_ERROR) {
            account.setRequestFocusEnabled(true);
            account.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue",
                        new String[] {UtilI18N.getText("SubAccount")}));
            message.addElement(UtilI18N.getText("Msg.Range",
                        new String[] {account.getMinSubAccountStr(),
                        account.getMaxSubAccountStr()}));
            SwingAlert.showAlert(message, DIALOG_TITLE,
                        1, 4);
        } else if (error == EQUITRAC_USERID_ERROR) {
            equitracUser.setRequestFocusEnabled(true);
            equitracUser.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("UserID")}));
            message.addElement(equitracUser.postError());
            SwingAlert.showAlert(message, DIALOG_TITLE,
                        1, 4);
        } else if (error == EQUITRAC_ACCTID_ERROR) {
            equitracAccount.setRequestFocusEnabled(true);
            equitracAccount.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("AccountID")}));
            message.addElement(equitracAccount.postError());
            SwingAlert.showAlert(message, DIALOG_TITLE,
                        1, 4);
        }
    }

    /**
     * Updates the display with the values of the given
     * <CODE>JobSetupData</CODE> object.
     *
     * @return true if all values could be set, false otherwise.
     */
    public boolean updateValues(JobSetupData dataIn) {
        boolean success = true;

        // If JBA is enabled, use the Equitrac fields
        updateForBiDi();

        jobNameField.setText(dataIn.getName()); // set job name
        originalJobName = jobNameField.getText();
        isAutoJobName = dataIn.isAutoName();

        try {
            spinCopies.setValue(dataIn.getCopies());                // set copies
        } catch (AppException e) {
            success = false;
            e.logStackTrace(SOURCE_CODE_VERSION);
        }

        try {
            spinPriority.setValue(dataIn.getPriority());            // set priority
        } catch (AppException e) {
            success = false;
            e.logStackTrace(SOURCE_CODE_VERSION);
        }

        // If JBA is available, update the Equitrac account fields
        if (jbaAvailable) {
            if (!equitracAccount.updateValue(dataIn.getAccountID()) ||
                        !equitracUser.updateValue(dataIn.getUserID())) {
                success = false;
            }
        }
        // Else update the standard account fields
        else {
            if (dataIn.isAccountEntered()) {
                StringBuffer sb = new StringBuffer(dataIn.getAccountID());
                sb.append(".");
                sb.append(dataIn.getSubAccount());
                if (!account.updateValue(sb.toString())) {
                    success = false;
                }
            } else {
                account.updateValue("");
            }
        }

        repaint();
        return success;
    }

    /**
     * Assigns the display values into the <CODE>JobSetupData</CODE>
     * object passed in. If invalid data then do not
     * change the incoming <CODE>JobSetupData</CODE> object. If values
     * are OK then put them into the <CODE>JobSetupData</CODE> object.
     */
    public void extractValues(JobSetupData dataOut) {
        if (isValid() == false) {
            // Do nothing if the data is invalid
            return;
        }

        if (jobNameField.getText().equals(originalJobName) == false) {
            dataOut.setAutoName(false);
        }
        else dataOut.setAutoName(isAutoJobName);

        dataOut.setName(jobNameField.getText());
        try {
            dataOut.setCopies(spinCopies.getValue());
            dataOut.setPriority(spinPriority.getValue());

            // If JBA is available, assign the Equitrac account info
            if (jbaAvailable) {
                dataOut.setAccountID(equitracAccount.getText());
                dataOut.setUserID(equitracUser.getText());
            }
            // Else assign the standard JobSetup account info
            else {
                if (account.isEntered() && account.getAccount() >= 0) {
                    dataOut.setAccountID(String.valueOf(account.getAccount()));
                }
                else dataOut.setAccountID("");

                if (account.isEntered() && account.getSubAccount() >= 0) {
                    dataOut.setSubAccount(String.valueOf(account.getSubAccount()));
                }
                else dataOut.setSubAccount("");
            }
        } catch (AppException except) {
            throw new Error(AppException.FATALERRMSG);
        }
    }

}
