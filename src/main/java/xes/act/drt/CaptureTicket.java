package xes.act.drt;

import xes.act.jcl.FinessConfigInteractor;
import xes.act.ticket.TicketData;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.AppInit;

/**
 * Ticket for document-scanning parameters with timed retrieval.
 */
public class CaptureTicket extends TicketData implements Cloneable {

    /** Serialization ID. */
    private static final long serialVersionUID = 7526472295622777712L;

    // data members;

    /** Scan directory */
    private String scanDirectory;

    /** Email host of Postman */
    private String mailBox;

    /** Password of Email host of Postman */
    private String password;

    /** Base directory */
    private String baseDir;

    /** File name base. */
    private String fileIndex;

    /** Name of editor program. */
    private String editor;

    /** Parameters to pass to editor. */
    private String parameters;

    /** Automatic document preview?. */
    private boolean preview;

    /** Keep files on exit?. */
    private boolean keepOnExit;

    /** Include date in file name?. */
    private boolean includeDate;

    /** Retrieved extension to use by Postman for JPEG attachments. */
    private int jpegRetrievedExt;

    /** Polling interval */
    private int interval;

    /**
     * Constructor for a CaptureTicket object.
     */
    public CaptureTicket() {
        super();
        init();
    }

    /**
     * Loads all entries for this data structure from the current section of the provided
     * <b>TaggedKeyword</b> object.
     * @param tk an open <b>TaggedKeyword</b> object with its current section set
     * @param iteration the iteration of this object within the TicketDB
     * @throws AppException if there is an error setting the section or retrieving data
     * @see TaggedKeyword
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        // Select the correct section.
        tk.selectSection(sectionIteration("CAPTURE", iteration));

        // Version number.
        int version = tk.getInteger("VERSION");

        // Scan directory/mailbox.
        if (version <= 12) {
            StringBuffer sb = new StringBuffer();
            sb.append(tk.getInteger("ACCOUNT"));
            sb.append(".");
            sb.append(tk.getText("SUBACCOUNT"));
            scanDirectory = sb.toString();
        } else {
            scanDirectory = tk.getText("SCAN_DIRECTORY");
        }

        // Polling interval.
        interval = tk.getInteger("POLLING_INTERVAL");

        // Auto-preview option.
        int tempInt = tk.getInteger("PREVIEW");
        if (tempInt == 0) {
            preview = false;
        } else {
            preview = true;
        }

        // Keep on exit option.
        tempInt = tk.getInteger("KEEP");
        if (tempInt == 0) {
            keepOnExit = false;
        } else {
            keepOnExit = true;
        }

        // Include date in file names option.
        tempInt = tk.getInteger("INCLUDE_DATE");
        if (tempInt == 0) {
            includeDate = false;
        } else {
            includeDate = true;
        }

        // Base directory.
        baseDir = tk.getText("BASEDIR");

        // File name base.
        fileIndex = tk.getText("FILEINDEX");

        // Editor name.
        editor = tk.getText("EDITOR");

        // Editor command line parameters.
        parameters = tk.getText("EDITOR_PARAMETERS");

        // Retrieved extension for JPEG attachments.
        try {
            jpegRetrievedExt = tk.getInteger("JPEG_RETRIEVED_EXT");
        } catch (AppException ae) {
            jpegRetrievedExt = 7;
        }

        // Get Mailbox key which will provide data when Postman is active.
        try {
            mailBox = tk.getText("MAILBOX");
        } catch (AppException ae) {
            mailBox = "";
        }
    }

    /**
     * Saves all entries for this data structure to the current section of the provided
     * <b>TaggedKeyword</b> object.
     * @param tk an open <b>TaggedKeyword</b> object with its current section set
     * @throws AppException if there is an error setting the section or storing data
     * @see TaggedKeyword
     */
    public void store(TaggedKeyword tk, int iteration) throws AppException {
        String sectionName;

        sectionName = sectionIteration("CAPTURE", iteration);
        tk.createSection(sectionName);
        tk.selectSection(sectionName);

        // Version number.
        tk.setInteger("VERSION", 17);

        // Scan directory.
        tk.setText("SCAN_DIRECTORY", scanDirectory);

        // Polling interval.
        tk.setInteger("POLLING_INTERVAL", interval);

        // Mailbox (does nothing when Postman is not active).
        tk.setText("MAILBOX", mailBox);

        // Auto-preview option.
        if (preview) {
            tk.setInteger("PREVIEW", 1);
        } else {
            tk.setInteger("PREVIEW", 0);
        }

        // Keep on exit option.
        if (keepOnExit) {
            tk.setInteger("KEEP", 1);
        } else {
            tk.setInteger("KEEP", 0);
        }

        // Include date in file names option.
        if (includeDate) {
            tk.setInteger("INCLUDE_DATE", 1);
        } else {
            tk.setInteger("INCLUDE_DATE", 0);
        }

        // Base directory.
        tk.setText("BASEDIR", baseDir);

        // File name base.
        tk.setText("FILEINDEX", fileIndex);

        // Editor name.
        tk.setText("EDITOR", editor);

        // Editor command line parameters.
        tk.setText("EDITOR_PARAMETERS", parameters);

        // Retrieved extension for JPEG attachments.
        tk.setInteger("JPEG_RETRIEVED_EXT", jpegRetrievedExt);
    }

