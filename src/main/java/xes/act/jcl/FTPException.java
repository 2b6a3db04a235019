/*
 * Carries the failure of an FTP step as an integer command code, the server's three-digit reply
 * string and one optional text parameter, and turns them into a localized message on demand.
 * Constructors either take a command code and reply or mark both as unknown with NO_CMD and "-1".
 * getMessage picks a message key by command code and fills in parameters where the message names a
 * user, password, directory or retrieved item. isFatal classifies the same code as fatal or not.
 */
package xes.act.jcl;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 *An exception whose message depends on which FTP command failed.
 *
 **/
public class FTPException extends AppException {

    // source code version
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    /*
    These constants define what FTP command was attempted.
    */
    public static final int NO_CMD = -1;
    /**
     * Values stored in FTPCommand and used as the switch labels in isFatal and getMessage, so a
     * new code needs a case in both or it falls into their default branches.
     */
    public static final int USER_CMD = 0;
    public static final int PASS_CMD = 1;
    public static final int CWD_CMD = 2;
    public static final int DELE_CMD = 3;
    public static final int RETR_CMD = 4;
    public static final int TYPE_CMD = 5;
    public static final int OPEN_SOCK_CMD = 6;
    public static final int PASV_CMD = 7;
    public static final int NLST_CMD = 8;
    public static final int QUIT_CMD = 9;
    public static final int BASE_DIR_NOT_FOUND = 10;
    public static final int BASE_DIR_NOT_WRITEABLE = 11;
    public static final int FILE_INDEX_IO_ERROR = 12;


    /*
    These constants define possible FTP error codes.
    */
    public static final String NO_FTP_ERROR_CODE = "000";

    /*
    This member variable indicates which command was attempted,
    if known, and thus determines what the reason for the 
    exception was.
    */
    private int FTPCommand;

    /*
    When the command failed for a particular reason, the FTP server returns
    a standard error number string, which is the first three digits of the 
    response it sends after the failed command.  If this string is "-1",
    then no FTP error code is known.
    */
    private String FTPError;
    /**
     * Single text argument for the message. It is read by the USER, PASS, CWD, RETR,
     * BASE_DIR_NOT_FOUND and BASE_DIR_NOT_WRITEABLE branches of getMessage, so it must be set
     * whenever one of those codes is used.
     */
    private String parameters;

    /**
     * The four message and severity constructors leave the command as NO_CMD, so getMessage takes
     * its default branch and reports the superclass message if one is stored.
     */
    public FTPException() {
	super();
	setFTPCommand(NO_CMD);
	setFTPError("-1");
	parameters = null;
    }

    public FTPException(String message) {
	super(message);
	setFTPCommand(NO_CMD);
	setFTPError("-1");
	parameters = null;
    }

    public FTPException(int severity) {
	super(severity);
	setFTPCommand(NO_CMD);
	setFTPError("-1");
	parameters = null;
    }

    public FTPException(String message, int severity) {
	super(message, severity);
	setFTPCommand(NO_CMD);
	setFTPError("-1");
	parameters = null;
    }

    public FTPException(int FTPCommand, String FTPError,
			String parameters) {
	super();
	setFTPCommand(FTPCommand);
	setFTPError(FTPError);
	this.parameters = parameters;
    }

    /**
     * Leaves parameters null, so it fits codes whose message takes no argument, such as DELE_CMD,
     * TYPE_CMD or NLST_CMD.
     */
    public FTPException(int FTPCommand, String FTPError) {
	super();
	setFTPCommand(FTPCommand);
	setFTPError(FTPError);
	parameters = null;
    }

    public int getFTPCommand() {
	return FTPCommand;
    }

    public void setFTPCommand(int FTPCommand) {
	this.FTPCommand = FTPCommand;
    }

    public String getFTPError() {
	return FTPError;
    }

    /**
     * Private, so the reply code is fixed once a constructor has run, while the command code stays
     * settable.
     */
    private void setFTPError(String FTPError) {
	this.FTPError = FTPError;
    }

