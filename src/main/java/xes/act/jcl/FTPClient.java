package xes.act.jcl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.i18n.UtilI18N;

/**
 * public class FTPClient
 *
 * Used to send jobs to any printer via FTP. It
 * contains all the methods necessary to send
 * an FTP request (i.e. user, pass, type, pasv, 
 * quit).  The FTPClient creates an FTPSocket which
 * establishes a Control Connection and optionally
 * will establish a Data Connection when the FTP 
 * server switches to passive mode (Client reverses
 * connections with FTP server).
 */
public class FTPClient {
	
	private long expectedFileSize;
	private String ipAddress;
	/**
	 * Holds the most recent control-connection reply. parseDataPort and getExpectedFileSize read
	 * it, so the order of commands decides what they see.
	 */
	private String cmdInBuffer; 
	/**
	 * Static, so the pending two-reply state is shared by every FTPClient in the process. It pairs
	 * the first and second replies of RETR and NLST.
	 */
	private static FTPCommand lastCommand = null;
	
	private USERCommand userCommand;
	private PASSCommand passCommand;
	private RETRCommand retrCommand;
	private NLSTCommand nlstCommand;
	private DELECommand deleCommand;
	private QUITCommand quitCommand;
	private OPEN_SOCKCommand openSockCommand;
	private CWDCommand cwdCommand;
	private TYPECommand typeCommand;
	private PASVCommand pasvCommand;
	
	private Vector <String> dirListing = null; 
	private FTPSocket ftpSocket = null;

	/**
	 * Create a connection to the server specified
	 * 
	 * @param server A String containing the IP address of the server
	 * @exeception Thrown if there is an error 
	 */

	public void connect(String server) throws IOException, UnknownHostException, FTPException {

	    ipAddress = server;
	    // Clears any half-finished RETR or NLST state left over from an earlier session.
	    lastCommand = null;

	    ftpSocket = new FTPSocket(ipAddress);
	    openSockCommand = new OPEN_SOCKCommand();
	    // Nothing is sent here; this only reads and checks the server's greeting.
	    recvFTPResponse(openSockCommand);

	}  

	/**
	 * Authenticate this client on the FTP server
	 * 
	 * @param username A String to be used as the username for login
	 * @param password A String to be used as the password for login
	 * @exeception Thrown is if there is an error with the FTP user command
	 */

	public void login(String username, String password) throws FTPException { 
            
            userCommand = new USERCommand(username);
            sendFTPCommand(userCommand);

            passCommand = new PASSCommand(password);
            sendFTPCommand(passCommand);

	}  

	/** 
	 * Change the working directory to the specified path
	 * 
	 * @param path A String to be used as the path
	 * @exeception Thrown if there is an error with the FTP CWD command
	 */

	public void changeWorkingDirectory(String path) throws FTPException {
		
	    // When mailboxes are configured, the directory change is skipped entirely.
	    if ( !FinessConfigInteractor.hasMailBoxes() ) {
		cwdCommand = new CWDCommand(path);
		sendFTPCommand(cwdCommand);
	    }
	}  

        /** 
         * Set the file type to be transfered
         * 
         * @param fileType An integer representing the type of the file being transfered  
         * (FTPConstants: IMAGE_FILE_TYPE, ASCII_FILE_TYPE)
         * @exeception Thrown if there is an error with the FTP TYPE command
         * @see FTPConstants 
         */

        public void setFileType(int fileType)  throws FTPException
        {
		switch(fileType) 
		{
		case FTPConstants.IMAGE_FILE_TYPE:
		    typeCommand = new TYPECommand("I");
		    sendFTPCommand(typeCommand);
		    break;
		case FTPConstants.ASCII_FILE_TYPE:               
		    typeCommand = new TYPECommand("A");
		    sendFTPCommand(typeCommand);
		    break;
		// Other values send no TYPE command and leave the server's current type in place.
		default:
		    // Other values are ignored.
		}
        }

        /** 
         * Set the passive mode in this client
         * 
         * @param mode A boolean representing if this client is setting passive mode
         * @exeception Thrown if there is an error with the FTP PASV command
         */

        public void setPassiveMode(boolean mode) throws FTPException {

            if (mode) {
                pasvCommand = new PASVCommand();
                sendFTPCommand(pasvCommand);
            }
        }
	/**
	 * Inform the server that this client wants to disconnect
	 */

	public void disconnect() {
 		// send QUIT command to FTP server.
		try {
			// The socket is closed whether QUIT succeeds or fails, and no exception reaches the
			// caller.
			quitCommand = new QUITCommand();
			sendFTPCommand(quitCommand);
		}	
		catch(Exception ex) {
			if (ftpSocket != null)
				ftpSocket.close();
		}
		finally {
			if( ftpSocket != null )
			{
		        ftpSocket.close();
			}
		}
        }
	/**
	 * Send an FTP command to the server
	 * @param command A FTPCommand to be sent to the server
	 * @exception Thrown if there is an error with the command
	 */