    /**
     * Returns the object's values to factory default settings.
     */
    @Override
    public void resetFactoryDefaults() {
        scanDirectory = "0.1";
        mailBox = "";
        password = "";
        interval = 15;
        baseDir = AppInit.getWorkDir();
        fileIndex = "MYSCAN";
        editor = "";
        parameters = "";
        preview = true;
        keepOnExit = true;
        includeDate = true;
        jpegRetrievedExt = 7;
    }

    /**
      * Determines if the given object is equal to this one by comparing
      * that object's data members with this one's.
      * @param other the object to compare with this one
      * @return <CODE>true</CODE> if <others> value is equal to <this>, <CODE>false</CODE> otherwise
      */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Cast to target class.
        CaptureTicket ct = (CaptureTicket) other;

        // Different comparison based on FinessConfigInteractor mailboxes state.
        if (FinessConfigInteractor.hasMailBoxes()) {
            // Compare all data members for equality.
            if (mailBox.equals(ct.getMailBox()) && baseDir.equals(ct.getBaseDir())
                    && fileIndex.equals(ct.getFileIndex()) && editor.equals(ct.getEditor())
                    && parameters.equals(ct.getEditorParameters())
                    && interval == ct.getPollingInterval()
                    && preview == ct.getAutoPreview()
                    && keepOnExit == ct.getKeepOnExit()
                    && includeDate == ct.getIncludeDate()
                    && jpegRetrievedExt == ct.getJPEGRetrievedExt()) {
                return true;
            } else {
                return false;
            }
        } else {
            // Compare all data members for equality.
            if (scanDirectory.equals(ct.getScanDirectory())
                    && baseDir.equals(ct.getBaseDir())
                    && fileIndex.equals(ct.getFileIndex()) && editor.equals(ct.getEditor())
                    && parameters.equals(ct.getEditorParameters())
                    && interval == ct.getPollingInterval()
                    && preview == ct.getAutoPreview()
                    && keepOnExit == ct.getKeepOnExit()
                    && includeDate == ct.getIncludeDate()
                    && jpegRetrievedExt == ct.getJPEGRetrievedExt()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Copies the data members of this object into the corresponding data members
     * of <b>destination</b>.
     * This method is much like a <B>clone</B> except that the return type is <B>void</B>.
     * @param destination an object of type <B>CaptureTicket</B> into which data values
     * will be copied
     */
    public void copyTo(CaptureTicket destination) {
        if (this != destination) {
            destination.setScanDirectory(scanDirectory);
            destination.setMailBox(mailBox);
            destination.setPassword(password);
            destination.setBaseDir(baseDir);
            destination.setFileIndex(fileIndex);
            destination.setPollingInterval(interval);
            destination.setEditor(editor);
            destination.setEditorParameters(parameters);
            destination.setAutoPreview(preview);
            destination.setKeepOnExit(keepOnExit);
            destination.setIncludeDate(includeDate);
            destination.setJPEGRetrievedExt(jpegRetrievedExt);
        }
    }

    /**
     * Return a deep copy of the current object.
     * @return a deep copy of the current object
     */
    @Override
    public Object clone() {
        CaptureTicket clone = new CaptureTicket();
        this.copyTo(clone);
        return clone;
    }

    /**
     * Returns the value of scan directory location.
     * @return text, the scan directory location
     */
    public String getScanDirectory() {
        return scanDirectory;
    }

    /**
     * Sets the value of scan state provided as a parameter.
     * @param state text new scan directory location
     */
    public void setScanDirectory(String state) {
        scanDirectory = state;
    }

    /**
     * Returns the value of mail box.
     * @return text, the mailbox address
     */
    public String getMailBox() {
        return mailBox;
    }

    /**
     * Sets the value of mailBox provided as a parameter.
     * @param state new mailBox to use
     */
    public void setMailBox(String state) {
        mailBox = state;
    }

    /**
     * Returns the value of mail box password.
     * @return text, the mailbox password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of mail box password provided as a parameter.
     * @param pass new mailBoxPassword to use
     */
    public void setPassword(String pass) {
        password = pass;
    }

    /**
     * Returns the value of base directory.
     * @return text, the base directory
     */
    public String getBaseDir() {
        return baseDir;
    }

    /**
     * Sets the value of baseDir provided as a parameter.
     * @param state new baseDir to use
     */
    public void setBaseDir(String state) {
        baseDir = state;
    }

    /**
     * Return the value of file index.
     * @return text, The file index.
     */
    public String getFileIndex() {
        return fileIndex;
    }

    /**
     * Sets the value of base file name provided as a parameter.
     * @param state new file base name
     */
    public void setFileIndex(String state) {
        fileIndex = state;
    }

    /**
     * Return value of polling interval.
     * @return the polling interval
     */
    public int getPollingInterval() {
        return interval;
    }

    /**
     * Set new value of polling interval.
     * @param state the new polling interval to use
     */
    public void setPollingInterval(int state) {
        interval = state;
    }

    /**
     * Returns the value of editor to use for scanned documents.
     * @return text, the editor
     */
    public String getEditor() {
        return editor;
    }

    /**
     * Sets the value of editor provided as a parameter.
     * @param state new editor to use
     */
    public void setEditor(String state) {
        editor = state;
    }

    /**
     * Return the value of provided command line parameters.
     * @return text, the editor command line parameters
     */
    public String getEditorParameters() {
        return parameters;
    }

    /**
     * Sets the value of command line parameters provided as a parameter.
     * @param state new editor command line parameters
     */
    public void setEditorParameters(String state) {
        parameters = state;
    }

    /**
     * Return value of auto preview setting.
     * @return <B>true</B> to enable auto preview, <B>false</B> otherwise
     */
    public boolean getAutoPreview() {
        return preview;
    }

    /**
     * Set new value of the preview state.
     * @param state <B>true</B> to enable auto preview, <B>false</B> otherwise
     */
    public void setAutoPreview(boolean state) {
        preview = state;
    }

    /**
     * Return value of keep on exit setting.
     * @return <B>true</B> to keep on exit, <B>false</B>
     *         otherwise
     */
    public boolean getKeepOnExit() {
        return keepOnExit;
    }

    /**
     * Return value of include date setting.
     * @return <B>true</B> to include date, <B>false</B>
     *         otherwise
     */
    public boolean getIncludeDate() {
        return includeDate;
    }

    /**
     * Sets the value of the keep state.
     * @param state <B>true</B> to keep files on exit, <B>false</B> otherwise
     */
    public void setKeepOnExit(boolean state) {
        keepOnExit = state;
    }

    /**
     * Sets the value of the include date state.
     * @param state <B>true</B> to include date in file name,
     *              <B>false</B> otherwise
     */
    public void setIncludeDate(boolean state) {
        includeDate = state;
    }

    /**
     * Return retrieved extension to use by Postman for JPEG attachments.
     * @return Extension id.
     */
    public int getJPEGRetrievedExt() {
        return jpegRetrievedExt;
    }

    /**
     * Set extension for JPEG attachments.
     * @param state Extension id.
     */
    public void setJPEGRetrievedExt(int state) {
        jpegRetrievedExt = state;
    }

    /**
    * Perform initialization for a CaptureTicket. In this case it simply calls
    * the resetFactoryDefaults() method.
    * @see #resetFactoryDefaults()
    */
    private void init() {
        resetFactoryDefaults();
    }
}
