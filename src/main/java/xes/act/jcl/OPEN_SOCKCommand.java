package xes.act.jcl;

/**
 * Command used after the server has opened a socket for the data
 * connection; it sends no text and only checks the server's response.
 *
 */
public class OPEN_SOCKCommand implements FTPCommand {
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
     * Sole Constructor
     */
    public OPEN_SOCKCommand(){
        super();
    }

    /**
     * Gets the string representation of the command.
     *
     * @return An empty string.
     */
    @Override
    public String toString(){
        // Empty because nothing is sent. Only the server's reply is checked.
        return (new String());
    }

    /**
     * Gets an integer identifying the command.
     *
     * @return The integer id for this command.
     */
    public int toInt(){
        // Only a reply starting with '2' is accepted. Anything else raises FTPException code 6
        // with the first three characters, so the reply needs at least three.
        return 7;
    }

    /**
     * Parses the response sent back from the FTP server.
     *
     * @param response This is the response from the FTP server.
     * @throws FTPException Contains the parsed response code and optional string details.
     */
    public void recvResponse(String response) throws FTPException{
        // wait for a 2xx positive completion response
        if (response.charAt(0) != '2')
            throw new FTPException(6, response.substring(0, 3));
    }
}