	private void sendFTPCommand(FTPCommand command) throws FTPException {
    	if (command == null) 
    		throw new FTPException(UtilI18N.getText("Msg.UnknownFTPcommand", 
			new String[] { new String(command.toString()) }));
			
		
    	// InterruptedIOException is a subclass of IOException, so its handler must stay first. A
    	// send timeout closes the whole connection; other send errors leave it open.
    	try {
    		if (ftpSocket != null)
            {
                // Commands end with a single LF.
                ftpSocket.writeCtrlBytes(command.toString()+"\n");
            }                 
        }
        catch (InterruptedIOException ioiex)
        {
        
            // Shut down the connection so that it is not reused in an
            // unusable state on the next connection
            shutdown();
            throw new FTPException(UtilI18N.getText("Msg.ConnectionInterrupted"));          
          
        }
    	catch (IOException ioex) { throw new FTPException(UtilI18N.getText("Msg.FTPsendError")); }

		recvFTPResponse(command);
    }

	/**
	 * Receive an FTP response from the server
	 * @param command The FTPCommand whose response is expected
	 * @exception Thrown if there is an error in parsing the server response
	 */

	private void recvFTPResponse(FTPCommand command) throws FTPException {

		if (command == null) 
			throw new FTPException(UtilI18N.getText("Msg.UnknownFTPcommand", 
				new String[] { new String(command.toString()) })); 

		try 
        {
            if (ftpSocket != null)
            {
                cmdInBuffer =  ftpSocket.readCtrlLine();

            }      
		}
        catch (InterruptedIOException iioEx)
        {
            // A read timeout, unlike a send timeout, leaves the connection open.
            throw new FTPException(UtilI18N.getText("Msg.ConnectionInterrupted"));
        }
        catch (IOException ioex) { throw new FTPException(UtilI18N.getText("Msg.FTPparseFailure")); }
		
		// RETR and NLST get two replies: a preliminary one, checked by recvResponse, and a final
		// one after the data transfer. The second call with the same command type goes to
		// recvNextResponse and clears the state. Any other command starts a new pair.
		if (lastCommand != null) {
			if (lastCommand.toInt() == FTPConstants.RETR && command instanceof RETRCommand) {
				((RETRCommand)command).recvNextResponse(cmdInBuffer);
				lastCommand = null;
			}
			else if (lastCommand.toInt() == FTPConstants.NLST && command instanceof NLSTCommand) {
				((NLSTCommand)command).recvNextResponse(cmdInBuffer);
				lastCommand = null;
			}
			else { 
				command.recvResponse(cmdInBuffer);
				lastCommand = command;
			}
		}             
		else { 
			command.recvResponse(cmdInBuffer);
			lastCommand = command;
		}
    }

	/**
	 * Get the data port number from the response string.
	 */
	
	private int parseDataPort(String buffer) throws IOException {
		String newBuffer, port = null;
		StringTokenizer tokenizer;
		int tokens;
	        int lastPort, dataPort = 0;
		// Turning ')' into ',' makes the low port byte a token of its own. Example: "227 Entering
		// Passive Mode (10,0,0,5,19,137)" yields 19 * 256 + 137 = 5001.
		newBuffer = buffer.replace(')',',');

		tokenizer = new StringTokenizer (newBuffer,",");
		tokens = tokenizer.countTokens();
		
		// This leaves the next-to-last token in port. The reply must end at ')' so that the last
		// token is the low byte.
		for (int i=0; i<tokens-1; i++)
			port = tokenizer.nextToken();
		lastPort = Integer.parseInt(tokenizer.nextToken());
		port = String.valueOf(256 * Integer.parseInt(port));
		dataPort = Integer.parseInt(port) + lastPort;

		return dataPort;
	}

	/**
	 * Get a directory listing of all file names from the server.
	 * @exception Thrown if there is an errro with the NLST command or in the response
	 */
	
    public String[] listNames() throws IOException, FTPException {
		String buffer = null;
		String[] listNames = (String[])null;
		boolean doneReading;
	
		try {

            // Order matters here. PASV must be the last reply read before parseDataPort, and the
            // data connection must exist before NLST is sent.
            setFileType(FTPConstants.ASCII_FILE_TYPE);
            setPassiveMode(true);
            ftpSocket.makeDataConnection(parseDataPort(cmdInBuffer));

            sendFTPCommand(nlstCommand = new NLSTCommand());
			dirListing = new Vector <String>();
			doneReading = false;
			// A null line means the server closed the data connection, which ends the listing.
			while (!doneReading) {
				try {
				    buffer = ftpSocket.readDataLine();
				    if (buffer == null)
					{
					    doneReading = true;
					    continue;
					}
				    dirListing.addElement(buffer);
				}
				catch( InterruptedIOException iioEx ) 
				{
				    ftpSocket.closeDataConnection();
				    throw new FTPException( UtilI18N.getText("Msg.ConnectionInterrupted"));
				}
			}
            // Reads the final NLST reply once the data stream has ended.
            recvFTPResponse(nlstCommand);
            // An empty listing yields a zero-length array.
            listNames = new String[dirListing.size()];
            dirListing.copyInto(listNames);
            
            return listNames;
	
        }
        finally
        {
            // The data connection is closed on every path, including failures.
            ftpSocket.closeDataConnection();
        }
	}
	/**
	 * Delete a file on the server
	 * @param filename A String representing the name of the file to be deleted
  	 * @exception Thrown if there is an error with the DELE command or in the server response
	 */
	
