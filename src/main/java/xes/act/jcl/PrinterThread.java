/*
 * Base for cancellable background threads that talk to a printer over a Connection supplied at
 * construction. Subclasses open the connection with openConnection, do their work, and rely on
 * terminate to close it. Status-bar listeners are held by a StatusBarProducerSupport, while cancel
 * requests go to a single registered cancel listener. Getting and setting the timeout only has an
 * effect when the connection is a SocketConnection.
 */
package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.connection.SocketConnection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.CancelProducer;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

public abstract class PrinterThread extends CancellableThread
															implements CancelListener, CancelProducer 
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
	
   protected static final String CONNECTION_ERROR_MSG = 
      UtilI18N.getText("Msg.PrinterConnectFailure");  
	
	protected Connection connection  = null;
	protected StatusBarProducerSupport statusSupport;
   protected CancelListener cancelListener = null;
	
	public PrinterThread(Connection connection)
	{
		this.connection = connection;
		statusSupport = new StatusBarProducerSupport(this);
	}

	public void terminate() 
	{
		closeConnection(connection);
	}
	
   //----- StatusBarProducer Interface -----
	public void addStatusBarListener(StatusBarListener listener)
	{
		statusSupport.addStatusBarListener(listener);
	}
	
	public void removeStatusBarListener(StatusBarListener listener)
	{
		statusSupport.removeStatusBarListener(listener);
	}
	
	//------ CancelProducer Interface ------
	public void addCancelListener(CancelListener listener)	
	{
      // Only one cancel listener is kept; adding another replaces the previous one.
      cancelListener = listener; 
   }
	public void removeCancelListener(CancelListener listener)	
	{
      // Clears the listener whatever argument is passed, even one that was never registered.
      cancelListener = null; 
   }
		
	// Forwards the cancel request to the registered listener
	public void cancel() 
	{
		// With no listener registered, the cancel request is silently dropped.
		if (cancelListener != null) cancelListener.cancel(new CancelEvent(this)); 
   }
	
	//------ Connection Management Methods ------
	protected void openConnection(Connection connection) throws ConnectionException
	{
		connection.open();
	}
	
	protected void closeConnection(Connection connection)
	{	
		// A failure while closing is logged with this class's revision tag rather than thrown, so
		// a ConnectionException never reaches the caller of terminate.
		try
		{
			if (connection != null)
				connection.close();
		}
		catch(ConnectionException ce)
		{	
			AppException ae = new AppException(UtilI18N.getText("Msg.DisconnectFailure"));
			ae.logStackTrace(SOURCE_CODE_VERSION);
		}
	}
	
	protected void setConnectionTimeout(Connection connection, int timeout)
	{
		if (connection instanceof SocketConnection)
			((SocketConnection)connection).setTimeout(timeout);
	}
	
	protected int getConnectionTimeout(Connection connection)
	{
		// Non-socket connections report 0, which matches setConnectionTimeout ignoring them.
		int value = 0;
		
		if (connection instanceof SocketConnection)
			value = ((SocketConnection)connection).getTimeout();
		
		return value;
	}

}
