package xes.act.ticket;

import java.util.StringTokenizer;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Class for the job setup ticket data.
 */
public class JobSetupData extends TicketData implements Cloneable {
    /** Source code version number */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    public static final int JOB_NAME_MAXLEN         = 256;
    public static final int NO_ACCOUNT              = -1;

    public static final int DEFAULT_COPIES          = 1;
    public static final int DEFAULT_PRIORITY        = 5;
    public static final boolean DEFAULT_AUTO_NAME   = false;

    /**
     * Name of the job.
     */
    private String name;

    private String accountID;

    private String userID;

    private boolean autoName;

    /**
     * Number of copies of this plot to make.
     */
    private int copies;

    /**
     * Priority of the job, 1 to 10 (default is 5).
     */
    private int priority;

    /**
     * Constructs a default JobSetupData object. Calls inherited
     * constructor and performs initializations.
     */
    public JobSetupData() {
        // Create an object loaded with default values.
        super();
        init();

    }

    /**
     * Extract the job setup parameters from the TaggedKeyword object:
     * name, auto name, copies, priority and account.
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        // Initialize exception object and check it before returning
        // from this method.
        AppException except = new AppException(4);

        // Reset to factory default values, then overwrite indiv values
        // for only those entries in the plot file section.
        resetFactoryDefaults();

        // First select the correct section - This is the only
        // difference in reading a multi-plot file versus a single
        // plot file.
        selectJobSection(tk, "JOBSETUP", iteration);

        // Check which section was selected; anything other than the
        // job setup section is read as a legacy section.
        int persistenceVersion = tk.getInteger("VERSION");
        if (tk.getSelectedSectionName().equals("JOBSETUP")) {
            if (persistenceVersion < 10
                || persistenceVersion > 17) {
                except.appendMsg("");
                except.appendMsg(new StringBuffer("Invalid version: ").
                            append(persistenceVersion).toString());
                except.appendMsg(new StringBuffer("Version must be from ").
                            append(10).
                            append(" to ").
                            append(17).
                            append(", inclusive.").toString());
                except.appendMsg(new StringBuffer("Section name: ").
                            append(tk.getSelectedSectionName()).toString());
                throw(except);
            }
            loadACTsetupSection(tk, persistenceVersion);
        } else {
            handleLegacy(tk, persistenceVersion);
        }

        // Alter the severity so that multiple exceptions can be caught
        except.setSeverity(3);

        // Finally throw the exception if needed
        if (except.getMsgCount() > 0) {
            throw(except);
        }
    }

    /**
     * Helper method used in loading (restoring) a persisted ticket
     * from a TaggedKeyword data object.
     */
    private void loadACTsetupSection(TaggedKeyword tk, int persistenceVersion) throws AppException {
        // Initialize exception object - pass it into load methods for
        // those data objects and then check it before returning from
        // this method.
        AppException except = new AppException(3);

        // Load those entries that were previously saved. Use default
        // values specific for this ticket.
        name = tk.getText("NAME", "", except);
        autoName = tk.getBoolean("AUTO_NAME", DEFAULT_AUTO_NAME, except);
        if (persistenceVersion <= 12) {
            int acct = tk.getInteger("ACCOUNT", NO_ACCOUNT, except);
            int subacct = tk.getInteger("SUBACCOUNT", NO_ACCOUNT,
                        except);
            if ((acct < 0) || (subacct < 0)) {
                accountID = "";
                userID = "";
            } else {
                accountID = String.valueOf(acct);
                userID = String.valueOf(subacct);
            }
        } else {
            String id = tk.getText("ACCOUNT", "", except);
            if ((id.startsWith("\"") && id.endsWith("\""))) {
                accountID = id.substring(1, id.length() -1);
                System.err.println(new StringBuilder("id = *").append(accountID).append("*").toString());
            } else {
                accountID = id;
            }

            id = tk.getText("SUBACCOUNT", "", except);
            if ((id.startsWith("\"") && id.endsWith("\""))) {
                userID = id.substring(1, id.length() -1);
            } else {
                userID = id;
            }
        }

        copies   = tk.getInteger ( "COPIES", DEFAULT_COPIES, except);
        priority = tk.getInteger ( "PRIORITY", DEFAULT_PRIORITY, except);


        // Now check the except object and gather up the messages (in
        // the vector).
        if (except.getMsgCount() > 0) {
            UtilLog.log(except.getMsgVector());
            setStatus(-1);
            // If severe return from method
            if (except.getSeverity() > 3) {
                throw(except);
            }
        }
    }

    private void handleLegacy(TaggedKeyword tk, int persistenceVersion) throws AppException {
        // Initialize exception object - pass it into load methods for
        // those data objects and then check it before returning from
        // this method.
        AppException except = new AppException(3);

        // Load those entries that were previously saved. Use default
        // values specific for this ticket.
        name = tk.getText("NAME", "", except);
        copies   = tk.getInteger ( "COPIES", DEFAULT_COPIES, except);
        priority = tk.getInteger ( "PRIORITY", DEFAULT_PRIORITY, except);

        // The following code handles the old tickets where accounts
        // could be entered in the format "0.0" (i.e. "accountID.subAccount").
        if (persistenceVersion >= 4 && persistenceVersion <= 10) {
            String sAccount = tk.getText("ACCOUNT");
            sAccount = sAccount.trim();
            if (!sAccount.equals("")) {
                StringTokenizer st = new StringTokenizer(sAccount, ".");
                st.countTokens();
                if (st.countTokens() != 2 ) {
                    StringBuffer sb = new StringBuffer(
                                "Invalid token count, account: ");
                    sb.append(sAccount).append(" ignored.");
                    except.appendMsg(sb.toString());
                } else {
                    try {
                        accountID = st.nextToken();
                        userID = st.nextToken();
                        // Just to check for legal numbers
                        Integer.parseInt(accountID);
                        Integer.parseInt(userID);
                    } catch (NumberFormatException nfe) {
                        StringBuffer sb = new StringBuffer(
                                "NumberFormatException, invalid account: ");
                        sb.append(sAccount).append(" ignored.");
                        except.appendMsg(sb.toString());
                        accountID = "";
                        userID = "";
                    }
                }
            }
        }


        // Now check the except object and gather up the messages (in
        // the vector).
        if (except.getMsgCount() > 0) {
            UtilLog.log(except.getMsgVector());
            setStatus(-1);
            // If severe return from method
            if (except.getSeverity() > 3) {
                throw(except);
            }
        }
    }