	public void deleteFile(String filename) throws FTPException {

		deleCommand = new DELECommand(filename);
		sendFTPCommand(deleCommand);
		
	}

	/**
	 * Download a file from the server.  Store the retrieved file locally.
	 */
	
	public boolean retrieveFile(String imageToGet, String fileToWrite) throws IOException, FTPException, Exception {
		File myFile = null;
		FileOutputStream fos = null;
		byte[] buffer = new byte[1024];
		boolean status = true;
		int count = 0;

		
		try {
            
		    setFileType(FTPConstants.IMAGE_FILE_TYPE);
		    setPassiveMode(true);

		    // Same order as listNames: the port comes from the PASV reply just read.
		    int port = parseDataPort(cmdInBuffer);
		    ftpSocket.makeDataConnection(port);
		    
		    try {
			myFile = new File(fileToWrite);
			// An existing local file is overwritten.
			fos = new FileOutputStream(myFile);
		    }
		    catch (IOException ioe) {
			ftpSocket.closeDataConnection();
			throw new FTPException (ioe.getMessage());
		    }                      

		    sendFTPCommand(retrCommand = new RETRCommand(imageToGet));			
		    
		    // Reads until readBufferedData returns zero or less. A timeout shuts down the whole
		    // connection.
		    do {
			try
			{
			    count = ftpSocket.readBufferedData(buffer);
			    
			    if (count > 0) {
				fos.write(buffer, 0, count);
			    }
			}
			catch( InterruptedIOException iioEx ) 
			{
			    shutdown();
			    throw new FTPException(UtilI18N.getText("Msg.ConnectionInterrupted"));
			}
		    } while (count > 0);
		    
		    try {
			// If closing the local file fails, the partial file is deleted and the error
			// propagates.
			fos.close();
		    }
		    catch (IOException ioe3) {
			if (myFile != null)
			    myFile.delete();
			ftpSocket.closeDataConnection();
			throw ioe3;
		    }
		    
		    // This must run before the final RETR reply is read, while cmdInBuffer still holds the
		    // preliminary reply carrying the size.
		    expectedFileSize = getExpectedFileSize(cmdInBuffer);			
		    recvFTPResponse(retrCommand);
		    ftpSocket.closeDataConnection();
	    
		    return status;
		}
		catch (Exception ex) {
		    // Most failures are printed and turned into a false return. An exception reaches the
		    // caller only when closing the local file also fails, and then the partial file is
		    // deleted.
		    status = false;

		    System.err.println("<<Exception in FTPClient.java>>");
		    System.err.println(ex.getMessage());
		    System.err.println("");
		    
		    try {
			if (fos != null) 
			    {
				fos.close();
				fos = null;
			    }
		    }
		    catch (Exception e) {
			if (myFile != null)
			    myFile.delete();
			System.err.println("Throwing exception up to caller");
			throw ex;
		    }
		}
		finally
		{
			ftpSocket.closeDataConnection();
		}
		return status;
	}

	/**
	 * Get the size of the file to be retrieved
	 */
	
	public long getExpectedFileSize() {
		return expectedFileSize;
	}

	/**
	 * Parse the string containing the size of the retrieved file
	 */

	private long getExpectedFileSize(String cmdRespone) {
		long size;
		String cmdResponse = this.cmdInBuffer;
		// The size is read from the stored reply. It is the number after the second '(' up to the
		// next space, so "... (a) (2048 bytes)" gives 2048. With fewer than two '(' the result is
		// NO_FILE_SIZE_FOUND.
		int left = cmdResponse.indexOf('(');
		int right;

		// Skip the first left parenthesis.
		left = cmdResponse.indexOf('(', left + 1);

		if (left < 0) {
			// Couldn't find the file size in the response string.
			size = FTPConstants.NO_FILE_SIZE_FOUND;
		}
		else {
			right = cmdResponse.indexOf(' ', left + 1);
			size = Long.parseLong(cmdResponse.substring(left + 1, right));
		}

		return size;
	}

	/**
	 * Close the FTPClient connection
	 */
    
	public void shutdown() {         
	    // Closes the socket without sending QUIT.
	    if (ftpSocket != null)
		ftpSocket.close();
	}
}
