package xes.act.jcl;

/**
 * The command "pasv <crlf>" asks the
 * server to open a socket and listen to a port to which the
 * client can connect to send the data. */
public class PASVCommand implements FTPCommand{
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
     * Sole Constructor
     */
    public PASVCommand(){
        super();
    }

    /**
     * Gets the string representation of the command.
     *
     * @return This FTP command in a ASCII string.
     */
    @Override
    public String toString(){
        // The reply text, including any address and port, is not read here.
        return("pasv");
    }

    /**
     * Gets an integer identifying the command.
     *
     * @return The integer id for this command.
     */
    public int toInt(){
        return 8;
    }

    /**
     * Parses the response sent back from the FTP server.
     *
     * @param response This is the response from the FTP server.
     * @throws FTPException Contains the parsed response code and optional string details.
     */
    public void recvResponse(String response) throws FTPException{
        // Only the first digit is tested. Anything other than 2xx raises code 7 with the first
        // three characters, which must exist.
        if (response.charAt(0) != '2') {
            throw new FTPException(7, response.substring(0,3));
        }
    }
}