    /**
     * Only DELE_CMD yields false. Every other listed code, and any unlisted value including
     * NO_CMD, yields true.
     */
    public boolean isFatal() {
	boolean fatalStatus = false;
	switch (FTPCommand) {
	case USER_CMD : fatalStatus = true;
	    break;
	case PASS_CMD : fatalStatus = true;
	    break;
	case CWD_CMD : fatalStatus = true;
	    break;
	case DELE_CMD : fatalStatus = false;
	    break;
	case RETR_CMD : fatalStatus = true;
	    break;

	case TYPE_CMD : fatalStatus = true;
	    break;

	case OPEN_SOCK_CMD : fatalStatus = true;
	    break;

	case PASV_CMD : fatalStatus = true;
	    break;

	case NLST_CMD : fatalStatus = true;
	    break;

	case QUIT_CMD : fatalStatus = true;
	    break;

	case BASE_DIR_NOT_FOUND : fatalStatus = true;
	    break;

        case BASE_DIR_NOT_WRITEABLE : fatalStatus = true;
	    break;

	case FILE_INDEX_IO_ERROR : fatalStatus = true;
	    break;

	default : fatalStatus = true;
	}
	return fatalStatus;
    }

    /**
     * Chooses a localized key by command code and wraps parameters in a one-element array for the
     * branches whose text takes an argument. For example, CWD_CMD with parameters "/scans" formats
     * Msg.FTP.ChangeDirectoryFailure with "/scans".
     */
    @Override
    public String getMessage() {

	switch (FTPCommand) {
	case USER_CMD :{
	    Object[] userArg = {new String(parameters)};
	    return UtilI18N.getText("Msg.FTP.BadUserName", userArg);
	    }
	case PASS_CMD : {
	    Object[] passArg = {new String(parameters)};
	    return UtilI18N.getText("Msg.FTP.BadPassword", passArg);
	    }
	case CWD_CMD : {
	    Object[] cwdArg = {new String(parameters)};
	    return UtilI18N.getText("Msg.FTP.ChangeDirectoryFailure", cwdArg);
	    }
	case DELE_CMD : 
	    return UtilI18N.getText("Msg.FTP.FileDeleteFailure");
	case RETR_CMD : {
	    Object[] retrArg = {new String(parameters)};
	    return UtilI18N.getText("Msg.FTP.RetrievalFailure", retrArg);
	    }
	case TYPE_CMD :
	    return UtilI18N.getText("Msg.FTP.SetTypeFailure");
	case OPEN_SOCK_CMD : 
	    return UtilI18N.getText("Msg.ScannerConnectFailure");
	case PASV_CMD : 
	    return UtilI18N.getText("Msg.FTP.ScannerListenFailure");
	case NLST_CMD : 
	    return UtilI18N.getText("Msg.FTP.DirectoryContentsFailure");
	case QUIT_CMD :
	    return UtilI18N.getText("Msg.FTP.DisconnectFailure");
	case BASE_DIR_NOT_FOUND : {
	    Object[] baseDirArg = {new String(parameters)};
	    return UtilI18N.getText("Msg.FTP.DirectoryNotFound", baseDirArg);
	    }
        case BASE_DIR_NOT_WRITEABLE : {
	    Object[] baseDirArg = {new String(parameters)};
	    return UtilI18N.getText("Msg.FTP.NoWritePermission", baseDirArg);
	    }
	case FILE_INDEX_IO_ERROR :
	    return UtilI18N.getText("Msg.FTP.FileCreateFailure");
	// NO_CMD and unknown codes land here. The result is the first superclass message when the
	// superclass count is nonzero, otherwise the generic Msg.ApplicationError text.
	default : if (super.getMsgCount() != 0) 
                      return super.getMsg(0);
                  else
 	              return UtilI18N.getText("Msg.ApplicationError");
	}
    }
}