    /**
     * Save the job setup parameters in a TaggedKeyword object: name,
     * auto name, copies, priority and account.
     */
    public void store(TaggedKeyword tk, int iteration) throws AppException
    {

        // First select or create the correct section of multi-plot
        // file or single plot file.
        String saveSectionName = sectionIteration("JOBSETUP", iteration);
        tk.createSection(saveSectionName);
        tk.selectSection(saveSectionName);

        // Now store all of the object's data in this section.
        tk.setInteger("VERSION", 17);
        tk.setText("ACCOUNT", new StringBuilder("\"").append(accountID).append("\"").toString());
        tk.setText("SUBACCOUNT", new StringBuilder("\"").append(userID).append("\"").toString());
        tk.setInteger("COPIES", copies);
        tk.setInteger("PRIORITY", priority);
        tk.setText("NAME", name);
        tk.setBoolean("AUTO_NAME", autoName);
    }

    public void resetOrientationPlotDefaults() {
        resetFactoryDefaults();
        name = UtilI18N.getText("OrientationPlot");
        autoName = true;
    }

    /**
     * Sets data members of this object to values that will align
     * with defaults of the controls on the corresponding dialog when
     * the dialog is created.
    */
    public void resetFactoryDefaults() {
        name = "";
        accountID = "";
        userID = "";
        autoName = false;
        copies = DEFAULT_COPIES;
        priority = DEFAULT_PRIORITY;
    }

    /**
     * Compare this object to another JobSetupData object for equality.
     *
     * @param  other The other object to be compared.
     * @return <CODE>true</CODE> if they are equal, <CODE>false</CODE>
     * if they are not equal.
     */
    public boolean equals(Object other) {
    // Self comparison test
        if ( this == other ) {
            return true;
    }
    if ( name.equals(((JobSetupData)other).getName()) ) {
        if ( accountID.equals(((JobSetupData)other).getAccountID()) ) {
        if ( userID.equals(((JobSetupData)other).getUserID()) ) {
            if ( copies == ((JobSetupData)other).getCopies() ) {
            if ( priority == ((JobSetupData)other).getPriority() ) {
                return true; // Success!
            }
            }
        }
        }
    }
        // If we got here then there was some data member that was not
        // equal.
    return false;
    }

    /**
     * Copy this object into another JobSetupData object.
     *
     * @param  other The other object into which to copy this object
     */
    public void copyTo(JobSetupData other) {
        if (this == other) {
            return;
        }

        other.setName(name);
        other.setAutoName(autoName);
        other.setAccountID(accountID);
        other.setUserID(userID);
        other.setCopies(copies);
        other.setPriority(priority);
    }

    /**
     * Create a JobSetupData object identical to this one.
     *
     * @return The cloned object
     */
    public Object clone() {
        JobSetupData clone = new JobSetupData();
        this.copyTo(clone);
        return clone;
    }

    /**
     * Gets the plot name.
     *
     * @return Plot name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the plot name.
     *
     * @param newName New plot name.
     */
    public void setName(String newName) {
        name = newName;
    }

    public void setAutoName(boolean isAutoName) {
        autoName = isAutoName;
    }

    public boolean isAutoName() {
        return autoName;
    }

    public boolean isAccountEntered() {
        if ((accountID != null && accountID.length() > 0) ||
            (userID != null && userID.length() > 0))
            return true;

        return false;
    }

    /**
     * Gets the current account number.
     *
     * @return Account number.
     */
    public String getAccountID() {
        return accountID;
    }

    /**
     * Sets the current account number.
     *
     * @param state The new account number.
     */
    public void setAccountID(String state) {
        accountID = state;
    }

    /**
     * Gets the current user ID.
     *
     * @return User ID.
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Sets the current user ID.
     *
     * @param state The new user ID.
     */
    public void setUserID(String state) {
        userID = state;
    }

    /**
     * Sets the current sub-account number.
     *
     * @param state The new sub-account number.
     */
    public void setSubAccount(String state) {
        userID = state;
    }

    /**
     * Gets the current sub-account number.
     *
     * @return The sub-account number.
     */
    public String getSubAccount() {
        return userID;
    }

    /**
     * Gets the number of copies of this plot.
     *
     * @return Number of copies.
     */
    public int getCopies() {
        return copies;
    }

    /**
     * Sets the number of copies to plot.
     *
     * @param state The new number of copies.
     */
    public void setCopies(int state) {
        copies = state;
    }

    /**
     * Gets the priority of the plot. The default priority is 5.
     *
     * @return Priority of plot.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Sets the priority of this plot.
     *
     * @param state The new priority.
     */
    public void setPriority(int state) {
        priority = state;
    }

    /**
     * Initialize local data members to default values
     * of job setup dialog box when the dialog is created.
     */
    private void init() {
       resetFactoryDefaults();
    }
}
