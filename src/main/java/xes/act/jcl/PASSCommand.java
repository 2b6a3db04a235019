package xes.act.jcl;

/**
 * This command allows the user to enter a password to the server
 * This gets sent to the server after the "user <username>" command
 * has been accepted by the server
 *
 */
public class PASSCommand implements FTPCommand{
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private String parameter;

    /**
     * Sole Constructor
     *
     * @param parameter The password the user wants to use to log into the server.
     */
    public PASSCommand(String parameter){
        this.parameter=parameter;
    }

    /**
     * Gets the string representation of the command.
     *
     * @return This FTP command in a ASCII string.
     */
    @Override
    public String toString(){
        StringBuffer command = new StringBuffer();
        // For a parameter "x" this yields "pass x". A null parameter yields "pass null".
        command.append("pass").append(" ").append(parameter);
        return (command.toString());
    }

    /**
     * Gets an integer identifying the command.
     *
     * @return The integer id for this command.
     */
    public int toInt(){
        return 2;
    }

    /**
     * Parses the response from the FTP server.
     *
     * @param response This is the response from the FTP server.
     * @throws FTPException Contains the parsed response code and optional string details.
     */
    public void recvResponse(String response) throws FTPException{
        // Only a 2xx reply counts as logged in, so a 3xx asking for more input is treated as a
        // failure. The reply must have at least three characters. The failure carries code 1 and
        // the parameter.
        if (response.charAt(0) != '2')
            throw new FTPException(1, response.substring(0,3), parameter);
    }
}
