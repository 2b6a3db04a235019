package xes.act.jcl;

/**
 * public class DELECommand
 *
 * This class supports the DELE (DELetE) command.
 * @see FTPCommand
 * @see FTPConstants
 */
public class DELECommand
		implements FTPCommand
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	private String parameter;
	
	/**
	 * Constructor for an instance of class DELECommand.
	 * <p>
	 * DELE (DELetE) Commands.  This command causes the file specified in the
	 * pathname to be deleted at the server site.
	 */
	public DELECommand(String pathname) {
		this.parameter = pathname;
	}        
	
	/**
	 * A representation of an instance of class DELECommand,
	 * as an FTP command string.
	 * @return FTP command string
	 */
	public String toString() {
		return "dele " + parameter;
	}
	
	/**
	 * Mapping of an instance of class DELECommand to an int value,
	 * representing this command, from FTPConstants.
	 * @return integer representing this class
	 */
	public int toInt() {
		return FTPConstants.DELE;
	}
	
	/**
	 * Translation of a response code to an exception.
	 * Analyze an FTP response code, produced by execution of DELECommand,
	 * and translate the response code to an exception.  They follow the
	 * FTP standards.
	 * @param response FTP response string
	 * @throws FTPException on error
	 */
	public void recvResponse(String response) throws FTPException {
		// Only replies starting with '2' count as success; anything else becomes code 3 with the
		// three-digit reply code. Unlike CWD, the file name is not passed on. The reply must be at
		// least three characters long.
		if (response.charAt(0) != '2')
			throw new FTPException(3, response.substring(0,3));
	}
	
}
