package xes.act.jcl;

/**
 * public class CWDCommand
 *
 * This class supports the CWD command.
 * @see FTPCommand
 * @see FTPConstants
 */
public class CWDCommand
		implements FTPCommand
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	private String parameter;

	/**
	 * Constructor for an instance of class CWDCommand.
	 * <p>
	 * CWD (Change Working Directory).  This command allows the user to work
	 * with a different directory or dataset for file storage or retrieval
	 * without altering his login or accounting information.
	 * The argument is a pathname specifying a directory or dataset name.
	 */
	public CWDCommand(String pathname) {
		this.parameter = pathname;
	}

	/**
	 * A representation of an instance of class CWDCommand,
	 * as an FTP command string.
	 * @return FTP command string
	 */
	public String toString() {
		// The command word is sent in lower case; FTP command names are case-insensitive.
		return "cwd " + parameter;
	}

	/**
	 * Mapping of an instance of class CWDCommand to an int value,
	 * representing this command, from FTPConstants.
	 * @return integer representing this class
	 */
	public int toInt() {
		return FTPConstants.CWD;
	}

	/**
	 * Translation of a response code to an exception.
	 * Analyze an FTP response code, produced by execution of CWDCommand,
	 * and translate the response code to an exception.  They follow the
	 * FTP standards.
	 * @param response FTP response string
	 * @throws FTPException on error
	 */
	public void recvResponse(String response) throws FTPException {
		// Any reply whose first character is not '2' is a failure, reported as code 2 with the
		// three-digit reply code and the requested path. The reply must hold at least three
		// characters.
		if (response.charAt(0) != '2')
			throw new FTPException(2, response.substring(0,3), this.parameter);
	}
}
