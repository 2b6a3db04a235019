package xes.act.jcl;

/**
 * USER command.
 */
public class USERCommand implements FTPCommand {

	private static final long serialVersionUID = 7526472295622777712L;

	/** User name parameter. */
    private String parameter;

    /**
     * Constructor.
     *
     * @param parameter user name
     */
    public USERCommand(String parameter) {
        this.parameter = parameter;
    }

    /**
     * String representation of the command for sending to the FTP server
     * (not including terminators).
     *
     * @return String representation of the command.
     */
    @Override
    public String toString() {
        return "user " + parameter;
    }

    /**
     * Integer command ID.
     * @return this command's ID
     */
    public int toInt() {
        return 1;
    }

    /**
     * Parse the server response.
     */
    public void recvResponse(String serverResponse) throws FTPException {
        // Only a 3xx response is accepted.
        switch (serverResponse.charAt(0)) {
            // 3xx, e.g. 331, means the user name was accepted and a password is expected; any
            // other first digit, including 2, throws.
            case '3':
                break;
            case '5':
            default:
                // Error code 0 carries the reply code and the user name; a response shorter than
                // three characters makes substring throw instead.
                throw new FTPException(0,
                                       serverResponse.substring(0, 3),
                                       parameter);
        }
    }

}
