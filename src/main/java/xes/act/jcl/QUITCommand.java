/*
 * Models the quit command: it renders as "quit", reports code 10, and accepts only replies whose
 * first character is '2'.
 */
package xes.act.jcl;

public class QUITCommand implements FTPCommand {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
   
	public QUITCommand() {
		super();
	}

	public String toString() {
		StringBuilder buf = new StringBuilder( "quit");

		return buf.toString();
	}
    
	public int toInt() {
		return 10;
	}

	public void recvResponse(String response) throws FTPException {
		// An empty reply throws StringIndexOutOfBoundsException here instead of FTPException.
		if (response.charAt(0) != '2') {
			throw new FTPException(9, response.substring(0, 3));
		}
	}
}
