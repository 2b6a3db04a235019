package xes.act.jcl;

/**
 * The command "nlst <crlf>" asks the
 * server to send a file or a directory listing of the file in ASCII format.
 *
 */
public class NLSTCommand implements FTPCommand {
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
     * Sole Constructor
     */
    public NLSTCommand(){
        super();
    }

    /**
     * Gets the string representation of the command.
     *
     * @return This FTP command in a ASCII string.
     */
    @Override
    public String toString(){
        // Sent with no argument. The reply comes in two steps: a 1xx before the listing data and a
        // 2xx after it. Either failure raises FTPException code 8 with the three-digit reply code,
        // so each reply must be at least three characters.
        return ("nlst");
    }

    /**
     * Gets an integer identifying the command.
     *
     * @return The integer id for this command.
     */
    public int toInt(){
        // Among the commands shown, the ids are distinct: pass 2, open sock 7, pasv 8, nlst 9.
        return 9;
    }

    /**
     * Parses the response sent back from the FTP server.
     *
     * @param response This is the response from the FTP server.
     * @throws FTPException Contains the parsed response code and optional string details.
     */
    public void recvResponse(String response) throws FTPException {
        // wait for a 1xx positive preliminary response
        if (response.charAt(0) != '1')
            throw new FTPException(8, response.substring(0, 3));
    }

    /**
     * Parses the response sent back from the FTP server after data has been sent.
     *
     * @param response The second response from the FTP server.
     * @throws FTPException Contains the parsed response code and optional string details.
     */
    public void recvNextResponse(String response) throws FTPException {
        // wait for a 2xx positive completion response
        if (response.charAt(0) != '2')
            throw new FTPException(8, response.substring(0, 3));
    }
}
