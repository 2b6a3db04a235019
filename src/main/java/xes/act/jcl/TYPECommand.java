package xes.act.jcl;

/**
 * TYPE command.
 */
public class TYPECommand implements FTPCommand {

    private static final long serialVersionUID = 7526472295622777712L;

    /** Type parameter. */
    private String parameter;

    /**
     * Constructor.
     *
     * @param parameter transfer type
     */
    public TYPECommand(String parameter) {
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
        // Lowercase verb followed by the transfer type, e.g. "type I".
        return "type " + parameter;
    }

    /**
     * Integer command ID.
     * @return this commands integer ID
     */
    public int toInt() {
        return 6;
    }

    /**
     * Parse the server response.
     */
    public void recvResponse(String serverResponse) throws FTPException {
        // Only a 2xx response is accepted.
        if (serverResponse.charAt(0) != '2') {
            // Error code 5 carries the three-digit reply code; the response must have at least
            // three characters or charAt/substring throw.
            throw new FTPException(5,
                                   serverResponse.substring(0, 3));
        }
    }

}
