package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintWriter;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

public abstract class CmdInteractor {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    /**
     * User has selected the Cancel option.
     */
    private boolean cancelled;
   
    StringBuffer   jobCtrlBuffer = null;    //job ctrl cmds to be sent to printer
    String         response      = null;
    protected String spew = System.getProperty("app.spew");   // print non-localized text

    
    /**
     * Creates a new, empty Job Control String Buffer
     */
    public void resetJobCtrlBuffer()
    {
    	jobCtrlBuffer = new StringBuffer();	
    }
	
    
    /**
     * Returns whether the user has selected the Cancel option.
     * 
     * @return boolean true->User wants to cancel
     */
    public boolean isCancelled()
    {
	return cancelled;
    }  

    /**
     * After user selects the CANCEL option
     * then method is called to escape if possible
     */
    public void cancel()
    {
	cancelled = true;
    }

    /**
     * flushIS: 
     * This method is designed to wait a certain amount of time and then check to see if
     * there is any data in the input stream and then skip over it. 
     * 
     * The waitTime can be set using the property act.FlushSleepTime
     *  
     * If waitTime is not set by the property then a default of 1000 milliseconds is used.
     */
    
    protected void flushIS(Connection conn)
    throws AppException
    {
	try {

		//Get a connection from outside variable
		BufferedInputStream is = conn.getBufferedInputStream();
		long available = 0;
		int time = 1000;  //default Time for Wait
		
		//A property can be set for the flush Sleep Time.  If none provided 
		//Use the default number. 
		
		String stime = System.getProperty("act.FlushSleepTime");
    	if (stime != null) 
    	{
    		time = Integer.parseInt(stime);
    	}
   
    	//Look for stuff... if no stuff fall asleep for time passed or default
    	if( is.available() <= 0) 
    	{
    			try {
				Thread.sleep(time);
			} catch (InterruptedException ie) {
				// (ignore)
			}
    		
    	}
		//If there is something present and the operation has not been cancelled
		//then skip what is there and fall asleep for a while
		while(!isCancelled() && (available = is.available()) > 0)
		{
			is.skip(available);
			try
			{
				//Fall asleep for the sleepTime
				Thread.sleep(time);
			}
			catch (InterruptedException ie)
			{
			    //(ignore)
			}
		}
	}
	catch (IOException ioe) 
	{
	    ioe.printStackTrace();
	    throw new AppException("IO Exception clearing data from input stream", 
				   4);
	}
    }


    /**
     *  sendJobCtrlCmds: 
     *  This method does...
     *  1. send the job control commands to the printer
     *  
     *
     */
    void sendJobCtrlCmds(Connection conn)
	throws AppException
    {
	try {
	    //Get a connection from outside variable
	    PrintWriter pw = conn.getPrintWriter();
	
	    pw.flush();
	    pw.print(jobCtrlBuffer.toString());
	    pw.flush();
	}
	catch (IOException ioe)
	    {
		AppException ae = new AppException(UtilI18N.getText("Msg.CommSendJCLerror"));
		ae.logStackTrace(SOURCE_CODE_VERSION);
		throw ae;
	    }

	if (spew != null) {
	    System.err.println("<<Sent to printer>>");
	    System.err.println(jobCtrlBuffer.toString());
	    System.err.println("");
	}
    }  //sendJobCtrlCmds()

    /**
     * Gets the response from executing a job-ctrl command.  Each response 
     * is terminated by a form feed character.  
     * 
     * @param conn
     * @param nResponsesExpected   Number of responses to be read.
     * @param response
     * @throws AppException
     */
    void recvJobCtrlResponse(Connection conn, int nResponsesExpected, StringBuffer response)
	throws AppException
    {
	int c;  //current character read frm stream
	int nResponsesReceived = 0;
	try {
	    //Get a connection from outside variable
	    BufferedInputStream is = conn.getBufferedInputStream();
	    nResponsesReceived = 0;
	
	    while (nResponsesReceived < nResponsesExpected) {
		
		if (isCancelled())
		    return;  //prevents from looping if user has cancelled
		
		c = is.read();  //this will block until something has been received
		
		if (c == -1)
		    throw new AppException(UtilI18N.getText("Msg.CommReceiveJCLerror"));
		
		if (c == 12)  //form feed ends a response
		    nResponsesReceived++;
		
		response.append((char)c);
	    }
	}
	catch (IOException e)
	    {
		if (spew != null) {
		    System.err.println("IO Exception Message");
		    String s = e.toString();
		    System.err.println(s);
		}
		AppException ae = new AppException(UtilI18N.getText("Msg.CommReceiveJCLerror"));
		ae.logStackTrace(SOURCE_CODE_VERSION);
		throw ae;
	    }

	if (spew != null) {
	    System.err.println("<<Received from printer>>");
	    System.err.println(response.toString());
	    System.err.println("");
	}
    }

    /**
     * Gets the response from executing a job-ctrl command.  Each response 
     * is terminated by a form feed character.  
     * Note that this version does not report an IO error; 
     * instead it returns the message captured before the error.
     * 
     * @param conn
     * @param nResponsesExpected   Number of responses to be read.
     * @param response
     * @throws AppException
     */
    void recvTimedJobCtrlResponse(Connection conn, int nResponsesExpected, StringBuffer response)
	throws AppException
    {
	int c = 0;  //current character read frm stream
	int nResponsesReceived = 0;
	try {
	    //Get a connection from outside variable
	    BufferedInputStream is = conn.getBufferedInputStream();
	    
	    //Debugging Messages
	    if (spew != null) {
		System.err.println("This is the buffered input Stream:");
		System.err.println(is.toString());
		System.err.println("");
	    }

	    nResponsesReceived = 0;
	    while (nResponsesReceived < nResponsesExpected) {
			
			if (isCancelled())
				return;  //prevents from looping if user has cancelled
			
			c = is.read();  //this will block until something has been received
			
			if (c == -1)
				throw new AppException(UtilI18N.getText("Msg.CommReceiveJCLerror"));
			
			if (c == 12)  //form feed ends a response
				nResponsesReceived++;
			
			response.append((char)c);
	    }								//while
		}								//try
	catch (IOException e) {
	    if (spew != null) {
		System.err.println("IO Exception Message");
		String s = e.toString();
		System.err.println(s);
	    }

		if (response.equals(null)) {
			AppException ae = new AppException(UtilI18N.getText("Msg.CommReceiveJCLerror"));
			ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;	    
		}
	}								//catch

	finally {
	    if (spew != null) {
		System.err.println("<<Received from printer>>");
		System.err.println(response.toString());
		System.err.println("");
	    }
	}							    //finally
    }
}
