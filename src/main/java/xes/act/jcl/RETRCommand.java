/*
 * Models a retr command that carries one parameter and reports code 10's sibling code 5. It checks
 * two replies in order: recvResponse expects a first reply starting with '1', then
 * recvNextResponse expects a second one starting with '2'.
 */
package xes.act.jcl;

public class RETRCommand implements FTPCommand {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	private String parameter;  // typically a filename

	public RETRCommand(String parameter) {
		super();
		this.parameter = parameter;
	}

	public String toString() {
		StringBuilder buf = new StringBuilder( "retr ");
		buf.append( parameter);

		return buf.toString();
	}
    
	public int toInt() {
		return 5;
	}

	public void recvResponse(String response) throws FTPException {
		if (response.charAt(0) != '1') {
			// Both checks raise error 4 with the reply's first three characters and the parameter,
			// so the two failure stages look the same to callers.
			throw new FTPException(4, response.substring(0, 3), parameter);
		}
	}

	public void recvNextResponse(String response) throws FTPException {
		if (response.charAt(0) != '2') {
			throw new FTPException(4, response.substring(0, 3), parameter);
		}
	}
}
